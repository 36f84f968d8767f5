package com.lorletix.remotedesktop.inputforwarding

import android.app.Application
import android.util.Log
import androidx.annotation.VisibleForTesting
import com.facebook.common.time.AwakeTimeSinceBootClock
import com.facebook.common.time.MonotonicClock
import com.facebook.debug.log.BLog
import com.facebook.inject.ScopedOn
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.Inject
import com.facebook.ultralight.UL
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetryInputUsage
import com.lorletix.remotedesktop.data.coroutines.CoroutineDispatchers
import com.lorletix.remotedesktop.utils.input.InputType
import java.util.concurrent.CancellationException
import kotlin.math.ceil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Tracks input device usage patterns.
 *
 * This tracker records input usage duration based on actual input events to accurately measure how
 * long users interact with different input methods. It automatically closes input sessions after 2
 * seconds of inactivity to prevent background usage from being counted.
 *
 * Does not measure raw polling; relies on real input events.
 */
@ScopedOn(Application::class)
class InputUsageTelemetryTracker @Inject constructor() {

  companion object {
    /** Interval between iterations of the background tracking job. */
    @VisibleForTesting const val UPDATE_INTERVAL_MS = 1L * 1000L

    /** Interval for posting telemetry. */
    @VisibleForTesting const val USAGE_WINDOW_DURATION_MS = 60L * 1000L

    /**
     * Duration of inactivity after which an input session is considered closed. If no input events
     * are received for this duration, the session will be finalized and stop accumulating usage
     * time.
     */
    @VisibleForTesting const val INACTIVITY_THRESHOLD_MS = 2L * 1000L
  }

  private val dispatchers: CoroutineDispatchers by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_coroutines_CoroutineDispatchers_ULSEP_BINDING_ID)
  private val coroutineScope: CoroutineScope by
      ApplicationScope.get(UL.id._UL__ULSEP_kotlinx_coroutines_CoroutineScope_ULSEP_BINDING_ID)

  /**
   * Mutable state holder for tracking input usage within a session or time window. Tracks active
   * session timing, accumulated usage, and event counts.
   */
  internal data class InputUsageTracker(
      var lastActivityTimestampMs: Long = 0,
      var activeSessionStartMs: Long? = null,
      var totalSessionUsageMs: Long = 0,
      var currentWindowUsageMs: Long = 0,
      var eventCount: Int = 0,
  )

  /** Handle to the background tracking coroutine. */
  private var trackingJob: Job? = null
  /** Start time of the current telemetry reporting window. */
  private var usageWindowStartMs: Long = 0

  /** Monotonic clock for time measurements. */
  private val monotonicClock: MonotonicClock = AwakeTimeSinceBootClock.get()

  /**
   * This one lock guards inputDeviceTrackers and overallInputTracker. usageWindowStartMs and
   * trackingJob are not read or written under it.
   */
  private val trackingLock = Object()

  /**
   * Per-device input usage tracking state. Maps each active [InputType] to its usage metrics.
   * Entries are created on first input event and cleared when tracking stops.
   */
  private val inputDeviceTrackers = mutableMapOf<InputType, InputUsageTracker>()

  /** Overall input tracker that aggregates usage across all input devices simultaneously. */
  private val overallInputTracker = InputUsageTracker()

  /**
   * Records that an input event occurred for the specified device type.
   *
   * Starts a new session if none is active, updates timestamps and increments event count. This
   * method is thread-safe and can be called concurrently from multiple threads.
   *
   * @param inputType The type of input device that generated the event
   * @param eventTimestampMs Timestamp of the input event
   */
  fun recordInputActivity(inputType: InputType, eventTimestampMs: Long) {
    synchronized(trackingLock) {
      // Entries are never removed until stopTracking. An idle device keeps its entry with zero
      // window counters and is skipped when posting.
      val tracker = inputDeviceTrackers.getOrPut(inputType) { InputUsageTracker() }
      // Timestamps are compared against monotonicClock.now() when detecting inactivity. Callers
      // must pass times on that same boot-based clock, or sessions close too early or never.
      if (tracker.activeSessionStartMs == null) {
        tracker.activeSessionStartMs = eventTimestampMs
        BLog.d(
            "InputUsageTelemetryTracker",
            "Started new input session for $inputType at $eventTimestampMs",
        )
      }
      tracker.lastActivityTimestampMs = eventTimestampMs
      tracker.eventCount += 1

      // initialize state for overall tracker.
      if (overallInputTracker.activeSessionStartMs == null) {
        // One overall session covers every device, so concurrent use of several devices is counted
        // once.
        overallInputTracker.activeSessionStartMs = eventTimestampMs
        BLog.d(
            "InputUsageTelemetryTracker",
            "Started overall input session at $eventTimestampMs",
        )
      }
      overallInputTracker.lastActivityTimestampMs = eventTimestampMs
      overallInputTracker.eventCount += 1

      // This guard skips building the long message when verbose logging is off, since the method
      // runs on every input event.
      if (BLog.sLoggingDelegate.isLoggable(Log.VERBOSE)) {
        BLog.v(
            "InputUsageTelemetryTracker",
            "record input: type=$inputType, timestamp=$eventTimestampMs, " +
                "total=${tracker.totalSessionUsageMs} ms, window=${tracker.currentWindowUsageMs} ms, " +
                "count=${tracker.eventCount}, overall=${overallInputTracker.totalSessionUsageMs} ms, " +
                "overallWindow=${overallInputTracker.currentWindowUsageMs} ms, " +
                "overallCount=${overallInputTracker.eventCount}",
        )
      }
    }
  }

  /**
   * Finalizes sessions that have been inactive for at least the configured threshold.
   *
   * For each input device, checks if the last activity timestamp is older than
   * [INACTIVITY_THRESHOLD_MS]. If so, closes the session by calculating the final duration (from
   * session start to last activity timestamp), adding it to total and window usage, and clearing
   * the active session timestamp. The overall session is closed the same way once no device
   * session is active anymore.
   *
   * @param currentTimeMs Current time in milliseconds for checking inactivity
   */
  private fun finalizeInactiveSessions(currentTimeMs: Long) {
    synchronized(trackingLock) {
      inputDeviceTrackers.forEach { (inputType, tracker) ->
        val activeSessionStartMs = tracker.activeSessionStartMs
        if (activeSessionStartMs != null) {
          // Use the difference in time between the current time and the time last input was
          // triggered.
          val inactiveDuration = currentTimeMs - tracker.lastActivityTimestampMs
          // Cycles run once a second, so a session closes 2 to 3 s after its last event. With the
          // last event at 10000, a cycle at 11999 keeps the session open and one at 12000 closes
          // it.
          if (inactiveDuration >= INACTIVITY_THRESHOLD_MS) {
            // Calculate final session duration using the difference in time since the initial
            // trigger with last active time stamp.
            val duration = tracker.lastActivityTimestampMs - activeSessionStartMs
            tracker.totalSessionUsageMs += duration
            tracker.currentWindowUsageMs += duration
            // Close the session
            tracker.activeSessionStartMs = null
            BLog.d(
                "InputUsageTelemetryTracker",
                "Closed inactive session for $inputType (idle for ${inactiveDuration}ms): " +
                    "duration=$duration ms, total=${tracker.totalSessionUsageMs} ms",
            )
          }
        }
      }

      // check the overall session ends only if none individual session is active.
      val anyActive = inputDeviceTrackers.values.any { it.activeSessionStartMs != null }
      // finalize overall session.
      if (!anyActive) {
        // This runs only when no device session is open, so the overall session stays open while
        // any device is still active.
        val overallStartMs = overallInputTracker.activeSessionStartMs
        if (overallStartMs != null) {
          // The overall session spans from the first event of any device to the latest event of
          // any device, so gaps covered by another device count here. Example: mouse events 0–1000
          // and keyboard events 2500–4000 give mouse 1000 plus keyboard 1500, but overall 4000.
          val sessionDuration = overallInputTracker.lastActivityTimestampMs - overallStartMs
          overallInputTracker.totalSessionUsageMs += sessionDuration
          overallInputTracker.currentWindowUsageMs += sessionDuration
          overallInputTracker.activeSessionStartMs = null
          BLog.d(
              "InputUsageTelemetryTracker",
              "Closed overall input session: duration=$sessionDuration ms, " +
                  "total=${overallInputTracker.totalSessionUsageMs} ms",
          )
        }
      }
    }
  }

  /**
   * Processes one iteration of the tracking loop.
   *
   * Orchestrates the complete tracking cycle by:
   * 1. Finalizing any inactive input sessions
   * 2. Checking if the telemetry window has elapsed
   * 3. Posting telemetry and resetting window counters if the window has elapsed
   *
   * This method is called every [UPDATE_INTERVAL_MS] milliseconds.
   *
   * @param currentTimeMs Current time in milliseconds
   */
  private fun processTrackingCycle(currentTimeMs: Long) {

    finalizeInactiveSessions(currentTimeMs)

    // usageWindowStartMs moves to the time of the post, not forward by a fixed 60000. Drift from
    // the 1 s cycle therefore carries into the next window.
    val windowDuration = currentTimeMs - usageWindowStartMs
    if (windowDuration >= USAGE_WINDOW_DURATION_MS) {
      postTelemetry(currentTimeMs)
      resetWindowCounters()
      usageWindowStartMs = currentTimeMs

      BLog.d("InputUsageTelemetryTracker", "Completed window cycle: ${windowDuration}ms")
    }
  }

  /**
   * Accumulates duration for all currently active input sessions.
   *
   * For sessions that are still active, calculates the duration using the difference between the
   * last activity timestamp and the session start time. Adds this duration to both total and window
   * usage, then moves the session start to the last activity timestamp so usage isn't double-counted
   * when this is called multiple times within the same session.
   */
  private fun accumulateActiveSessionUsage() {
    synchronized(trackingLock) {
      inputDeviceTrackers.forEach { (inputType, tracker) ->
        val activeSessionStartMs = tracker.activeSessionStartMs
        if (activeSessionStartMs != null) {
          // Moving the start to the last activity means a later close or accumulation adds only
          // newer time. Example: start 5000 and last event 8000 add 3000 now. If no further event
          // arrives, the later close adds 0.
          val sessionDuration = tracker.lastActivityTimestampMs - activeSessionStartMs
          tracker.currentWindowUsageMs += sessionDuration
          tracker.totalSessionUsageMs += sessionDuration
          // update activeSessionStartMs to avoid recording dual usage.
          tracker.activeSessionStartMs = tracker.lastActivityTimestampMs
          BLog.d(
              "InputUsageTelemetryTracker",
              "Accumulated active session for $inputType: " +
                  "duration=${sessionDuration}ms, newTotal=${tracker.totalSessionUsageMs}ms",
          )
        }
      }

      // overall sessions accumulates the active time of all the sessions.
      val overallActiveSessionStartMs = overallInputTracker.activeSessionStartMs
      if (overallActiveSessionStartMs != null) {
        val sessionDuration =
            overallInputTracker.lastActivityTimestampMs - overallActiveSessionStartMs
        overallInputTracker.currentWindowUsageMs += sessionDuration
        overallInputTracker.totalSessionUsageMs += sessionDuration
        // Same hand-off as for devices, so the overall close after a post counts only time after
        // this point.
        overallInputTracker.activeSessionStartMs = overallInputTracker.lastActivityTimestampMs
        BLog.d(
            "InputUsageTelemetryTracker",
            "Accumulated active overall session: duration=${sessionDuration}ms, " +
                "newTotal=${overallInputTracker.totalSessionUsageMs}ms",
        )
      }
    }
  }

  /**
   * Posts input usage telemetry for the completed window.
   *
   * Generates telemetry events for:
   * - Per-input-device usage metrics that had any activity
   * - Overall aggregated metrics across all device types
   *
   * Converts milliseconds to seconds using [ceil] for all metrics:
   * - Session duration: total duration of this telemetry batch
   * - Active duration: window usage (time actually spent with input)
   * - Total duration: lifetime session usage
   *
   * @param currentTimeMs Current time in milliseconds
   */
  private fun postTelemetry(currentTimeMs: Long) {
    val windowDuration = currentTimeMs - usageWindowStartMs

    // Accumulate duration for any sessions still active at posting time.
    // This ensures we don't lose duration for ongoing sessions when posting telemetry.
    accumulateActiveSessionUsage()

    // post the overall usage only when any of the input activity is received.
    if (overallInputTracker.currentWindowUsageMs > 0) {
      // ceil rounds any partial second up, so 1 ms reports as 1 s and 1500 ms as 2 s. Zero usage
      // never reaches this line because of the guard.
      val activeDurationSec = ceil(overallInputTracker.currentWindowUsageMs / 1000.0).toLong()
      val totalDurationSec = ceil(overallInputTracker.totalSessionUsageMs / 1000.0).toLong()
      // Windows close on the first 1 s cycle at or past 60000 ms, so this is usually just over 60.
      // Example: 60012 ms gives 61.
      val sessionDurationSec = ceil(windowDuration / 1000.0).toLong()

      RemoteDesktopTelemetryInputUsage.logOverallUsage(
          activeDurationSec,
          totalDurationSec,
          sessionDurationSec,
          overallInputTracker.eventCount,
      )
    }

    // Devices with events but zero usage are still reported. A session that is still open or has
    // only one event has usage 0, so it appears here even when the overall report above is
    // skipped.
    inputDeviceTrackers.forEach { (inputType, tracker) ->
      // telemetry logged when any active session is completed or still in progress.
      if (tracker.currentWindowUsageMs > 0 || tracker.eventCount > 0) {
        val activeDurationSec = ceil(tracker.currentWindowUsageMs / 1000.0).toLong()
        val totalDurationSec = ceil(tracker.totalSessionUsageMs / 1000.0).toLong()
        val sessionDurationSec = ceil(windowDuration / 1000.0).toLong()

        RemoteDesktopTelemetryInputUsage.logDeviceUsage(
            inputType,
            activeDurationSec,
            totalDurationSec,
            sessionDurationSec,
            tracker.eventCount,
        )
      }
    }

    // This count includes only devices with usage above 0, which can be fewer than the device rows
    // posted above.
    BLog.i(
        "InputUsageTelemetryTracker",
        "Posted telemetry for window: duration=${windowDuration}ms, " +
            "overall=${overallInputTracker.currentWindowUsageMs}ms, " +
            "devices=${inputDeviceTrackers.values.count { it.currentWindowUsageMs > 0 }}",
    )
  }

  /**
   * Resets all window-specific counters and usage metrics to zero.
   *
   * Clears current window usage and event counts for all input device types and the overall
   * tracker. Preserves lifetime cumulative usage ([InputUsageTracker.totalSessionUsageMs])
   * for continuous tracking across windows.
   */
  private fun resetWindowCounters() {
    synchronized(trackingLock) {
      // activeSessionStartMs and lastActivityTimestampMs are kept, so a session spanning a window
      // boundary continues into the next window.
      inputDeviceTrackers.values.forEach { tracker ->
        // Reset window-specific metrics
        tracker.currentWindowUsageMs = 0
        // keep the total usage.
        tracker.eventCount = 0
      }
      overallInputTracker.currentWindowUsageMs = 0
      overallInputTracker.eventCount = 0
    }
  }

  /**
   * Starts the background tracking job that periodically checks for inactive sessions and manages
   * the telemetry window cycle.
   *
   * Launches a coroutine that runs every [UPDATE_INTERVAL_MS] milliseconds. Handles cancellation
   * gracefully and continues running after recoverable errors. The job is scoped to the
   * application-level [coroutineScope].
   */
  private fun startBackgroundTracking() {
    // launch returns its Job before the body runs, so trackingJob is already non-null when
    // startTracking returns. A second call then returns early.
    trackingJob =
        coroutineScope.launch(dispatchers.io) {
          BLog.i("InputUsageTelemetryTracker", "Started background tracking job")

          // Initialize the window start time when tracking begins
          usageWindowStartMs = monotonicClock.now()

          try {
            while (isActive) {
              try {
                // The delay comes first, so the first cycle runs 1 s after start and never at
                // usageWindowStartMs itself.
                delay(UPDATE_INTERVAL_MS)
                processTrackingCycle(monotonicClock.now())
              } catch (e: CancellationException) {
                // Cancellation from delay is rethrown so the generic handler below does not log it
                // as an error and the loop ends.
                throw e
              } catch (e: Exception) {
                // Log the error but allow tracking to continue
                BLog.e(
                    "InputUsageTelemetryTracker",
                    "Error in background tracking job",
                    e,
                )
              }
            }
          } catch (e: CancellationException) {
            BLog.i(
                "InputUsageTelemetryTracker",
                "tracking job canceled",
            )
          }
          BLog.i(
              "InputUsageTelemetryTracker",
              "Stopped background tracking job",
          )
        }
  }

  /**
   * Starts the input usage tracking job.
   *
   * Initializes the background tracking loop that periodically checks for inactive sessions and
   * manages telemetry window cycles. If tracking is already active, logs a warning and returns
   * without taking action.
   */
  fun startTracking() {
    if (trackingJob != null) {
      BLog.w(
          "InputUsageTelemetryTracker",
          "startTracking called but tracking is already active",
      )
      return
    }

    BLog.i("InputUsageTelemetryTracker", "Starting input usage tracking")
    startBackgroundTracking()
  }

  /**
   * Stops the input usage tracking job and posts final telemetry.
   *
   * Cancels the background tracking coroutine and posts any pending telemetry for the current
   * window. If no tracking job is active, logs a warning and returns without taking action.
   */
  fun stopTracking() {
    // The stop work runs asynchronously and stopTracking returns at once. trackingJob is cleared
    // before it starts, so a following startTracking launches a new job.
    val job = trackingJob
    trackingJob = null
    coroutineScope.launch(dispatchers.io) {
      if (job == null) {
        BLog.w(
            "InputUsageTelemetryTracker",
            "stopTracking called but tracking is not active",
        )
        return@launch
      }

      BLog.i("InputUsageTelemetryTracker", "Stopping input usage tracking")

      val currentTimeMs = monotonicClock.now()
      // If this cycle already rolled the window over and posted, window usage is now 0, so the
      // checks below do not post the same window twice.
      processTrackingCycle(currentTimeMs)

      // Post final telemetry
      synchronized(trackingLock) {
        accumulateActiveSessionUsage()
        if (overallInputTracker.currentWindowUsageMs > 0) {
          // The monitor is reentrant, so the nested synchronized in accumulateActiveSessionUsage
          // does not block this thread.
          postTelemetry(currentTimeMs)

          BLog.i(
              "InputUsageTelemetryTracker",
              "Posted final telemetry on stop",
          )
          // overall usage is 0: post only when some device still has window usage
        } else if (inputDeviceTrackers.isNotEmpty()) {
          // This is reached when overall window usage is 0. A post happens only if some device
          // still has usage in this window.
          val hasHaveActivity = inputDeviceTrackers.values.any { it.currentWindowUsageMs > 0 }
          if (hasHaveActivity) {
            postTelemetry(currentTimeMs)

            BLog.i(
                "InputUsageTelemetryTracker",
                "Posted final telemetry on stop",
            )
          }
        }
      }

      // Cancel the job and await completion
      job.cancelAndJoin()
      // The stopped loop has finished here, so none of its cycles runs against the state reset
      // below.

      // Clear all state after job has completed
      synchronized(trackingLock) {
        inputDeviceTrackers.clear()
        // overallInputTracker is a val shared with the loop, so its fields are reset in place
        // rather than replaced.
        overallInputTracker.lastActivityTimestampMs = 0L
        overallInputTracker.activeSessionStartMs = null
        // Totals are reset here, so the totals reported cover a single start/stop span.
        overallInputTracker.totalSessionUsageMs = 0L
        overallInputTracker.currentWindowUsageMs = 0L
        overallInputTracker.eventCount = 0
      }

      BLog.i("InputUsageTelemetryTracker", "Input usage tracking stopped and state cleared")
    }
  }
}
