package com.facebook.quicklog.arvr

import android.content.Context
import android.os.PersistableBundle
import androidx.annotation.RequiresApi
import com.facebook.quicklog.HoneyClientLogger
import com.facebook.quicklog.QplEventTransformer
import com.facebook.quicklog.QuickEvent
import com.lorletix.os.AnalyticsEvent
import com.lorletix.os.UnifiedTelemetryLogger
import org.json.JSONObject
import vros.os.VrosBuild

/**
 * An implementation of the logger interface which reports QPL events through the Unified Telemetry
 * API, using a JSON payload on older OS versions and a nested payload on newer ones.
 */
@RequiresApi
class UnifiedTelemetryClientLogger(context: Context, private val overrides: AppOverrides?) :
    HoneyClientLogger {

  /**
   * getInstance is deferred until the first event is reported. SYNCHRONIZED ensures one instance
   * when logging from several threads.
   */
  private val logger: UnifiedTelemetryLogger by
      lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UnifiedTelemetryLogger.getInstance(context) }

  init {
    // Non-null overrides are rejected.
    if (overrides != null) {
      throw NullPointerException()
    }
  }

  override fun log(quickEvent: QuickEvent) {
    // A null result means the transformer produced no payload, and nothing is reported.
    val queuedEvent: AnalyticsEvent? =
        if (VrosBuild.getSdkVersion() < FIRST_SUPPORTED_OS_VERSION_FOR_PERF) {
          // Older OS versions get the whole payload as a single JSON string
          val jsonEvent =
              QplEventTransformer.transform(QplPayloadAdapter(), null, quickEvent) as JSONObject?
          jsonEvent?.let { event ->
            AnalyticsEvent("perf_utl").apply {
              setExtra("perf_payload_json", event.toString())
              if (overrides != null) {
                throw NullPointerException()
              }
            }
          }
        } else {
          // Newer OS versions support nested maps in the perf event
          val perfEvent = AnalyticsEvent("perf")
          // Only the result's null check is used. The payload has already been written into
          // perfEvent's extras through the adapter.
          val event =
              QplEventTransformer.transform(QplPerfPayloadAdapter(perfEvent), null, quickEvent)
                  as PersistableBundle?
          if (event != null) {
            if (overrides != null) {
              throw NullPointerException()
            }
            perfEvent
          } else {
            null
          }
        }
    if (queuedEvent == null) {
      return
    }
    logger.reportEvent(queuedEvent, false)
  }

  /**
   * With an SDK version of 71 the JSON path is used. With 72 or higher, the nested perf path is
   * used.
   */
  companion object {
    /** The first OS version that supports the nested perf event payload. */
    private const val FIRST_SUPPORTED_OS_VERSION_FOR_PERF = 72
  }
}
