/*
 * Reports whether the app's most recent process exit was abnormal. logAbnormalExit asks
 * ActivityManager for the single latest ApplicationExitInfo and checks its reason with
 * isAbnormalExit. For an abnormal exit it builds a one-line summary, using getExitReasonName for
 * the reason and getStackTrace for an optional trace. The summary is written to the local log and
 * becomes the message of an event passed to logServer, with the trace attached as the event's
 * exception when present. Exceptions anywhere in this path are logged and swallowed.
 */
package com.lorletix.remotedesktop.analytics

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import com.facebook.debug.log.BLog
import java.io.BufferedReader
import java.io.InputStreamReader

private const val TAG = "RemoteDesktopAbnormalExitTelemetry"

object RemoteDesktopAbnormalExitTelemetry {

  fun logAbnormalExit(context: Context) {
    try {
      val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
      // A pid of 0 matches any process of this package, and maxNum 1 keeps only the newest record,
      // so exits[0] is the latest exit. The list is empty when the system holds no record.
      val exits = am.getHistoricalProcessExitReasons(context.packageName, 0, 1)
      if (exits.isNotEmpty()) {
        val lastExit = exits[0]
        // Only the seven reasons accepted by isAbnormalExit are reported. A normal exit such as
        // USER_REQUESTED produces no log line and no event.
        if (isAbnormalExit(lastExit.reason)) {
          val reasonName = getExitReasonName(lastExit.reason)
          val stackTrace = getStackTrace(lastExit)

          val message =
              "Last exit was abnormal - " +
                  "Reason: $reasonName, " +
                  "Description: ${lastExit.description}, " +
                  "Timestamp: ${lastExit.timestamp}, " +
                  "Importance: ${lastExit.importance}, " +
                  "Status: ${lastExit.status}, " +
                  "PSS: ${lastExit.pss}, " +
                  "RSS: ${lastExit.rss}"

          BLog.i(TAG, message)

          if (stackTrace != null) {
            BLog.e(TAG, "Stack trace:\n$stackTrace")
          }

          // The event carries the same message as the local log line. The trace, if any, goes in
          // the exception field rather than in the message.
          val event = RemoteDesktopTelemetry.event("abnormal_exit_reason").message(message)

          if (stackTrace != null) {
            event.exception(stackTrace)
          }

          event.logServer()
        }
      }
    } catch (e: Exception) {
      BLog.e(TAG, "Failed to get last exit info", e)
    }
  }

  /**
   * Reads the exit's trace stream as text, line by line. Returns null when there is no stream,
   * when the stream has no lines, or when reading throws.
   */
  private fun getStackTrace(exitInfo: ApplicationExitInfo): String? {
    return try {
      exitInfo.traceInputStream?.use { inputStream ->
        BufferedReader(InputStreamReader(inputStream)).use { reader ->
          val stackTrace = StringBuilder()
          var line: String?
          while (reader.readLine().also { line = it } != null && stackTrace.length < MAX_TRACE_LENGTH) {
            stackTrace.append(line).append('\n')
          }
          if (stackTrace.isNotEmpty()) stackTrace.toString() else null
        }
      }
    } catch (e: Exception) {
      BLog.w(TAG, "Failed to read stack trace", e)
      null
    }
  }

  /**
   * Maps a reason code to its constant name for the message. Any code not listed gives UNKNOWN.
   */
  private fun getExitReasonName(reason: Int): String {
    return when (reason) {
      ApplicationExitInfo.REASON_ANR -> "ANR"
      ApplicationExitInfo.REASON_CRASH -> "CRASH"
      ApplicationExitInfo.REASON_CRASH_NATIVE -> "CRASH_NATIVE"
      ApplicationExitInfo.REASON_DEPENDENCY_DIED -> "DEPENDENCY_DIED"
      ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE -> "EXCESSIVE_RESOURCE_USAGE"
      ApplicationExitInfo.REASON_EXIT_SELF -> "EXIT_SELF"
      ApplicationExitInfo.REASON_INITIALIZATION_FAILURE -> "INITIALIZATION_FAILURE"
      ApplicationExitInfo.REASON_LOW_MEMORY -> "LOW_MEMORY"
      ApplicationExitInfo.REASON_OTHER -> "OTHER"
      ApplicationExitInfo.REASON_PERMISSION_CHANGE -> "PERMISSION_CHANGE"
      ApplicationExitInfo.REASON_SIGNALED -> "SIGNALED"
      ApplicationExitInfo.REASON_USER_REQUESTED -> "USER_REQUESTED"
      ApplicationExitInfo.REASON_USER_STOPPED -> "USER_STOPPED"
      else -> "UNKNOWN"
    }
  }

  /**
   * Crash, ANR, low-memory, resource, dependency and initialization failures count as abnormal.
   * EXIT_SELF, SIGNALED, OTHER and the user and permission reasons do not.
   */
  private fun isAbnormalExit(reason: Int): Boolean {
    return when (reason) {
      ApplicationExitInfo.REASON_ANR,
      ApplicationExitInfo.REASON_CRASH,
      ApplicationExitInfo.REASON_CRASH_NATIVE,
      ApplicationExitInfo.REASON_LOW_MEMORY,
      ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE,
      ApplicationExitInfo.REASON_DEPENDENCY_DIED,
      ApplicationExitInfo.REASON_INITIALIZATION_FAILURE,
      -> true
      else -> false
    }
  }
}
