/*
 * Reports input-usage telemetry as "remote_input_usage" server events, under the "overall"
 * subcategory or a per-input-type one. Both kinds carry the same comma-separated key:value message
 * (window usage, session total, window duration, event count) and also write a local log line.
 */
package com.lorletix.remotedesktop.analytics

import com.facebook.debug.log.BLog
import com.lorletix.remotedesktop.utils.input.InputType

object RemoteDesktopTelemetryInputUsage {

    private const val SUBCATEGORY_OVERALL = "overall"
    private const val TAG = "RemoteDesktopTelemetryInputUsage"

    fun logOverallUsage(
        windowUsage: Long,
        sessionTotal: Long,
        windowDuration: Long,
        eventCount: Int
    ) {
        RemoteDesktopTelemetry.event("remote_input_usage")
            .subcategory(SUBCATEGORY_OVERALL)
            .message("window_usage:$windowUsage,session_total:$sessionTotal,window_duration:$windowDuration,event_count:$eventCount")
            .logServer()
        BLog.i(TAG, "Posted OVERALL telemetry: window=${windowUsage}s, session_total=${sessionTotal}s, events=$eventCount")
    }

    fun logDeviceUsage(
        inputType: InputType,
        windowUsage: Long,
        sessionTotal: Long,
        windowDuration: Long,
        eventCount: Int
    ) {
        val subcategory = inputTypeToSubcategory(inputType)
        RemoteDesktopTelemetry.event("remote_input_usage")
            .subcategory(subcategory)
            .message("window_usage:$windowUsage,session_total:$sessionTotal,window_duration:$windowDuration,event_count:$eventCount")
            .logServer()
        BLog.d(TAG, "Posted telemetry for $inputType: window=${windowUsage}s, session_total=${sessionTotal}s, events=$eventCount")
    }

    private fun inputTypeToSubcategory(inputType: InputType): String {
        // Uses the enum constant's name in lower case, so renaming a constant changes the
        // subcategory sent to the server. A constant named OVERALL would share the "overall"
        // subcategory.
        return inputType.name.lowercase()
    }
}
