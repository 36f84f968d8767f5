package com.lorletix.mrds.utils

import com.facebook.common.time.AwakeTimeSinceBootClock
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Flow operator that emits the first value from upstream and then avoids
 * further emissions if they occur within [durationMs] of the last emitted value.
 */
fun <T> Flow<T>.throttleFirst(durationMs: Long): Flow<T> {
  require(durationMs > 0) { "Duration needs to be greater than 0" }
  return flow {
    // Lives inside the flow builder, so each collector keeps its own throttle window.
    var lastEmittedTimeMs = 0L
    collect { value ->
      val now =
          AwakeTimeSinceBootClock.get().now()
      // Values arriving inside the window are dropped, not delayed.
      if (now - lastEmittedTimeMs >= durationMs) {
        lastEmittedTimeMs = now
        emit(value)
      }
    }
  }
}
