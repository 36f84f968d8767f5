/*
 * Robolectric tests of performance-logger setup. Each builds a logger through ArvrQPLFactory, adds
 * visitors or listeners and often installs it in QuickPerformanceLoggerProvider, then checks what
 * markers produce. The provider keeps one static logger, so uninstall clears it after each test.
 * installReplacesAndReportsOnlyARealLoggerBeingReplaced starts by asserting that none is
 * installed, which holds only because of this reset. The other tests cover unsampled markers with
 * listeners, trace sections and removal of markers on exit.
 */
package com.facebook.quicklog

import android.app.Application
import com.facebook.quicklog.arvr.ArvrQPLFactory
import com.facebook.quicklog.arvr.VrServiceQPLEventVisitor
import com.lorletix.os.UnifiedTelemetryLogger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowTrace
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QuickPerformanceLoggerSetupTest {

  @After
  fun uninstall() {
    QuickPerformanceLoggerProvider.mQuickPerformanceLogger = null
  }

  /** The set-up both Applications perform, then one marker from start to end. */
  @Test
  fun applicationSetupLogsAMarkedEvent() {
    val app = RuntimeEnvironment.getApplication()
    val builder = ArvrQPLFactory.createQPLBuilder(app, LwAlwaysOnQPLConfig())
    val serviceVisitor = VrServiceQPLEventVisitor(null, null, 3)
    // This annotation reappears in the finished event's extras as service_build_type with the
    // value debug.
    serviceVisitor.annotations.put("service_build_type", "debug")
    val visited = ArrayList<QuickEvent>()
    // The second visitor records each finished event so the test can inspect it.
    builder.addEventVisitors(serviceVisitor, QuickEventVisitor { visited.add(it) })
    QuickPerformanceLoggerProvider.setQuickPerformanceLogger(builder.build())

    val qpl = QuickPerformanceLoggerProvider.getQPLInstance()!!
    // the OS telemetry logger is one per process: count only what this test reports
    val telemetry = UnifiedTelemetryLogger.getInstance(app)
    val before = telemetry.reportedEvents.size
    qpl.markerStart(189415311, 7)
    qpl.markerAnnotate(189415311, 7, "token_type", "oc")
    qpl.markerPoint(189415311, 7, "token_found_in_cache")
    // This end finishes the marker, so the next end finds no active marker for key 7 and adds no
    // second event.
    qpl.markerEnd(189415311, 7, 2)
    qpl.markerEnd(189415311, 7, 3)

    // One event, with action 2 from the first end; the single point is token_found_in_cache.
    assertEquals(1, visited.size)
    val event = visited[0]
    assertEquals(2.toShort(), event.actionId)
    assertEquals(1, event.pointsCount)
    val extra = event.extra
    // extra is a flat key-then-value list, so each value sits right after its key.
    assertEquals("oc", extra[extra.indexOf("token_type") + 1])
    assertEquals("debug", extra[extra.indexOf("service_build_type") + 1])
    assertTrue(extra.contains("process_uptime_ms"))

    // The OS telemetry logger receives the event from the IO executor
    val deadline = System.currentTimeMillis() + 5000
    // Polls every 20 ms for up to 5 s, then single fails if no event, or more than one, arrived.
    while (telemetry.reportedEvents.size == before && System.currentTimeMillis() < deadline) {
      Thread.sleep(20)
    }
    val reported = telemetry.reportedEvents.drop(before).single()
    assertTrue(reported.name == "perf" || reported.name == "perf_utl")
  }

  @Test
  fun installReplacesAndReportsOnlyARealLoggerBeingReplaced() {
    assertNull(QuickPerformanceLoggerProvider.getQPLInstance())
    // With nothing installed, the provider returns null while the native provider falls back to
    // noopQpl.
    assertSame(
        QuickPerformanceLoggerProvider.noopQpl,
        LightweightQuickPerformanceLoggerNativeProvider.getQPLInstance())

    val first = ArvrQPLFactory.createQPLBuilder(RuntimeEnvironment.getApplication(), LwAlwaysOnQPLConfig()).build()
    QuickPerformanceLoggerProvider.setQuickPerformanceLogger(NoOpQuickPerformanceLogger())
    QuickPerformanceLoggerProvider.setQuickPerformanceLogger(first)
    // Replacing a no-op logger logs no ERROR under the QPLProvider tag.
    assertTrue(ShadowLog.getLogsForTag("QPLProvider").none { it.type == android.util.Log.ERROR })
    // The native provider returns whatever logger is installed.
    assertSame(first, LightweightQuickPerformanceLoggerNativeProvider.getQPLInstance())

    val second = ArvrQPLFactory.createQPLBuilder(RuntimeEnvironment.getApplication(), LwAlwaysOnQPLConfig()).build()
    QuickPerformanceLoggerProvider.setQuickPerformanceLogger(second)
    assertSame(second, QuickPerformanceLoggerProvider.getQPLInstance())
    // Replacing a real logger still installs the new one, but logs exactly one error naming the
    // runtime replacement.
    val error = ShadowLog.getLogsForTag("QPLProvider").single { it.type == android.util.Log.ERROR }
    assertTrue(error.msg.contains("replaced at runtime"))
  }

  /** A marker the configuration does not sample is not logged, but still reaches its listeners. */
  @Test
  fun unsampledMarkerReachesOnlyItsListeners() {
    val calls = ArrayList<String>()
    val listener =
        object : BaseQuickEventListener() {
          // The listener asks for marker 5 only.
          override fun getListenerMarkers() = QuickEventListener.ListenerMarkers(intArrayOf(5), null)

          override fun onMarkerStart(quickEvent: QuickEvent) {
            calls.add("start ${quickEvent.markerId}")
          }

          override fun onMarkerStop(quickEvent: QuickEvent) {
            calls.add("stop ${quickEvent.markerId} ${quickEvent.actionId}")
          }
        }
    val neverSampled =
        object : BaseQPLConfiguration() {
          override fun getSamplingSpecForMarker(): Long = SamplingSpecUtils.packSampleSpec(1, 3)

          // Returning 0 here leaves every marker unsampled, as the empty visitor list at the end
          // shows.
          override fun randomlySample(samplingRate: Int): Int = 0
        }
    val builder = ArvrQPLFactory.createQPLBuilder(RuntimeEnvironment.getApplication(), neverSampled)
    builder.mQuickEventListeners.add(listener)
    val visited = ArrayList<QuickEvent>()
    builder.addEventVisitors(QuickEventVisitor { visited.add(it) })
    val qpl = builder.build()
    // build hands the logger to each registered listener.
    assertSame(qpl, listener.quickPerformanceLogger)

    qpl.markerStart(5, 1)
    qpl.markerStart(6, 1)
    // Marker 5 counts as on because a listener wants it; marker 6, with no listener, is off.
    assertTrue(qpl.isMarkerOn(5, 1))
    assertTrue(!qpl.isMarkerOn(6, 1))
    qpl.markerEnd(5, 1, 4)
    qpl.markerEnd(6, 1, 2)

    // Only marker 5 reached the listener, ending with action 4; no visitor ran, so neither marker
    // was logged.
    assertEquals(listOf("start 5", "stop 5 4"), calls)
    assertTrue(visited.isEmpty())
  }

  /** A marker start shows its QPL trace sections while a system trace is captured. */
  @Test
  fun markerStartEmitsTraceSections() {
    val qpl = ArvrQPLFactory.createQPLBuilder(RuntimeEnvironment.getApplication(), LwAlwaysOnQPLConfig()).build()
    qpl.markerStart(189415311, 7)
    // ShadowTrace records section names, and one marker start is enough to produce
    // allocateActiveEvent.
    assertTrue(ShadowTrace.getPreviousSections().contains("qpl.QuickEvent.allocateActiveEvent"))
  }

  /** A marker started without retain-on-exit goes when markers are removed on exit. */
  @Test
  fun markerStartedWithoutRetainIsRemovedOnExit() {
    val qpl = ArvrQPLFactory.createQPLBuilder(RuntimeEnvironment.getApplication(), LwAlwaysOnQPLConfig()).build()
    val manager = (qpl as QuickPerformanceLoggerImpl).markersManager
    val listeners = QPLListenersList()
    manager.inactiveTraceStartInternal(
        5, 1, 0, TimeUnit.NANOSECONDS, true, 0, false, 0, null, listeners, null, 0, null, true)
    // Removing markers on exit returns exactly one marker, the one started just above.
    assertEquals(1, manager.removeAllMarkers(true, 0, TimeUnit.NANOSECONDS, 4, listeners).size)
  }
}
