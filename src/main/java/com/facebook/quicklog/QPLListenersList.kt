/*
 * Holds one fixed set of QPL listeners together with the clock, utilities and health settings they
 * need, and builds from them an event-listener list and a metadata-listener list. Interest queries
 * ask both sub-lists, while marker notifications go only to the event-listener list. The empty
 * constructor leaves every field null, so such an instance reports no interest and ignores
 * notifications. The fields are read-only, so a change means building a new instance, as substract
 * does.
 */
package com.facebook.quicklog

import com.facebook.common.time.MonotonicNanoClock
import com.facebook.quicklog.metadata.QuickEventListenerCounter
import com.facebook.quicklog.utils.UtilsFactory

import javax.annotation.concurrent.ThreadSafe

@ThreadSafe
class QPLListenersList {
  internal val nanoClock: MonotonicNanoClock?
  internal val listeners: Array<QuickEventListener>?
  internal val healthMonitor: HealthMonitor?
  internal val quickEventListenerCounter: QuickEventListenerCounter?
  internal val utilsFactory: UtilsFactory?
  internal val quickEventListenersList: QuickEventListenersList?
  internal val metadataListenersList: MetadataListenersList?
  internal val gKs: QuickPerformanceLoggerGKs?
  internal val backgroundExecution: BackgroundExecution?

  constructor() {
    // Every field stays null, so both sub-lists are absent and each query or notify call falls
    // through to false or does nothing.
    nanoClock = null
    listeners = null
    healthMonitor = null
    quickEventListenerCounter = null
    utilsFactory = null
    quickEventListenersList = null
    metadataListenersList = null
    gKs = null
    backgroundExecution = null
  }

  /**
   * Both sub-lists are built here from the same listeners array, which may be null.
   */
  constructor(
      listeners: Array<QuickEventListener>?,
      healthMonitor: HealthMonitor?,
      gks: QuickPerformanceLoggerGKs?,
      nanoClock: MonotonicNanoClock,
      quickEventListenerCounter: QuickEventListenerCounter?,
      utilsFactory: UtilsFactory,
      backgroundExecution: BackgroundExecution?,
  ) {
    this.nanoClock = nanoClock
    this.listeners = listeners
    this.healthMonitor = healthMonitor
    this.quickEventListenerCounter = quickEventListenerCounter
    this.utilsFactory = utilsFactory
    this.gKs = gks
    this.backgroundExecution = backgroundExecution
    quickEventListenersList =
        QuickEventListenersList(
            listeners, healthMonitor, nanoClock, quickEventListenerCounter, utilsFactory, backgroundExecution)
    metadataListenersList = MetadataListenersList(listeners, healthMonitor, utilsFactory)
  }

  /**
   * Returns a list without the listeners that [list] already contains, or this list if there is
   * nothing to remove.
   */
  fun substract(list: QPLListenersList): QPLListenersList {
    // Nothing can be removed when either side has no listeners, and no new list can be built
    // without a clock and utilities, so this instance is returned unchanged.
    if (nanoClock == null ||
        utilsFactory == null ||
        listeners == null ||
        list.listeners == null ||
        list.listeners.isEmpty()) {
      return this
    }
    // Matching uses the listeners' equals and hashCode. For example, [A, B, C] minus [B] gives [A,
    // C]; if every listener is removed, the result holds an empty array rather than null.
    var alreadySignedSet = list.listeners.toHashSet()
    return QPLListenersList(
        listeners.filter { it !in alreadySignedSet }.toTypedArray(),
        healthMonitor,
        gKs,
        nanoClock,
        quickEventListenerCounter,
        utilsFactory,
        backgroundExecution)
  }

  fun isAnyoneInterested(markerId: Int, flags: Int, pivotData: PivotData?): Boolean {
    // Only an instance from the empty constructor lacks the sub-lists.
    return if (quickEventListenersList == null || metadataListenersList == null) {
      false
    } else {
      // The `||` short-circuits, so the metadata list is asked only when the event-listener list
      // declines.
      quickEventListenersList.isAnyoneInterested(markerId, flags, pivotData) ||
          metadataListenersList.isAnyoneInterested(markerId, pivotData)
    }
  }

  fun isAnyoneInterestedInMetadata(markerId: Int, pivotData: PivotData?): Boolean {
    return metadataListenersList?.isAnyoneInterested(markerId, pivotData) ?: false
  }

  fun notifyOnMarkerStart(quickEvent: QuickEvent, perfLog: HealthPerfLog?) {
    // Start, end and mark-event calls share one notify entry point and differ only in the integer
    // code they pass.
    quickEventListenersList?.notify(quickEvent, 1, perfLog)
  }

  fun notifyOnMarkerEnd(quickEvent: QuickEvent, perfLog: HealthPerfLog?) {
    quickEventListenersList?.notify(quickEvent, 2, perfLog)
  }

  fun notifyOnMarkerPoint(quickEvent: QuickEvent, pointIndex: Int, perfLog: HealthPerfLog?) {
    quickEventListenersList?.notifyOnMarkerPoint(quickEvent, pointIndex, perfLog)
  }

  fun notifyOnMarkerAnnotate(
      quickEvent: QuickEvent,
      anntationIndex: Int,
      perfLog: HealthPerfLog?,
  ) {
    quickEventListenersList?.notifyOnMarkerAnnotate(quickEvent, anntationIndex, perfLog)
  }

  fun notifyOnMarkEvent(quickEvent: QuickEvent, perfLog: HealthPerfLog?) {
    quickEventListenersList?.notify(quickEvent, 6, perfLog)
  }

  fun passQplToListeners(qpl: QuickPerformanceLogger) {
    // An exception from one listener's setter is swallowed, so the remaining listeners still
    // receive the logger.
    listeners?.forEach {
      try {
        it.quickPerformanceLogger = qpl
      } catch (_: Exception) {
        // Nothing we can do here
      }
    }
  }

  companion object {
    /**
     * Shared instance built with the empty constructor, so it is inert.
     */
    @JvmField internal val EMPTY_LIST = QPLListenersList()
  }
}
