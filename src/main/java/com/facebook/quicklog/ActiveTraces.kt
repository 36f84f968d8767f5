/*
 * Wraps the open-traces map, keyed by marker id, so that each get, put, remove and iteration runs
 * inside a named QPL tracing section. The section is ended in a finally block even when the map
 * call throws. A put may also advance a sampling counter held by an optional reporter. Whether a
 * trace counts as on is decided by the static helper, which the instance method feeds with the map
 * lookup.
 */
package com.facebook.quicklog

import com.facebook.infer.annotation.FalseOnNull
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.JvmStatic

class ActiveTraces(internal val openTraces: TracesMap) {
  @Volatile private var mapSizeReporter: MapSizeReporter? = null

  fun traceMapGet(markerId: Long): QuickEventImpl? {
    QPLTracing.traceBeginSection("qpl.activeTraces.traceMapGet")
    try {
      return openTraces[markerId]
    } finally {
      QPLTracing.traceEndSection()
    }
  }

  fun isTraceOn(markerId: Long, listenersList: QPLListenersList): Boolean {
    QPLTracing.traceBeginSection("qpl.activeTraces.isTraceOn")
    try {
      return Companion.isTraceOn(openTraces.get(markerId), listenersList)
    } finally {
      QPLTracing.traceEndSection()
    }
  }

  fun traceMapPut(markerId: Long, event: QuickEventImpl) {
    QPLTracing.traceBeginSection("qpl.activeTraces.traceMapPut")
    try {
      openTraces.put(markerId, event)

      // after adding a new value to our active trace map, check whether the sampling counter is due
      val mapSizeReporter = mapSizeReporter
      if (mapSizeReporter != null
          && mapSizeReporter.samplingCounter.incrementAndGet() >= mapSizeReporter.usageSampleRate) {
        openTraces.size()

        // Reset the counter back to 0
        mapSizeReporter.samplingCounter.set(0)
      }
    } finally {
      QPLTracing.traceEndSection()
    }
  }

  fun traceMapRemove(markerId: Long): QuickEventImpl? {
    QPLTracing.traceBeginSection("qpl.activeTraces.traceMapRemove")
    try {
      return openTraces.remove(markerId)
    } finally {
      QPLTracing.traceEndSection()
    }
  }

  fun forEachOpenTrace(callback: QuickEventCallback) {
    QPLTracing.traceBeginSection("qpl.activeTraces.forEachOpenTrace")
    try {
      openTraces.forEach(callback)
    } finally {
      QPLTracing.traceEndSection()
    }
  }

  private class MapSizeReporter(
      private val usageSampleSpec: Long,
      val usageSampleRate: Int,
      samplingCounter: Int,
      private val healthMonitor: HealthMonitor
  ) {
    val samplingCounter: AtomicInteger = AtomicInteger(samplingCounter)
  }

  companion object {
    @FalseOnNull
    @JvmStatic
    fun isTraceOn(event: QuickEventImpl?, listenersList: QPLListenersList): Boolean {
      return event != null &&
          (event.mIsActive ||
              listenersList.isAnyoneInterested(event.markerId, event.mFlags, event.mPivotData))
    }
  }
}
