package com.lorletix.mrds.gk

import android.app.Application
import com.facebook.debug.log.BLog
import com.facebook.inject.ScopedOn
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.Inject
import com.facebook.ultralight.UL
import com.meta.common.appcontext.AppContext
import com.lorletix.deviceconfigclient.DeviceConfigCallback
import com.lorletix.deviceconfigclient.DeviceConfigClient
import com.lorletix.deviceconfigclient.DeviceConfigHolder
import com.lorletix.mrds.utils.DeviceConfigUtil
import com.lorletix.mrds.utils.ScopeManager
import kotlinx.coroutines.flow.StateFlow

/**
 * One instance per application, so the non-getter vals below are read once for the process
 * lifetime.
 */
@ScopedOn(Application::class)
class Gatekeepers @Inject constructor() {

  private val TAG = "Gatekeepers"
  /**
   * Must stay declared before the properties that read it at construction, because Kotlin runs
   * initializers in declaration order.
   */
  val deviceConfigClient: DeviceConfigClient = createDeviceConfigClient()

  private val deviceConfigUtil: DeviceConfigUtil by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_mrds_utils_DeviceConfigUtil_ULSEP_BINDING_ID)

  private val scopeManager: ScopeManager by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_mrds_utils_ScopeManager_ULSEP_BINDING_ID)

  /**
   * Read once at construction; later config changes are not seen until the process restarts.
   */
  val enableConnectButton1PSupport: Boolean =
      deviceConfigClient.getBoolean(
          "oculus_remote_desktop:connect_button_1p_support"
      )

  /**
   * Unlike the plain vals, this flow keeps updating while scopeManager.scope is active.
   */
  val enableConnectButtonWithoutDetectingComputerStateFlow: StateFlow<Boolean> =
      deviceConfigUtil.getBooleanStateFlow(
          scope = scopeManager.scope,
          key = "oculus_remote_desktop:enable_connect_button_without_detecting_computer"
      )

  /**
   * Getters like this one query the config client on every access, so callers always see the
   * current value.
   */
  val msftAppDownloadLink: String
    get() {
      return deviceConfigClient.getString(
          "oculus_remote_desktop:msft_app_download_link",
      )
    }

  /**
   * Check if Spatial Marker Tracking experiment is enabled.
   */
  val qrCodeScannerSpatialMarkerTrackingApiEnabled: Boolean
    get() =
        deviceConfigClient.getBoolean(
            "oculus_remote_desktop:mr_link_qrcode_ext_spatial_marker_tracking",
        )

  /**
   * The unit is in the name: seconds here, while the BLE timeouts below are in milliseconds.
   */
  val qrCodeTimeoutInSeconds: Long
    get() {
      return deviceConfigClient.getLong(
          "oculus_remote_desktop:remote_desktop_qr_code_timeout_in_seconds"
      )
    }

  /** Fetch the BLE Discovery Duration in seconds from DeviceConfigClient */
  val bleDiscoveryDurationInSeconds: Long
    get() {
      return deviceConfigClient.getLong(
          "oculus_remote_desktop:msft_ble_discovery_duration",
      )
    }

  /** BLE operation timeout in milliseconds. */
  val bleOperationTimeoutInMs: Long
    get() {
      return deviceConfigClient.getLong(
          "oculus_remote_desktop:mr_link_ble_operation_timeout_ms"
      )
    }

  /** Check if BLE RSSI Readout experiment is enabled. */
  val bleRssiReadoutEnabled: Boolean
    get() =
        deviceConfigClient.getBoolean(
            "oculus_remote_desktop:mr_link_ble_rssi_readout",
        )

  /** BLE RSSI Readout timeout in milliseconds. */
  val bleRssiReadoutTimeoutInMs: Long
    get() {
      return deviceConfigClient.getLong(
          "oculus_remote_desktop:mr_link_ble_rssi_readout_timeout_ms"
      )
    }

  /** BLE connection attempt throttling window in seconds. */
  val mrLinkDiscoveryThrottlingWindowInSecs: Long
    get() {
      return deviceConfigClient.getLong(
          "oculus_remote_desktop:mr_link_ble_connection_throttling_windows_secs",
      )
    }

  /** Fetch the Connect Button Decline Cooldown */
  val connectButtonDeclineCooldownInSeconds: Long
    get() {
      return deviceConfigClient.getLong(
          "oculus_remote_desktop:connect_button_decline_cooldown_in_seconds",
      )
    }

  /** Fetch the value of the N for when the user has declined connect button N times */
  val connectButtonDeclineLimit: Long
    get() {
      return deviceConfigClient.getLong(
          "oculus_remote_desktop:connect_button_decline_limit",
      )
    }

  /**
   * How long to wait before showing the guiding toast after a user has declined it a specified
   * number of times
   */
  val connectButtonDeclineLimitCooldownInSeconds: Long
    get() {
      return deviceConfigClient.getLong(
          "oculus_remote_desktop:connect_button_decline_limit_cooldown_in_seconds",
      )
    }

  val isDebugLogsEnabled: Boolean
    get() =
        deviceConfigClient.getBoolean(
            "oculus_remote_desktop:enable_debug_menu",
        )

  val isAppRenameEnabled: Boolean
    get() {
      return deviceConfigClient.getBoolean(
          "oculus_remote_desktop:app_rename_2026",
      )
    }

  // Check whether the custom PIN banner is enabled for the QR code flow.
  val useCustomPinBanner: Boolean
    get() =
        deviceConfigClient.getBoolean(
            "oculus_remote_desktop:mr_link_qrcode_use_custom_pin_banner",
        )

  private fun createDeviceConfigClient(): DeviceConfigClient {
    // Both callbacks only log; a failed subscription does not stop construction, and reads still
    // go through the returned client.
    return DeviceConfigHolder.getInstance(
        AppContext.requireApplication(),
        object : DeviceConfigCallback {
          override fun onSuccess() {
            BLog.i(TAG, "Successfully subscribed to Device Config Service")
          }

          override fun onFailure(error: String) {
            BLog.e(TAG, "Failed to subscribe to Device Config Service")
          }
        },
    )
  }
}
