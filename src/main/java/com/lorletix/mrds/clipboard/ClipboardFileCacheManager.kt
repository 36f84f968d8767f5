package com.lorletix.mrds.clipboard

import com.facebook.debug.log.BLog
import java.io.File

private const val TAG = "ClipboardFileCacheManager"

/**
 * Receive-side clipboard file staging cache with LRU eviction (size cap) and
 * TTL expiry.
 *
 * Staged files live under `clipboard_recv/{clipboardId}/`; clipboard ids and
 * file names are sanitized through [ClipboardFilePathPolicy].
 */
class ClipboardFileCacheManager(
    private val cacheRoot: File,
    private val maxSizeBytes: Long = DEFAULT_MAX_SIZE_BYTES,
    private val ttlMs: Long = DEFAULT_TTL_MS,
) {
  private val baseDir: File = File(cacheRoot, FILE_RECEIVE_SUBDIR)

  /**
   * 500 MB is 524,288,000 bytes and 24 hours is 86,400,000 ms.
   */
  companion object {
    /** Default maximum cache size: 500 MB. */
    const val DEFAULT_MAX_SIZE_BYTES: Long = 500L * 1024L * 1024L

    /** Default TTL: 24 hours. */
    const val DEFAULT_TTL_MS: Long = 24L * 60L * 60L * 1000L

    /** Subdirectory name under the cache root for staged receives. */
    internal const val FILE_RECEIVE_SUBDIR = "clipboard_recv"
  }

  /**
   * Returns the staged [File] under `recv/{clipboardId}/`, or null if absent,
   * TTL-expired, or in a bad state.
   *
   * - Directory `recv/{clipboardId}/` must exist with at least one entry.
   * - That directory should contain exactly one entry (invariant violation ->
   *   return the newest + log a warning).
   * - Last-modified of the staged file must be within TTL; otherwise the
   *   directory is deleted.
   */
  fun getOrNull(clipboardId: String): File? {
    val safeId = ClipboardFilePathPolicy.sanitizeClipboardId(clipboardId)
    val dir = File(baseDir, safeId)
    if (!dir.exists() || !dir.isDirectory) return null

    val files = dir.listFiles() ?: return null
    if (files.isEmpty()) return null

    if (files.size > 1) {
      // Invariant violation: more than one file staged. Return the most recently
      // modified one as a fallback so auto-paste still works.
      BLog.w(
          TAG,
          "getOrNull: invariant violation — clipboardId=$clipboardId has ${files.size} files; " +
              "returning newest",
      )
    }

    val candidate = files.maxByOrNull { it.lastModified() } ?: return null

    // TTL check
    if (System.currentTimeMillis() - candidate.lastModified() > ttlMs) {
      BLog.d(TAG, "getOrNull: TTL expired for clipboardId=$clipboardId; evicting")
      // Deletes the whole directory, including any extra files beyond the returned candidate.
      dir.deleteRecursively()
      return null
    }

    return candidate
  }

  /**
   * Returns a writable [File] destination as `recv/{clipboardId}/{safeFilename}`,
   * using [ClipboardFilePathPolicy] for all path construction so the layout
   * matches [getOrNull]'s expectations.
   *
   * Before allocating, evicts entries (TTL pass, then directory-aware LRU pass) if
   * [fileSize] would push the cache over [maxSizeBytes].
   *
   * Creates the `recv/{clipboardId}` sub-directory if it does not yet exist and
   * resolves name collisions via [ClipboardFilePathPolicy.resolveCollision].
   */
  fun reserveSlot(
      clipboardId: String,
      fileName: String,
      fileSize: Long,
  ): File {
    val safeId = ClipboardFilePathPolicy.sanitizeClipboardId(clipboardId)
    val safeFilename = ClipboardFilePathPolicy.sanitizeFilename(fileName)

    // Eviction runs before mkdirs, so if it deletes this clipboard's own directory, the directory
    // is recreated below.
    evictIfNeeded(fileSize)

    val dir = File(baseDir, safeId)
    // Also creates baseDir if clearAll removed it.
    dir.mkdirs()

    return ClipboardFilePathPolicy.resolveCollision(dir, safeFilename)
  }

  /**
   * Removes the entire `recv/` subtree where staged paste files live.
   *
   * No-op if the directory does not exist.
   */
  fun clearAll() {
    BLog.d(TAG, "clearAll: removing clipboard receive cache")
    baseDir.deleteRecursively()
  }

  /**
   * Evicts cache entries when appending [incomingSize] bytes would exceed the cap.
   *
   * Two-pass strategy:
   * 1. Evict TTL-expired directories first (before the size check).
   * 2. If still over budget, evict directory-aware LRU clipboards (oldest
   *    max-lastModified first) until there is room for [incomingSize].
   */
  private fun evictIfNeeded(incomingSize: Long) {
    // With no receive directory yet, nothing is counted or evicted.
    val currentFiles = baseDir.listFiles() ?: return
    val now = System.currentTimeMillis()

    // Pass 1: evict TTL-expired directories
    for (dir in currentFiles.filter { it.isDirectory }) {
      // A directory with no entries has no newest file, so pass 1 skips it and it is never expired
      // here.
      val files = dir.listFiles() ?: continue
      val newest = files.maxByOrNull { it.lastModified() } ?: continue
      if (now - newest.lastModified() > ttlMs) {
        BLog.d(TAG, "evictIfNeeded: TTL expired for ${dir.name}")
        dir.deleteRecursively()
      }
    }

    // Pass 2: LRU eviction if still over budget
    var currentUsage = calculateTotalSize()
    // Usage is re-measured after pass 1, so expired directories already count as freed. Example:
    // with a 500 MB cap, 450 MB used and 60 MB incoming gives 510 MB, so LRU eviction runs.
    if (currentUsage + incomingSize <= maxSizeBytes) return

    // Collect top-level clipboard entry dirs that hold regular files, sorted
    // by oldest max-lastModified (LRU eviction).
    val clipboardDirs =
        baseDir.listFiles()
            ?.filter { it.isDirectory && it.listFiles()?.any { f -> f.isFile } == true }
            ?.sortedBy { dir ->
              dir.listFiles()?.maxOfOrNull { it.lastModified() } ?: 0L
            }
            ?: return

    // Only directories holding at least one regular file are listed. If incomingSize alone exceeds
    // maxSizeBytes, every listed directory is deleted and the slot is still reserved.
    for (dir in clipboardDirs) {
      if (currentUsage + incomingSize <= maxSizeBytes) break
      val dirSize = dir.walkTopDown().filter { it.isFile }.sumOf { it.length() }
      BLog.d(TAG, "evictIfNeeded: LRU evicting ${dir.name} ($dirSize bytes)")
      dir.deleteRecursively()
      // Subtracting the measured size avoids walking the whole tree again after each deletion.
      currentUsage -= dirSize
    }
  }

  /** Walks the cache directory and returns the total bytes used by regular files. */
  private fun calculateTotalSize(): Long = baseDir.walkTopDown().filter { it.isFile }.sumOf { it.length() }
}
