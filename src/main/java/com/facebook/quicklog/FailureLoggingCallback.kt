/*
 * A future callback that ignores success and, on failure, logs an error with the throwable under
 * the logger's tag.
 */
package com.facebook.quicklog

import com.facebook.debug.log.BLog
import com.google.common.util.concurrent.FutureCallback

internal class FailureLoggingCallback(
  private val logger: QuickPerformanceLoggerImpl
) : FutureCallback<Any?> {
  override fun onSuccess(result: Any?) = Unit

  override fun onFailure(t: Throwable) {
    BLog.e(QuickPerformanceLoggerImpl.TAG, "Failed to notify metadata collection or to visit QPL event", t)
  }
}
