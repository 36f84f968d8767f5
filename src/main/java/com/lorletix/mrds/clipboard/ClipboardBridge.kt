package com.lorletix.mrds.clipboard

import android.os.ParcelFileDescriptor
import com.facebook.debug.log.BLog
import com.facebook.proguard.annotations.DoNotStripAny
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

private const val TAG = "ClipboardBridge"

private const val CONTENT_FETCH_TIMEOUT_SECONDS = 5L

/**
 * JNI bridge between Java and native code for clipboard content fetching.
 *
 * The flow is:
 * 1. A caller invokes requestContent(clipboardId) - blocks until content is received
 * 2. The native side is asked to fetch the content
 * 3. Java receives callback with requested clipboard id via onClipboardContentReceived
 * 4. Java signals completion which unblocks the waiting call
 *
 * Concurrent requests for the same clipboard id share a single pending request.
 */
@DoNotStripAny
object ClipboardBridge {

    /** Cached single clipboard entry shared across callers. */
    @Volatile private var cachedClipboard: CachedClipboard? = null

    /**
     * Requests clipboard content for the given clipboard ID.
     * Blocks until the content is received or timeout occurs. If the requested ID
     * matches what's already cached, that content is returned immediately.
     *
     * @param clipboardId The clipboard id to request content for.
     * @return The clipboard data, or null if the request failed or timed out
     */
    @Suppress("unused")
    fun requestContent(clipboardId: String): ByteArray? {
        // Use cached content if the entry matches the requested id.
        val cached = cachedClipboard
        if (cached != null && cached.clipboardId == clipboardId) {
            BLog.d(TAG, "Returning cached content for clipboardId=$clipboardId")
            // The cached array itself is returned, so all callers for this id share the same
            // instance.
            return cached.content
        }

        // Request fresh content from native
        BLog.i(TAG, "Requesting clipboard content: clipboardId=$clipboardId")

        // Join or create a pending request for this clipboard id.
        val existing = pendingRequests[clipboardId]
        if (existing != null) {
            existing.refCount.incrementAndGet()
            return waitForResult(clipboardId, existing)
        }

        val pending = PendingRequest()
        // Another thread may have inserted between the get above and this put. putIfAbsent settles
        // that race, so only the thread whose instance went in asks native below.
        val already = pendingRequests.putIfAbsent(clipboardId, pending)
        if (already != null) {
            already.refCount.incrementAndGet()
            BLog.d(TAG, "Joining existing request for clipboardId=$clipboardId (race)")
            return waitForResult(clipboardId, already)
        }

        // Only the creator of the pending entry reaches this call, so joined callers never trigger
        // a second native fetch.
        nativeRequestClipboardContent(clipboardId)
        return waitForResult(clipboardId, pending)
    }

    private fun waitForResult(
        clipboardId: String,
        pending: PendingRequest,
    ): ByteArray? {
        try {
            // The latch starts at 1, so the first callback for this id releases every waiter at
            // once. Each waiter gets the full timeout from the moment it starts waiting, so a late
            // joiner may wait longer overall than the creator.
            if (pending.latch.await(CONTENT_FETCH_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                if (!pending.success) {
                    BLog.e(
                        TAG,
                        "Failed to fetch clipboard content: " +
                            "clipboardId=$clipboardId, error=${pending.errorMessage}",
                    )
                    // Failures and timeouts are not cached, so the next request for this id asks
                    // native again.
                    return null
                }

                // Chunks are concatenated in arrival order. For example, chunks of 3 and 5 bytes
                // give an 8-byte result, with the second chunk copied at offset 3. A success with
                // no chunks yields an empty array, not null.
                val result =
                    synchronized(pending.dataBuffer) {
                        val totalSize = pending.dataBuffer.sumOf { it.size }
                        val buffer = ByteArray(totalSize)
                        var offset = 0
                        for (chunk in pending.dataBuffer) {
                            System.arraycopy(chunk, 0, buffer, offset, chunk.size)
                            offset += chunk.size
                        }
                        buffer
                    }

                BLog.d(TAG, "Clipboard content fetched: clipboardId=$clipboardId")
                // Every released waiter builds its own copy and writes the cache. Only the most
                // recent id is kept, so a different id always goes back to native.
                cachedClipboard = CachedClipboard(clipboardId, result)
                return result
            }

            BLog.e(TAG, "Timeout waiting for clipboard content: clipboardId=$clipboardId")
            return null
        } finally {
            // Each caller drops its own reference here, and the last one out removes the entry.
            // The two-argument remove only deletes if the map still holds this same instance, so a
            // newer request under the same id is left alone.
            if (pending.refCount.decrementAndGet() <= 0) {
                pendingRequests.remove(clipboardId, pending)
            }
        }
    }

    /**
     * Notifies that content is received.
     * This releases the blocked requestContent() call with the received data.
     *
     * @param clipboardId The clipboard id for the content.
     * @param success Whether the fetch was successful.
     * @param data The clipboard data (null if unsuccessful).
     * @param errorMessage Error message if unsuccessful.
     */
    @JvmStatic
    fun onClipboardContentReceived(
        clipboardId: String,
        success: Boolean,
        data: ByteArray?,
        errorMessage: String?,
    ) {
        BLog.d(
            TAG,
            "onClipboardContentReceived: clipboardId=$clipboardId, success=$success, size=${data?.size ?: 0}",
        )

        val pending = pendingRequests[clipboardId]
        if (pending != null) {
            // These fields are written before countDown. The latch makes them visible to threads
            // returning from await.
            pending.success = success
            pending.errorMessage = errorMessage
            // Null or empty data adds nothing, so it never contributes a chunk.
            if (data != null && data.isNotEmpty()) {
                synchronized(pending.dataBuffer) {
                    pending.dataBuffer.add(data)
                }
            }
            pending.latch.countDown()
        } else {
            // This happens when every waiter has already left, for example after a timeout. The
            // data is then dropped and not cached.
            BLog.w(TAG, "onClipboardContentReceived: no pending request for clipboardId=$clipboardId")
        }
    }

    /**
     * Stores clipboard content for later retrieval.
     *
     * @param clipboardId The clipboard id to store.
     * @param data The clipboard data.
     */
    fun storeClipboardContent(
        clipboardId: String,
        data: ByteArray,
    ) {
        BLog.d(TAG, "Storing clipboard content: clipboardId=$clipboardId")
        // This replaces whatever is cached. A later requestContent for this id returns this data
        // without calling native.
        cachedClipboard = CachedClipboard(clipboardId, data)
    }

    /**
     * Native method to request clipboard content for the given clipboard id.
     */
    private external fun nativeRequestClipboardContent(clipboardId: String)

    // ---- File clipboard streaming support ----

    /**
     * Listener for file info received via metadata callback.
     */
    interface ClipboardFileInfoListener {
        /**
         * Called when file metadata (name, size, MIME type) is received.
         *
         * @param clipboardId The clipboard id.
         * @param fileName The filename provided by the source.
         * @param fileSize The file size in bytes.
         * @param mimeType The MIME type string.
         */
        fun onClipboardFileInfoReceived(
            clipboardId: String,
            fileName: String,
            fileSize: Long,
            mimeType: String,
            isSensitive: Boolean,
        )
    }

    /** Optional listener to receive metadata callbacks. */
    @Volatile
    var clipboardFileInfoListener: ClipboardFileInfoListener? = null

    /** Reference to the file fetch coordinator; wired by [wireFileCoordinator]. */
    @Volatile
    private var fileCoordinator: ClipboardFileFetchCoordinator? = null

    /**
     * Called when file metadata is received.
     * Dispatches to the registered [ClipboardFileInfoListener] on the callback thread.
     */
    @JvmStatic
    fun onClipboardFileInfoReceived(
        clipboardId: String,
        fileName: String,
        fileSize: Long,
        mimeType: String,
        isSensitive: Boolean,
    ) {
        BLog.d(
            TAG,
            "onClipboardFileInfoReceived: clipboardId=$clipboardId, " +
                "fileName=$fileName, fileSize=$fileSize, mimeType=$mimeType",
        )
        // The volatile field is read once, so the null check and the call see the same listener.
        val listener = clipboardFileInfoListener
        if (listener != null) {
            listener.onClipboardFileInfoReceived(clipboardId, fileName, fileSize, mimeType, isSensitive)
        } else {
            BLog.w(TAG, "onClipboardFileInfoReceived: no listener registered")
        }
    }

    /**
     * Called from native code when a streaming fetch completes.
     * Dispatches to the registered [ClipboardFileFetchCoordinator].
     */
    @JvmStatic
    fun onNativeStreamComplete(
        clipboardId: String,
        sessionHandle: Long,
        success: Boolean,
    ) {
        BLog.d(
            TAG,
            "onNativeStreamComplete: clipboardId=$clipboardId, " +
                "sessionHandle=$sessionHandle, success=$success",
        )
        // The volatile field is read once, so the null check and the call use the same
        // coordinator.
        val coordinator = fileCoordinator
        if (coordinator != null) {
            coordinator.onStreamComplete(clipboardId, sessionHandle, success)
        } else {
            BLog.w(TAG, "onNativeStreamComplete: no fileCoordinator registered")
        }
    }

    /**
     * Registers the [ClipboardFileFetchCoordinator] and wires the native stream hooks into it.
     */
    @JvmStatic
    fun wireFileCoordinator(coordinator: ClipboardFileFetchCoordinator) {
        // A later call replaces the coordinator that completion callbacks are sent to.
        fileCoordinator = coordinator
        coordinator.nativeStreamHook = { clipboardId, targetDir, fileName, fileSize, pfd ->
            val handle = nativeStartStreamFetch(clipboardId, targetDir, fileName, fileSize, pfd)
            // A zero handle signals that the native fetch could not be started.
            if (handle == 0L) null else handle
        }
        coordinator.nativeCancelHook = { sessionHandle ->
            nativeCancelStreamFetch(sessionHandle)
        }
    }

    /**
     * Native: starts a streaming fetch for a file clipboard entry.
     * Returns a session handle, or 0 on failure.
     */
    @JvmStatic
    external fun nativeStartStreamFetch(
        clipboardId: String,
        parentDirPath: String,
        fileName: String,
        fileSize: Long,
        pfd: ParcelFileDescriptor,
    ): Long

    /**
     * Native: cancels an in-progress streaming fetch session.
     */
    @JvmStatic
    external fun nativeCancelStreamFetch(sessionHandle: Long)

    /**
     * An in-flight clipboard content request. Multiple callers requesting the
     * same clipboard id join the same pending instance.
     */
    private class PendingRequest(
        val dataBuffer: MutableList<ByteArray> = mutableListOf(),
        val latch: CountDownLatch = CountDownLatch(1),
        var success: Boolean = false,
        var errorMessage: String? = null,
        val refCount: AtomicInteger = AtomicInteger(1),
    )

    /** Cached single clipboard entry shared across callers. */
    private data class CachedClipboard(
        val clipboardId: String,
        val content: ByteArray,
    )

    /** In-flight requests keyed by clipboard id. */
    private val pendingRequests = ConcurrentHashMap<String, PendingRequest>()
}
