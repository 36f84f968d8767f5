/*
 * Turns per-event streaming statistics into one UI state for a single display: current values,
 * running maxima and averages, percentiles and bounded rolling histories. The constructor launches
 * two coroutines on the io dispatcher. One collects stream characteristics events, picks the entry
 * matching displayId and replaces the state with one derived from the previous state. The other
 * resets the state on every STREAM_CLOSED server event. Averages come from counts and sums carried
 * in the state, so each event only adds to the prior totals, and the history helpers read the
 * current state and return new lists without writing it.
 */
package com.lorletix.remotedesktop.compose.viewmodels.streamcharacteristics

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.rdss.api.RDSSAPI
import com.lorletix.rdss.model.status.StreamingStatus
import com.lorletix.remotedesktop.data.coroutines.CoroutineDispatchers
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import kotlin.math.ceil
import kotlin.math.max
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * ViewModel for the stream characteristics UI that calculates values directly from event data.
 */
class StreamCharacteristicsViewModel(private val displayId: Long) : ViewModel() {

  /** Factory for creating StreamCharacteristicsViewModel instances. */
  companion object {
    /** Factory method for creating the ViewModel for the given display. */
    fun getFactory(displayId: Long): ViewModelProvider.Factory {
      // Builds a factory whose initializer passes displayId into the constructor, because the
      // default provider path cannot supply that argument.
      return viewModelFactory {
        initializer {
          StreamCharacteristicsViewModel(displayId)
        }
      }
    }

    private const val TAG = "StreamCharacteristicsViewModel"
    /**
     * Target time span of every rolling history, divided by the poll interval to turn it into a
     * point count.
     */
    private const val HISTORY_TIME_WINDOW_MS = 60_000L // 1 minutes of history

    /**
     * Calculates the maximum number of data points to store based on polling interval. The history
     * window should always show HISTORY_TIME_WINDOW_MS worth of data. Returns the maximum number of
     * data points based on 1 minute of history.
     */
    fun calculateMaxHistoryDataPoints(pollIntervalMs: Long): Int {
      // Integer division truncates, so 1000 ms gives 60 points and 700 ms gives 85. An interval
      // above 60000 ms gives 0, which makes each history drop its only point right after adding
      // it. An interval of 0 throws ArithmeticException.
      return (HISTORY_TIME_WINDOW_MS / pollIntervalMs).toInt()
    }

    /**
     * Calculates percentile (nearest-rank method).
     * @param values List of values to calculate percentile from.
     * @param p Percentile value (1-100).
     * @return Percentile value, or 0 if list is empty.
     */
    fun percentile(values: List<Long>, p: Double): Long {
      if (values.isEmpty()) return 0L
      // Sorts into a new list, leaving the history lists in time order.
      val sorted = values.sorted()
      // The nearest rank is ceil(p/100 * n), made zero-based. For 5 values and p=50 that is
      // ceil(2.5)=3, index 2, the median. For 4 values and p=90 it is ceil(3.6)=4, index 3, the
      // largest. A p of 0 would give -1, which coerceAtLeast clamps to the first element, and p
      // must stay at or below 100 to keep the index in range.
      val index = (ceil(p / 100.0 * sorted.size).toInt() - 1).coerceAtLeast(0)
      return sorted[index]
    }
  }

  /**
   * Each dependency is resolved from the application scope by binding id through property
   * delegation.
   */
  private val rdssAPI: RDSSAPI by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_rdss_api_RDSSAPI_ULSEP_BINDING_ID)
  private val dispatchers: CoroutineDispatchers by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_coroutines_CoroutineDispatchers_ULSEP_BINDING_ID)
  private val gateKeepers: GateKeepers by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)

  /**
   * Computed once, on the first history update, so a later change to the poll interval setting
   * does not resize the window. Trimming is by count, not by timestamp, so the histories span 60 s
   * only when events arrive once per poll interval.
   */
  private val maxHistoryDataPoints by lazy {
    calculateMaxHistoryDataPoints(gateKeepers.showStreamingCharacteristicsPollIntervalMs)
  }

  /**
   * The event handler treats a connectionStartTime of 0 in this state as meaning that no event has
   * been seen since the last reset.
   */
  private val _uiState = MutableStateFlow(StreamCharacteristicsUiState())
  val uiState: StateFlow<StreamCharacteristicsUiState> = _uiState
  /**
   * Kept so onCleared can cancel the collection; the connection-state observer is not stored and
   * ends only with viewModelScope.
   */
  private var dataCollectionJob: Job? = null

  init {
    // Both collectors write _uiState, and each event's update reads the current value and then
    // replaces it in full.
    startRealTimeDataCollection()
    startConnectionStateObserver()
  }

  private fun startConnectionStateObserver() {
    // Runs for the lifetime of the ViewModel; every STREAM_CLOSED event wipes histories, maxima,
    // averages and the session start, so the next session starts from zero.
    viewModelScope.launch(dispatchers.io) {
      rdssAPI.streamingService.serverEvents
          .filter { it.status == StreamingStatus.STREAM_CLOSED }
          .collect { clearGraphData() }
    }
  }

  private fun startRealTimeDataCollection() {

    dataCollectionJob = viewModelScope.launch(dispatchers.io) {
      // filterNotNull drops null emissions. Events with no entry for this displayId fall through
      // to the warning below without touching the state.
      rdssAPI.streamingService.streamCharacteristicsEvents.filterNotNull().collect { streamCharacteristicsEvent ->
        streamCharacteristicsEvent.displayInfos
            .find { it.displayId == displayId }
            ?.let { displayInfo ->
              val nowMs = System.currentTimeMillis()
              val currentState = _uiState.value
              BLog.d(TAG, "[DataCollection] displayId=${displayInfo.displayId} cursor=${streamCharacteristicsEvent.cursorE2eMs}ms input=${streamCharacteristicsEvent.remoteInputE2eMs}ms")

              // A value of 0 means no event since the last reset, so the first event fixes the
              // session start and later events keep it.
              val sessionStartTime =
                  if (currentState.connectionStartTime == 0L) nowMs
                  else currentState.connectionStartTime

              // FPS has no invalid marker, so every event counts, which keeps fpsCount at least 1
              // and stops avgFps from dividing by zero. Events at 30 and 60 fps give count 2, sum
              // 90 and average 45.0.
              val fpsCount = currentState.fpsSampleCount + 1
              val fpsSum = currentState.fpsSampleSum + displayInfo.fps

              // A negative captureFps means no reading, so count, sum, maximum and history all
              // stay unchanged, though the current captureFps field still shows the negative
              // number.
              val captureFpsCount =
                  if (displayInfo.captureFps >= 0) {
                    currentState.captureFpsSampleCount + 1
                  } else {
                    currentState.captureFpsSampleCount
                  }
              val captureFpsSum =
                  if (displayInfo.captureFps >= 0) {
                    currentState.captureFpsSampleSum + displayInfo.captureFps
                  } else {
                    currentState.captureFpsSampleSum
                  }

              // Latencies of 0 or less count as failed measurements and are left out of counts,
              // sums and maxima. Readings of 40, 0 and 60 give count 2, sum 100, average 50.0 and
              // max 60.
              val e2eLatency = displayInfo.e2eLatencyMs.toLong()
              val latencyCount =
                  if (e2eLatency > 0) currentState.latencySampleCount + 1
                  else currentState.latencySampleCount
              val latencySum =
                  if (e2eLatency > 0) currentState.latencySampleSum + e2eLatency
                  else currentState.latencySampleSum

              val e2eDiscoLatency = displayInfo.e2eDiscoLatencyMs.toLong()
              val discoLatencyCount =
                  if (e2eDiscoLatency > 0) currentState.discoLatencySampleCount + 1
                  else currentState.discoLatencySampleCount
              val discoLatencySum =
                  if (e2eDiscoLatency > 0) currentState.discoLatencySampleSum + e2eDiscoLatency
                  else currentState.discoLatencySampleSum

              val e2eCursorLatency = streamCharacteristicsEvent.cursorE2eMs.toLong()
              val cursorLatencyCount =
                  if (e2eCursorLatency > 0) currentState.cursorLatencySampleCount + 1
                  else currentState.cursorLatencySampleCount
              val cursorLatencySum =
                  if (e2eCursorLatency > 0) currentState.cursorLatencySampleSum + e2eCursorLatency
                  else currentState.cursorLatencySampleSum

              val remoteInputE2eLatency = streamCharacteristicsEvent.remoteInputE2eMs.toLong()
              val remoteInputLatencyCount =
                  if (remoteInputE2eLatency > 0) currentState.remoteInputLatencySampleCount + 1
                  else currentState.remoteInputLatencySampleCount
              val remoteInputLatencySum =
                  if (remoteInputE2eLatency > 0)
                      currentState.remoteInputLatencySampleSum + remoteInputE2eLatency
                  else currentState.remoteInputLatencySampleSum

              // Cursor latency percentiles skip the gap markers (latencyMs <= 0)
              val cursorLatencyHistory = updateCursorLatencyHistory(nowMs, e2eCursorLatency)
              // The cursor history can hold -1 gap markers that would pull the percentiles down,
              // hence the filter. The latency and disco histories never store non-positive values,
              // so they are used as they are.
              val cursorLatencyValues = cursorLatencyHistory.filter { it.latencyMs > 0 }.map { it.latencyMs }
              val cursorLatencyP50 = percentile(cursorLatencyValues, 50.0)
              val cursorLatencyP90 = percentile(cursorLatencyValues, 90.0)

              // Update the remaining latency histories
              val latencyHistory = updateLatencyHistory(nowMs, e2eLatency)
              // These helpers read the previous state, so they must run before _uiState is
              // replaced at the end of this block.
              val discoLatencyHistory = updateDiscoLatencyHistory(nowMs, e2eDiscoLatency)
              val remoteInputLatencyHistory =
                  updateRemoteInputLatencyHistory(nowMs, remoteInputE2eLatency)

              // Each field is a raw current reading, a running value combined with the previous
              // state, or a history from the update helpers. The fps and capture-fps histories are
              // built here as arguments, still before the state is replaced.
              val newState =
                  StreamCharacteristicsUiState(
                      // Current values
                      fps = displayInfo.fps,
                      captureFps = displayInfo.captureFps,
                      latency = e2eLatency,
                      discoLatency = e2eDiscoLatency,
                      cursorLatency = e2eCursorLatency,
                      remoteInputLatency = remoteInputE2eLatency,
                      maxFps = maxOf(currentState.maxFps, displayInfo.fps),
                      maxCaptureFps =
                          if (displayInfo.captureFps >= 0) {
                            maxOf(currentState.maxCaptureFps, displayInfo.captureFps)
                          } else {
                            currentState.maxCaptureFps
                          },
                      maxLatency =
                          if (e2eLatency > 0) {
                            max(currentState.maxLatency, e2eLatency)
                          } else {
                            currentState.maxLatency
                          },
                      maxDiscoLatency =
                          if (e2eDiscoLatency > 0) {
                            max(currentState.maxDiscoLatency, e2eDiscoLatency)
                          } else {
                            currentState.maxDiscoLatency
                          },
                      maxCursorLatency =
                          if (e2eCursorLatency > 0) {
                            max(currentState.maxCursorLatency, e2eCursorLatency)
                          } else {
                            currentState.maxCursorLatency
                          },
                      maxRemoteInputLatency =
                          if (remoteInputE2eLatency > 0) {
                            max(currentState.maxRemoteInputLatency, remoteInputE2eLatency)
                          } else {
                            currentState.maxRemoteInputLatency
                          },
                      avgFps = fpsSum.toDouble() / fpsCount.toDouble(),
                      avgCaptureFps =
                          if (captureFpsCount > 0) {
                            captureFpsSum.toDouble() / captureFpsCount.toDouble()
                          } else {
                            0.0
                          },
                      avgLatency =
                          if (latencyCount > 0) {
                            latencySum.toDouble() / latencyCount.toDouble()
                          } else {
                            0.0
                          },
                      avgDiscoLatency =
                          if (discoLatencyCount > 0) {
                            discoLatencySum.toDouble() / discoLatencyCount.toDouble()
                          } else {
                            0.0
                          },
                      avgCursorLatency =
                          if (cursorLatencyCount > 0) {
                            cursorLatencySum.toDouble() / cursorLatencyCount.toDouble()
                          } else {
                            0.0
                          },
                      avgRemoteInputLatency =
                          if (remoteInputLatencyCount > 0) {
                            remoteInputLatencySum.toDouble() / remoteInputLatencyCount.toDouble()
                          } else {
                            0.0
                          },
                      // Percentile values
                      p50Latency = percentile(latencyHistory.map { it.latencyMs }, 50.0),
                      p90Latency = percentile(latencyHistory.map { it.latencyMs }, 90.0),
                      p50DiscoLatency =
                          percentile(discoLatencyHistory.map { it.latencyMs }, 50.0),
                      p90DiscoLatency =
                          percentile(discoLatencyHistory.map { it.latencyMs }, 90.0),
                      p50CursorLatency = cursorLatencyP50,
                      p90CursorLatency = cursorLatencyP90,
                      // History (rolling window)
                      fpsHistory = updateFpsHistory(nowMs, displayInfo.fps),
                      captureFpsHistory = updateCaptureFpsHistory(nowMs, displayInfo.captureFps),
                      latencyHistory = latencyHistory,
                      discoLatencyHistory = discoLatencyHistory,
                      cursorLatencyHistory = cursorLatencyHistory,
                      remoteInputLatencyHistory = remoteInputLatencyHistory,
                      // Connection time
                      connectionStartTime = sessionStartTime,
                      // Sample counts (running totals)
                      fpsSampleCount = fpsCount,
                      fpsSampleSum = fpsSum,
                      captureFpsSampleCount = captureFpsCount,
                      captureFpsSampleSum = captureFpsSum,
                      latencySampleCount = latencyCount,
                      latencySampleSum = latencySum,
                      discoLatencySampleCount = discoLatencyCount,
                      discoLatencySampleSum = discoLatencySum,
                      cursorLatencySampleCount = cursorLatencyCount,
                      cursorLatencySampleSum = cursorLatencySum,
                      remoteInputLatencySampleCount = remoteInputLatencyCount,
                      remoteInputLatencySampleSum = remoteInputLatencySum)
              // A single assignment publishes the whole snapshot, so collectors of uiState never
              // see a partly updated set of fields.
              _uiState.value = newState
            }
            ?: BLog.w(TAG, "[DataCollection] streamCharacteristicsEvent has no display infos")
      }
    }
  }

  /** Updates FPS history by adding a new data point. */
  internal fun updateFpsHistory(timestamp: Long, fps: Int): List<FpsDataPoint> {
    // Copies the current list so the published state's list is not changed in place; the copy
    // becomes part of the next state.
    val currentHistory = _uiState.value.fpsHistory.toMutableList()
    currentHistory.add(FpsDataPoint(timestamp, fps))

    // Trim to maintain max history size
    if (currentHistory.size > maxHistoryDataPoints) {
      // Each call adds at most one point, so removing only the oldest one keeps the size at most
      // maxHistoryDataPoints.
      currentHistory.removeAt(0)
    }

    return currentHistory
  }

  /** Updates capture FPS history by adding a new data point. */
  internal fun updateCaptureFpsHistory(timestamp: Long, captureFps: Int): List<CaptureFpsDataPoint> {
    val currentCaptureFpsHistory = _uiState.value.captureFpsHistory
    // Negative readings return the existing list unchanged, so the capture history never holds gap
    // markers.
    if (captureFps < 0) {
      return currentCaptureFpsHistory
    }

    val updatedHistory = currentCaptureFpsHistory.toMutableList()
    updatedHistory.add(CaptureFpsDataPoint(timestamp, captureFps))
    if (updatedHistory.size > maxHistoryDataPoints) {
      updatedHistory.removeAt(0)
    }

    return updatedHistory
  }

  /** Updates latency history by adding a new data point. */
  internal fun updateLatencyHistory(timestamp: Long, latencyMs: Long): List<LatencyDataPoint> {
    // Only track successful measurements (> 0)
    if (latencyMs <= 0) return _uiState.value.latencyHistory

    // Non-positive readings never enter this history, which is why its percentiles need no
    // filtering.
    val currentHistory = _uiState.value.latencyHistory.toMutableList()
    currentHistory.add(LatencyDataPoint(timestamp, latencyMs))

    // Trim to maintain max history size
    if (currentHistory.size > maxHistoryDataPoints) {
      currentHistory.removeAt(0)
    }

    return currentHistory
  }

  /** Updates disco latency history by adding a new data point. */
  internal fun updateDiscoLatencyHistory(
      timestamp: Long,
      latencyMs: Long
  ): List<DiscoLatencyDataPoint> {
    // Only track successful measurements (> 0)
    if (latencyMs <= 0) return _uiState.value.discoLatencyHistory

    // Same rule as the latency history: only positive readings are appended, and the oldest point
    // goes once the cap is passed.
    val currentHistory = _uiState.value.discoLatencyHistory.toMutableList()
    currentHistory.add(DiscoLatencyDataPoint(timestamp, latencyMs))

    // Trim to maintain max history size
    if (currentHistory.size > maxHistoryDataPoints) {
      currentHistory.removeAt(0)
    }

    return currentHistory
  }

  /** Updates cursor latency history by adding a new data point. Gaps are preserved by adding a point with latencyMs <= 0 when measurement fails after a successful one. */
  internal fun updateCursorLatencyHistory(
      timestamp: Long,
      latencyMs: Long
  ): List<CursorLatencyDataPoint> {
    val currentHistory = _uiState.value.cursorLatencyHistory.toMutableList()
    val latestPoint = currentHistory.lastOrNull()

    // Readings of 20, 0, 0 and 30 give the history 20, -1, 30. Only the first failure after a
    // success adds a marker, and a failure on an empty history adds nothing.
    if (latencyMs > 0) {
      // Real measurement: add it
      currentHistory.add(CursorLatencyDataPoint(timestamp, latencyMs))
    } else if (latestPoint != null && latestPoint.latencyMs > 0) {
      // Measurement failure after a success: add a marker to preserve gaps in graph
      currentHistory.add(CursorLatencyDataPoint(timestamp, -1))
    }

    // Trim to maintain max history size
    if (currentHistory.size > maxHistoryDataPoints) {
      currentHistory.removeAt(0)
    }

    return currentHistory
  }

  /** Updates remote input latency history by adding a new data point. */
  internal fun updateRemoteInputLatencyHistory(
      timestamp: Long,
      latencyMs: Long
  ): List<RemoteInputLatencyDataPoint> {
    val currentHistory = _uiState.value.remoteInputLatencyHistory.toMutableList()
    val latestPoint = currentHistory.lastOrNull()

    // Same gap rule as the cursor history. No percentile is taken from this history, so its
    // markers are never filtered in this class.
    if (latencyMs > 0) {
      // Real measurement: add it
      currentHistory.add(RemoteInputLatencyDataPoint(timestamp, latencyMs))
    } else if (latestPoint != null && latestPoint.latencyMs > 0) {
      // Measurement failure after a success: add a marker to preserve gaps in graph
      currentHistory.add(RemoteInputLatencyDataPoint(timestamp, -1))
    }

    // Trim to maintain max history size
    if (currentHistory.size > maxHistoryDataPoints) {
      currentHistory.removeAt(0)
    }

    return currentHistory
  }

  public override fun onCleared() {
    super.onCleared()
    // viewModelScope is also cancelled when the ViewModel is cleared, so both collectors stop;
    // this call stops the collection job explicitly.
    dataCollectionJob?.cancel()
    // Resets the state so any remaining collector of uiState sees the default values.
    clearGraphData()
  }

  /** Clears all accumulated graph data when connection is reset. */
  fun clearGraphData() {
    // Replaces the state with a new default instance instead of clearing lists, which also zeroes
    // the running sums and counts and resets the session start.
    _uiState.value = StreamCharacteristicsUiState()
  }
}
