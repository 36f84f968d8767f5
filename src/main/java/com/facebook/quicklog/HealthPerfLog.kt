/*
 * Holds one event's health timing data as mutable public fields: Long time points that start at
 * zero, two flags, an atomic contention counter, and two pairs of parallel lists for
 * metadata-provider and listener timings.
 */
package com.facebook.quicklog

import java.util.concurrent.atomic.AtomicLong

class HealthPerfLog {
  @JvmField var startTime = 0L
  @JvmField var elapsedTime = 0L
  @JvmField var metadataCollectedPoint = 0L
  @JvmField var pointAddedPoint = 0L
  @JvmField var eventNotFoundPoint = 0L
  @JvmField var lockAcquired = 0L
  @JvmField var lockReleased = 0L
  @JvmField var eventFoundPoint = 0L
  @JvmField var annotationAddedPoint = 0L
  @JvmField var markerSamplingSpec = 0L
  @JvmField var sampleRateCalculatedPoint = 0L
  @JvmField var trackedForLoss = 0L
  @JvmField var quickEventReadyPoint = 0L
  @JvmField var listenersTriggeredPoint = 0L
  @JvmField var quickEventNotReadyPoint = 0L
  @JvmField var quickListenersTriggeredPoint = 0L
  @JvmField var restartPassedPoint = 0L
  @JvmField var traceMapUpdated = 0L
  @JvmField var isSampled = false
  @JvmField var isRestarted = false
  @JvmField var threadContention = AtomicLong()
  @JvmField val metadataProviderIDs = ArrayList<Int>()
  @JvmField val metadataProviderTime = ArrayList<Long>()
  @JvmField val listenerName = ArrayList<String>()
  @JvmField val listenerTime = ArrayList<Long>()

  /**
   * Appends to both lists in one call, so index i of metadataProviderIDs matches index i of
   * metadataProviderTime; a repeated providerId adds a separate entry.
   */
  fun addMetadataPerf(providerId: Int, wallTimeNs: Long) {
    metadataProviderIDs.add(providerId)
    metadataProviderTime.add(wallTimeNs)
  }

  /**
   * The parameter shadows the list field, so this. is required; each call keeps listenerName and
   * listenerTime the same length.
   */
  fun addListenerPerf(listenerName: String, wallTimeNs: Long) {
    this.listenerName.add(listenerName)
    listenerTime.add(wallTimeNs)
  }
}
