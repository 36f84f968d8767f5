/*
 * Turns USB_STATE broadcast intents into usb_connected or usb_disconnected telemetry events, and
 * records USB events that callers ignored under usb_event/ignored.
 */
package com.lorletix.remotedesktop.analytics

import android.content.Intent
import android.util.Log

private const val TAG = "RemoteDesktopTelemetryUsb"

object RemoteDesktopTelemetryUsb {

  const val ACTION_USB_STATE = "android.hardware.usb.action.USB_STATE"
  const val USB_CONNECTED = "connected"

  fun logUsbState(intent: Intent?, tag: String, source: String) {
    // A null intent or any other action is dropped without logging.
    if (intent == null || intent.action != ACTION_USB_STATE) return

    // An intent without this extra counts as disconnected.
    val connected = intent.getBooleanExtra(USB_CONNECTED, false)

    val connectionEvent =
        if (connected) "usb_connected"
        else "usb_disconnected"

    // Lists every extra as key=value joined by commas, e.g. connected=true, and gives "none" when
    // the intent has no extras.
    val extrasStr = intent.extras?.let { bundle ->
      bundle.keySet()?.joinToString(",") { key ->
        "$key=${bundle.get(key)}"
      }
    } ?: "none"

    RemoteDesktopTelemetry.event(connectionEvent)
        .message("source=$source,extras=$extrasStr")
        .log(tag, Log.INFO)
  }

  fun logIgnoreUsbEvent(ignoreReason: String) {
    RemoteDesktopTelemetry.event("usb_event")
        .subcategory("ignored")
        .message("ignoreReason=$ignoreReason")
        .log(TAG)
  }
}
