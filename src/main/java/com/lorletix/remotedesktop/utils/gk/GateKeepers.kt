/*
 * Exposes remote desktop feature flags and tuning values by reading named keys from one
 * DeviceConfigClient that the class creates for itself when it is constructed. Each accessor,
 * whether a property getter or a fun, passes one fixed key string to getBoolean, getLong,
 * getString or getDouble and returns the result, narrowing some numbers to Int or Float. Nothing
 * is cached here, so every access asks the client again. rdssConfig is the one composite accessor:
 * it gathers seven of these reads into an RdssConfig object. The outcome of the client's
 * subscription is only logged.
 */
package com.lorletix.remotedesktop.utils.gk

import android.app.Application
import android.content.Context
import com.facebook.debug.log.BLog
import com.facebook.inject.ScopedOn
import com.facebook.ultralight.Inject
import com.meta.common.appcontext.AppContext
import com.lorletix.deviceconfigclient.DeviceConfigCallback
import com.lorletix.deviceconfigclient.DeviceConfigClient
import com.lorletix.deviceconfigclient.DeviceConfigHolder

/**
 * Utility to provide gatekeepers and config values, read through the Device Config Service,
 * to other classes.
 */
@ScopedOn(Application::class)
class GateKeepers
    /**
     * Construction has a side effect: initializing deviceConfigClient below calls
     * DeviceConfigHolder.getInstance, so the application from AppContext must be obtainable by the
     * time the injector builds this class.
     */
    @Inject
    constructor() {
        // Set once per GateKeepers instance and never reassigned; every accessor in the class
        // reads through this same client.
        private val deviceConfigClient: DeviceConfigClient = createDeviceConfigClient()

        // Reads the key afresh on every call, as all accessors here do, so two calls can return
        // different values if the client's data changes in between; a caller that needs one
        // consistent value should read it once and keep it.
        fun isWindowsAudioStreamEnabled(): Boolean =
            deviceConfigClient.getBoolean(
                "oculus_remote_desktop:enable_audio_stream_windows",
            )
        val isDebugMenuEnabled: Boolean get() =
            deviceConfigClient.getBoolean(
                "oculus_remote_desktop:enable_debug_menu",
            )

        // The client returns a Long and toInt keeps only its low 32 bits, so a value up to
        // Int.MAX_VALUE (2147483647) passes through unchanged, while 2147483648 would come back as
        // -2147483648.
        val serverEventsBufferCapacity: Int get() =
            deviceConfigClient.getLong(
                "oculus_remote_desktop:server_events_buffer_capacity",
            ).toInt()

        // Returned as the raw Long with no narrowing or unit conversion; the seconds unit is
        // carried only by the key and property names.
        val pincodeRetryDelayInSeconds: Long get() =
            deviceConfigClient.getLong(
                "oculus_remote_desktop:mr_link_pin_code_retry_delay_in_seconds",
            )

        val detachedSettingsRefactor: Boolean get() =
            deviceConfigClient.getBoolean(
                "oculus_remote_desktop:oculus_rdpa_detached_settings_refactor",
            )

        val settingsViewModelRefactor: Boolean get() =
            deviceConfigClient.getBoolean(
                "oculus_remote_desktop:oculus_rdpa_settings_viewmodel_refactor",
            )

        val isDisplayFormatMQRDMacEnabled: Boolean get() =
            deviceConfigClient.getBoolean(
                "oculus_remote_desktop:display_format_mqrd_mac_enabled",
            )

        val isDisplayFormatMQRDWindowsEnabled: Boolean get() =
            deviceConfigClient.getBoolean(
                "oculus_remote_desktop:display_format_mqrd_windows_enabled",
            )

        // The string is returned exactly as the client gives it, with no trimming or format check,
        // so callers get whatever text the key holds; the other link getters below work the same
        // way.
        val msftAppDownloadLink: String get() {
            val downloadLink =
                deviceConfigClient.getString(
                    "oculus_remote_desktop:msft_app_download_link",
                )
            return downloadLink
        }

        val msftPrivacyPolicyLink: String get() {
            val privacyPolicyLink =
                deviceConfigClient.getString(
                    "oculus_remote_desktop:msft_app_privacy_policy_link",
                )
            return privacyPolicyLink
        }

        val msftTermsOfServiceLink: String get() {
            val tosLink =
                deviceConfigClient.getString(
                    "oculus_remote_desktop:msft_app_terms_of_service_link",
                )
            return tosLink
        }

        // Kept as a Long, unlike the challenge timeouts further down, which are narrowed to Int.
        val discoveryModalTimeoutInSeconds: Long get() =
            deviceConfigClient.getLong(
                "oculus_remote_desktop:remote_desktop_discovery_modal_timeout_in_seconds",
            )

        val suppressTutorials: Boolean get() =
            deviceConfigClient.getBoolean(
                "oculus_remote_desktop:suppress_tutorials",
            )

        // Narrowed with toInt like serverEventsBufferCapacity, so only values that fit in an Int
        // come back as written.
        val inputSuppressionThrottlePeriodMs: Int get() =
            deviceConfigClient.getLong(
                "oculus_remote_desktop:input_suppression_throttle_period_ms",
            ).toInt()
        // Mac and Windows session restore are read from separate keys, so each can be switched on
        // its own.
        fun isSessionRestoreEnabledMQRDMac(): Boolean =
            deviceConfigClient.getBoolean(
                "oculus_remote_desktop:enable_session_restore_mqrd_mac",
            )
        fun isSessionRestoreEnabledMQRDWin(): Boolean =
            deviceConfigClient.getBoolean(
                "oculus_remote_desktop:enable_session_restore_mqrd_win",
            )
        val addDisplayFailedDelay: Long get() =
            deviceConfigClient.getLong(
                "oculus_remote_desktop:add_display_fail_message_delay",
            )
        val useApplicationLayerForStreaming: Boolean get() =
            deviceConfigClient.getBoolean(
                "oculus_remote_desktop:use_application_layer_for_streaming",
            )
        // Narrowed to Int from a Long; this key and the MRLink one below are read separately, so
        // the two timeouts can hold different values.
        val connectionChallengeTimeout: Int get() =
            deviceConfigClient.getLong(
                "oculus_remote_desktop:challenge_confirmation_timeout",
            ).toInt()

        val connectionChallengeTimeoutMRLink: Int get() =
            deviceConfigClient.getLong(
                "oculus_remote_desktop:challenge_confirmation_mr_link_timeout",
            ).toInt()

        // The same pass-through string read as the link properties, written as a fun instead; both
        // styles behave identically.
        fun getHardwareRequirementsMRLink(): String {
            val link =
                deviceConfigClient.getString(
                    "oculus_remote_desktop:hardware_requirements_link_mr_link",
                )
            return link
        }

        // A count read as a Long and narrowed with toInt; nothing here stops a negative or zero
        // value from being returned.
        fun getNumTimesShowSettingsMenu(): Int =
            deviceConfigClient.getLong(
                "oculus_remote_desktop:times_show_settings_menu",
            ).toInt()

        val mqrdDownloadLink: String get() {
            val downloadLink =
                deviceConfigClient.getString(
                    "oculus_remote_desktop:mqrd_download_link",
                )
            return downloadLink
        }

        val hdmiServiceProviderEnabled: Boolean get() =
            deviceConfigClient.getBoolean(
                "oculus_remote_desktop:enable_hdmi_service_provider",
            )

        val hdmiLowSpeedUsbLink: String get() {
            val link =
                deviceConfigClient.getString(
                    "oculus_remote_desktop:hdmi_low_speed_usb_link",
                )
            return link
        }

        val useRDPAOffline: Boolean get() =
            deviceConfigClient.getBoolean(
                "oculus_remote_desktop:enable_use_rdpa_offline",
            )

        val mrLinkNoInternetSupport: Boolean get() =
            deviceConfigClient.getBoolean(
                "oculus_remote_desktop:enable_mr_link_no_internet_support",
            )

        fun getLowLatencyCapabilityForMQRD(): Boolean =
            deviceConfigClient.getBoolean(
                "oculus_remote_desktop:rdpa_low_latency_capability",
            )

        fun getLowLatencyCapabilityForMRLink(): Boolean =
            deviceConfigClient.getBoolean(
                "oculus_remote_desktop:rdpa_low_latency_capability_mr_link",
            )

        // Another Long-to-Int narrowing; the unit of the size is not fixed by this code.
        val streamingLayerMaxSize: Int get() =
            deviceConfigClient.getLong(
                "oculus_remote_desktop:streaming_layer_max_size",
            ).toInt()

        val filterAvailableDevicesQuickSettings: Boolean get() =
            deviceConfigClient.getBoolean(
                "oculus_remote_desktop:filter_available_devices_quick_settings",
            )

        // The whitelist comes back as one unparsed String; splitting it into individual error
        // entries is left to the caller. The three getters below follow the same pattern with
        // their own keys, so retry and reconnection lists, plain and Msft, can each differ.
        val retryWhitelist: String get() {
            val retryWhitelist =
                deviceConfigClient.getString(
                    "oculus_remote_desktop:whitelist_errors_for_connection_retry",
                )
            return retryWhitelist
        }

        val reconnectionWhitelist: String get() {
            val reconnectionWhitelist =
                deviceConfigClient.getString(
                    "oculus_remote_desktop:whitelist_errors_for_reconnection",
                )
            return reconnectionWhitelist
        }

        val retryWhitelistMsft: String get() {
            val whitelist =
                deviceConfigClient.getString(
                    "oculus_remote_desktop:whitelist_errors_for_connection_retry_msft",
                )
            return whitelist
        }

        val reconnectionWhitelistMsft: String get() {
            val whitelist =
                deviceConfigClient.getString(
                    "oculus_remote_desktop:whitelist_errors_for_reconnection_msft",
                )
            return whitelist
        }

        // The mqrd and msft Java-only service provider switches are independent keys, so any
        // combination of the two can be returned.
        val isJavaMrdsServiceProviderEnabled: Boolean get() =
            deviceConfigClient.getBoolean(
                "oculus_remote_desktop:java_only_mqrd_service_provider",
            )

        val isJavaMsftServiceProviderEnabled: Boolean get() =
            deviceConfigClient.getBoolean(
                "oculus_remote_desktop:java_only_msft_service_provider",
            )

        // These minimum versions are Ints narrowed from Long, while the XR2DS minimum versions
        // further down are Strings, so callers receive the two kinds in different forms.
        val minMQRDVersionMacFullyVirtual: Int get() =
            deviceConfigClient.getLong(
                "oculus_remote_desktop:min_version_mac_mqrd_display_format",
            ).toInt()

        val minMQRDVersionWindowsFullyVirtual: Int get() =
            deviceConfigClient.getLong(
                "oculus_remote_desktop:min_version_windows_mqrd_display_format",
            ).toInt()

        fun isUnpairAllServersWithSameName(): Boolean =
            deviceConfigClient.getBoolean(
                "oculus_remote_desktop:oculus_rdpa_unpair_mqrd_mrlink",
            )

        val downloadCompanionAppRedesignLink: String get() {
            val downloadCompanionAppLink =
                deviceConfigClient.getString(
                    "oculus_remote_desktop:unified_download_companion_app_link",
                )
            return downloadCompanionAppLink
        }

        fun getClearStreamingScreenOnDisconnect(): Boolean =
            deviceConfigClient.getBoolean(
                "oculus_remote_desktop:clear_streaming_screen_on_disconnect",
            )

        // This key uses the oculus_systemshell prefix rather than oculus_remote_desktop. The
        // Double from the client is narrowed with toFloat, which rounds to the nearest Float; for
        // example 1.1 becomes about 1.10000002.
        val angularScaleFactor: Float get() {
            return deviceConfigClient.getDouble(
                "oculus_systemshell:oculus_vrshell_angular_scale_scale_factor",
            ).toFloat()
        }

        fun isUnifiedRdDevicesInSettingsEnabled(): Boolean =
            deviceConfigClient.getBoolean(
                "oculus_remote_desktop:remote_desktop_manage_devices_settings",
            )

        val runIPCDisconnectOnDifferentThread: Boolean get() =
            deviceConfigClient.getBoolean(
                "oculus_remote_desktop:oculus_rdpa_ipc_disconnect",
            )

        fun isInputForwardingToMqrdMacEnabled(): Boolean =
            deviceConfigClient.getBoolean(
                "oculus_remote_desktop:input_forwarding_to_mqrd_mac_enabled",
            )

        fun isInputForwardingToMqrdMacSettingDefaultOff(): Boolean =
            deviceConfigClient.getBoolean(
                "oculus_remote_desktop:input_forwarding_to_mqrd_mac_setting_default_off",
            )

        fun isInputForwardingToMqrdWinSettingDefaultOff(): Boolean =
            deviceConfigClient.getBoolean(
                "oculus_remote_desktop:input_forwarding_to_mqrd_win_setting_default_off",
            )

        fun isInputForwardingToMrLinkSettingDefaultOff(): Boolean =
            deviceConfigClient.getBoolean(
                "oculus_remote_desktop:input_forwarding_to_mr_link_setting_default_off",
            )

        // The Windows and Mac minimum XR2DS versions are separate keys returned as raw strings;
        // this class does no version parsing or comparison.
        fun getInputForwardingMinXR2DSVersionWindows(): String =
            deviceConfigClient.getString(
                "oculus_remote_desktop:input_forwarding_min_xr2ds_version",
            )

        fun getInputForwardingMinXR2DSVersionMac(): String =
            deviceConfigClient.getString(
                "oculus_remote_desktop:input_forwarding_min_xr2ds_version_mac",
            )

        // Feeds rdssConfig together with remoteInputPCToVREnabled and
        // remoteInputPCToVRDirectEnabled.
        val minXR2DSVersionForRemoteInputPCToVR: String get() =
            deviceConfigClient.getString(
                "oculus_remote_desktop:input_forwarding_pcvr_min_xr2ds_version",
            )

        fun getDragOverReliableChannel(): Boolean =
            deviceConfigClient.getBoolean(
                "oculus_remote_desktop:ri_vr2pc_drag_over_reliable_channel",
            )

        val remoteInputPCToVREnabled: Boolean get() =
            deviceConfigClient.getBoolean(
                "oculus_remote_desktop:input_forwarding_pcvr_enabled",
            )

        val autoInputFocusDetectionEnabled: Boolean get() =
            deviceConfigClient.getBoolean(
                "oculus_remote_desktop:oculus_rdpa_auto_input_focus_detection",
            )

        val showStreamingCharacteristics: Boolean get() =
            deviceConfigClient.getBoolean(
                "oculus_remote_desktop:show_streaming_characteristics",
            )
        val showStreamingCharacteristicsPollIntervalMs: Long get() =
            deviceConfigClient.getLong(
                "oculus_remote_desktop:streaming_characteristics_poll_interval_ms",
            )

        val enableMRLinkUsbSupport: Boolean get() =
            deviceConfigClient.getBoolean(
                "oculus_remote_desktop:mr_link_u_support",
            )

        // The Disco USB, wireless and PlugnPlay switches are three separate keys with no combined
        // check here, so all three may be off at once.
        val enableDiscoUsbTransport: Boolean get() =
            deviceConfigClient.getBoolean(
                "oculus_remote_desktop:usb_transport_enabled",
            )

        val enableDiscoWirelessTransport: Boolean get() =
            deviceConfigClient.getBoolean(
                "oculus_remote_desktop:disco_wireless_enabled",
            )

        val enableDiscoPlugnPlay: Boolean get() =
            deviceConfigClient.getBoolean(
                "oculus_remote_desktop:disco_plugnplay_enabled",
            )

        // Another unparsed version string, handled like the input forwarding minimums above.
        fun getSkipConfirmationMinXr2dsVersion(): String =
            deviceConfigClient.getString(
                "oculus_remote_desktop:skip_confirmation_min_xr2ds_version",
            )

        val client3DMappingEnabled: Boolean get() =
            deviceConfigClient.getBoolean(
                "oculus_remote_desktop:client_3d_mapping_enabled",
            )
        fun getVirtualDisplayIdRestoreEnabled(): Boolean =
            deviceConfigClient.getBoolean(
                "oculus_remote_desktop:oculus_rdpa_session_application_restore",
            )

        val bulkTheaterModeRestoreEnabled: Boolean get() =
            deviceConfigClient.getBoolean(
                "oculus_remote_desktop:mrlink_bulk_focus_mode_restore_enabled",
            )
        val skipWelcomeIfPairedBefore: Boolean get() =
            deviceConfigClient.getBoolean(
                "oculus_remote_desktop:skip_welcome_if_paired_before",
            )

        fun isMRLinkNearByFromRDPA(): Boolean =
            deviceConfigClient.getBoolean(
                "oculus_remote_desktop:invoke_mr_link_ble_nearby_from_rdpa",
            )

        fun isQRCodeReaderFromRDPA(): Boolean =
            deviceConfigClient.getBoolean(
                "oculus_remote_desktop:invoke_qr_code_reader_from_rdpa",
            )

        fun isWindowsAppPermissionManager(): Boolean =
            deviceConfigClient.getBoolean(
                "oculus_remote_desktop:oculus_remote_desktop_windows_app_permission_manager",
            )

        val isSetPanelSizeUponCreationEnabled: Boolean get() =
            deviceConfigClient.getBoolean(
                "oculus_remote_desktop:set_panel_size_upon_creation",
            )

        val isAppRenameEnabled: Boolean get() =
            deviceConfigClient.getBoolean(
                "oculus_remote_desktop:app_rename_2026",
            )

        fun isMacMicAudioForwardingEnabled(): Boolean =
            deviceConfigClient.getBoolean(
                "oculus_remote_desktop:enable_mic_audio_forwarding_mac",
            )

        fun isWindowsMicAudioForwardingEnabled(): Boolean =
            deviceConfigClient.getBoolean(
                "oculus_remote_desktop:enable_mic_audio_forwarding_windows",
            )

        // Kept as a Long millisecond value and passed unchanged as the first argument when
        // rdssConfig is built.
        fun getDiscoveryInactivityTimeoutMs(): Long =
            deviceConfigClient.getLong(
                "oculus_remote_desktop:discovery_inactivity_timeout_ms",
            )

        fun getAutoInputFocusDetectionMinMqrdVersion(): String =
            deviceConfigClient.getString(
                "oculus_remote_desktop:oculus_rdpa_auto_input_focus_detection_min_mqrd_version",
            )

        val remoteInputPCToVRDirectEnabled: Boolean get() =
            deviceConfigClient.getBoolean(
                "oculus_remote_desktop:input_forwarding_pcvr_direct_enabled",
            )

        fun getShakeCursorMagnifyEnabled(): Boolean =
            deviceConfigClient.getBoolean(
                "oculus_remote_desktop:shake_cursor_magnify_enabled",
            )

        // Builds a new RdssConfig on every access from seven separate client reads made in
        // argument order; nothing in this class makes them one snapshot. The arguments are
        // positional, so their order must match the RdssConfig constructor: swapping two Boolean
        // flags here would still compile but hand each value to the wrong parameter.
        val rdssConfig: RdssConfig get() {
            return RdssConfig(
                getDiscoveryInactivityTimeoutMs(),
                remoteInputPCToVREnabled,
                minXR2DSVersionForRemoteInputPCToVR,
                remoteInputPCToVRDirectEnabled,
                autoInputFocusDetectionEnabled,
                getAutoInputFocusDetectionMinMqrdVersion(),
                getShakeCursorMagnifyEnabled(),
            )
        }

        // Called once, from the deviceConfigClient initializer. It passes the application context
        // and an inline callback to DeviceConfigHolder.getInstance and returns whatever client
        // that yields; the callback's result has no effect on the return value.
        private fun createDeviceConfigClient(): DeviceConfigClient {
            val client =
                DeviceConfigHolder.getInstance(
                    AppContext.requireApplication() as Context,
                    object : DeviceConfigCallback {
                        // Only logs; no field records that the subscription succeeded, so the
                        // accessors behave the same before and after this runs.
                        override fun onSuccess() {
                            BLog.i(
                                TAG,
                                "Successfully subscribed to Device Config Service",
                            )
                        }

                        // Logs at error level with a fixed message; nothing is retried here, and
                        // the accessors keep reading through the same client.
                        override fun onFailure(error: String) {
                            BLog.e(
                                TAG,
                                "Failed to subscribe to Device Config Service",
                            )
                        }
                    },
                )
            return client
        }

        companion object {
            /**
             * Log tag shared by both subscription callbacks.
             */
            private const val TAG = "GateKeepers"
        }
    }
