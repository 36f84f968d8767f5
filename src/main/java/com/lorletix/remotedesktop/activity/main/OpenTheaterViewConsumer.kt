/*
 * Logs the theater mode request result and reports it as the success flag of a telemetry event.
 */
package com.lorletix.remotedesktop.activity.main

import com.facebook.debug.log.BLog
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import java.util.function.Consumer

private object OpenTheaterViewConsumer : Consumer<Boolean?> {
  override fun accept(t: Boolean?) {
    BLog.i("RemoteDesktopMainActivity", "Theater mode request result: $t")
    // A null result throws at the !! after the log line but before the event is logged.
    RemoteDesktopTelemetry.event("theater_mode_request")
        .success(t!!)
        .log("RemoteDesktopMainActivity")
  }
}
