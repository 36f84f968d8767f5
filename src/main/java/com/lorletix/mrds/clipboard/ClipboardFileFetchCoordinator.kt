package com.lorletix.mrds.clipboard

import android.os.ParcelFileDescriptor
import androidx.annotation.VisibleForTesting
import com.facebook.debug.log.BLog
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking

private const val TAG = "ClipboardFileFetchCoordinator"

/**
 * Coordinates single-flight streaming clipboard file fetches.
 *
 * Wraps the native streaming fetch hook with:
 * - In-flight dedup: concurrent calls for the same clipboardId collapse
 *   into one native fetch; followers wait for it and then re-check the cache.
 * - Pipe bridge: creates a pipe, passes the write-end to the native hook,
 *   returns the read-end to the caller.
 * - Completion: [onStreamComplete] signals waiters when the native fetch ends.
 *
 * Thread safety: [openStream] and [onStreamComplete] are safe for concurrent
 * calls from any thread.
 *
 * @param cacheManager Shared cache manager instance.
 */
class ClipboardFileFetchCoordinator(private val cacheManager: ClipboardFileCacheManager) {

  /** In-flight fetch sessions, keyed by clipboardId. */
  private val inFlight = ConcurrentHashMap<String, StreamSession>()

  /**
   * Native streaming fetch hook. Returns a session handle, or null if the
   * native fetch could not be started.
   */
  @Volatile var nativeStreamHook: (
      (
          clipboardId: String,
          tempDirPath: String,
          fileName: String,
          fileSize: Long,
          writeFd: ParcelFileDescriptor,
      ) -> Long?
  )? = null

  /** Native cancel hook, invoked with the session handle of a fetch to stop. */
  @Volatile var nativeCancelHook: ((sessionHandle: Long) -> Unit)? = null

  /**
   * Returns a read FD for the file of [clipboardId], served from the cache if
   * present, otherwise from a new streaming fetch.
   *
   * On cache miss with native hook set:
   * 1. Creates a pipe (read-end returned to caller, write-end given to native).
   * 2. Reserves a cache slot so the temp file location is stable.
   * 3. Calls the native hook with the write-end FD and temp dir path.
   * 4. Publishes the returned session handle.
   * 5. Returns the read-end FD immediately; [onStreamComplete] reports completion.
   *
   * On concurrent same-id call: blocks until the in-progress fetch completes
   * (via [runBlocking]), then checks cache and returns a FD if present,
   * or null if the file is not cached (fetch failed / cancelled).
   *
   * @param clipboardId Non-blank ASCII clipboard ID (validated by caller).
   * @param fileName Non-blank file name (validated by caller).
   * @param fileSize Expected file size in bytes (validated by caller).
   * @return Read FD, or null if the fetch could not be started or failed.
   */
  fun openStream(
      clipboardId: String,
      fileName: String,
      fileSize: Long,
  ): ParcelFileDescriptor? {
    // Cache hit fast path for repeat requests and post-conflict waiters.
    val cachedFile = synchronized(cacheManager) { cacheManager.getOrNull(clipboardId) }
    // A cached file is opened read-only. If that open fails, null is returned and no fetch is
    // tried.
    if (cachedFile != null) {
      BLog.d(TAG, "openStream: cache hit for clipboardId=$clipboardId")
      return openFileFd(cachedFile)
    }

    // Atomic pre-claim via putIfAbsent: exactly one caller observes prior==null;
    // all others wait on its completionDeferred to avoid duplicate native fetches.
    val newSession = StreamSession(CompletableDeferred())
    val priorSession = inFlight.putIfAbsent(clipboardId, newSession)
    if (priorSession != null) {
      BLog.d(TAG, "openStream: concurrent same-id caller waiting for clipboardId=$clipboardId")
      return try {
        // This blocks the calling thread until the owner completes or a canceller fails the
        // deferred. await rethrows an exceptional completion, which jumps to the catch without
        // re-checking the cache.
        runBlocking { priorSession.completionDeferred.await() }
        val cachedAfterWait = synchronized(cacheManager) { cacheManager.getOrNull(clipboardId) }
        if (cachedAfterWait != null) {
          BLog.d(TAG, "openStream: cache hit after concurrent wait for clipboardId=$clipboardId")
          openFileFd(cachedAfterWait)
        } else {
          null
        }
      } catch (e: Exception) {
        // Failure and cancellation both end here and give the same null result. The waiter does
        // not retry the fetch itself.
        BLog.w(TAG, "openStream: concurrent wait failed for clipboardId=$clipboardId", e)
        null
      }
    }
    // We now own the inFlight slot. Failure exits below must remove() it from
    // inFlight and completeExceptionally the deferred.

    // Create pipe: read-end for caller, write-end for native fetch.
    val pipe =
        try {
          // This throws IOException when no pipe can be made. It is caught below and treated like
          // any other start failure.
          ParcelFileDescriptor.createPipe()
        } catch (e: Exception) {
          BLog.e(TAG, "openStream: failed to create pipe for clipboardId=$clipboardId", e)
          // Complete the deferred so any waiters are signalled before we
          // remove the inFlight entry (which unpins the session from memory).
          newSession.completionDeferred.completeExceptionally(e)
          inFlight.remove(clipboardId, newSession)
          return null
        }

    // createPipe returns the read side at index 0 and the write side at index 1. Data written into
    // writeFd by the native fetch comes out of readFd.
    val readFd = pipe[0]
    val writeFd = pipe[1]

    val tempFile: java.io.File
    synchronized(cacheManager) {
      // This takes the same lock as getOrNull, so a reservation and a cache lookup for this id
      // never interleave.
      tempFile = cacheManager.reserveSlot(clipboardId, fileName, fileSize)
    }

    // The native hook gets the slot's parent directory, not the file path. The file name is passed
    // to it separately.
    val tempDir = tempFile.parentFile
    if (tempDir == null) {
      BLog.e(TAG, "openStream: no parent dir for $tempFile")
      safeCloseFd(readFd)
      safeCloseFd(writeFd)
      newSession.completionDeferred.completeExceptionally(
          IllegalStateException("No parent dir for $tempFile"))
      inFlight.remove(clipboardId, newSession)
      return null
    }

    // The volatile field is read once, so a concurrent reset to null cannot land between the null
    // check and the call.
    val hook = nativeStreamHook
    if (hook == null) {
      BLog.e(TAG, "openStream: nativeStreamHook not set")
      safeCloseFd(readFd)
      safeCloseFd(writeFd)
      newSession.completionDeferred.completeExceptionally(
          IllegalStateException("nativeStreamHook not set"))
      inFlight.remove(clipboardId, newSession)
      return null
    }

    // Call native hook with write-end FD. CAS from Starting → Active so cancelAll
    // can distinguish "no handle yet" from "handle 0."
    val sessionHandle = hook(clipboardId, tempDir.absolutePath, fileName, fileSize, writeFd)
    if (sessionHandle == null) {
      BLog.e(TAG, "openStream: native hook returned null for clipboardId=$clipboardId")
      safeCloseFd(readFd)
      newSession.completionDeferred.completeExceptionally(
          IllegalStateException("Native streaming fetch failed"))
      inFlight.remove(clipboardId, newSession)
      return null
    }

    // A false result means cancelSession saw Starting, already completed the deferred and had no
    // handle to stop. The native fetch it started is then stopped only here.
    if (!newSession.publishHandle(sessionHandle)) {
      BLog.d(
          TAG,
          "openStream: cancel raced ahead during hook for clipboardId=$clipboardId, " +
              "cancelling sessionHandle=$sessionHandle")
      // If nativeCancelHook is null at this point, the native fetch keeps running, but this caller
      // still returns null.
      nativeCancelHook?.invoke(sessionHandle)
      safeCloseFd(readFd)
      // The canceller already removed the inFlight entry and completed the
      // deferred with a CancellationException.
      return null
    }

    BLog.d(
        TAG,
        "openStream: started streaming fetch for clipboardId=$clipboardId, " +
            "sessionHandle=$sessionHandle")

    // Return read-end to caller. The write-end is owned by native.
    // Completion is reported via onStreamComplete.
    return readFd
  }

  /**
   * Called when native streaming fetch completes (success or failure).
   *
   * Ignores callbacks whose [sessionHandle] does not match the active session.
   * Otherwise removes the clipboardId from the in-flight map and completes the
   * session deferred so any waiters receive the result.
   *
   * @param clipboardId The clipboard ID.
   * @param sessionHandle Native session handle of the completed fetch.
   * @param success True if the fetch completed successfully.
   */
  @VisibleForTesting
  fun onStreamComplete(clipboardId: String, sessionHandle: Long, success: Boolean) {
    // The map is read without a lock. The handle check below decides whether this callback belongs
    // to the session that is found.
    val session = inFlight[clipboardId]
    if (session == null) {
      BLog.w(TAG, "onStreamComplete: no in-flight session for clipboardId=$clipboardId")
      return
    }

    // Only the callback for the currently active handle may complete the session.
    val handleMatches = (session.currentState() as? StreamSession.State.Active)?.handle
    // The handle is null while the state is Starting or Cancelled. So a callback is accepted only
    // after publishHandle succeeded and before any cancel.
    if (handleMatches == null || handleMatches != sessionHandle) {
      BLog.w(
          TAG,
          "onStreamComplete: stale callback for clipboardId=$clipboardId, " +
              "sessionHandle=$sessionHandle, expectedHandle=$handleMatches; ignoring")
      return
    }

    // Use remove(key, value) to be safe against concurrent removal.
    if (!inFlight.remove(clipboardId, session)) {
      BLog.w(TAG, "onStreamComplete: session for clipboardId=$clipboardId removed concurrently")
      return
    }

    // Signal any concurrent waiters that the fetch is done.
    if (success) {
      BLog.d(TAG, "onStreamComplete: success for clipboardId=$clipboardId")
      // complete returns false if a canceller already completed the deferred. In that case the
      // first result stands.
      session.completionDeferred.complete(Unit)
    } else {
      BLog.w(TAG, "onStreamComplete: failure for clipboardId=$clipboardId")
      session.completionDeferred.completeExceptionally(
          IllegalStateException("Native streaming fetch failed"))
    }
  }

  /**
   * Cancels all in-flight fetches *except* the one for [currentClipboardId].
   *
   * For each non-current in-flight fetch:
   * - Calls [nativeCancelHook] if a session handle is active.
   * - Completes the session deferred so concurrent waiters receive the
   *   exception immediately.
   * - Removes the entry from [inFlight].
   *
   * Thread safe: iterates a [ConcurrentHashMap] and removes entries via the
   * iterator.
   *
   * @param currentClipboardId The clipboard ID whose fetch must NOT be cancelled.
   */
  fun cancelAllExcept(currentClipboardId: String) {
    val iterator = inFlight.iterator()
    while (iterator.hasNext()) {
      val entry = iterator.next()
      // The current id's session is neither cancelled nor removed, so its waiters keep waiting for
      // its own completion.
      if (entry.key == currentClipboardId) {
        continue
      }
      BLog.d(TAG, "cancelAllExcept: cancelling fetch for clipboardId=${entry.key}")
      // The session is cancelled before its entry is removed, so waiters are released even if
      // removal races with another remover.
      cancelSession(entry.value, "Cancelled by clipboard rotation")
      iterator.remove()
    }
  }

  /**
   * Cancels ALL in-flight fetches.
   *
   * Completes all deferreds so any pending waiters are unblocked
   * immediately with a cancellation exception.
   *
   * Thread safe: iterates a [ConcurrentHashMap] and removes entries via the
   * iterator.
   */
  fun cancelAll() {
    // Under concurrent updates this size is only an estimate, and it is used only for logging.
    BLog.d(TAG, "cancelAll: cancelling ${inFlight.size} in-flight fetches")
    val iterator = inFlight.iterator()
    while (iterator.hasNext()) {
      val entry = iterator.next()
      cancelSession(entry.value, "Cancelled by session end")
      iterator.remove()
    }
  }

  /**
   * Atomically marks [session] as cancelled and performs the appropriate cleanup:
   * - [State.Active]: calls [nativeCancelHook] to stop the native write, then
   *   completes [StreamSession.completionDeferred] with a [CancellationException].
   * - [State.Starting]: no native handle yet; completes the deferred immediately
   *   so any concurrent waiter is not blocked forever.
   * - [State.Cancelled]: idempotent no-op (already handled).
   *
   * Completing the deferred lets waiters in [openStream] sitting on
   * [runBlocking] for this session observe the [CancellationException] immediately.
   *
   * @param session The session to cancel.
   * @param reason Human-readable reason included in the exception message.
   */
  private fun cancelSession(session: StreamSession, reason: String) {
    // The prior state decides the cleanup. Active has a handle to stop. Starting leaves the handle
    // to openStream's publishHandle check.
    val prior = session.tryCancel()
    when (prior) {
      is StreamSession.State.Active -> {
        // With no cancel hook set, the native write is not stopped, but waiters are still released
        // below.
        nativeCancelHook?.invoke(prior.handle)
        session.completionDeferred.completeExceptionally(CancellationException(reason))
      }
      is StreamSession.State.Starting -> {
        // Cancel raced ahead of the native hook returning. Complete the deferred
        // so any waiter in openStream isn't blocked forever. No native handle
        // was ever returned, so nothing to cancel.
        session.completionDeferred.completeExceptionally(CancellationException(reason))
      }
      is StreamSession.State.Cancelled -> {
        // Already cancelled. No-op.
      }
    }
  }

  /**
   * Tracks a single in-flight streaming fetch.
   *
   * [completionDeferred] is the synchronization primitive that same-id waiters
   * block on via [runBlocking] + [kotlinx.coroutines.Deferred.await]. Completing
   * it unblocks every caller of [openStream] waiting on that clipboardId.
   */
  @VisibleForTesting
  class StreamSession(val completionDeferred: CompletableDeferred<Unit>) {

    /**
     * Active and Starting carry no completion result. Success and failure are reported only
     * through completionDeferred.
     */
    sealed class State {
      /**
       * No native handle yet. [nativeStreamHook] is in flight. Atomically
       * inserted into [ClipboardFileFetchCoordinator.inFlight] before the
       * hook returns.
       */
      data object Starting : State()

      /**
       * Native accepted the request and returned [handle]. Cancel via
       * [nativeCancelHook] is well-defined.
       */
      data class Active(val handle: Long) : State()

      /**
       * Terminal state. Reached only via [tryCancel] (from a Starting or Active
       * starting state). Once cancelled, [publishHandle] cannot promote us back
       * to Active, so the deferred is never orphaned by a late CAS.
       */
      data object Cancelled : State()
    }

    /**
     * Every session starts in Starting. The only transitions are Starting to Active through
     * publishHandle, and any state to Cancelled through tryCancel.
     */
    private val state = AtomicReference<State>(State.Starting)

    /**
     * Atomically promotes [Starting] → [Active]. Safe vs. concurrent tryCancel:
     * if a cancel ran during the hook phase, [Cancelled] is stamped and we
     * back off. The state never reverts to Active after Cancelled.
     *
     * @return True if promoted; false if [tryCancel] got here first.
     */
    fun publishHandle(handle: Long): Boolean {
      // AtomicReference compares by reference. This works because Starting is a single object
      // instance, so the compare succeeds only while the state is still Starting.
      return state.compareAndSet(State.Starting, State.Active(handle))
    }

    /**
     * Atomically marks the session [Cancelled], overwriting whatever the
     * current state is. Returns the prior state so the caller can decide how
     * to unwind (cancel the native session, complete the deferred, etc.).
     * Safe against concurrent [publishHandle]: any [getAndSet] always observes
     * the latest stored value.
     */
    fun tryCancel(): State {
      // getAndSet is unconditional, so only the first canceller sees a non-Cancelled prior state.
      // Later calls get Cancelled and do nothing, which keeps cancellation idempotent.
      return state.getAndSet(State.Cancelled)
    }

    /** Snapshot read of current state. Useful for completion-time identity checks. */
    fun currentState(): State = state.get()
  }

  /** Visible for testing only. Returns the current in-flight map size. */
  @VisibleForTesting fun inFlightSize(): Int = inFlight.size

  /** Opens a read-only FD for [file] via [ParcelFileDescriptor.open] or null if open fails. */
  private fun openFileFd(file: java.io.File): ParcelFileDescriptor? {
    return try {
      // Read-only mode prevents callers from changing the cached file through the returned
      // descriptor.
      ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    } catch (e: Exception) {
      BLog.e(TAG, "openFileFd: failed to open ${file.absolutePath}", e)
      null
    }
  }

  /** Closes [fd] if non-null. Swallows exceptions (close is best-effort). */
  private fun safeCloseFd(fd: ParcelFileDescriptor?) {
    // A null fd is ignored, so callers can pass descriptors without checking them first.
    if (fd != null) {
      try {
        fd.close()
      } catch (e: Exception) {
        BLog.w(TAG, "safeCloseFd: failed to close FD", e)
      }
    }
  }
}
