package com.lorletix.rlui.compose.indication

import android.util.Log
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.InteractionSource
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Detects component "hover"/"unhover" events with advanced filtering to handle various proximity
 * scenarios.
 *
 * It distinguishes between two types of proximity:
 * 1. **Flickering Proximity**: Multiple hover events when moving between nearby components
 *    (debounced)
 * 2. **Non-Flickering Proximity**: Isolated hover events when just passing by (kept active for at
 *    least [minActiveThresholdMillis])
 *
 * @param interactionSource The interaction source to collect events from
 * @param scope The scope in which delayed unhover callbacks are launched
 * @param debounceThresholdMillis Time window for detecting flickering proximity (multiple events).
 *   Events within this window are considered part of the same hover session.
 * @param minActiveThresholdMillis Minimum time a non-flickering hover session stays active before
 *   the unhover callback is invoked.
 * @param onHoverChanged Callback invoked when hover status changes
 */
public suspend fun collectHoverMinActivationEvents(
    interactionSource: InteractionSource,
    scope: CoroutineScope,
    debounceThresholdMillis: Long,
    minActiveThresholdMillis: Long,
    onHoverChanged: suspend (Boolean) -> Unit,
) {
  // Enter interactions that have not yet been balanced by an Exit
  val hoverInteractions = mutableListOf<HoverInteraction.Enter>()
  // Start time of the current session in milliseconds; only the first overlapping Enter sets it.
  var enterTime = 0L
  // Zero means no Exit has been seen yet, which keeps the flicker branch off.
  var lastExitTime = 0L
  // Track if any unexpected error has been logged already to avoid flooding errors
  var errorLogged = false
  // Track pending unhover job for debounce
  var pendingUnhoverJob: Job? = null

  interactionSource.interactions.collect {
    // A monotonic clock, so wall-clock changes do not distort durations.
    val now = System.nanoTime()
    val currentTimeMs = TimeUnit.NANOSECONDS.toMillis(now)

    when (it) {
      is HoverInteraction.Enter -> {
        // Cancel any pending unhover - this is a flickering proximity scenario
        pendingUnhoverJob?.cancel()
        // A re-entry inside the delay cancels the pending false, so hover stays true throughout.
        pendingUnhoverJob = null

        if (hoverInteractions.isEmpty()) {
          // First enter of a new session
          enterTime = currentTimeMs
        }
        hoverInteractions.add(it)
        onHoverChanged(true)
      }
      is HoverInteraction.Exit -> {
        // Only an Exit that empties the list schedules an unhover. An unmatched Exit while the
        // list is already empty also schedules one.
        hoverInteractions.remove(it.enter)
        if (hoverInteractions.isEmpty()) {
          val activeDuration: Long = currentTimeMs - enterTime
          val timeSinceLastExit: Long = currentTimeMs - lastExitTime

          // Calculate effective delay based on context
          val effectiveUnhoverDelay: Long =
              when {
                // Context: Flickering Proximity
                // We've seen a recent exit, so this is part of a flicker sequence
                lastExitTime > 0L && timeSinceLastExit <= debounceThresholdMillis -> {
                  // Example: with debounce 300 and the last exit 100 ms ago, the wait is 200 ms.
                  debounceThresholdMillis - timeSinceLastExit
                }
                // Context: Non-Flickering Proximity
                // Ensure it's "visible" for at least minActiveThreshold.
                else -> {
                  // Example: with min-active 500 and 120 ms hovered, the wait is 380 ms; sessions
                  // already past 500 get 0.
                  max(0L, minActiveThresholdMillis - activeDuration)
                }
              }

          // Cancel any pending job and start a new one
          pendingUnhoverJob?.cancel()
          // Runs in the given scope rather than the collector, so events keep flowing during the
          // delay.
          pendingUnhoverJob =
              scope.launch {
                try {
                  delay(effectiveUnhoverDelay)
                  onHoverChanged(false)
                } catch (e: CancellationException) {
                  // Ignore cancellation
                } catch (e: Exception) {
                  // Logs only the first failure, so a repeatedly failing callback does not flood
                  // the log.
                  if (!errorLogged) {
                    Log.e("HoverActivityDetection", "Unexpected error in unhover callback", e)
                    errorLogged = true
                  }
                }
              }
        }
        // Updated on every Exit, including those that leave other Enters active.
        lastExitTime = currentTimeMs
      }
      else -> {
        // ignore other states
      }
    }
  }
}
