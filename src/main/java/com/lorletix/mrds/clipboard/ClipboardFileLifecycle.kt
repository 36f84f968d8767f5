package com.lorletix.mrds.clipboard

import androidx.annotation.VisibleForTesting
import com.facebook.debug.log.BLog
import java.util.concurrent.ConcurrentHashMap

private const val TAG: String = "ClipboardFileLifecycle"

/**
 * Tracks clipboard file descriptors by clipboard id and closes them through
 * [ClipboardFileResolver] unless ownership was handed off to native.
 */
object ClipboardFileLifecycle {
  data class Entry(val fd: Int, val sizeBytes: Long, val handedOff: Boolean = false) {
    init {
      require(fd >= 0) { "FD must be non-negative; got $fd" }
      require(sizeBytes >= 0) { "sizeBytes must be non-negative; got $sizeBytes" }
    }
  }

  @VisibleForTesting internal val entries = ConcurrentHashMap<String, Entry>()

  /**
   * Stores a new entry for [clipboardId], closing the prior FD unless it was handed off to native.
   * Returns the prior entry regardless of handedOff.
   */
  fun replace(clipboardId: String, entry: Entry): Entry? {
    // compute returns the new value, so the displaced entry is captured here for the caller.
    var prior: Entry? = null
    // Closing inside compute keeps it atomic per key, so two racing replace or release calls for
    // one id cannot both close the same FD.
    entries.compute(clipboardId) { _, existing ->
      prior = existing
      when {
        existing == null -> Unit
        existing.handedOff ->
            BLog.d(TAG, "replace: dropping prior entry handed-off to native, not closing fd=${existing.fd} clipboardId=$clipboardId")
        else -> {
          BLog.d(TAG, "replace: closing prior FD for clipboardId=$clipboardId fd=${existing.fd}")
          ClipboardFileResolver.closeFd(existing.fd)
        }
      }
      // The new entry is stored even when the prior one was handed off, and native keeps that FD
      // open.
      entry
    }
    return prior
  }

  fun replace(clipboardId: String, fd: Int, sizeBytes: Long): Entry? =
      replace(clipboardId, Entry(fd, sizeBytes))

  /** Marks the entry as owned by native; returns true only if it was not already handed off. */
  fun markHandedOff(clipboardId: String): Boolean {
    var changed = false
    entries.compute(clipboardId) { _, entry ->
      when {
        // Returning null for an absent id leaves the map unchanged instead of inserting an entry.
        entry == null -> null
        entry.handedOff -> entry
        else -> {
          changed = true
          entry.copy(handedOff = true)
        }
      }
    }
    return changed
  }

  fun release(clipboardId: String): Boolean {
    var found = false
    entries.compute(clipboardId) { _, entry ->
      if (entry == null) return@compute null
      found = true
      when {
        entry.handedOff ->
            BLog.d(TAG, "release: dropping entry handed-off to native, not closing fd=${entry.fd} clipboardId=$clipboardId")
        else -> {
          BLog.d(TAG, "release: closing FD for clipboardId=$clipboardId fd=${entry.fd}")
          ClipboardFileResolver.closeFd(entry.fd)
        }
      }
      // Returning null removes the mapping, so a second release for the same id returns false.
      null
    }
    return found
  }

  /**
   * Releases any held entries.
   */
  fun clear() {
    // This iterates a snapshot of the keys, so ids added after the snapshot stay held.
    entries.keys.toList().forEach { release(it) }
  }

  @VisibleForTesting
  fun size(): Int = entries.size

  @VisibleForTesting
  fun peek(clipboardId: String): Entry? = entries[clipboardId]
}
