package com.lorletix.remotedesktop.utils.timer

import com.facebook.common.time.AwakeTimeSinceBootClock
import com.facebook.common.time.MonotonicClock
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Timer for metrics
 * @property scope the attached coroutine scope
 */
class CheckpointTimer(private val scope: CoroutineScope) {
  private var job: Job? = null
  private val monotonicClock: MonotonicClock = AwakeTimeSinceBootClock.get()
  private var startTime = monotonicClock.now()
  /**
   * Stays zero until setReferenceTime or setTimeout runs, so an earlier checkpoint reading equals
   * the raw clock value.
   */
  private var lastCheckpointTime: Long = 0

  /** Cancels the pending timeout job, if any */
  fun clear() {
    job?.cancel()
    job = null
  }

  /** Sets the saved reference and last checkpoint time to the time when the method is called */
  fun setReferenceTime() {
    startTime = monotonicClock.now()
    lastCheckpointTime = startTime
  }

  /**
   * Cancels any pending timeout and marks a checkpoint. onTimeout runs in scope after duration
   * unless clear() cancels it first.
   */
  fun setTimeout(duration: Duration, onTimeout: () -> Unit) {
    clear()
    lastCheckpointTime = monotonicClock.now()
    job = scope.launch {
      delay(duration)
      onTimeout()
    }
  }

  /** @return milliseconds since the timer was initialized or the reference time was last set */
  fun getElapsedMsSinceStart(): Long {
    return monotonicClock.now() - startTime
  }

  /** @return milliseconds since the last checkpoint */
  fun getElapsedMsSinceLastCheckpoint(): Long {
    return monotonicClock.now() - lastCheckpointTime
  }
}
