/*
 * Builds and sends one structured pairing telemetry record for each log call, under an event name
 * that is either free text or the identifier of an Event constant. Each call makes a new
 * OculusRemoteDesktopPairingBuilder from the app session id and the name, and copies in only the
 * optional fields that are non-null. It then adds the build flavor from PairingEventInit, the
 * binder and cross-app session ids from AppSessionManager, and the package version of the running
 * application. The builder goes to a new OculusRemoteDesktopPairingLogger through a provider that
 * returns it as already complete. The session ids come from process-wide state, so events logged
 * in one session share the same ids until AppSessionManager changes them.
 */
package com.lorletix.remotedesktop.msft.telemetry

import android.content.Context
import com.facebook.debug.log.BLog
import com.meta.common.appcontext.AppContext
import com.lorletix.os.statsdstructuredlogger.events.oculusremotedesktoppairing.OculusRemoteDesktopPairingBuilder
import com.lorletix.os.statsdstructuredlogger.events.oculusremotedesktoppairing.OculusRemoteDesktopPairingLogger
import com.lorletix.remotedesktop.msft.telemetry.common.AppSessionManager
import com.lorletix.remotedesktop.msft.version.PackageVersion

/**
 * The name is sent unchanged as the event name, so any string given here becomes a logged event
 * name as it stands.
 */
class PairingEvent (private val name: String) {
    /**
     * Only each constant's identifier is logged, not its position, so reordering the constants
     * does not change what is sent but renaming one does.
     */
    enum class Event {
        keyboard_reported_by_vrshell,
        keyboard_reported_missing_by_vrshell,
        keyboard_tracking_disabled_by_vrshell,
        discovery_service_paired_devices_timeout,
        discovery_service_discovery_already_running,
        discovery_service_starting_discovery,
        discovery_service_stoping_discovery,
        discovery_service_paired_devices_detected,
        discovery_service_paired_devices_not_detected,
        discovery_service_paired_nearby_device_detected,
        qr_code_initialize_native_service,
        start_qr_code_scanning,
        stop_qr_code_scanning,
        qr_code_destroy_native_service,
        qr_code_detected,
        qr_code_invalid_format,
        qr_code_detection_shown,
        qr_code_not_detected_shown,
        qr_code_retry_clicked,
        qr_code_cancel_clicked,
        qr_code_detected_moving_to_pairing,
        qr_code_guidance_via_toast,
        qr_code_guidance_via_custom_activity,
        pin_code_entry_cancellation_requested_on_headset,
        pin_code_entry_cancellation_requested_in_mrlink,
        pin_code_entry_requested,
        invalid_pin_code_entered,
        spatial_connect_button,
        non_spatial_connect_toast,
        rd_spatial_button_pair,
        rd_non_spatial_toast_pair,
        rd_spatial_button_connect,
        rd_non_spatial_toast_connect,
        connect_button_hidden_due_to_gk_fail,
        connect_button_show_or_hide_decision,
        win_app_query_consent_metadata_api,
        win_app_consent_accepted_api,
        win_app_consent_shown,
        win_app_consent_declined,
        win_app_consent_accepted,
        win_app_consent_view_in_store,
        win_app_entitlement_check_started,
        win_app_entitlement_check_completed,
        win_app_installation_binding_initiated,
        win_app_installation_started,
        win_app_installation_progress,
        win_app_installation_completed,
        win_app_installation_status_check,
        win_app_permisisons_granted,
        win_app_runtime_permissions_api,
        pairing_via_qr_code_started,
        pairing_via_qr_code_started_with_pincode,
        pairing_via_qr_code_started_without_pincode,
        pairing_via_qr_code_completed,
        pairing_via_qr_code_failed,
        pairing_ux_step,
        pairing_completion_ux_step,
        pairing_waiting_for_available_status,
        pairing_waiting_for_available_status_completed,
        ble_permissions_not_granted,
        ble_service_not_available,
        ble_adapter_not_available,
        ble_not_enabled,
        ble_advertiser_not_available,
        ble_service_initialized,
        ble_service_initialization_failed,
        ble_advertisement_starting,
        ble_advertisement_started,
        ble_advertisement_stopping,
        ble_advertisement_stopped,
        ble_discovery_cache_status,
        ble_discovery_cache_expired,
        ble_discovery_starting_failed,
        ble_discovery_stopping_failed,
        ble_connection_detected,
        ble_disconnection_detected,
        ble_rssi_readout_enabled,
        ble_rssi_readout,
        ble_rssi_readout_timeout,
        win_paired_device_polling_started,
        win_paired_device_polling_stopped,
        win_paired_device_polling_failed,
        win_paired_device_polling_list_results,
        win_paired_device_polling_availability_results,
        launcher_started,
        launcher_stopped,
        nux_not_completed,
        execution_app,
        background_service_error,
        windows_app_runtime_permission_bind_to_windows_app_started,
        windows_app_runtime_permission_bind_to_windows_app_completed,
        windows_app_runtime_permission_bind_to_windows_app_failed,
        windows_app_runtime_permission_bind_to_windows_app_disconnected,
        windows_app_runtime_permission_unbind_from_windows_app,
        windows_app_runtime_permission_requested,
        windows_app_runtime_permission_requested_but_failed,
        windows_app_runtime_permission_requested_activity_started,
        windows_app_runtime_permission_granted_successfully,
        windows_app_runtime_permission_not_granted,
    }
    
    
    /**
     * Uses the enum's name property, so PairingEvent(Event.qr_code_detected) logs the event name
     * "qr_code_detected".
     */
    constructor(event: Event) : this(event.name)

    /**
     * The companion log passes the extra info only as the message, so subcategory, status and the
     * server fields stay unset.
     */
    companion object {
        private const val TAG: String = "PairingEvent"

        /** Logs the event; additional pairing info, when given, is its message. */
        fun log(event: PairingEvent, additionalPairingInfo: String? = null) =
            event.log(message = additionalPairingInfo)
    }

    /**
     * The id is created on first use and then returned unchanged, so every event logs the same
     * session id until AppSessionManager.forceNewSessionId replaces it.
     */
    private fun getAppSessionId(): String {
        return AppSessionManager.getOrGenerateSessionId()
    }

    /**
     * Unlike the app session id, this one can be overwritten by
     * AppSessionManager.setCrossAppSessionId, and events logged after that carry the supplied
     * value.
     */
    private fun getCrossAppSessionId(): String {
        return AppSessionManager.getOrGenerateCrossAppSessionId()
    }

    /**
     * Returns null until AppSessionManager.setBinderInstanceId has been called, and in that case
     * log leaves the binder session field unset.
     */
    private fun getBinderInstanceId(): String? {
        return AppSessionManager.getBinderInstanceId()
    }

    /**
     * Every parameter defaults to null and each null one is skipped, so a call to log() with no
     * arguments sends only the name, the session ids, the version and, if set, the build flavor.
     */
    fun log(subcategory: String? = null,
            message: String? = null,
            status: String? = null,
            serverName: String? = null,
            serverOs: String? = null
    ) {
        // A new builder on each call keeps fields set for one event from appearing in the next.
        val builder = OculusRemoteDesktopPairingBuilder(getAppSessionId(), name)
        subcategory?.let { builder.setEventSubcategory(it) }
        message?.let { builder.setMessage(it) }
        status?.let { builder.setStatus(it) }
        serverName?.let { builder.setServerName(it) }
        serverOs?.let { builder.setServerOs(it) }
        // The flavor is read on every call, so a value set in PairingEventInit after earlier
        // events appears only on later ones.
        PairingEventInit.appBuildFlavor?.let { builder.setAppBuildFlavor(it) }
        getBinderInstanceId()?.let { builder.setBinderSessionId(it)  }
        // If no cross-app id exists yet, this call generates one, and that id stays in use until
        // setCrossAppSessionId replaces it.
        builder.setCrossAppSessionId(getCrossAppSessionId())
        builder.setWindowsAppVersion(
            PackageVersion.get(AppContext.requireApplication() as Context)
        )

        // The anonymous provider only hands back the filled builder, which the logger asks for as
        // the completed record.
        OculusRemoteDesktopPairingLogger().log(object:
            OculusRemoteDesktopPairingLogger.OculusRemoteDesktopPairingProvider {
            override fun getCompletedBuilder(): OculusRemoteDesktopPairingBuilder {
                return builder
            }
        })
        // Only the event name reaches the debug log, not the message or the other fields.
        BLog.d(TAG, "Logged event: $name")
    }
}
