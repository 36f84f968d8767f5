package com.lorletix.mrds.clipboard

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.PersistableBundle
import android.os.SystemClock
import com.facebook.debug.log.BLog
import com.facebook.proguard.annotations.DoNotStripAny
import com.lorletix.rdss.model.annotations.CalledByNative
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/** Handles clipboard synchronization between the device and the remote desktop. */
@SuppressLint("ClipboardUsage")
@DoNotStripAny
public class ClipboardInteractor(
    private val context: Context,
    private val clipboardManager: ClipboardManager,
) : ClipboardManager.OnPrimaryClipChangedListener, ClipboardBridge.ClipboardFileInfoListener {

    private val clipboardAuthority: String
        get() = ClipboardContentProvider.AUTHORITY

    @Volatile private var initialized = false

    @Volatile private var lastSentContentHash: Int = 0

    /**
     * Guards against writing server clipboard into host (feedback loop). Must be set before every
     * setPrimaryClip call from server data.
     */
    @Volatile private var isSettingRemoteClipboard: Boolean = false

    /** Monotonically increasing counter for unique clipboard IDs. */
    private val clipboardIdCounter = AtomicLong(0)

    /**
     * Cached file artifacts live under the app cache dir and are wiped in destroy.
     */
    private val fileCacheManager = ClipboardFileCacheManager(context.cacheDir)

    /** Instance-level fetch coordinator. Receives the cache manager. */
    private val fileFetchCoordinator = ClipboardFileFetchCoordinator(fileCacheManager)

    /**
     * Stores metadata for the most recently received file clipboard info. Keyed by clipboardId so
     * fileName, fileSize, etc. can be looked up later.
     */
    private val fileMetadataMap = ConcurrentHashMap<String, FileMetadata>()

    /**
     * Construction wires the static bridge state, so the most recently constructed interactor
     * receives file callbacks.
     */
    init {
        // Wire the coordinator into ClipboardBridge.
        ClipboardBridge.wireFileCoordinator(fileFetchCoordinator)
        // File info callbacks can arrive from now on, but they are ignored until onClipboardInit
        // runs.
        ClipboardBridge.clipboardFileInfoListener = this
        // Expose to companion for static lookups.
        fileCoordinatorRef = fileFetchCoordinator
        fileMetadataRef = fileMetadataMap
    }

    @CalledByNative
    public fun onClipboardInit() {
        BLog.i(TAG, "ClipboardInit received from server")
        // A repeat init returns early so the listener is never registered twice.
        if (initialized) {
            BLog.w(TAG, "onClipboardInit called again — already initialized, skipping")
            return
        }
        initialized = true
        // Dedupe is reset so the current clip is sent even if it matches one sent before.
        lastSentContentHash = 0

        // Registration comes after initialized is set, because onPrimaryClipChanged returns early
        // while it is false.
        clipboardManager.addPrimaryClipChangedListener(this)
        BLog.d(TAG, "Registered OnPrimaryClipChangedListener for clipboard monitoring")

        // Send the current clipboard content (if any) immediately after ClipboardInit.
        onPrimaryClipChanged()
    }

    override fun onPrimaryClipChanged() {
        // Before ClipboardInit, or after destroy, local changes are not sent.
        if (!initialized) {
            return
        }

        if (isSettingRemoteClipboard) {
            BLog.d(TAG, "onPrimaryClipChanged: skipping — remote clipboard write in progress")
            return
        }

        try {
            val clipData = clipboardManager.primaryClip
            // The Text and Html arms assert clipData is non-null; a null would throw and be logged
            // by the catch below.
            when (val kind = ClipDataInspector.classify(clipData)) {
                is ClipDataInspector.ClipKind.Empty -> {
                    BLog.d(TAG, "onPrimaryClipChanged: no usable clip data")
                    return
                }
                is ClipDataInspector.ClipKind.UnsupportedMultiItem -> {
                    BLog.w(
                        TAG,
                        "onPrimaryClipChanged: multi-item clip not supported " +
                            "(itemCount=${clipData?.itemCount}); skipping",
                    )
                    return
                }
                is ClipDataInspector.ClipKind.UnsupportedUriScheme -> {
                    BLog.w(
                        TAG,
                        "onPrimaryClipChanged: unsupported URI scheme=" +
                            "${kind.scheme} on clip; skipping",
                    )
                    return
                }
                is ClipDataInspector.ClipKind.File -> {
                    sendFile(clipData?.description, kind.uri)
                    return
                }
                is ClipDataInspector.ClipKind.Text -> {
                    sendTextOrHtml(
                        clipData!!.description,
                        kind.text,
                        "text/plain",
                    )
                    return
                }
                is ClipDataInspector.ClipKind.Html -> {
                    sendTextOrHtml(
                        clipData!!.description,
                        kind.html,
                        "text/html",
                    )
                    return
                }
            }
        } catch (e: Exception) {
            // The clipboard read is unrecoverable here — log it and drop the
            // update so the listener survives.
            BLog.e(TAG, "onPrimaryClipChanged: failed to read clipboard", e)
        }
    }

    /**
     * File arm of [onPrimaryClipChanged].  Validates metadata by actually opening the FD, then
     * hands the (fd, size) tuple to the native bridge.  The FD is tracked per clipboard id, and the
     * send-through is wrapped in a try/catch so a thrown JNI call releases the FD we just opened
     * (no orphan).
     */
    private fun sendFile(clipDescription: ClipDescription?, uri: Uri) {
        val metadata = ClipboardFileResolver.resolveMetadata(context.contentResolver, uri)
        if (metadata == null) {
            BLog.w(TAG, "sendFile: metadata resolution failed skipping")
            return
        }
        // Zero-byte files are never sent.
        if (metadata.fileSize == 0L) {
            BLog.w(TAG, "sendFile: zero-size file; skipping")
            return
        }
        // File dedupe uses name and size, not content, with Int wraparound: name hash h and size
        // 1024 give (h * 31 + 1024) xor FILE_HASH_TAG. The xor sets file hashes apart from text
        // hashes, since both share lastSentContentHash.
        val fileHash = (metadata.fileName.hashCode() * 31 + metadata.fileSize.hashCode()) xor FILE_HASH_TAG
        if (fileHash == lastSentContentHash) {
            BLog.d(TAG, "sendFile: duplicate file (size=${metadata.fileSize}); skipping")
            return
        }

        val probe =
            ClipboardFileResolver.openSeekable(context.contentResolver, uri)
        // A failed probe has handed out no FD, so there is nothing to close.
        if (!probe.isOk) {
            BLog.w(
                TAG,
                "sendFile: openSeekable failed reason=${probe.failureReason}; skipping",
            )
            return
        }

        // Capture fd before try block so the catch can release it.
        val fd = probe.takeFd()
        val clipboardId: String
        val mimeType: String
        val isSensitive: Boolean
        try {
            // The counter keeps ids unique even within one elapsedRealtime tick, e.g.
            // clip_quest_5000_7 then clip_quest_5000_8.
            clipboardId =
                "clip_quest_" + SystemClock.elapsedRealtime() + "_" + clipboardIdCounter.incrementAndGet()

            // MIME lookup order is the resolver's type, then the clip's first declared type, then
            // application/octet-stream.
            mimeType =
                context.contentResolver.getType(uri)
                    ?: clipDescription?.takeIf { it.mimeTypeCount > 0 }?.getMimeType(0)
                    ?: "application/octet-stream"

            isSensitive =
                clipDescription
                    ?.extras
                    ?.getBoolean(android.content.ClipDescription.EXTRA_IS_SENSITIVE, false)
                    ?: false

            // A size mismatch is only logged; probe.size is what gets tracked and sent.
            if (metadata.fileSize != probe.size) {
                BLog.w(
                    TAG,
                    "sendFile: provider size mismatch meta=${metadata.fileSize} " +
                        "probe=${probe.size}; using probe (FD ground truth)",
                )
            }

            BLog.d(
                TAG,
                "sendFile: clipboardId=$clipboardId size=${probe.size} " +
                    "sensitive=$isSensitive fd=$fd",
            )
            // From here ClipboardFileLifecycle tracks the FD under clipboardId.
            ClipboardFileLifecycle.replace(clipboardId, fd, probe.size)
        } catch (t: Throwable) {
            // If we throw before tracking ownership, still release the FD so the
            // probe isn't leaked.
            ClipboardFileResolver.closeFd(fd)
            throw t
        }

        // Native hand-off. If it throws, ClipboardFileLifecycle still tracks the FD
        // (replace registered it just above), so ClipboardFileLifecycle.release
        // closes it.  Do NOT call closeFd here — that would double-close it.
        try {
            nativeOnClipboardChangedFile(
                clipboardId = clipboardId,
                mimeType = mimeType,
                fileName = metadata.fileName,
                fileSize = probe.size,
                fd = fd,
                isSensitive = isSensitive,
            )
        } catch (t: Throwable) {
            BLog.e(TAG, "sendFile: native bridge failed for clipboardId=$clipboardId", t)
            // Release closes the tracked FD, and lastSentContentHash is left unchanged so pasting
            // the same file again is retried.
            ClipboardFileLifecycle.release(clipboardId)
            return
        }

        // Transfer ownership to the native worker AND advance dedupe state
        // only after the bridge confirms hand-off. If we advanced lastSentContentHash
        // pre-call and then threw, the dedupe gate would silently swallow the
        // user's retry paste.
        ClipboardFileLifecycle.markHandedOff(clipboardId)
        lastSentContentHash = fileHash
    }

    /**
     * Text and HTML are deduped by the hash of their UTF-8 bytes, so the same string sent as text
     * and as HTML counts as a duplicate.
     */
    private fun sendTextOrHtml(clipDescription: ClipDescription, content: String, mimeType: String) {
        val contentBytes = content.toByteArray(Charsets.UTF_8)
        val contentHash = contentBytes.contentHashCode()
        if (contentHash == lastSentContentHash) {
            BLog.d(TAG, "onPrimaryClipChanged: duplicate content, skipping")
            return
        }
        lastSentContentHash = contentHash

        val isSensitive =
            clipDescription.extras?.getBoolean(
                android.content.ClipDescription.EXTRA_IS_SENSITIVE,
                false,
            ) ?: false

        val clipboardId =
            "clip_quest_" + SystemClock.elapsedRealtime() + "_" + clipboardIdCounter.incrementAndGet()
        BLog.d(
            TAG,
            "onPrimaryClipChanged: sending clipboardId=$clipboardId, sensitive=$isSensitive",
        )

        // Content is stored under the same id before the native call announces that id.
        ClipboardBridge.storeClipboardContent(clipboardId, contentBytes)

        nativeOnClipboardChanged(clipboardId, mimeType, contentBytes, isSensitive)
    }

    @CalledByNative
    public fun onClipboardInfoReceived(
        clipboardId: String,
        mimeType: String,
        isContentSensitive: Boolean
    ) {
        // Remote clipboard info that arrives before ClipboardInit is dropped.
        if (!initialized) {
            BLog.w(TAG, "Ignoring clipboard info — not yet initialized via ClipboardInit")
            return
        }
        BLog.d(TAG, "ClipboardInfo: id=$clipboardId, sensitive=$isContentSensitive")
        try {
            val uri =
                Uri.Builder()
                    .scheme(ContentResolver.SCHEME_CONTENT)
                    .authority(clipboardAuthority)
                    .appendPath("clipboard")
                    .appendPath(clipboardId)
                    .appendQueryParameter("mimeType", mimeType)
                    .build()

            // For HTML, build a ClipData that advertises text/html with
            // text/plain as fallback.
            val clipData =
                if (mimeType == "text/html") {
                    // text/html is listed first with text/plain as the fallback, and both are
                    // served from the same URI.
                    val description =
                        ClipDescription(
                            "Remote Desktop Clipboard",
                            listOf(ClipDescription.MIMETYPE_TEXT_HTML, ClipDescription.MIMETYPE_TEXT_PLAIN)
                                .toTypedArray(),
                        )
                    ClipData(description, ClipData.Item(uri))
                } else {
                    // newUri asks the content resolver for the URI's types to fill the
                    // description.
                    ClipData.newUri(context.contentResolver, "Remote Desktop Clipboard", uri)
                }

            // The remote sensitivity flag is copied into the description extras, keeping any
            // extras already present.
            if (isContentSensitive) {
                val extras = clipData.description.extras ?: PersistableBundle()
                extras.putBoolean(ClipDescription.EXTRA_IS_SENSITIVE, true)
                clipData.description.extras = extras
            }

            // Dedupe state is reset after a remote write, so copying the same content locally
            // afterwards is sent again.
            lastSentContentHash = 0

            // The guard must cover the entire setPrimaryClip call so the
            // resulting onPrimaryClipChanged callback is skipped.
            isSettingRemoteClipboard = true
            try {
                clipboardManager.setPrimaryClip(clipData)
            } finally {
                isSettingRemoteClipboard = false
            }
            BLog.d(TAG, "Clipboard updated for clipboardId=$clipboardId")
        } catch (e: Exception) {
            BLog.e(TAG, "Failed to update clipboard", e)
        }
    }

    // -----------------------------------------------------------------------
    // ClipboardFileInfoListener: receive file clipboard metadata via callback
    // -----------------------------------------------------------------------

    override fun onClipboardFileInfoReceived(
        clipboardId: String,
        fileName: String,
        fileSize: Long,
        mimeType: String,
        isSensitive: Boolean,
    ) {
        // File info that arrives before ClipboardInit is dropped, and the stored metadata stays
        // untouched.
        if (!initialized) {
            BLog.w(TAG, "Ignoring file clipboard info — not yet initialized via ClipboardInit")
            return
        }
        BLog.d(
            TAG,
            "onClipboardFileInfoReceived: clipboardId=$clipboardId, fileSize=$fileSize, sensitive=$isSensitive",
        )
        try {
            // Store metadata for the file so it can be looked up by clipboardId
            // when the receiving side pastes.
            synchronized(fileMetadataMap) {
                // Only the latest file's metadata is kept, so getFileMetadata returns null for any
                // earlier clipboardId.
                fileMetadataMap.clear()
                fileMetadataMap[clipboardId] =
                    FileMetadata(
                        fileName = fileName,
                        fileSize = fileSize,
                        mimeType = mimeType,
                        isSensitive = isSensitive,
                    )
            }

            // Cancel any in-flight fetch for an older clipboard ID.
            fileFetchCoordinator.cancelAllExcept(clipboardId)

            // Build a content:// URI for the new file clipboard entry.
            val fileUri =
                Uri.Builder()
                    .scheme(ContentResolver.SCHEME_CONTENT)
                    .authority(clipboardAuthority)
                    .appendPath("clipboard")
                    .appendPath(clipboardId)
                    .appendPath(fileName)
                    .appendQueryParameter("mimeType", mimeType)
                    .appendQueryParameter("kind", "file")
                    .appendQueryParameter("size", fileSize.toString())
                    .build()

            // The file name is used as the clip label.
            val clipData =
                ClipData.newUri(
                    context.contentResolver,
                    fileName,
                    fileUri,
                )

            // The remote sensitivity flag is copied into the description extras, keeping any
            // extras already present.
            if (isSensitive) {
                val extras = clipData.description.extras ?: PersistableBundle()
                extras.putBoolean(ClipDescription.EXTRA_IS_SENSITIVE, true)
                clipData.description.extras = extras
            }

            // Dedupe state is reset after a remote write, so a later local copy of matching
            // content is not skipped.
            lastSentContentHash = 0

            // The guard must cover the entire setPrimaryClip call so the
            // resulting onPrimaryClipChanged callback is skipped.
            isSettingRemoteClipboard = true
            try {
                clipboardManager.setPrimaryClip(clipData)
            } finally {
                isSettingRemoteClipboard = false
            }
            BLog.d(
                TAG,
                "Clipboard updated for file clipboardId=$clipboardId, fileSize=$fileSize",
            )
        } catch (e: Exception) {
            BLog.e(TAG, "Failed to update clipboard with file info", e)
        }
    }

    /** Native bridge — call Java_com_lorletix_mrds_clipboard_ClipboardInteractor_* */
    private external fun nativeOnClipboardChangedFile(
        clipboardId: String,
        mimeType: String,
        fileName: String,
        fileSize: Long,
        fd: Int,
        isSensitive: Boolean,
    )

    /** Native bridge — call Java_com_lorletix_mrds_clipboard_ClipboardInteractor_* */
    private external fun nativeOnClipboardChanged(
        clipboardId: String,
        mimeType: String,
        data: ByteArray,
        isSensitive: Boolean
    )

    /**
     * Tears down all resources owned by this interactor: removes the clipboard listener, releases
     * tracked clipboard FDs, cancels fetches, wipes cached file artifacts and detaches the static
     * references.
     */
    public fun destroy() {
        // Stop monitoring and close every clipboard FD we're still owning.
        clipboardManager.removePrimaryClipChangedListener(this)
        // The listener is removed first so no new send can start while FDs and fetches are torn
        // down.
        ClipboardFileLifecycle.clear()
        fileFetchCoordinator.cancelAll()
        // Wipe any on-disk artifacts held by the cache manager.
        fileCacheManager.clearAll()
        // Detach the listener and static references so they can't outlive the interactor.
        if (ClipboardBridge.clipboardFileInfoListener === this) {
            ClipboardBridge.clipboardFileInfoListener = null
        }
        // Static refs are cleared only if they still point at this instance, so a newer
        // interactor's coordinator and map stay in place.
        if (fileCoordinatorRef === fileFetchCoordinator) fileCoordinatorRef = null
        if (fileMetadataRef === fileMetadataMap) fileMetadataRef = null
        // Late native callbacks after destroy are ignored through the initialized checks.
        initialized = false
        lastSentContentHash = 0
    }

    /** Client-side metadata for a file pending fetch from the remote desktop. */
    public data class FileMetadata(
        val fileName: String,
        val fileSize: Long,
        val mimeType: String,
        val isSensitive: Boolean,
    )

    public companion object {
        /** Reference to the active file fetch coordinator. Set during interactor initialization. */
        @Volatile private var fileCoordinatorRef: ClipboardFileFetchCoordinator? = null

        /**
         * Reference to the active file metadata map. Used to look up fileName/fileSize for a given
         * clipboardId.
         */
        @Volatile private var fileMetadataRef: ConcurrentHashMap<String, FileMetadata>? = null

        /**
         * Returns null when no interactor is wired or after destroy.
         */
        public fun getFileCoordinator(): ClipboardFileFetchCoordinator? = fileCoordinatorRef

        /**
         * Returns null for unknown or superseded ids and when no interactor is wired.
         */
        public fun getFileMetadata(clipboardId: String): FileMetadata? =
            fileMetadataRef?.get(clipboardId)
    }
}

private const val TAG = "ClipboardInteractor"

private const val FILE_HASH_TAG = 0xF11E0000.toInt()
