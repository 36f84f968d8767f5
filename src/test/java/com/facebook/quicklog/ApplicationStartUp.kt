package com.facebook.quicklog

import android.content.Context
import com.lorletix.os.UnifiedTelemetryLogger
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue

/**
 * What an Application's start-up installed: a real logger, whose event marked under
 * [instanceKey] reaches the OS telemetry stand-in annotated by the Application's visitor.
 */
fun assertStartUpLoggerReportsAMarkedEvent(app: Context, instanceKey: Int) {
  val qpl = QuickPerformanceLoggerProvider.getQPLInstance()!!
  assertFalse(qpl is NoOpQuickPerformanceLogger)

  val telemetry = UnifiedTelemetryLogger.getInstance(app)
  val before = telemetry.reportedEvents.size
  qpl.markerStart(189415311, instanceKey)
  qpl.markerEnd(189415311, instanceKey, 2)
  val deadline = System.currentTimeMillis() + 5000
  while (telemetry.reportedEvents.size == before && System.currentTimeMillis() < deadline) {
    Thread.sleep(20)
  }
  val reported = telemetry.reportedEvents.drop(before).single()
  assertTrue(reported.name == "perf" || reported.name == "perf_utl")
  // the Application's visitor annotated it with the build type
  assertTrue(reported.extras.toString(), reported.extras.toString().contains("service_build_type"))
}
