/*
 * Adds Flow operators that drop values, either by time since the last passed value or by equality
 * with given values.
 */
package com.lorletix.remotedesktop.utils.flow

import com.facebook.common.time.AwakeTimeSinceBootClock
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

// Emits a value only if at least durationMs have passed since the last emitted one.
fun <T> Flow<T>.throttleFirst(durationMs: Long): Flow<T> {
  require(durationMs > 0L) { "Duration needs to be greater than 0" }
  return flow {
    // Starting at 0 lets the first value pass once the clock reads at least durationMs.
    var lastEmittedTimeMs = 0L

    collect { value ->
      val currentTimeMs = AwakeTimeSinceBootClock.get().now()
      if ((currentTimeMs - lastEmittedTimeMs) >= durationMs) {
        // Only passed values restart the window; with 300 ms, values at 1000, 1200 and 1300 pass
        // at 1000 and 1300.
        lastEmittedTimeMs = currentTimeMs
        emit(value)
      }
    }
  }
}

fun <T> Flow<T>.filterEqual(other: T): Flow<T> = flow {
  collect { value ->
    if (value == other) {
      emit(value)
    }
  }
}

fun <T> Flow<T>.filterEqualAny(vararg others: T): Flow<T> = flow {
  collect { value ->
    if (value in others) {
      emit(value)
    }
  }
}
