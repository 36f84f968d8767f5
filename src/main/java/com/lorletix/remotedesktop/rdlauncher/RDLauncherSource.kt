/*
 * Maps the Intent that launched the app to a launch-origin constant. A USB device-attached action
 * always yields HDMI_CAPTURE_CARD_PLUGGED_IN. Otherwise the "source" string extra is compared with
 * each constant's source string.
 */
package com.lorletix.remotedesktop.rdlauncher

import android.content.Intent
import android.hardware.usb.UsbManager

enum class RDLauncherSource(val source: String) {
  RDPA_ADD_MONITOR("RDPA_ADD_MONITOR"),
  /**
   * The source string here drops the RDPA_ prefix, so the extra must be PAIRING_FROM_WINDOWS_APP
   * to match; the next entry works the same way.
   */
  RDPA_PAIRING_FROM_WINDOWS_APP("PAIRING_FROM_WINDOWS_APP"),
  RDPA_CONNECT_TO_COMPUTER_FROM_WINDOWS_APP("CONNECT_TO_COMPUTER_FROM_WINDOWS_APP"),
  RDPA_START_MR_LINK_REPAIRING_EXPIRED_PAIRING("RDPA_START_MR_LINK_REPAIRING_EXPIRED_PAIRING"),
  RDPA_START_MR_LINK_PAIRING_SPATIAL_CONNECT("RDPA_START_MR_LINK_PAIRING_SPATIAL_CONNECT"),
  RDPA_START_STREAMING_SPATIAL_CONNECT("RDPA_START_STREAMING_SPATIAL_CONNECT"),
  RDPA_MODAL_MANAGE_DEVICES("RDPA_MODAL_MANAGE_DEVICES"),
  RDPA_MODAL_START_STREAMING("RDPA_MODAL_START_STREAMING"),
  RDPA_MODAL_START_MR_LINK_PAIRING("RDPA_MODAL_START_MR_LINK_PAIRING"),
  SETTINGS_DISPLAY_HDMI_DEVICE("SETTINGS_DISPLAY_HDMI_DEVICE"),
  HDMI_CAPTURE_CARD_PLUGGED_IN("HDMI_CAPTURE_CARD_PLUGGED_IN"),
  RDPA_DISCO_PLUG_N_PLAY_STREAMING("RDPA_DISCO_PLUG_N_PLAY_STREAMING"),
  RDPA_DPIN_PLUG_N_PLAY_STREAMING("RDPA_DPIN_PLUG_N_PLAY_STREAMING"),
  /**
   * Fallback for an absent or unmatched extra, and also the match for an extra equal to "UNKNOWN".
   */
  UNKNOWN("UNKNOWN");

  companion object {
    private const val URI_SOURCE_PARAM_NAME = "source"

    fun from(intent: Intent): RDLauncherSource {
      return if (intent.action == UsbManager.ACTION_USB_DEVICE_ATTACHED) {
        HDMI_CAPTURE_CARD_PLUGGED_IN
      } else {
        // A missing extra becomes an empty string, which equals no constant's source and so falls
        // through to UNKNOWN.
        val source = intent.getStringExtra(URI_SOURCE_PARAM_NAME) ?: ""
        entries.firstOrNull { it.source == source } ?: UNKNOWN
      }
    }
  }
}
