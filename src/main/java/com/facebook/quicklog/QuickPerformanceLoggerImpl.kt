/*
 * Implements the logger on top of a MarkersManager that keeps open markers keyed by markerId and
 * instanceKey. startMarker samples the marker from the configuration, then either restarts an open
 * trace, starts an inactive trace, or publishes a new active QuickEventImpl. Annotations, points,
 * drops and ends go through the manager with the current listeners list. An ended active event
 * reaches sendEvent, which runs its enabled metadata providers on the background execution. Only
 * when all of them succeed is the event passed to the sorted visitors and then to the logger.
 * Editors buffer their calls until markerEditingCompleted.
 */
package com.facebook.quicklog

import com.facebook.common.time.Clock
import com.facebook.common.time.MonotonicNanoClock
import com.facebook.debug.log.BLog
import com.facebook.infer.annotation.Nullsafe
import com.facebook.quicklog.constants.QPLClientLibrary
import com.facebook.quicklog.metadata.QuickEventListenerCounter
import com.facebook.quicklog.utils.UtilsFactory
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.MoreExecutors
import com.google.common.util.concurrent.SettableFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Provider

/**
 * The performance logger QuickPerformanceLoggerBuilder makes. Markers live in a [MarkersManager];
 * a marker the configuration samples becomes an active event that, once ended, is decorated with
 * metadata, passed to the event visitors in priority order, and logged through the
 * [HoneyClientLogger]. Markers that are not sampled still reach the listeners that asked for them.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
class QuickPerformanceLoggerImpl(
    private val loggerProvider: Provider<HoneyClientLogger>?,
    private val errorReporterProvider: Provider<QPLErrorReporter>?,
    private val configProvider: Provider<QPLConfiguration>,
    private val nanoClock: MonotonicNanoClock,
    private val rtClock: Clock,
    private val debugAndTestConfigProvider: Provider<DebugAndTestConfig>?,
    private val backgroundExecutionProvider: Provider<BackgroundExecution>?,
    listenersHolderProvider: Provider<QPLListenersListHolder>,
    listenerCounterProvider: Provider<QuickEventListenerCounter>?,
    tracesMapProvider: Provider<TracesMap>?,
    private val eventVisitorsProvider: Provider<MutableList<QuickEventVisitor>>?,
    private val dataProvidersRegistryProvider: Provider<DataProvidersRegistry>?,
    private val eventDecoratorsProvider: Provider<MutableList<EventDecorator>>?,
    private val gks: QuickPerformanceLoggerGKs?,
    private val nameProviderProvider: Provider<QuicklogNameProvider>?,
    healthMonitorProvider: Provider<HealthMonitor>?,
    private val pivotsMapProvider: Provider<PivotsMap>?,
    private val reliabilityMarkersObserverProvider: Provider<ReliabilityMarkersObserver>?,
    private val crashLoggerProvider: Provider<QPLCrashLogger>?,
    private val utilsFactory: UtilsFactory,
    private val clientLibrary: QPLClientLibrary?,
) : QuickPerformanceLogger {

  /**
   * Read once at construction; the listeners list itself is fetched from the holder on every
   * access through listeners.
   */
  private val listenersHolder: QPLListenersListHolder = listenersHolderProvider.get()

  /**
   * Uses a ConcurrentHashMapTracesMap when no traces map provider is given or it yields null.
   */
  internal val markersManager: MarkersManager =
      MarkersManager(
          gks,
          nanoClock,
          utilsFactory.logProxy,
          utilsFactory,
          tracesMapProvider?.get() ?: ConcurrentHashMapTracesMap())

  /**
   * Source of event unique ids: the first active event gets 1, the next gets 2, and so on across
   * threads.
   */
  private val uniqueIdentifiers = AtomicInteger()

  /**
   * The registry and health monitor are set on the manager first. The holder then gets this logger
   * in its warm stage, and the health monitor, counter and background execution in its mature
   * stage.
   */
  init {
    val healthMonitor: HealthMonitor? = healthMonitorProvider?.get()
    markersManager.mDataProvidersRegistry = dataProvidersRegistryProvider?.get()
    markersManager.mHealthMonitor = healthMonitor
    listenersHolder.warmStageinit(this, gks, nanoClock, utilsFactory)
    listenersHolder.matureStageInit(
        healthMonitor, listenerCounterProvider?.get(), backgroundExecutionProvider?.get())
  }

  /**
   * Re-read on every access, so each operation uses the holder's current list, for example after
   * updateListenerMarkers.
   */
  private val listeners: QPLListenersList
    get() = listenersHolder.listenersList

  override fun markerStart(markerId: Int, instanceKey: Int) {
    startMarker(markerId, instanceKey, false)
  }

  override fun markerStart(markerId: Int, instanceKey: Int, trackedForLoss: Boolean) {
    startMarker(markerId, instanceKey, trackedForLoss)
  }

  /**
   * Uses instance key 0, the same key that markerEnd(markerId, actionId) and withMarker(markerId)
   * use.
   */
  override fun markerStart(markerId: Int, annotationKey: String, annotationValue: String?) {
    startMarker(markerId, 0, false)
    markerAnnotate(markerId, 0, annotationKey, annotationValue)
  }

  /**
   * A marker the configuration samples (a sampling rate above 0, a known config, not DO_NOT_TRACE)
   * starts as an active event that is logged when it ends; any other marker is started only for
   * the listeners that want it. Starting a marker that is already open restarts it.
   */
  private fun startMarker(markerId: Int, instanceKey: Int, trackedForLoss: Boolean) {
    // Read once so that the whole start uses a single listeners list.
    val listeners = listeners
    val now = nanoClock.nowNanos()
    val config = configProvider.get()
    val samplingSpec = config.getSamplingSpecForMarker()
    val missingConfig = SamplingSpecUtils.isMissingConfig(samplingSpec)
    // A missing config or DO_NOT_TRACE gives a rate of 0 without calling randomlySample. Otherwise
    // the result of randomlySample decides, and any value at or below 0 means the marker is not
    // sampled.
    val sampleRate =
        if (missingConfig || samplingSpec == SamplingSpecUtils.DO_NOT_TRACE) 0
        else config.randomlySample(samplingSpec.toInt())

    val key = MarkersManager.key(markerId, instanceKey)
    // If the key is already open, that trace is restarted with its own pivot data, and the
    // sampling result is not used.
    markersManager.mOpenTraces.traceMapGet(key)?.let {
      markersManager.restartTrace(
          markerId, instanceKey, now, TimeUnit.NANOSECONDS, true, false, rtClock.now(), null, null,
          listeners, null, it.mPivotData)
      return
    }

    // A marker that is not sampled still goes to the manager with the listeners, so listeners can
    // follow it, but no event id is used up.
    if (sampleRate <= 0) {
      markersManager.inactiveTraceStartInternal(
          markerId, instanceKey, now, TimeUnit.NANOSECONDS, true, 0, false, rtClock.now(), null,
          listeners, null, 0, null, false)
      return
    }

    val event =
        QuickEventImpl.allocateActiveEvent(
            markerId,
            instanceKey,
            uniqueIdentifiers.incrementAndGet(),
            samplingSpec,
            samplingSpec == SamplingSpecUtils.ALWAYS_ON,
            missingConfig,
            now,
            TimeUnit.NANOSECONDS,
            true,
            rtClock.now(),
            0,
            false,
            null,
            null,
            null,
            nanoClock)
    // Set after allocation and before the event is published in the map.
    event.mTrackedForLoss = trackedForLoss
    event.mClientLibrary = clientLibrary
    // The event's lock is held while it is put in the open traces and onMarkerStart is sent, so
    // code that takes this event's lock waits until both are done. The null log means no lock
    // timing is recorded.
    event.mLock.lock(null)
    try {
      markersManager.mOpenTraces.traceMapPut(key, event)
      listeners.notifyOnMarkerStart(event, null)
    } finally {
      // The unlock is in finally, so a throwing listener does not leave the lock held.
      event.mLock.unlock(null)
    }
  }

  /**
   * Each annotate overload passes the current listeners and leaves the rest to the manager.
   */
  override fun markerAnnotate(markerId: Int, instanceKey: Int, key: String, value: String?) {
    markersManager.annotateTrace(markerId, instanceKey, key, value, listeners, null)
  }

  override fun markerAnnotate(markerId: Int, instanceKey: Int, key: String, value: Boolean) {
    markersManager.annotateTrace(markerId, instanceKey, key, value, listeners, null)
  }

  override fun markerAnnotate(markerId: Int, instanceKey: Int, key: String, value: Int) {
    markersManager.annotateTrace(markerId, instanceKey, key, value, listeners, null)
  }

  override fun markerAnnotate(markerId: Int, instanceKey: Int, key: String, value: Long) {
    markersManager.annotateTrace(markerId, instanceKey, key, value, listeners, null)
  }

  override fun markerAnnotate(markerId: Int, instanceKey: Int, key: String, value: Double) {
    markersManager.annotateTrace(markerId, instanceKey, key, value, listeners, null)
  }

  override fun markerPoint(markerId: Int, instanceKey: Int, name: String) {
    // Same as a point with null data, which attaches no PointData.
    markerPoint(markerId, instanceKey, name, null)
  }

  /** A point's data string is kept in its PointData under "data". */
  override fun markerPoint(markerId: Int, instanceKey: Int, name: String, data: String?) {
    // Data "abc" becomes a PointData with one STRING entry, "data" = "abc"; null data passes null.
    // The timestamp is taken now, in nanoseconds.
    markersManager.addPoint(
        markerId,
        instanceKey,
        0,
        nanoClock.nowNanos(),
        TimeUnit.NANOSECONDS,
        false,
        name,
        data?.let { PointData().addString("data", it) },
        1,
        null,
        listeners,
        null)
  }

  override fun markerEnd(markerId: Int, actionId: Short) {
    // Ends instance 0.
    markerEnd(markerId, 0, actionId)
  }

  override fun markerEnd(markerId: Int, instanceKey: Int, actionId: Short) {
    // A null result from endTrace ends the call here.
    val event =
        markersManager.endTrace(
            markerId, instanceKey, actionId, nanoClock.nowNanos(), TimeUnit.NANOSECONDS, true, null,
            listeners, null, null) ?: return
    // Only active events go on to metadata, visitors and logging.
    if (event.mIsActive) {
      sendEvent(event)
    }
  }

  override fun markerDrop(markerId: Int, instanceKey: Int) {
    // Stamped with the current monotonic time.
    markersManager.dropTrace(markerId, instanceKey, nanoClock.nowNanos(), TimeUnit.NANOSECONDS, listeners)
  }

  /**
   * Looks up the same key that MarkersManager.key builds on start.
   */
  override fun isMarkerOn(markerId: Int, instanceKey: Int): Boolean =
      markersManager.mOpenTraces.isTraceOn(MarkersManager.key(markerId, instanceKey), listeners)

  override fun updateListenerMarkers() {
    listenersHolder.updateListenerMarkers()
  }

  override fun withMarker(markerId: Int): QuickPerformanceLogger.MarkerEditor = withMarker(markerId, 0)

  /**
   * A new editor on each call, so the buffered edits of separate editors never mix.
   */
  override fun withMarker(markerId: Int, instanceKey: Int): QuickPerformanceLogger.MarkerEditor =
      Editor(markerId, instanceKey)

  /** Collects the edits and applies them, in order, when editing is completed. */
  private inner class Editor(private val markerId: Int, private val instanceKey: Int) :
      QuickPerformanceLogger.MarkerEditor {
    // Edits become ordinary markerAnnotate and markerPoint calls, run only when editing is
    // completed.
    private val edits = ArrayList<Runnable>()

    override fun annotate(key: String, value: String?) = apply {
      edits.add(Runnable { markerAnnotate(markerId, instanceKey, key, value) })
    }

    override fun annotate(key: String, value: Boolean) = apply {
      edits.add(Runnable { markerAnnotate(markerId, instanceKey, key, value) })
    }

    override fun annotate(key: String, value: Int) = apply {
      edits.add(Runnable { markerAnnotate(markerId, instanceKey, key, value) })
    }

    override fun annotate(key: String, value: Long) = apply {
      edits.add(Runnable { markerAnnotate(markerId, instanceKey, key, value) })
    }

    override fun annotate(key: String, value: Double) = apply {
      edits.add(Runnable { markerAnnotate(markerId, instanceKey, key, value) })
    }

    override fun point(name: String) = apply {
      edits.add(Runnable { markerPoint(markerId, instanceKey, name) })
    }

    override fun markerEditingCompleted() {
      // Runs the buffered edits in the order they were added, then clears them so they are not
      // replayed on reuse. If one edit throws, the rest are skipped and the list is not cleared.
      edits.forEach(Runnable::run)
      edits.clear()
    }
  }

  /**
   * Decorates an ended active event with the metadata of its enabled categories, then visits and
   * logs it. Without categories or a registry the event goes straight on.
   */
  private fun sendEvent(event: QuickEventImpl) {
    val registry = markersManager.mDataProvidersRegistry
    val execution = backgroundExecutionProvider?.get()
    // Goes straight to visitAndLog when there is no registry, no background execution, or no
    // enabled metadata category.
    if (registry == null || execution == null || !event.hasAnyMetadataCategory()) {
      visitAndLog(event)
      return
    }
    // Provider id n maps to bit n - 1 of mEnabledMetadataCategories, so id 3 is chosen when bit 2
    // (value 4) is set. Each chosen id gets one future, completed by a
    // DecorateEventWithMetadataRunnable on the background execution.
    val futures =
        registry.allMetadataProvidersIds
            .filter { id -> ((1L shl (id - 1)) and event.mEnabledMetadataCategories) != 0L }
            .map { id ->
              SettableFuture.create<Any?>().also { future ->
                execution.execute(
                    DecorateEventWithMetadataRunnable(
                        this, registry, id, gks?.metadataGKs ?: BaseMetadataGKs(), future, event,
                        execution))
              }
            }
    // allAsList succeeds only when every future succeeds. With no ids chosen it succeeds at once,
    // so the event is still visited and logged. The callback runs on the thread that completes the
    // last future.
    Futures.addCallback(
        Futures.allAsList(futures),
        object : com.google.common.util.concurrent.FutureCallback<List<Any?>> {
          override fun onSuccess(result: List<Any?>?) {
            visitAndLog(event)
          }

          // If any provider fails, the event is neither visited nor logged; the failure goes to
          // FailureLoggingCallback.
          override fun onFailure(t: Throwable) {
            FailureLoggingCallback(this@QuickPerformanceLoggerImpl).onFailure(t)
          }
        },
        MoreExecutors.directExecutor())
  }

  /** Runs one metadata provider's decoration of the event and completes future with its result. */
  fun lambdaDecorateEventWithMetadata(
      registry: DataProvidersRegistry?,
      id: Int,
      metadataGKs: MetadataGKs,
      future: SettableFuture<Any?>,
      event: QuickEventImpl,
      execution: BackgroundExecution
  ) {
    try {
      // A missing or disabled provider completes the future with null, which allAsList counts as
      // success.
      val provider = registry?.getMetadataProviderById(id)
      if (provider == null || !provider.isEnabled) {
        future.set(null)
        return
      }
      val decoration = provider.decorateEvent()
      // The listener runs on execution once decoration is done, so get() returns at once or
      // throws; an exception fails the future.
      decoration.addListener(
          {
            try {
              future.set(decoration.get())
            } catch (e: Exception) {
              future.setException(e)
            }
          },
          execution)
    } catch (e: Exception) {
      // An exception from the lookup, isEnabled or decorateEvent fails the future instead of
      // escaping to the executor.
      future.setException(e)
    }
  }

  private fun visitAndLog(event: QuickEventImpl) {
    // The visitors are sorted by COMPARATOR on each call. An exception from one visitor is logged,
    // and the next visitor still runs.
    eventVisitorsProvider?.get()?.sortedWith(QuickEventVisitor.COMPARATOR)?.forEach { visitor ->
      try {
        visitor.visit(event)
      } catch (e: Exception) {
        BLog.e(TAG, "Failed to visit QPL event", e)
      }
    }
    // With no logger provider, or a null logger, the event is visited but not logged.
    val logger = loggerProvider?.get() ?: return
    // The event is run as a Runnable with this logger set on it, on the background execution when
    // there is one and otherwise on the current thread.
    event.mLogger = logger
    val execution = backgroundExecutionProvider?.get()
    if (execution != null) {
      execution.execute(event)
    } else {
      event.run()
    }
  }

  /**
   * Built from the identity hash in hexadecimal, so two logger instances print differently.
   */
  override fun toString(): String = "QuickPerformanceLoggerImpl@" + Integer.toHexString(hashCode())

  companion object {
    // Log tag for visitor failures in visitAndLog.
    const val TAG = "QuickPerformanceLoggerImpl"
  }
}
