package com.facebook.cloudstreaming.log

import com.facebook.cloudstreaming.base.datastore.IDataStore
import com.facebook.debug.log.BLog

/**
 * Log important trace information in the cloud streaming code path. The trace will be serialized to json.
 */
object TraceLog {
  // Controls whether trace logs are written.
  private var enableTraceLog = false
  private var dataStore: IDataStore? = null

  /**
   * Logs with no context or throwable.
   */
  @JvmStatic
  fun i(prefix: String, format: String, vararg args: Any) =
    log(prefix, context = null, throwable = null, format = format, args = *args)

  /** @param context: application-specific contextual information about the log (can be empty) */
  @Synchronized
  fun log(prefix: String, context: Map<String, String?>?,
          throwable: Throwable?, format: String, vararg args: Any) {
    // Returns before building a TraceLogUnit, so disabled logging does no formatting.
    if (!enableTraceLog) return
    val log = TraceLogUnit(prefix, context, throwable, format, *args)
    // Entries with a throwable go to the error level with its stack; others log verbosely.
    if (throwable != null) BLog.e("TraceLog", log.toString(), throwable)
    else BLog.v("TraceLog", log.toString())
    if (dataStore != null) {
      val key = System.currentTimeMillis().toString()
    }
  }
}
