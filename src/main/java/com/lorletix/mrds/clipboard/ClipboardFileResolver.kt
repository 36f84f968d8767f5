package com.lorletix.mrds.clipboard

import android.content.ContentResolver
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.system.ErrnoException
import android.system.Os
import android.system.OsConstants
import com.facebook.debug.log.BLog
import java.io.FileNotFoundException
import java.io.IOException

private const val TAG = "ClipboardFileResolver"

/**
 * Resolves a content:// URI on the system clipboard into file metadata
 * (name, size) and a seekable raw fd.
 *
 * A `ContentProvider` only has to return a `ParcelFileDescriptor` wrapping a
 * valid fd; that fd need not be seekable (it may be a pipe), so the fd is
 * probed with `lseek` before it is handed out. The cursor may also omit or
 * null out `OpenableColumns.SIZE`; in that case metadata resolution fails.
 */
object ClipboardFileResolver {
  /**
   * Reads the display name and size of `uri` from the provider's cursor.
   *
   * Returns null when the query fails, the cursor is empty, or the SIZE
   * column is missing, null, not a Long or negative. A missing or blank
   * name falls back to the URI's last path segment, then to
   * `"clipboard_file"`.
   */
  fun resolveMetadata(resolver: ContentResolver, uri: Uri): FileMeta? {
    // Only SecurityException and IllegalArgumentException are turned into null; any other
    // exception from query propagates.
    val cursor =
        try {
          resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)
        } catch (e: SecurityException) {
          BLog.w(TAG, "resolveMetadata: query threw SecurityException for $uri (query_threw)", e)
          return null
        } catch (e: IllegalArgumentException) {
          BLog.w(TAG, "resolveMetadata: query threw IllegalArgumentException for $uri (query_threw)", e)
          return null
        }
    if (cursor == null) {
      BLog.w(TAG, "resolveMetadata: query returned null cursor for $uri (cursor_null)")
      return null
    }
    // use closes the cursor on every path, including the early returns inside the lambda, since
    // use is inline and those returns leave resolveMetadata.
    cursor.use { c ->
      if (!c.moveToFirst()) {
        BLog.w(TAG, "resolveMetadata: cursor empty for $uri (cursor_empty)")
        return null
      }
      val nameIdx = c.getColumnIndex(OpenableColumns.DISPLAY_NAME)
      val sizeIdx = c.getColumnIndex(OpenableColumns.SIZE)
      // getColumnIndex returns -1 when the provider omits the column, so a missing SIZE fails
      // rather than guessing.
      if (sizeIdx < 0) {
        BLog.w(TAG, "resolveMetadata: SIZE column missing for $uri (size_missing)")
        return null
      }
      // Checked before getLong because a null SIZE may read back as 0 and would be reported as an
      // empty file.
      if (c.isNull(sizeIdx)) {
        BLog.w(TAG, "resolveMetadata: SIZE is null for $uri (size_missing)")
        return null
      }
      val size = try {
        c.getLong(sizeIdx)
      } catch (e: android.database.sqlite.SQLiteException) {
        BLog.w(TAG, "resolveMetadata: SIZE column not convertible to Long for $uri (size_blob)", e)
        return null
      }
      if (size < 0L) {
        BLog.w(TAG, "resolveMetadata: SIZE is negative ($size) for $uri (negative_size)")
        return null
      }

      val name: String =
          (if (nameIdx >= 0 && !c.isNull(nameIdx)) {
            try {
              // getString may still return null, and a blank name is treated like a missing one so
              // the fallbacks apply.
              c.getString(nameIdx)?.takeIf { it.isNotBlank() }
            } catch (e: android.database.sqlite.SQLiteException) {
              BLog.w(
                  TAG,
                  "resolveMetadata: DISPLAY_NAME column not convertible to String for $uri (name_blob)",
                  e,
              )
              null
            }
          } else {
            null
          }) ?: uri.lastPathSegment?.takeIf { it.isNotBlank() } ?: run {
            BLog.w(TAG, "resolveMetadata: no DISPLAY_NAME or last path segment for $uri")
            "clipboard_file"
          }

      return FileMeta(name, size)
    }
  }

  /**
   * Opens a seekable fd for `uri`. The returned `ProbeResult` either:
   *   - holds a detached raw fd whose `lseek(SEEK_END)` returned a
   *     non-negative offset, which is reported as the size
   *   - or holds fd `-1` with `failureReason` = a stable bucket string when
   *     the open or probe failed (any opened descriptor has been closed).
   *
   * The caller owns a returned fd and must release it, e.g. via `closeFd`.
   */
  fun openSeekable(resolver: ContentResolver, uri: Uri): ProbeResult {
    val pfd: ParcelFileDescriptor? =
        try {
          resolver.openFileDescriptor(uri, "r")
        } catch (e: SecurityException) {
          BLog.w(TAG, "openSeekable: SecurityException for $uri", e)
          return ProbeResult(fd = -1, size = 0L, failureReason = "security_exception")
        } catch (e: FileNotFoundException) {
          BLog.w(TAG, "openSeekable: FileNotFoundException for $uri", e)
          return ProbeResult(fd = -1, size = 0L, failureReason = "file_not_found")
        } catch (e: IllegalArgumentException) {
          BLog.w(TAG, "openSeekable: IllegalArgumentException for $uri", e)
          return ProbeResult(fd = -1, size = 0L, failureReason = "illegal_argument")
        }
    if (pfd == null) {
      BLog.w(TAG, "openSeekable: openFileDescriptor returned null for $uri")
      return ProbeResult(fd = -1, size = 0L, failureReason = "pfd_null")
    }

    // `lseek(SEEK_END)` yields the size; a non-seekable fd (pipe / socket /
    // similar) fails there with ESPIPE. Os.lseek() exposes the errno so
    // ESPIPE can be told apart from other per-fd issues.
    val seekEndOffset: Long
    try {
      // Both seeks share one try, so a failing rewind also closes the fd and returns a failure
      // rather than handing out a descriptor at an unknown offset.
      seekEndOffset = Os.lseek(pfd.fileDescriptor, 0L, OsConstants.SEEK_END)
      // Reset to the start so the fd is in a known state for readers.
      Os.lseek(pfd.fileDescriptor, 0L, OsConstants.SEEK_SET)
    } catch (e: ErrnoException) {
      val reason =
          when (e.errno) {
            OsConstants.ESPIPE -> "non_seekable_espipe"
            else -> "lseek_errno_${e.errno}"
          }
      BLog.w(TAG, "openSeekable: lseek failed for $uri ($reason)", e)
      // A close failure is only logged; the lseek reason is still what the caller sees.
      try {
        pfd.close()
      } catch (cleanupErr: IOException) {
        BLog.w(TAG, "openSeekable: pfd.close() failed", cleanupErr)
      }
      return ProbeResult(fd = -1, size = 0L, failureReason = reason)
    }

    val size = seekEndOffset
    if (size < 0L) {
      // SEEK_END returned a negative offset; no usable size.
      try {
        pfd.close()
      } catch (e: IOException) {
        BLog.w(TAG, "openSeekable: pfd.close() failed after negative size", e)
      }
      return ProbeResult(fd = -1, size = 0L, failureReason = "negative_size")
    }
    // Hand the raw fd to the caller: detachFd() keeps the
    // ParcelFileDescriptor from closing it later.
    val rawFd = pfd.detachFd()
    // From here pfd no longer owns rawFd, so the caller's closeFd is the only thing that closes
    // it.
    return ProbeResult(fd = rawFd, size = size, failureReason = null)
  }

  /** Closes a raw fd; negative fds are ignored. Close failures are only logged. */
  fun closeFd(fd: Int) {
    // A failed ProbeResult carries -1, so passing its fd here is a no-op.
    if (fd < 0) return
    // ParcelFileDescriptor.adoptFd hands ownership of an integer fd to
    // a fresh ParcelFileDescriptor wrapper; closing that wrapper closes
    // the underlying fd.
    //
    // Both IOException (real close error) and RuntimeException (adoptFd
    // failing, e.g. under Robolectric) are swallowed: the failure is logged
    // but does not propagate, since closeFd is reached on cleanup paths.
    try {
      ParcelFileDescriptor.adoptFd(fd).close()
    } catch (e: IOException) {
      BLog.w(TAG, "closeFd: PFD.close() failed for fd=$fd", e)
    } catch (e: RuntimeException) {
      BLog.w(TAG, "closeFd: PFD.adoptFd failed for fd=$fd (likely Robolectric)", e)
    }
  }

  /** Result of `resolveMetadata`. */
  data class FileMeta(val fileName: String, val fileSize: Long)

  /**
   * Result of `openSeekable`. When `isOk` is false, the fd is `-1` and
   * `failureReason` is non-null; the resolver has already closed any
   * underlying fd. When `isOk` is true, the fd is a non-negative file
   * descriptor owned by the caller.
   */
  class ProbeResult(
      fd: Int,
      val size: Long,
      val failureReason: String?,
  ) {
    /** True iff the fd passed in was `>= 0` and `failureReason == null`. */
    val isOk: Boolean
      get() = originalFdValid && failureReason == null

    /**
     * Consumes the owned fd: returns the currently held fd and sets the
     * internal field to `-1`, so later `takeFd()` / `peekFd()` calls
     * return `-1`.
     */
    fun takeFd(): Int {
      // Call once to take ownership; afterwards this result no longer refers to the fd, and
      // closing it is the caller's job.
      val r = currentFd
      currentFd = -1
      return r
    }

    /** Returns the currently held fd without consuming it; `-1` after [takeFd]. */
    fun peekFd(): Int = currentFd

    /**
     * Captured at construction so isOk stays true after takeFd clears currentFd to -1.
     */
    private val originalFdValid: Boolean = fd >= 0
    private var currentFd: Int = fd
  }
}
