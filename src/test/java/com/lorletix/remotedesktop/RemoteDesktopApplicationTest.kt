package com.lorletix.remotedesktop

import android.util.Log
import com.facebook.debug.log.BLog
import com.facebook.quicklog.NoOpQuickPerformanceLogger
import com.facebook.quicklog.QuickPerformanceLoggerProvider
import com.lorletix.os.UnifiedTelemetryLogger
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The panel's Application as its manifest names it. */
@RunWith(RobolectricTestRunner::class)
class RemoteDesktopApplicationTest {

  /** The start-up sets process-wide state: the logger, BLog's level and preprocessor. */
  @After
  fun uninstall() {
    QuickPerformanceLoggerProvider.mQuickPerformanceLogger = null
    BLog.attachPreprocessor(null)
    BLog.setLogLevel(Log.VERBOSE)
  }

  @Test
  fun startUpInstallsTheQuickPerformanceLoggerAndAMarkedEventIsReported() {
    val app = RuntimeEnvironment.getApplication()
    assertTrue(app is RemoteDesktopApplication)
    val qpl = QuickPerformanceLoggerProvider.getQPLInstance()!!
    assertFalse(qpl is NoOpQuickPerformanceLogger)

    val telemetry = UnifiedTelemetryLogger.getInstance(app)
    val before = telemetry.reportedEvents.size
    qpl.markerStart(189415311, 11)
    qpl.markerEnd(189415311, 11, 2)
    val deadline = System.currentTimeMillis() + 5000
    while (telemetry.reportedEvents.size == before && System.currentTimeMillis() < deadline) {
      Thread.sleep(20)
    }
    val reported = telemetry.reportedEvents.drop(before).single()
    assertTrue(reported.name == "perf" || reported.name == "perf_utl")
    // the Application's visitor annotated it with the build type
    assertTrue(reported.extras.toString(), reported.extras.toString().contains("service_build_type"))
  }
}
