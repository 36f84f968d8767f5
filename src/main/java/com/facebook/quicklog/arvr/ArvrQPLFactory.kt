package com.facebook.quicklog.arvr

import android.content.Context
import com.facebook.common.time.AwakeTimeSinceBootClock
import com.facebook.common.time.SystemClock
import com.facebook.quicklog.HoneyClientLogger
import com.facebook.quicklog.QPLConfiguration
import com.facebook.quicklog.QuickPerformanceLoggerBuilder
import com.facebook.quicklog.constants.QPLClientLibrary
import com.facebook.quicklog.utils.android.UtilsFactoryAndroid
import javax.inject.Provider

object ArvrQPLFactory {
  private const val TAG = "ArvrQPLFactory"

  /**
   * A builder wired for these apps: events are sent through the OS telemetry logger, timed on the
   * awake-time clock, and logged on the IO executor, with the ArVR gatekeepers, debug config and
   * marker names.
   */
  @JvmStatic
  fun createQPLBuilder(
      context: Context,
      qplConfiguration: QPLConfiguration
  ): QuickPerformanceLoggerBuilder {
    val appContext = context.applicationContext ?: context
    val builder =
        QuickPerformanceLoggerBuilder(
            QPLClientLibrary.JAVA,
            Provider<HoneyClientLogger> { UnifiedTelemetryClientLogger(appContext, null) },
            qplConfiguration,
            AwakeTimeSinceBootClock.get(),
            SystemClock.get(),
            ArvrQPLDebugTestConfig(),
            IOBackgroundExecutor,
            UtilsFactoryAndroid(),
            ArvrQPLNameProvider())
    builder.mQplGKs = ArvrGatekeepers()
    return builder
  }
}
