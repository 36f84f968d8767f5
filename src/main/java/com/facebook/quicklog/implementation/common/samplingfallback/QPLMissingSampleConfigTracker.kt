/*
 * Queues each marker id at most once for later reporting, using a concurrent set of every id seen
 * as the guard.
 */
package com.facebook.quicklog.implementation.common.samplingfallback

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

object QPLMissingSampleConfigTracker {
  /**
   * Computed by verifyTTL once, on first read, then fixed for the process.
   */
  val isWithinTTL by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { verifyTTL() }

  private val reportedMarkerIds by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    Collections.newSetFromMap(ConcurrentHashMap<Int, Boolean>())
  }

  val queuedMarkerIds by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ConcurrentLinkedQueue<Int>() }

  @JvmStatic
  fun appendToQueue(markerId: Int) {
    // The set's add returns false for a repeat id, so that id never reaches the queue again, even
    // after the queue is drained.
    if (!reportedMarkerIds.add(markerId)) return
    queuedMarkerIds.add(markerId)
  }
}
