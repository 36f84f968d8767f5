/*
 * Tracks open performance markers, keyed by a packed marker id and instance key, and drives each
 * one through start, restart, points, annotations, tags, end, drop and bulk removal. The public
 * entry points follow one pattern: look the event up in mOpenTraces, lock that event's own mLock,
 * recheck that the trace is still on, change it, and notify the QPLListenersList. Provider
 * metadata comes from the data providers registry and is gathered while the event lock is
 * released, and the event is relocked afterwards to attach it. The companion annotateTrace
 * variants work on an event the caller already holds, and sideListOperation lets that caller skip
 * the locking and notification.
 */
package com.facebook.quicklog

import com.facebook.base.lwperf.perfstats.PerfStats
import com.facebook.common.preconditions.Preconditions
import com.facebook.common.time.MonotonicNanoClock
import com.facebook.infer.annotation.Nullsafe
import com.facebook.quicklog.utils.IntToObjectMap
import com.facebook.quicklog.utils.LogProxy
import com.facebook.quicklog.utils.UtilsFactory
import java.util.Arrays
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import javax.annotation.concurrent.GuardedBy
import javax.annotation.concurrent.ThreadSafe

/** Class for managing markers, process relevant callbacks, stopping DataProviders */
@Nullsafe(Nullsafe.Mode.LOCAL)
@ThreadSafe
class MarkersManager(
    private val mQPLGKs: QuickPerformanceLoggerGKs?,
    mNanoClock: MonotonicNanoClock,
    private val mLog: LogProxy,
    private val mUtilsFactory: UtilsFactory,
    tracesMap: TracesMap,
) {
  /**
   * Passed to every newly allocated event, and read for every HealthPerfLog timing point this
   * class records.
   */
  internal val mNanoClock: MonotonicNanoClock = mNanoClock

  internal val mLatestQuickEventForTest: AtomicReference<QuickEventImpl> = AtomicReference()

  /**
   * Running events keyed by key(markerId, instanceKey), and every entry point finds its event
   * here. endTrace, dropTrace and removeAllMarkers take events out before finishing them, so later
   * lookups for that key miss.
   */
  internal val mOpenTraces: ActiveTraces = ActiveTraces(tracesMap)

  /**
   * While this is null, getStartMetadata and getStopMetadata return null and stopDataProviders
   * returns at once, so no provider metadata is gathered.
   */
  internal var mDataProvidersRegistry: DataProvidersRegistry? = null

  // When set, ending on a point that was never reported does not throw
  internal var mHealthMonitor: HealthMonitor? = null

  /**
   * Starts the event for this key, or reuses the one already there, and notifies listeners of the
   * start. It returns null without touching the map when no listener is interested and forced is
   * false. With pivotData, the pivot's marker id replaces markerId for the interest checks and for
   * a new event, but the map key is still built from markerId.
   */
  internal fun inactiveTraceStartInternal(
      markerId: Int,
      instanceKey: Int,
      timestamp: Long,
      unit: TimeUnit,
      usingAutoTime: Boolean,
      timestampTrackingConfig: Int,
      retainOnExit: Boolean,
      timestampMs: Long,
      dataProviderStartData: IntToObjectMap<*>?,
      listeners: QPLListenersList,
      log: HealthPerfLog?,
      eventSampleRate: Int,
      pivotData: PivotData?,
      forced: Boolean
  ): QuickEventImpl? {
    val pivotMarkerId = pivotData?.pivotMarkerId ?: markerId
    val key = key(markerId, instanceKey)
    // Start only when a listener is interested in the marker, unless forced
    val listenerTriggeredForMarker =
        listeners.isAnyoneInterested(pivotMarkerId, eventSampleRate, pivotData)

    if (!listenerTriggeredForMarker && !forced) {
      return null
    }

    var dataProviderStartData = dataProviderStartData
    // Metadata is only fetched when the caller passed none and some listener wants metadata for
    // the pivot marker.
    if (dataProviderStartData == null &&
        listeners.isAnyoneInterestedInMetadata(pivotMarkerId, pivotData)) {
      dataProviderStartData = getStartMetadata(0, log)
    }

    log?.let { log.metadataCollectedPoint = mNanoClock.nowNanos() }

    // An existing event for the key is reused rather than replaced. Only its start time and
    // auto-time flag are refreshed below, and the rest of its fields carry over apart from the
    // three reset before notification.
    var result = mOpenTraces.traceMapGet(key)
    val isNewEvent = result == null

    if (result == null) {
      result =
          QuickEventImpl.allocateInactiveEvent(
              pivotMarkerId,
              instanceKey,
              timestamp,
              unit,
              usingAutoTime,
              timestampMs,
              timestampTrackingConfig,
              eventSampleRate,
              retainOnExit,
              mNanoClock)
    }

    // A new event is put into the map while its lock is held, so another thread that finds it
    // waits until the start fields are set and the listeners have been notified.
    result.mLock.lock(log)
    try {
      if (isNewEvent) {
        mOpenTraces.traceMapPut(key, result)
      } else {
        result.mMonotonicTimestampNs = unit.toNanos(timestamp)
        result.mUsingAutoTime = usingAutoTime
      }

      // Cleared before the listeners run. While this stays 0, addPoint takes its no-metadata path
      // and endTrace's getStopMetadata returns null for this event.
      result.mEnabledMetadataCategories = 0
      result.mDataProviderStartData = dataProviderStartData
      result.mPivotData = pivotData
      listeners.notifyOnMarkerStart(result, log)
    } finally {
      result.mLock.unlock(log)
    }

    log?.let { log.listenersTriggeredPoint = mNanoClock.nowNanos() }

    return result
  }

  // Returns the restarted event, or null when the trace is off or was dropped
  fun restartTrace(
      markerId: Int,
      instanceKey: Int,
      timestamp: Long,
      unit: TimeUnit,
      usingAutoTime: Boolean,
      retainOnExit: Boolean,
      timestampMs: Long,
      perfStats: PerfStats?,
      dataProviderStartData: IntToObjectMap<*>?,
      qplListeners: QPLListenersList,
      log: HealthPerfLog?,
      restartPivotData: PivotData?
  ): QuickEventImpl? {
    val key = key(markerId, instanceKey)

    // Cheap rejection without taking any lock when no running trace exists for the key.
    if (!mOpenTraces.isTraceOn(key, qplListeners)) {
      return null
    }

    val traceToBeRestarted = mOpenTraces.traceMapGet(key) ?: return null

    traceToBeRestarted.mLock.lock(log)
    try {
      // Pivot data is compared by identity. A restart with a different PivotData object, or with
      // null where the start had one, drops the whole trace and returns null instead of
      // restarting.
      if (traceToBeRestarted.mPivotData !== restartPivotData) {
        dropTrace(markerId, instanceKey, timestamp, unit, qplListeners)
        return null
      }

      // Checking listeners again here, to protect from the listeners turning off the instrumentation
      // after reusable check is made
      if (!ActiveTraces.isTraceOn(traceToBeRestarted, qplListeners)) {
        return null
      }

      // The new timestamp becomes the start, so later point and end durations are measured from
      // the restart, not the original start.
      traceToBeRestarted.mMonotonicTimestampNs = unit.toNanos(timestamp)
      traceToBeRestarted.mUsingAutoTime = usingAutoTime
      traceToBeRestarted.mTimestampMs = timestampMs
      traceToBeRestarted.mAnnotationsList.clear()
      traceToBeRestarted.mTags.clear()
      traceToBeRestarted.mPerfStats = perfStats
      traceToBeRestarted.mRetainOnExit = retainOnExit

      // Points are emptied by resetting the count and nulling names, data and stop metadata.
      // Readers here only look below index, so the timestamps array is left in place.
      var localPointsData = traceToBeRestarted.mIntermediatePoints
      localPointsData?.let {
        it.index = 0
        Arrays.fill(it.names, null)
        Arrays.fill(it.pointData, null)
        Arrays.fill(it.stopMetadata, null)
      }

      if (traceToBeRestarted.mDataProviderStartData != null) {
        // There was a previous Start() try stopping anyway
        stopDataProviders(
            traceToBeRestarted.mDataProviderStartData, traceToBeRestarted.mEnabledMetadataCategories)
      }

      // Only one source fills the start state. With perfStats, fixed category bits are OR-ed in
      // and mDataProviderStartData keeps its old value. Otherwise caller-supplied data is used.
      // Otherwise providers for the event's current categories are started now.
      if (perfStats != null) {
        // Metadata categories collected along with perf stats
        traceToBeRestarted.mEnabledMetadataCategories =
            traceToBeRestarted.mEnabledMetadataCategories or 0x180000310L
      } else if (dataProviderStartData != null) {
        traceToBeRestarted.mDataProviderStartData = dataProviderStartData
      } else {
        traceToBeRestarted.mDataProviderStartData =
            getStartMetadata(traceToBeRestarted.mEnabledMetadataCategories, log)
      }

      // Counts restarts; the same event object stays in the map.
      traceToBeRestarted.mRestarted++
      // Notify quick event listeners of the restart
      qplListeners.quickEventListenersList?.notify(traceToBeRestarted, 3, log)
    } finally {
      traceToBeRestarted.mLock.unlock(log)
    }
    return traceToBeRestarted
  }

  /**
   * Records a named point on the running event and returns its offset from the event start in
   * nanoseconds. It returns 0 when no event exists for the key, or when the event is gone before
   * metadata can be attached. For example, start 1_000_000 ns and timestamp 3 in MILLISECONDS
   * gives 3_000_000 - 1_000_000 = 2_000_000.
   */
  fun addPoint(
      markerId: Int,
      instanceKey: Int,
      @EventLevel eventLevel: Int,
      timestamp: Long,
      unit: TimeUnit,
      override: Boolean,
      pointName: String,
      customData: PointData?,
      eventSampleRate: Int,
      dataProviderStopData: IntToObjectMap<*>?,
      markerListeners: QPLListenersList,
      log: HealthPerfLog?
  ): Long {
    val key = key(markerId, instanceKey)
    val event = mOpenTraces.traceMapGet(key)
    log?.let { log.eventFoundPoint = mNanoClock.nowNanos() }

    var enabledMetadataCategories = 0L
    var uniqueIdentifier = 0
    var duration = 0L
    var needsMetadata = false

    if (event != null) {
      event.mLock.lock(log)
      try {
        duration = unit.toNanos(timestamp) - event.mMonotonicTimestampNs
        enabledMetadataCategories = event.mEnabledMetadataCategories
        uniqueIdentifier = event.mUniqueIdentifier

        log?.let { log.quickEventReadyPoint = mNanoClock.nowNanos() }

        // No-metadata path: when the event has no categories or the sample rate is 0, the point
        // and its notification both happen inside this first lock, and the method returns right
        // after.
        if ((enabledMetadataCategories == 0L) || (eventSampleRate == 0)) {
          val attachMetadatas = event.addPoint(
                  duration,
                  TimeUnit.NANOSECONDS,
                  override,
                  eventLevel,
                  pointName,
                  customData,
                  null /* Not stopping here*/)
          log?.let { log.pointAddedPoint = mNanoClock.nowNanos() }

          markerListeners.notifyOnMarkerPoint(event, attachMetadatas, log)

          log?.let { log.listenersTriggeredPoint = mNanoClock.nowNanos() }
        } else {
          // Only duration, categories and identifier were copied out. The point itself is added
          // after the snapshot, in a second locked phase.
          needsMetadata = true
        }
        // Set whenever an event was found, on either path.
        log?.let {
          log.isSampled = true
        }
      } finally {
        event.mLock.unlock(log)
      }
    }

    if (!needsMetadata) {
      return duration
    }

    /*
     * Metadata is needed for this point: collect it without holding the lock,
     * then attach it only if the same event is still running.
     */
    val stopData = dataProviderStopData ?: getStopMetadata(enabledMetadataCategories, log)

    // The event is looked up again instead of reusing the first reference, because endTrace or
    // dropTrace may have removed it while the lock was free. A missing entry returns 0, not the
    // computed duration.
    val event1 = mOpenTraces.traceMapGet(key) ?: return 0L
    event1.mLock.lock(log)
    try {
      // The event is either gone or has been restarted - in both cases we don't want to attach
      // metadata to anything.
      if (uniqueIdentifier != event1.mUniqueIdentifier || !ActiveTraces.isTraceOn(event1, markerListeners)) {
        return duration
      }

      // The snapshot, whether passed in or just collected, is handed to the event as this point's
      // stop data.
      val attachMetadatas = event1.addPoint(
              duration,
              TimeUnit.NANOSECONDS,
              override,
              eventLevel,
              pointName,
              customData,
              stopData)
      markerListeners.notifyOnMarkerPoint(event1, attachMetadatas, log)
    } finally {
      event1.mLock.unlock(log)
    }
    return duration
  }

  /**
   * Same two-phase point logic for an event the caller already has, so there is no map lookup and
   * no identifier recheck between the phases. With sideListOperation true it neither locks mLock
   * nor notifies listeners, leaving both to the caller. It returns the value from whichever
   * event.addPoint call added the point.
   */
  internal fun addPoint(
      event: QuickEventImpl,
      @EventLevel eventLevel: Int,
      timestamp: Long,
      unit: TimeUnit,
      override: Boolean,
      pointName: String,
      customData: PointData?,
      eventSampleRate: Int,
      markerListeners: QPLListenersList,
      log: HealthPerfLog?,
      sideListOperation: Boolean
  ): Int {
    var attachMetadatas = 0
    var duration = 0L
    var enabledMetadataCategories = 0L
    // Starts true and is cleared on the no-metadata path. If it is still true after the first
    // phase, the point has not been added yet, and the second phase adds it with a snapshot.
    var notified = true

    if (!sideListOperation) {
      event.mLock.lock(log)
    }
    try {
      duration = unit.toNanos(timestamp) - event.mMonotonicTimestampNs
      enabledMetadataCategories = event.mEnabledMetadataCategories

      if ((enabledMetadataCategories == 0L) || (eventSampleRate == 0)) {
        notified = false
        attachMetadatas = event.addPoint(
                duration,
                TimeUnit.NANOSECONDS,
                override,
                eventLevel,
                pointName,
                customData,
                null /* Not stopping here*/)
        if (!sideListOperation) {
          markerListeners.notifyOnMarkerPoint(event, attachMetadatas, log)
        }
      }
      // Marked sampled even when the point is deferred to the second phase.
      log?.let { log.isSampled = true }

    } finally {
      if (!sideListOperation) {
        event.mLock.unlock(log)
      }
    }
    /*
     * Metadata is needed for this point: collect it without holding the lock,
     * then add the point with it.
     */
    if (notified) {
      // Collected with the lock released, unless the caller holds it in side-list mode, since
      // provider snapshots here run outside the event lock.
      val dataProviderStopData = getStopMetadata(enabledMetadataCategories, log)
      if (!sideListOperation) {
        event.mLock.lock(log)
      }
      try {
        attachMetadatas =
            event.addPoint(
                duration,
                TimeUnit.NANOSECONDS,
                override,
                eventLevel,
                pointName,
                customData,
                dataProviderStopData)
        if (!sideListOperation) {
          markerListeners.notifyOnMarkerPoint(event, attachMetadatas, log)
        }
      } finally {
        if (!sideListOperation) {
          event.mLock.unlock(log)
        }
      }
    }
    return attachMetadatas
  }

  /**
   * Adds a string annotation to the running trace for the key. It checks isTraceOn without a lock,
   * looks the event up, then rechecks under mLock. Each early exit before the lock records
   * eventNotFoundPoint or quickEventNotReadyPoint when a log is given. A failed recheck returns
   * from inside try, so isSampled and the final timing point are only written after listeners saw
   * the annotation.
   */
  fun annotateTrace(
      markerId: Int,
      instanceKey: Int,
      key: String,
      value: String?,
      markerListeners: QPLListenersList,
      log: HealthPerfLog?
  ) {
    val cacheKey = key(markerId, instanceKey)
    if (!mOpenTraces.isTraceOn(cacheKey, markerListeners)) {
      log?.let { log.eventNotFoundPoint = mNanoClock.nowNanos() }
      return
    }

    log?.let { log.eventFoundPoint = mNanoClock.nowNanos() }

    val event = mOpenTraces.traceMapGet(cacheKey)
    if (event == null) {
      log?.let { log.quickEventNotReadyPoint = mNanoClock.nowNanos() }
      return
    }

    event.mLock.lock(log)
    try {
      // After we acquired the lock we check if the trace is still on. By protecting the whole
      // annotation insertion, we make sure the trace is accurate and the whole annotation is
      // committed to memory at once.
      if (!ActiveTraces.isTraceOn(event, markerListeners)) {
        return
      }

      log?.let { log.quickEventReadyPoint = mNanoClock.nowNanos() }
      
      // The value returned by annotate is passed unchanged to notifyOnMarkerAnnotate.
      val addedAnnotation = event.annotate(key, value)

      log?.let { log.annotationAddedPoint = mNanoClock.nowNanos() }

      markerListeners.notifyOnMarkerAnnotate(event, addedAnnotation, log)
    } finally {
      event.mLock.unlock(log)
    }
    log?.let {
      log.isSampled = true
      log.listenersTriggeredPoint = mNanoClock.nowNanos()
    }
  }

  /**
   * Same sequence and timing points as the String overload, for an Int value.
   */
  fun annotateTrace(
      markerId: Int,
      instanceKey: Int,
      key: String,
      value: Int,
      markerListeners: QPLListenersList,
      log: HealthPerfLog?
  ) {
    val cacheKey = key(markerId, instanceKey)
    if (!mOpenTraces.isTraceOn(cacheKey, markerListeners)) {
      log?.let { log.eventNotFoundPoint = mNanoClock.nowNanos() }
      return
    }

    log?.let { log.eventFoundPoint = mNanoClock.nowNanos() }

    val event = mOpenTraces.traceMapGet(cacheKey)
    if (event == null) {
      log?.let { log.quickEventNotReadyPoint = mNanoClock.nowNanos() }
      return
    }
    event.mLock.lock(log)
    try {
      // After we acquired the lock we check if the trace is still on. By protecting the whole
      // annotation insertion, we make sure the trace is accurate and the whole annotation is
      // committed to memory at once.
      if (!ActiveTraces.isTraceOn(event, markerListeners)) {
        return
      }

      log?.let { log.quickEventReadyPoint = mNanoClock.nowNanos() }

      val addedAnnotation = event.annotate(key, value)

      log?.let { log.annotationAddedPoint = mNanoClock.nowNanos() }

      markerListeners.notifyOnMarkerAnnotate(event, addedAnnotation, log)
    } finally {
      event.mLock.unlock(log)
    }
    log?.let {
      log.isSampled = true
      log.listenersTriggeredPoint = mNanoClock.nowNanos()
    }
  }

  /**
   * Same flow as the String overload for a string array, except that no eventFoundPoint is
   * recorded and quickEventReadyPoint is taken before the lock rather than after the recheck.
   */
  fun annotateTrace(
      markerId: Int,
      instanceKey: Int,
      key: String,
      value: Array<String>,
      markerListeners: QPLListenersList,
      log: HealthPerfLog?
  ) {
    val cacheKey = key(markerId, instanceKey)
    if (!mOpenTraces.isTraceOn(cacheKey, markerListeners)) {
      log?.let { log.eventNotFoundPoint = mNanoClock.nowNanos() }
      return
    }

    val event = mOpenTraces.traceMapGet(cacheKey)
    if (event == null) {
      log?.let { log.quickEventNotReadyPoint = mNanoClock.nowNanos() }
      return
    }

    log?.let { log.quickEventReadyPoint = mNanoClock.nowNanos() }

    event.mLock.lock(log)
    try {
      // After we acquired the lock we check if the trace is still on. By protecting the whole
      // annotation insertion, we make sure the trace is accurate and the whole annotation is
      // committed to memory at once.
      if (!ActiveTraces.isTraceOn(event, markerListeners)) {
        return
      }
      val addedAnnotation = event.annotate(key, value)
      
      log?.let { log.annotationAddedPoint = mNanoClock.nowNanos() }

      markerListeners.notifyOnMarkerAnnotate(event, addedAnnotation, log)
    } finally {
      event.mLock.unlock(log)
    }
    log?.let {
      log.isSampled = true
      log.listenersTriggeredPoint = mNanoClock.nowNanos()
    }
  }

  /**
   * Same flow as the string-array overload, for an IntArray value.
   */
  fun annotateTrace(
      markerId: Int,
      instanceKey: Int,
      key: String,
      value: IntArray,
      markerListeners: QPLListenersList,
      log: HealthPerfLog?
  ) {
    val cacheKey = key(markerId, instanceKey)
    if (!mOpenTraces.isTraceOn(cacheKey, markerListeners)) {
      log?.let { log.eventNotFoundPoint = mNanoClock.nowNanos() }
      return
    }

    val event = mOpenTraces.traceMapGet(cacheKey)
    if (event == null) {
      log?.let { log.quickEventNotReadyPoint = mNanoClock.nowNanos() }
      return
    }

    log?.let { log.quickEventReadyPoint = mNanoClock.nowNanos() }
    
    event.mLock.lock(log)
    try {
      // After we acquired the lock we check if the trace is still on. By protecting the whole
      // annotation insertion, we make sure the trace is accurate and the whole annotation is
      // committed to memory at once.
      if (!ActiveTraces.isTraceOn(event, markerListeners)) {
        return
      }
      val addedAnnotation = event.annotate(key, value)
      
      log?.let { log.annotationAddedPoint = mNanoClock.nowNanos() }

      markerListeners.notifyOnMarkerAnnotate(event, addedAnnotation, log)
    } finally {
      event.mLock.unlock(log)
    }
    log?.let {
      log.isSampled = true
      log.listenersTriggeredPoint = mNanoClock.nowNanos()
    }
  }

  /**
   * Same as the String overload for a Long value, except that quickEventReadyPoint is taken before
   * the lock rather than after the recheck.
   */
  fun annotateTrace(
      markerId: Int,
      instanceKey: Int,
      key: String,
      value: Long,
      markerListeners: QPLListenersList,
      log: HealthPerfLog?
  ) {
    val cacheKey = key(markerId, instanceKey)
    if (!mOpenTraces.isTraceOn(cacheKey, markerListeners)) {
      log?.let { log.eventNotFoundPoint = mNanoClock.nowNanos() }
      return
    }

    log?.let { log.eventFoundPoint = mNanoClock.nowNanos() }

    val event = mOpenTraces.traceMapGet(cacheKey)
    if (event == null) {
      log?.let { log.quickEventNotReadyPoint = mNanoClock.nowNanos() }
      return
    }

    log?.let { log.quickEventReadyPoint = mNanoClock.nowNanos() }

    event.mLock.lock(log)
    try {
      // After we acquired the lock we check if the trace is still on. By protecting the whole
      // annotation insertion, we make sure the trace is accurate and the whole annotation is
      // committed to memory at once.
      if (!ActiveTraces.isTraceOn(event, markerListeners)) {
        return
      }
      val addedAnnotation = event.annotate(key, value)

      log?.let { log.annotationAddedPoint = mNanoClock.nowNanos() }

      markerListeners.notifyOnMarkerAnnotate(event, addedAnnotation, log)
    } finally {
      event.mLock.unlock(log)
    }
    log?.let {
      log.isSampled = true
      log.listenersTriggeredPoint = mNanoClock.nowNanos()
    }
  }

  /**
   * Same flow as the Long overload, for a LongArray value.
   */
  fun annotateTrace(
      markerId: Int,
      instanceKey: Int,
      key: String,
      value: LongArray,
      markerListeners: QPLListenersList,
      log: HealthPerfLog?
  ) {
    val cacheKey = key(markerId, instanceKey)
    if (!mOpenTraces.isTraceOn(cacheKey, markerListeners)) {
      log?.let { log.eventNotFoundPoint = mNanoClock.nowNanos() }
      return
    }

    log?.let { log.eventFoundPoint = mNanoClock.nowNanos() }

    val event = mOpenTraces.traceMapGet(cacheKey)
    if (event == null) {
      log?.let { log.quickEventNotReadyPoint = mNanoClock.nowNanos() }
      return
    }

    log?.let { log.quickEventReadyPoint = mNanoClock.nowNanos() }
    
    event.mLock.lock(log)
    try {
      // After we acquired the lock we check if the trace is still on. By protecting the whole
      // annotation insertion, we make sure the trace is accurate and the whole annotation is
      // committed to memory at once.
      if (!ActiveTraces.isTraceOn(event, markerListeners)) {
        return
      }
      val annotation = event.annotate(key, value)

      log?.let { log.annotationAddedPoint = mNanoClock.nowNanos() }

      markerListeners.notifyOnMarkerAnnotate(event, annotation, log)
    } finally {
      event.mLock.unlock(log)
    }
    log?.let {
      log.isSampled = true
      log.listenersTriggeredPoint = mNanoClock.nowNanos()
    }
  }

  /**
   * Same flow as the Long overload, for a Double value.
   */
  fun annotateTrace(
      markerId: Int,
      instanceKey: Int,
      key: String,
      value: Double,
      markerListeners: QPLListenersList,
      log: HealthPerfLog?
  ) {
    val cacheKey = key(markerId, instanceKey)
    if (!mOpenTraces.isTraceOn(cacheKey, markerListeners)) {
      log?.let { log.eventNotFoundPoint = mNanoClock.nowNanos() }
      return
    }

    log?.let { log.eventFoundPoint = mNanoClock.nowNanos() }

    val event = mOpenTraces.traceMapGet(cacheKey)
    if (event == null) {
      log?.let { log.quickEventNotReadyPoint = mNanoClock.nowNanos() }
      return
    }

    log?.let { log.quickEventReadyPoint = mNanoClock.nowNanos() }

    event.mLock.lock(log)
    try {
      // After we acquired the lock we check if the trace is still on. By protecting the whole
      // annotation insertion, we make sure the trace is accurate and the whole annotation is
      // committed to memory at once.
      if (!ActiveTraces.isTraceOn(event, markerListeners)) {
        return
      }
      val annotation = event.annotate(key, value)

      log?.let { log.annotationAddedPoint = mNanoClock.nowNanos() }

      markerListeners.notifyOnMarkerAnnotate(event, annotation, log)
    } finally {
      event.mLock.unlock(log)
    }
    log?.let {
      log.isSampled = true
      log.listenersTriggeredPoint = mNanoClock.nowNanos()
    }
  }

  /**
   * Same flow as the Long overload, for a DoubleArray value.
   */
  fun annotateTrace(
      markerId: Int,
      instanceKey: Int,
      key: String,
      value: DoubleArray,
      markerListeners: QPLListenersList,
      log: HealthPerfLog?
  ) {
    val cacheKey = key(markerId, instanceKey)
    if (!mOpenTraces.isTraceOn(cacheKey, markerListeners)) {
      log?.let { log.eventNotFoundPoint = mNanoClock.nowNanos() }
      return
    }

    log?.let { log.eventFoundPoint = mNanoClock.nowNanos() }

    val event = mOpenTraces.traceMapGet(cacheKey)
    if (event == null) {
      log?.let { log.quickEventNotReadyPoint = mNanoClock.nowNanos() }
      return
    }

    log?.let { log.quickEventReadyPoint = mNanoClock.nowNanos() }

    event.mLock.lock(log)
    try {
      // After we acquired the lock we check if the trace is still on. By protecting the whole
      // annotation insertion, we make sure the trace is accurate and the whole annotation is
      // committed to memory at once.
      if (!ActiveTraces.isTraceOn(event, markerListeners)) {
        return
      }
      val annotation = event.annotate(key, value)

      log?.let { log.annotationAddedPoint = mNanoClock.nowNanos() }

      markerListeners.notifyOnMarkerAnnotate(event, annotation, log)
    } finally {
      event.mLock.unlock(log)
    }
    log?.let {
      log.isSampled = true
      log.listenersTriggeredPoint = mNanoClock.nowNanos()
    }
  }

  /**
   * Same flow as the Long overload, for a Boolean value.
   */
  fun annotateTrace(
      markerId: Int,
      instanceKey: Int,
      key: String,
      value: Boolean,
      markerListeners: QPLListenersList,
      log: HealthPerfLog?
  ) {
    val cacheKey = key(markerId, instanceKey)
    if (!mOpenTraces.isTraceOn(cacheKey, markerListeners)) {
      log?.let { log.eventNotFoundPoint = mNanoClock.nowNanos() }
      return
    }

    log?.let { log.eventFoundPoint = mNanoClock.nowNanos() }

    val event = mOpenTraces.traceMapGet(cacheKey)
    if (event == null) {
      log?.let { log.quickEventNotReadyPoint = mNanoClock.nowNanos() }
      return
    }

    log?.let { log.quickEventReadyPoint = mNanoClock.nowNanos() }

    event.mLock.lock(log)
    try {
      // After we acquired the lock we check if the trace is still on. By protecting the whole
      // annotation insertion, we make sure the trace is accurate and the whole annotation is
      // committed to memory at once.
      if (!ActiveTraces.isTraceOn(event, markerListeners)) {
        return
      }
      val annotation = event.annotate(key, value)
      
      log?.let { log.annotationAddedPoint = mNanoClock.nowNanos() }
      
      markerListeners.notifyOnMarkerAnnotate(event, annotation, log)
    } finally {
      event.mLock.unlock(log)
    }
    log?.let {
      log.isSampled = true
      log.listenersTriggeredPoint = mNanoClock.nowNanos()
    }
  }

  /**
   * Same lookup, recheck and notification as the other overloads for a BooleanArray value. It
   * records no timing points; only isSampled is set, after a successful annotation.
   */
  fun annotateTrace(
      markerId: Int,
      instanceKey: Int,
      key: String,
      value: BooleanArray,
      markerListeners: QPLListenersList,
      log: HealthPerfLog?
  ) {
    val cacheKey = key(markerId, instanceKey)
    if (!mOpenTraces.isTraceOn(cacheKey, markerListeners)) {
      return
    }
    
    val event = mOpenTraces.traceMapGet(cacheKey)
    if (event == null) {
      return
    }

    event.mLock.lock(log)
    try {
      // After we acquired the lock we check if the trace is still on. By protecting the whole
      // annotation insertion, we make sure the trace is accurate and the whole annotation is
      // committed to memory at once.
      if (!ActiveTraces.isTraceOn(event, markerListeners)) {
        return
      }
      val annotation = event.annotate(key, value)
      markerListeners.notifyOnMarkerAnnotate(event, annotation, log)
    } finally {
      event.mLock.unlock(log)
    }
    log?.let { log.isSampled = true }
  }

  /**
   * Adds a tag to the running trace, rechecking under the lock so a trace turned off meanwhile
   * gets nothing. It takes no HealthPerfLog, passing null to the lock, and notifies no listener.
   * restartTrace clears these tags.
   */
  fun tagTrace(markerId: Int, instanceKey: Int, stringValue: String, markerListeners: QPLListenersList) {
    val cacheKey = key(markerId, instanceKey)
    if (!mOpenTraces.isTraceOn(cacheKey, markerListeners)) {
      return
    }
    
    val event = mOpenTraces.traceMapGet(cacheKey) ?: return

    try {
      event.mLock.lock(null)
      // After we acquired the lock we check if the trace is still on, so the tag is only added to
      // a running trace.
      if (!ActiveTraces.isTraceOn(event, markerListeners)) {
        return
      }
      event.mTags.add(stringValue)
    } finally {
      event.mLock.unlock(null)
    }
  }

  /**
   * Stops a trace. When pointName is given, the trace ends at that previously reported point.
   *
   * @return the stopped QuickEvent when it is active or listeners want its metadata, otherwise
   *   null.
   */
  fun endTrace(
      markerId: Int,
      instanceKey: Int,
      actionId: Short,
      timestamp: Long,
      unit: TimeUnit,
      usingAutoTime: Boolean,
      pointName: String?,
      markerListeners: QPLListenersList,
      metadata: IntToObjectMap<*>?,
      log: HealthPerfLog?
  ): QuickEventImpl? {
    // Removing the event first means concurrent points, annotations and restarts for this key find
    // nothing from here on, while this thread finishes the event it holds.
    val cacheKey = key(markerId, instanceKey)
    val event = mOpenTraces.traceMapRemove(cacheKey)

    log?.let { log.eventFoundPoint = mNanoClock.nowNanos() }

    var endEventTimestamp = timestamp
    var enabledMetadataCategories = 0L
    var dataProviderStartData: IntToObjectMap<*>? = null

    // The caller's metadata is the default end snapshot. Ending on a point replaces it with that
    // point's stored stop metadata, and a fresh snapshot is taken only when the result is null.
    var endMetadata: IntToObjectMap<*>? = metadata
    if (event != null) {
      event.mLock.lock(log)
      try {
        dataProviderStartData = event.mDataProviderStartData
        enabledMetadataCategories = event.mEnabledMetadataCategories

        val pointsData: IntermediatePoints? = event.mIntermediatePoints
        // Linear search over the first index names; the earliest point with a matching name wins.
        if (pointName != null) {
          var pointNameIndex = -1

          if (pointsData != null) {
            for (i in 0 until pointsData.index) {
              if (pointName == pointsData.names[i]) {
                pointNameIndex = i
                break
              }
            }
          }
          // Unknown point: the exception is thrown, and finally still releases the lock, unless a
          // health monitor is set. In that case the end goes on with the caller's timestamp and
          // metadata.
          if (pointNameIndex < 0) {
            val exception = QplPointNotFoundException(
              "Point $pointName is not found. You should endOnPoint only when point been reported",
              pointsData?.let { it.names.copyOf(it.index) },
              event.mMarkerId,
              event.mInstanceKey
            )
            if (mHealthMonitor == null) {
              throw exception
            }
          } else {
            endMetadata = Preconditions.checkNotNull(pointsData).stopMetadata[pointNameIndex]
            // The end time becomes the point's absolute time in the caller's unit. For example,
            // start 1_000_000 ns, point offset 250_000 ns and unit NANOSECONDS give an end of
            // 1_250_000, so the duration below is 250_000.
            endEventTimestamp = unit.convert(
                event.mMonotonicTimestampNs + Preconditions.checkNotNull(pointsData).timestamps[pointNameIndex],
                TimeUnit.NANOSECONDS)
          }
        }
      } finally {
        event.mLock.unlock(log)
      }
    }

    if (endMetadata == null) {
      // With zero categories this returns null, so mDataProviderStopData may end up null.
      endMetadata = getStopMetadata(enabledMetadataCategories, log)
    }

    log?.let { log.metadataCollectedPoint = mNanoClock.nowNanos() }

    // Data providers are stopped without holding the event lock.
    stopDataProviders(dataProviderStartData, enabledMetadataCategories)

    // The event is locked a second time because the first lock was released for metadata
    // collection and the provider stop.
    var triggerNotify = false
    if (event != null) {
      event.mLock.lock(log)
      try {
        val duration = unit.toNanos(endEventTimestamp) - event.mMonotonicTimestampNs

        event.mDataProviderStopData = endMetadata

        // The event is returned when it is active or someone is interested in its metadata.
        triggerNotify = event.mIsActive ||
                        markerListeners.isAnyoneInterestedInMetadata(event.markerId, event.mPivotData)

        fillQuickEventBeforeSending(event, endEventTimestamp, unit, actionId)
        event.mDurationNs = duration
        // Auto time stays true only when both the start and this end used it.
        event.mUsingAutoTime = event.mUsingAutoTime && usingAutoTime

        log?.let { log.quickEventReadyPoint = mNanoClock.nowNanos() }

        markerListeners.notifyOnMarkerEnd(event, log)
        
        log?.let { log.listenersTriggeredPoint = mNanoClock.nowNanos() }

      } finally {
        event.mLock.unlock(log)
      }
    }
    return if (triggerNotify) event else null
  }

  private fun stopDataProviders(dataProviderStopData: IntToObjectMap<*>?, enabledMetadataCategories: Long) {
    QPLTracing.traceBeginSection("qpl.markersManager.stopDataProviders")
    try {
      val dataProvidersRegistry = mDataProvidersRegistry ?: return
      if (enabledMetadataCategories != 0L) {
        val metadataGKs = mQPLGKs?.metadataGKs
        for (id in dataProvidersRegistry.allMetadataProvidersIds) {
          if (((1L shl (id - 1)) and enabledMetadataCategories) != 0L && metadataGKs != null) {
            val metadataProvider = dataProvidersRegistry.getMetadataProviderById(id)
            if (metadataProvider.isEnabled) {
              val typeId = metadataProvider.providerTypeId
              dataProviderStopData?.get(typeId)
            }
          }
        }
      }
    } finally {
      QPLTracing.traceEndSection()
    }
  }

  /**
   * Starts each enabled provider whose id bit is set in enabledMetadataCategories and maps its
   * providerTypeId to the start() result. Provider id n tests bit n-1, so categories 5 (binary
   * 101) select ids 1 and 3. It returns null when the registry is missing, categories are 0,
   * mQPLGKs or its metadataGKs is null, or no provider qualifies, because the map is created only
   * on the first match.
   */
  internal fun getStartMetadata(enabledMetadataCategories: Long, log: HealthPerfLog?): IntToObjectMap<Any>? {

    QPLTracing.traceBeginSection("qpl.markersManager.getStartMetadata")
    try {
      var intermediateDiffTimestamp: Long
      var lastTimestamp: Long
      val dataProvidersRegistry = mDataProvidersRegistry ?: return null
      if (enabledMetadataCategories != 0L) {
        var dataProviderStartData: IntToObjectMap<Any>? = null
        val metadataGKs = mQPLGKs?.metadataGKs
        // Per-provider cost is only timed when a log is given. Each addMetadataPerf entry is the
        // time since the previous provider, or since this line for the first one.
        lastTimestamp = if (log == null) 0L else mNanoClock.nowNanos()
        for (id in dataProvidersRegistry.allMetadataProvidersIds) {
          if (((1L shl (id - 1)) and enabledMetadataCategories) != 0L && metadataGKs != null) {
            val metadataProvider = dataProvidersRegistry.getMetadataProviderById(id)
            if (metadataProvider.isEnabled) {
              if (dataProviderStartData == null) {
                dataProviderStartData = mUtilsFactory.newIntToObjectMap()
              }
              val typeId = metadataProvider.providerTypeId
              dataProviderStartData.put(typeId, metadataProvider.start())
              intermediateDiffTimestamp = if (log == null) 0L else mNanoClock.nowNanos()
              log?.addMetadataPerf(id, intermediateDiffTimestamp - lastTimestamp)
              lastTimestamp = intermediateDiffTimestamp
            }
          }
        }
        return dataProviderStartData
      }
    } finally {
      QPLTracing.traceEndSection()
    }
    return null
  }

  /**
   * Like getStartMetadata, but calls snapshot() on each selected provider instead of start(). The
   * map is created before the loop, so nonzero categories give an empty map rather than null when
   * no provider qualifies. Null comes only from a missing registry or zero categories.
   */
  internal fun getStopMetadata(enabledMetadataCategories: Long, log: HealthPerfLog?): IntToObjectMap<*>? {
    QPLTracing.traceBeginSection("qpl.markersManager.getStopMetadata")
    try {
      var intermediateDiffTimestamp:Long
      var lastTimestamp:Long

      val dataProvidersRegistry = mDataProvidersRegistry ?: return null
      if (enabledMetadataCategories != 0L) {
        QPLTracing.traceBeginSection("qpl.markersManager.getStopMetadata.buildStopData")
        try {
          val dataProviderStopData: IntToObjectMap<Any> = mUtilsFactory.newIntToObjectMap()
          lastTimestamp = if (log == null) 0L else mNanoClock.nowNanos()
          for (id in dataProvidersRegistry.allMetadataProvidersIds) {
            val metadataGKs = mQPLGKs?.metadataGKs
            if (((1L shl (id - 1)) and enabledMetadataCategories) != 0L && metadataGKs != null) {
              val metadataProvider = dataProvidersRegistry.getMetadataProviderById(id)
              if (metadataProvider.isEnabled) {
                val typeId = metadataProvider.providerTypeId

                // Each snapshot gets its own trace section named after the provider, nested inside
                // the buildStopData section.
                QPLTracing.traceBeginSection("qpl.markersManager.getStopMetadata.providerSnapshot.%s", metadataProvider.providerName)
                try {
                  dataProviderStopData.put(typeId, metadataProvider.snapshot())
                } finally {
                  QPLTracing.traceEndSection()
                }

                intermediateDiffTimestamp = if (log == null) 0L else mNanoClock.nowNanos()
                log?.addMetadataPerf(id, intermediateDiffTimestamp - lastTimestamp)
                lastTimestamp = intermediateDiffTimestamp
              }
            }
          }
          return dataProviderStopData
        } finally {
          QPLTracing.traceEndSection()
        }
      }
    } finally {
      QPLTracing.traceEndSection()
    }
    return null
  }

  /**
   * Removes the trace for the key without ending it: no notifyOnMarkerEnd call is made, and only
   * quickEventListenersList hears of it, with code 4. The duration runs from the start to
   * timestamp. It returns the removed event, or null when none was open.
   */
  fun dropTrace(
      markerId: Int,
      instanceKey: Int,
      timestamp: Long,
      unit: TimeUnit,
      markerListeners: QPLListenersList
  ): QuickEventImpl? {
    val cacheKey = key(markerId, instanceKey)
    val event = mOpenTraces.traceMapRemove(cacheKey)
    if (event != null) {
      event.mLock.lock(null)
      try {
        event.mDurationNs = unit.toNanos(timestamp) - event.mMonotonicTimestampNs

        // Stop the DataProviders started for the dropped trace
        if (event.mDataProviderStartData != null) {
          stopDataProviders(event.mDataProviderStartData, event.mEnabledMetadataCategories)
        }

        // For canceled events, we report the diff between the timestamp
        // when the trace was canceled and the time it was started
        event.mDurationNs = unit.toNanos(timestamp) - event.mMonotonicTimestampNs

        // Notify quick event listeners of the drop
        markerListeners.quickEventListenersList?.notify(event, 4, null)
      } finally {
        event.mLock.unlock(null)
      }
    }
    return event
  }

  /**
   * Collects the instance keys of open events whose marker id, or whose pivot data's host marker
   * id, equals markerId. Keys come in forEachOpenTrace order, and an event matching both ways is
   * listed once.
   */
  internal fun getInstancesOfMarker(markerId: Int): List<Int> {
    QPLTracing.traceBeginSection("qpl.markersManager.getInstanceOfMarker")
    val instances = ArrayList<Int>()
    try {
      mOpenTraces.forEachOpenTrace(
              { event ->
                val animalEventMarkerId = event.markerId == markerId ||
                        event.pivotData?.hostMarkerId == markerId
                val animalEventTimeBarrier =
                        ((-1L) == -1L || event.monotonicTimestampNanos < -1L)
                if (animalEventMarkerId && animalEventTimeBarrier) {
                  instances.add(event.instanceKey)
                }
              })
    } finally {
      QPLTracing.traceEndSection()
    }
    return instances
  }

  /**
   * Removes open events in bulk and ends each one. It takes a stop snapshot, stops the providers,
   * sets the action id and duration, and calls notifyOnMarkerEnd, then returns the removed events.
   * The filter runs under each event's lock, and the ending loop locks each event again.
   */
  internal fun removeAllMarkers(
      skipRetainedEvents: Boolean,
      timestamp: Long,
      unit: TimeUnit,
      addFinalPointForEndReasonActionId: Short,
      markerListeners: QPLListenersList
  ): List<QuickEventImpl> {
    QPLTracing.traceBeginSection("qpl.markersManager.removeAllMarkers")
    // Action id of a user switch
    val isUserSwitch = addFinalPointForEndReasonActionId.toInt() == 4340
    try {
      // An event stays only when protected, that is, retained on exit while skipRetainedEvents is
      // set, or surviving a user switch during one. A protected event with a TTL is still removed
      // once didTimeout reports it. For example, with skipRetainedEvents true, a retained event,
      // mTtl 500 and 800 since its last point, the event is removed and ends with 113.
      val toBeRemoved = mOpenTraces.openTraces.removeByFilter { event ->
        event.mLock.lock(null)
        try {
          // We should remove the trace if the filters are not set or
          // based on the ones which are set - user switch or retainedOnExit
          return@removeByFilter if ((!skipRetainedEvents || !event.mRetainOnExit) &&
              (!isUserSwitch || !event.mSurviveUserSwitch)) {
            true
          } else if (event.mTtl == -1L) {
            false
          } else {
            didTimeout(event, unit.toMillis(timestamp))
          }
        } finally {
          event.mLock.unlock(null)
        }
      }
      for (event in toBeRemoved) {
        event.mLock.lock(null)
        try {
          // The stop snapshot is taken before the providers are stopped, and with no
          // HealthPerfLog.
          event.mDataProviderStopData = getStopMetadata(event.mEnabledMetadataCategories, null)
          stopDataProviders(event.mDataProviderStartData, event.mEnabledMetadataCategories)
          fillQuickEventBeforeSending(
              event, timestamp, unit, addFinalPointForEndReasonActionId)

          // Timeout is checked again here, so an event removed by the unprotected clause can also
          // end as timed out when its TTL has passed.
          val timedOut = event.mTtl != -1L && didTimeout(event, unit.toMillis(timestamp))

          // Events whose TTL expired end with action id 113
          if (timedOut) {
            event.mActionId = 113
          } else {
            event.mActionId = addFinalPointForEndReasonActionId
          }
          event.mDurationNs = unit.toNanos(timestamp) - event.mMonotonicTimestampNs

          markerListeners.notifyOnMarkerEnd(event, null)
        } finally {
          event.mLock.unlock(null)
        }
      }
      return toBeRemoved
    } finally {
      QPLTracing.traceEndSection()
    }
  }

  /**
   * -1 is the no-TTL value, matching the checks in removeAllMarkers, so it is ignored here and
   * cannot clear a TTL already set. Unknown keys are ignored too.
   */
  internal fun setTtl(markerId: Int, instanceKey: Int, ttl: Long) {
    if (ttl == -1L) {
      return
    }
    val marker = mOpenTraces.traceMapGet(key(markerId, instanceKey)) ?: return

    marker.mLock.lock(null)
    try {
      marker.mTtl = ttl
    } finally {
      marker.mLock.unlock(null)
    }
  }

  fun forEachOpenTrace(callback: QuickEventCallback) {
    mOpenTraces.forEachOpenTrace(callback)
  }

  /**
   * Writes the start-to-timestamp duration and the action id. Both callers already hold the
   * event's lock when they call it, and it locks mLock again around the two writes.
   */
  @GuardedBy("mLock")
  private fun fillQuickEventBeforeSending(
      event: QuickEventImpl,
      timestamp: Long,
      unit: TimeUnit,
      addFinalPointForEndReasonActionId: Short
  ) {
    event.mLock.lock(null)
    try {
      event.mDurationNs = unit.toNanos(timestamp) - event.mMonotonicTimestampNs
      event.mActionId = addFinalPointForEndReasonActionId
    } finally {
      event.mLock.unlock(null)
    }
  }

  companion object {
    /**
     * Measures idle time: the time since the start, minus the last point's recorded timestamp when
     * any point exists, compared strictly with mTtl. For example, timestamp 6000, start 1000 and
     * last point 3000 give 2000, which times out only if mTtl is below 2000.
     */
    private fun didTimeout(event: QuickEventImpl, timestamp: Long): Boolean {
      var duration = timestamp - event.monotonicTimestamp
      val intermediatePoints = event.mIntermediatePoints
      // calculate the duration since last point
      if (intermediatePoints != null && intermediatePoints.index > 0) {
        val lastPoint = intermediatePoints.index - 1
        val lastTimestamp: Long = intermediatePoints.getTimestamp(lastPoint)
        duration -= lastTimestamp
      }
      return duration > event.mTtl
    }

    /**
     * Packs markerId into the low 32 bits and instanceKey into the high 32. The mask keeps a
     * negative markerId from sign-extending into the instance half, and the shift pushes
     * instanceKey's sign extension out. For example, markerId 5 and instanceKey 2 give (2 shl 32)
     * or 5 = 8589934597, and markerId -1 fills the low half with 0xFFFFFFFF.
     */
    @JvmStatic
    fun key(markerId: Int, instanceKey: Int): Long =
        markerId.toLong().and(0x00000000FFFFFFFFL).or((instanceKey.toLong().shl(32)))

    /**
     * Annotates an event the caller already holds, with no map lookup and no isTraceOn check. With
     * sideListOperation true it neither locks nor notifies, so the caller must hold the lock and
     * notify listeners itself. In both modes isSampled is set and the annotate result is returned.
     */
    internal fun annotateTrace(
        event: QuickEventImpl,
        key: String,
        value: String?,
        markerListeners: QPLListenersList,
        log: HealthPerfLog?,
        sideListOperation: Boolean
    ): Int {
      var addedAnnotation = 0
      if (!sideListOperation) event.mLock.lock(log)
      try {
        addedAnnotation = event.annotate(key, value)
        if (!sideListOperation) markerListeners.notifyOnMarkerAnnotate(event, addedAnnotation, log)
        log?.let { log.isSampled = true }
      } finally {
        if (!sideListOperation) event.mLock.unlock(log)
      }
      return addedAnnotation
    }

    /**
     * Int value; same locking, notification and return rules as the String overload above.
     */
    internal fun annotateTrace(
        event: QuickEventImpl,
        key: String,
        value: Int,
        markerListeners: QPLListenersList,
        log: HealthPerfLog?,
        sideListOperation: Boolean
    ): Int {
      var addedAnnotation = 0
      if (!sideListOperation) {
        event.mLock.lock(log)
      }
      try {
        addedAnnotation = event.annotate(key, value)
        if (!sideListOperation) {
          markerListeners.notifyOnMarkerAnnotate(event, addedAnnotation, log)
        }
        log?.let { log.isSampled = true }
      } finally {
        if (!sideListOperation) {
          event.mLock.unlock(log)
        }
      }
      return addedAnnotation
    }

    /**
     * IntArray value; same rules as the String overload above.
     */
    internal fun annotateTrace(
        event: QuickEventImpl,
        key: String,
        value: IntArray,
        markerListeners: QPLListenersList,
        log: HealthPerfLog?,
        sideListOperation: Boolean
    ): Int {
      var addedAnnotation = 0
      if (!sideListOperation) event.mLock.lock(log)
      try {
        addedAnnotation = event.annotate(key, value)
        if (!sideListOperation) markerListeners.notifyOnMarkerAnnotate(event, addedAnnotation, log)
        log?.let { log.isSampled = true }
      } finally {
        if (!sideListOperation) event.mLock.unlock(log)
      }
      return addedAnnotation
    }

    /**
     * String array value; same rules as the String overload above.
     */
    internal fun annotateTrace(
        event: QuickEventImpl,
        key: String,
        value: Array<String>,
        markerListeners: QPLListenersList,
        log: HealthPerfLog?,
        sideListOperation: Boolean
    ): Int {
      var addedAnnotation = 0
      if (!sideListOperation) event.mLock.lock(log)
      try {
        addedAnnotation = event.annotate(key, value)
        if (!sideListOperation) markerListeners.notifyOnMarkerAnnotate(event, addedAnnotation, log)
        log?.let { log.isSampled = true }
      } finally {
        if (!sideListOperation) event.mLock.unlock(log)
      }
      return addedAnnotation
    }

    /**
     * Long value; same rules as the String overload above.
     */
    internal fun annotateTrace(
        event: QuickEventImpl,
        key: String,
        value: Long,
        markerListeners: QPLListenersList,
        log: HealthPerfLog?,
        sideListOperation: Boolean
    ): Int {
      var addedAnnotation = 0
      if (!sideListOperation) event.mLock.lock(log)
      try {
        addedAnnotation = event.annotate(key, value)
        if (!sideListOperation) markerListeners.notifyOnMarkerAnnotate(event, addedAnnotation, log)
        log?.let { log.isSampled = true }
      } finally {
        if (!sideListOperation) event.mLock.unlock(log)
      }
      return addedAnnotation
    }

    /**
     * LongArray value; same rules as the String overload above.
     */
    internal fun annotateTrace(
        event: QuickEventImpl,
        key: String,
        value: LongArray,
        markerListeners: QPLListenersList,
        log: HealthPerfLog?,
        sideListOperation: Boolean
    ): Int {
      var addedAnnotation = 0
      if (!sideListOperation) event.mLock.lock(log)
      try {
        addedAnnotation = event.annotate(key, value)
        if (!sideListOperation) markerListeners.notifyOnMarkerAnnotate(event, addedAnnotation, log)
        log?.let { log.isSampled = true }
      } finally {
        if (!sideListOperation) event.mLock.unlock(log)
      }
      return addedAnnotation
    }

    /**
     * Boolean value; same rules as the String overload above.
     */
    internal fun annotateTrace(
        event: QuickEventImpl,
        key: String,
        value: Boolean,
        markerListeners: QPLListenersList,
        log: HealthPerfLog?,
        sideListOperation: Boolean
    ): Int {
      var addedAnnotation = 0
      if (!sideListOperation) event.mLock.lock(log)
      try {
        addedAnnotation = event.annotate(key, value)
        if (!sideListOperation) markerListeners.notifyOnMarkerAnnotate(event, addedAnnotation, log)
        log?.let { log.isSampled = true }
      } finally {
        if (!sideListOperation) event.mLock.unlock(log)
      }
      return addedAnnotation
    }

    /**
     * BooleanArray value; same rules as the String overload above.
     */
    internal fun annotateTrace(
        event: QuickEventImpl,
        key: String,
        value: BooleanArray,
        markerListeners: QPLListenersList,
        log: HealthPerfLog?,
        sideListOperation: Boolean
    ): Int {
      var addedAnnotation = 0
      if (!sideListOperation) event.mLock.lock(log)
      try {
        addedAnnotation = event.annotate(key, value)
        if (!sideListOperation) markerListeners.notifyOnMarkerAnnotate(event, addedAnnotation, log)
        log?.let { log.isSampled = true }
      } finally {
        if (!sideListOperation) event.mLock.unlock(log)
      }
      return addedAnnotation
    }

    /**
     * Double value; same rules as the String overload above.
     */
    internal fun annotateTrace(
        event: QuickEventImpl,
        key: String,
        value: Double,
        markerListeners: QPLListenersList,
        log: HealthPerfLog?,
        sideListOperation: Boolean
    ): Int {
      var addedAnnotation = 0
      if (!sideListOperation) event.mLock.lock(log)
      try {
        addedAnnotation = event.annotate(key, value)
        if (!sideListOperation) markerListeners.notifyOnMarkerAnnotate(event, addedAnnotation, log)
        log?.let { log.isSampled = true }
      } finally {
        if (!sideListOperation) event.mLock.unlock(log)
      }
      return addedAnnotation
    }

    /**
     * DoubleArray value; same rules as the String overload above.
     */
    internal fun annotateTrace(
        event: QuickEventImpl,
        key: String,
        value: DoubleArray,
        markerListeners: QPLListenersList,
        log: HealthPerfLog?,
        sideListOperation: Boolean
    ): Int {
      var addedAnnotation = 0
      if (!sideListOperation) event.mLock.lock(log)
      try {
        addedAnnotation = event.annotate(key, value)
        if (!sideListOperation) markerListeners.notifyOnMarkerAnnotate(event, addedAnnotation, log)
        log?.let { log.isSampled = true }
      } finally {
        if (!sideListOperation) event.mLock.unlock(log)
      }
      return addedAnnotation
    }
  }
}
