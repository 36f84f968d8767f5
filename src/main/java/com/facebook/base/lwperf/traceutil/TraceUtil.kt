package com.facebook.base.lwperf.traceutil

import android.os.Trace
import com.facebook.androidinternals.android.os.TraceInternal
import java.util.concurrent.atomic.AtomicInteger

/**
 * Utility class for adding trace sections. Use these instead of
 * [android.os.Trace]
 */
object TraceUtil {
  /**
   * Runs on first use, before any section can begin.
   */
  init {
    TraceInternal.setAppTracingAllowed()
  }

  private val cookieGenerator = AtomicInteger(0)

  /**
   * Calls [android.os.Trace.beginSection], and truncates the section name to fit in the max of
   * 127 characters that can be handled by systrace.
   */
  @JvmStatic
  fun beginSection(sectionName: String) {
    // A 200-character name keeps characters 0 to 126; 127 or fewer pass unchanged.
    val truncated =
        if (sectionName.length > 127) sectionName.substring(0, 127) else sectionName

    Trace.beginSection(truncated)
  }
}
