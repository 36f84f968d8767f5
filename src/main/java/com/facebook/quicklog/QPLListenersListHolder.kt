package com.facebook.quicklog

import com.facebook.common.time.MonotonicNanoClock
import com.facebook.quicklog.metadata.QuickEventListenerCounter
import com.facebook.quicklog.utils.UtilsFactory

import javax.inject.Provider

import java.util.Collections

/**
 * This class allows you to store multiple listeners (grouped in [QPLListenersList] for thread
 * safety) and allows changing the listeners atomically
 */
class QPLListenersListHolder {
  @Volatile internal var listenersList: QPLListenersList = QPLListenersList()
  /**
   * Collects listeners added before warmStageinit; they become the first real list there.
   */
  private val preregisteredListeners: MutableList<QuickEventListener> =
      Collections.synchronizedList(mutableListOf<QuickEventListener>())
  private var qplListenerCounter: QplListenerCounter? = null
  private var qpl: QuickPerformanceLogger? = null
  private val errorReporterProvider: Provider<QPLErrorReporter>? = null

  constructor()

  constructor(listeners: List<QuickEventListener>?) {
    listeners?.let(preregisteredListeners::addAll)
  }

  /** Recreates the current [QPLListenersList] from the same listeners and settings. */
  @Synchronized
  fun updateListenerMarkers() {
    // Read once so the rebuild works from one snapshot.
    val current = listenersList
    listenersList =
        if (current.nanoClock != null && current.utilsFactory != null) {
          QPLListenersList(
              listeners = current.listeners,
              healthMonitor = current.healthMonitor,
              gks = current.gKs,
              nanoClock = current.nanoClock,
              quickEventListenerCounter = current.quickEventListenerCounter,
              utilsFactory = current.utilsFactory,
              backgroundExecution = current.backgroundExecution,
              )
        } else {
          current
        }
  }

  /**
   * Adds more [QuickEventListener]s to the existing list, and starts their timers if they are for a
   * currently active QPL marker.
   *
   * @param listeners A new list of [QuickEventListener]s that should be owned by this class
   */
  @Synchronized
  fun addListeners(vararg listeners: QuickEventListener) {
    // Local copy so the null check and the later use see the same value.
    val qpl = qpl
    if (qpl == null) {
      /**
       * warmStageinit was not invoked yet. Listeners are kept in a deferred state and are handed
       * to QPL in warmStageinit.
       */
      var errorReportedOnce = false
      for (listener in listeners) {
        // Duplicates are matched by class, not by instance. A second listener of an already
        // registered class is not added, even one from earlier in this same call.
        if (preregisteredListeners.any { it.javaClass == listener.javaClass }) {
          // Should not happen. Initialization code has a bug
          if (errorReporterProvider != null && !errorReportedOnce) {
            errorReporterProvider.get()
            IllegalArgumentException("Duplicate registration of listener ${listener.name}")
            errorReportedOnce = true
          }
        } else {
          preregisteredListeners += listener
        }
      }
    } else {
      // Already have an instance of qpl - notify new listeners immediately
      addToExistingQplInstance(qpl, listeners)
    }
  }

  /**
   * Not synchronized itself; locking happens inside addListeners.
   */
  fun addListenersViaProviders(providers: Collection<QuickEventListenerProvider>) {
    val errorReporter = errorReporterProvider?.get()
    // 32 is only an initial capacity, not a limit.
    val allListeners = ArrayList<QuickEventListener>(32)
    collectEnabledListeners(providers, allListeners, errorReporter)

    addListeners(*allListeners.toTypedArray())
  }

  @Synchronized
  private fun addToExistingQplInstance(qpl: QuickPerformanceLogger, listeners: Array<out QuickEventListener>) {
    // The logger is handed over before the listener joins the list, so it is set by the time the
    // listener is notified. A failure on one listener does not skip the rest.
    listeners.forEach {
      try {
        it.quickPerformanceLogger = qpl
      } catch (e: Exception) {
        errorReporterProvider?.get()
      }
    }

    val currentList = listenersList
    // Update lists
    listenersList =
        if (currentList.nanoClock != null && currentList.utilsFactory != null) {
          QPLListenersList(
              listeners = currentList.listeners?.plus(listeners) ?: arrayOf(*listeners),
              healthMonitor = currentList.healthMonitor,
              gks = currentList.gKs,
              nanoClock = currentList.nanoClock,
              quickEventListenerCounter = currentList.quickEventListenerCounter,
              utilsFactory = currentList.utilsFactory,
              backgroundExecution = currentList.backgroundExecution,
              )
        } else {
          currentList
        }
  }

  /**
   * Initialises this class with given [QuickPerformanceLogger], [QuickPerformanceLoggerGKs],
   * [MonotonicNanoClock] and [UtilsFactory]. This must be called before usage of set of such
   * parameters.
   */
  @Synchronized
  fun warmStageinit(
      qpl: QuickPerformanceLogger,
      gks: QuickPerformanceLoggerGKs?,
      nanoClock: MonotonicNanoClock,
      utilsFactory: UtilsFactory,
  ) {
    // May run only once; a second call throws and leaves the current state as it is.
    if (this.qpl != null) {
      throw IllegalStateException("QPL listeners were already created")
    }

    val qplListenersList =
        QPLListenersList(
            listeners = preregisteredListeners.toTypedArray().ifEmpty { null },
            healthMonitor = null,
            gks = gks ?: BaseQuickPerformanceLoggerGKs(),
            nanoClock = nanoClock,
            quickEventListenerCounter = null,
            utilsFactory = utilsFactory,
            backgroundExecution = null,
            )

    // The list is published before qpl is set. addListeners locks the same holder, so it never
    // sees qpl set without this list in place.
    listenersList = qplListenersList

    qplListenersList.passQplToListeners(qpl)
    this.qpl = qpl
  }

  /** At this stage we will have health monitor and listener counters inited. */
  @Synchronized
  fun matureStageInit(
      healthMonitor: HealthMonitor?,
      listenerCounter: QuickEventListenerCounter?,
      backgroundExecution: BackgroundExecution?,
  ) {
    val current = listenersList
    // The list is rebuilt only when one of the three values differs and warmStageinit has already
    // supplied a clock. Otherwise the same instance stays.
    listenersList =
        if ((current.healthMonitor != healthMonitor ||
            current.quickEventListenerCounter != listenerCounter ||
            current.backgroundExecution != backgroundExecution) &&
                current.nanoClock != null &&
                current.utilsFactory != null) {
          QPLListenersList(
              listeners = current.listeners,
              healthMonitor = healthMonitor,
              gks = current.gKs,
              nanoClock = current.nanoClock,
              quickEventListenerCounter = listenerCounter,
              utilsFactory = current.utilsFactory,
              backgroundExecution = backgroundExecution,
              )
        } else {
          current
        }
  }

  internal companion object {
    /**
     * Adds a listener from each enabled provider in [listenerProviders] to [resultListeners].
     * Providers that fail are skipped.
     */
    fun collectEnabledListeners(
        listenerProviders: Collection<QuickEventListenerProvider>,
        resultListeners: MutableCollection<QuickEventListener>,
        errorReporter: QPLErrorReporter?,
    ) {
      for (listenerProvider in listenerProviders) {
        // Null entries, possible from Java callers, are skipped.
        if (listenerProvider == null) {
          continue
        }
        try {
          val isEnabled = listenerProvider.isEnabled()
          if (isEnabled) {
            // One listener per enabled provider. An exception from isEnabled or createListener
            // skips only that provider.
            val singleton = listenerProvider.createListener()
            resultListeners.add(singleton)
          }
        } catch (ex: Exception) {
        }
      }
    }
  }
}
