package com.facebook.quicklog.collector

import android.app.Application
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CollectingEventBuilderTest {
  /** Calls are recorded in order with their codes, and report hands the builder to the collector. */
  @Test
  fun recordsOperationsInOrderAndReportsToCollector() {
    val collector = QplCollectorImpl()
    val builder = CollectingEventBuilder(collector, 5, 1, "event")
    builder.setLevel(7).annotate("count", 7).annotate("ids", longArrayOf(1, 2)).setActionId(2)
    assertEquals(0, collector.mEntries.size)

    builder.report()
    // level and int annotation carry the same boxed value; only the code tells them apart
    assertEquals(listOf(0, 3, 9, 1), builder.mOperations.map { it.type })
    assertEquals(builder.mOperations[0].value, builder.mOperations[1].value)
    val entry = collector.mEntries.single()
    assertEquals(14, entry.operation)
    assertEquals(TimeUnit.MILLISECONDS, entry.timeUnit)
    assertSame(builder, entry.payload)
  }
}
