/*
 * Keeps PivotData per instance key in a ConcurrentHashMap that several threads may use at once.
 */
package com.facebook.quicklog

import java.util.concurrent.ConcurrentHashMap

class ConcurrentHashMapPivotsMap : PivotsMap {
  private val map = ConcurrentHashMap<Long, PivotData>()

  override fun put(instanceKey: Long, pivotData: PivotData): Unit {
    map.put(instanceKey, pivotData)
  }

  override fun get(instanceKey: Long): PivotData? = map.get(instanceKey)

  /**
   * Returns null when the key has no entry.
   */
  override fun remove(instanceKey: Long): PivotData? = map.remove(instanceKey)
}
