/*
 * Holds events keyed by a long instance key, with lookup, insert, removal, visiting each event,
 * and filtered bulk removal.
 */
package com.facebook.quicklog

interface TracesMap {
  operator fun get(instanceKey: Long): QuickEventImpl?

  fun put(instanceKey: Long, event: QuickEventImpl)

  fun remove(instanceKey: Long): QuickEventImpl?

  fun forEach(callback: QuickEventCallback)

  fun removeByFilter(filter: QuickEventFilter): List<QuickEventImpl>

  fun size(): Int
}
