/*
 * Tracks suppression requests by source and publishes a flag that is true while any of them is
 * unexpired. Registering stamps the request with System.nanoTime, recomputes the flag at once and
 * schedules another recompute after its expiry. Cancelling waits a five-second buffer, then
 * removes the request unless that source registered again in the meantime. Expired requests stay
 * in the map but stop counting.
 */
package com.lorletix.mrds.repository

import android.app.Application
import com.facebook.debug.log.BLog
import com.facebook.inject.ScopedOn
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.Inject
import com.facebook.ultralight.UL
import com.lorletix.mrds.utils.ScopeManager
import com.lorletix.remotedesktop.rdlauncher.SuppressionSource
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@ScopedOn(Application::class)
class SuppressionRepository @Inject constructor() {
  private val isSuppressedMutableStateFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
  val isSuppressedStateFlow: StateFlow<Boolean> = isSuppressedMutableStateFlow
  /**
   * Holds one entry per source, so a later registration for the same source replaces the earlier
   * one and restarts its expiry.
   */
  private val suppressionRequests: ConcurrentHashMap<SuppressionSource, SuppressionRequest> =
      ConcurrentHashMap()

  private val scopeManager: ScopeManager by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_mrds_utils_ScopeManager_ULSEP_BINDING_ID)

  fun registerSuppressionRequest(source: SuppressionSource, expiryMs: Long) {
    suppressionRequests[source] =
        SuppressionRequest(source, getTimestamp(), expiryMs) // Adding or updating.

    // Since we are entering a possibly suppressed state, we will proactively update current state.
    updateSuppressionState()

    // Then, launch a final state update after the expiry of the suppression request.
    scopeManager.scope.launch {
      // Lets the flag fall back to false with no further calls; if the source registered again,
      // this recompute still sees the newer, valid request.
      delay(expiryMs)
      updateSuppressionState()
    }
  }

  fun cancelSuppressionRequest(source: SuppressionSource) {
    val jobScope = scopeManager.scope

    jobScope.launch {
      // Taken before the delay, so a registration made during the buffer has a later stamp and
      // keeps its entry.
      val timestamp = getTimestamp()
      delay(UN_SUPPRESS_BUFFER)
      handleSuppressionRemoval(source, timestamp)
    }
  }

  private fun handleSuppressionRemoval(source: SuppressionSource, timestampNano: Long) {
    val request = suppressionRequests[source] ?: return

    // Check if request had been updated since the removal call was made. Do not remove if so.
    if (request.timestampNano > timestampNano) return

    suppressionRequests.remove(source)
    updateSuppressionState()
  }

  private fun getTimestamp(): Long = System.nanoTime()

  /**
   * Recalculates if the app should currently be in the suppressed state based on registered
   * requests.
   */
  private fun updateSuppressionState() {
    val timestamp = getTimestamp()
    // For example, a request registered at time t with expiryMs 3000 counts while now minus t is
    // under 3 s; at exactly 3 s it no longer counts.
    val suppress: Boolean = suppressionRequests.values.any { request -> isValid(request, timestamp) }
    BLog.i(
        TAG,
        "shouldLaunchConnectButton: timestamp: $timestamp, suppressions: $suppressionRequests, suppress: $suppress")
    isSuppressedMutableStateFlow.value = suppress
  }

  private fun isValid(request: SuppressionRequest, detectionTimestampNano: Long): Boolean {
    val durationElapsed: Duration = durationSince(detectionTimestampNano, request.timestampNano)
    return durationElapsed < request.expiryMs.toDuration(DurationUnit.MILLISECONDS)
  }

  private fun durationSince(detectionTimestampNano: Long, older: Long): Duration =
      (detectionTimestampNano - older).toDuration(DurationUnit.NANOSECONDS)

  companion object {
    private const val TAG = "SuppressionRepository"
    private val UN_SUPPRESS_BUFFER = 5.toDuration(DurationUnit.SECONDS)
  }
}
