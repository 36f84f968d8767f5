/*
 * Serves clipboard entries to other apps through content URIs. Text entries are fetched as bytes
 * from ClipboardBridge and streamed through a pipe that openPipeHelper fills by calling
 * writeDataToPipe. HTML is reduced to plain text unless a caller asks for exactly text/html. URIs
 * carrying kind=file take a separate path: the URI is checked against metadata from
 * ClipboardInteractor, size and free-space limits are enforced, and the file coordinator opens the
 * stream. query answers only file-kind URIs, and insert, update and delete change nothing.
 */
package com.lorletix.mrds.clipboard

import android.annotation.SuppressLint
import android.content.ClipDescription
import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentValues
import android.content.res.AssetFileDescriptor
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.os.storage.StorageManager
import android.provider.OpenableColumns
import android.text.Html
import com.facebook.debug.log.BLog
import com.facebook.secure.html.FixedHtmlStringBuilder
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

private const val TAG = "ClipboardContentProvider"

/**
 * Content provider for serving clipboard data to apps.
 *
 * URI format: content://com.lorletix.mrds.clipboard/clipboard/{clipboardId}?mimeType={mimetype}
 */
class ClipboardContentProvider : ContentProvider(), ContentProvider.PipeDataWriter<ByteArray> {

  override fun onCreate(): Boolean {
    BLog.i(TAG, "ClipboardContentProvider created")
    return true
  }

  /**
   * Routes on the kind query parameter; text URIs opened here pass rawContent=false, so HTML
   * entries always arrive with their tags stripped.
   */
  @Throws(FileNotFoundException::class)
  override fun openFile(uri: Uri, mode: String): android.os.ParcelFileDescriptor? =
    if (isFileKindUri(uri)) {
      serveFileContent(uri)
    } else {
      serveContent(uri, rawContent = false, caller = "openFile")
    }

  /**
   * Only HTML entries are handled here; other MIME types fall back to the default ContentProvider
   * handling of typed opens.
   */
  @Throws(FileNotFoundException::class)
  override fun openTypedAssetFile(uri: Uri, mimeTypeFilter: String, opts: Bundle?): AssetFileDescriptor? {
    val parsed = parseClipboardUri(uri, caller = "openTypedAssetFile") ?: return null
    if (parsed.second != "text/html") return super.openTypedAssetFile(uri, mimeTypeFilter, opts)
    val pfd =
        serveContent(uri, rawContent = mimeTypeFilter == "text/html", caller = "openTypedAssetFile")
            ?: return null
    // The data comes through a pipe, so its length cannot be known in advance.
    return AssetFileDescriptor(pfd, 0, AssetFileDescriptor.UNKNOWN_LENGTH)
  }

  override fun query(
      uri: Uri,
      projection: Array<out String>?,
      selection: String?,
      selectionArgs: Array<out String>?,
      sortOrder: String?
  ): Cursor? {
    // Text URIs yield no cursor, and neither do file URIs lacking a third path segment or a
    // numeric size parameter.
    if (!isFileKindUri(uri)) return null
    val clipboardId = uri.pathSegments.getOrNull(2) ?: return null
    val size = uri.getQueryParameter("size")?.toLongOrNull() ?: return null
    // A null projection defaults to name and size; any column other than these two is filled with
    // null.
    val columns = projection ?: arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)
    val values = columns.map { c -> when (c) {
        OpenableColumns.DISPLAY_NAME -> clipboardId
        OpenableColumns.SIZE -> size
        else -> null
    }}
    return MatrixCursor(columns, 1).apply { addRow(values) }
  }

  /**
   * Echoes the mimeType parameter and returns null when it is absent, unlike the other paths,
   * which default to text/plain.
   */
  override fun getType(uri: Uri): String? = uri.getQueryParameter("mimeType")

  override fun getStreamTypes(uri: Uri, mimeTypeFilter: String): Array<out String>? {
    val primary = uri.getQueryParameter("mimeType") ?: "text/plain"
    val supported = if (primary == "text/html") arrayOf("text/html", "text/plain") else arrayOf(primary)
    return supported.filter { ClipDescription.compareMimeTypes(it, mimeTypeFilter) }.toTypedArray()
  }

  @Throws(FileNotFoundException::class)
  private fun serveContent(rawUri: Uri, rawContent: Boolean, caller: String): android.os.ParcelFileDescriptor? {
    val (clipboardId, mimeType) = parseClipboardUri(rawUri, caller) ?: return null
    val data = fetchContent(clipboardId, caller) ?: return null
    // Passes this provider as the PipeDataWriter; the chosen bytes reach writeDataToPipe as its
    // args.
    return openPipeHelper(rawUri, mimeType, null,
        if (mimeType == "text/html" && !rawContent) stripHtmlTags(data) else data, this)
  }

  @SuppressLint("UsableSpace")
  @Throws(FileNotFoundException::class)
  private fun serveFileContent(uri: Uri): android.os.ParcelFileDescriptor {
    // File URIs put the clipboardId in path segment 1 and the file name in segment 2, and need a
    // numeric size parameter; any missing piece fails the open.
    val clipboardId = uri.pathSegments.getOrNull(1)
        ?: throw java.io.FileNotFoundException("Missing clipboardId in URI")
    val fileName = uri.pathSegments.getOrNull(2)
        ?: throw java.io.FileNotFoundException("Missing fileName in URI")
    val fileSize = uri.getQueryParameter("size")?.toLongOrNull()
        ?: throw java.io.FileNotFoundException("Missing file size in URI")

    // Reject clipboardIds that would be altered by sanitization
    if (ClipboardFilePathPolicy.sanitizeClipboardId(clipboardId) != clipboardId) {
      BLog.e(TAG, "serveFileContent: invalid clipboardId=$clipboardId")
      throw java.io.FileNotFoundException("Invalid clipboardId: $clipboardId")
    }
    // The sanitized name is what gets compared with the metadata and handed to the coordinator.
    val sanitizedFileName = ClipboardFilePathPolicy.sanitizeFilename(fileName)

    // Verify URI metadata matches canonical metadata from pipeline
    val metadata = ClipboardInteractor.getFileMetadata(clipboardId)
    // The URI must name a clipboardId that already has metadata, and its size must match exactly.
    if (metadata == null) {
      BLog.e(TAG, "serveFileContent: no metadata for clipboardId=$clipboardId; rejecting")
      throw java.io.FileNotFoundException("Unknown clipboardId: $clipboardId")
    }
    if (metadata.fileSize != fileSize) {
      BLog.e(TAG, "serveFileContent: URI size=$fileSize does not match canonical size=${metadata.fileSize} for clipboardId=$clipboardId; rejecting")
      throw java.io.FileNotFoundException("Size mismatch for clipboardId=$clipboardId")
    }
    if (metadata.fileName != sanitizedFileName) {
      // A name mismatch is only logged, and the stream still opens under the sanitized URI name.
      BLog.w(TAG, "serveFileContent: URI fileName=$sanitizedFileName does not match canonical=${metadata.fileName} for clipboardId=$clipboardId")
    }

    // Enforce file size limit (10GB max)
    if (metadata.fileSize > MAX_FILE_SIZE_BYTES) {
      // The limit is 10 × 1024³ = 10,737,418,240 bytes.
      BLog.e(TAG, "serveFileContent: fileSize=${metadata.fileSize} exceeds MAX=$MAX_FILE_SIZE_BYTES for clipboardId=$clipboardId")
      throw java.io.FileNotFoundException("File size exceeds limit: ${metadata.fileSize}")
    }

    // Check available disk space with 10% headroom
    val ctxSafe = context ?: throw java.io.FileNotFoundException("No context")
    val cacheRoot = ctxSafe.cacheDir ?: throw java.io.FileNotFoundException("No cache dir")
    // Prefers StorageManager's allocatable bytes for the cache volume. Falls back to usableSpace
    // when the service is missing or the call throws.
    val freeBytes = try {
      val sm = ctxSafe.getSystemService(StorageManager::class.java)
      sm?.getAllocatableBytes(sm.getUuidForPath(cacheRoot)) ?: cacheRoot.usableSpace
    } catch (e: Exception) {
      cacheRoot.usableSpace
    }
    // With integer division, a 1,000,000,000-byte file requires 1,100,000,000 free bytes.
    val requiredBytes = metadata.fileSize + (metadata.fileSize / 10) // 10% headroom
    if (freeBytes < requiredBytes) {
      BLog.e(TAG, "serveFileContent: insufficient disk space for clipboardId=$clipboardId need=$requiredBytes have=$freeBytes")
      throw java.io.FileNotFoundException("Insufficient disk space: need $requiredBytes, have $freeBytes")
    }

    // Open stream to file via coordinator
    val coordinator = ClipboardInteractor.getFileCoordinator()
        ?: throw java.io.FileNotFoundException("File coordinator not initialized")

    // Logs the unsanitized name from the URI.
    BLog.d(TAG, "serveFileContent: opening stream clipboardId=$clipboardId fileName=$fileName fileSize=$fileSize")

    // Delegate to FileCoordinator which returns a ParcelFileDescriptor
    val pfd = coordinator.openStream(clipboardId, sanitizedFileName, fileSize)
    // A null descriptor from the coordinator becomes an exception, so this method never returns
    // null.
    return pfd ?: throw java.io.FileNotFoundException("File stream open failed for clipboardId=$clipboardId")
  }

  private fun isFileKindUri(uri: Uri): Boolean = uri.getQueryParameter("kind") == "file"

  /**
   * Returns null only when the clipboardId segment is absent; a missing mimeType defaults to
   * text/plain.
   */
  private fun parseClipboardUri(rawUri: Uri, caller: String): Pair<String, String>? {
    val clipboardId = rawUri.pathSegments.getOrNull(1)
    if (clipboardId == null) { BLog.e(TAG, "$caller: Invalid URI: missing clipboardId"); return null }
    return Pair(clipboardId, rawUri.getQueryParameter("mimeType") ?: "text/plain")
  }

  /**
   * A null result from ClipboardBridge is logged and passed on, and the caller then returns null.
   */
  private fun fetchContent(clipboardId: String, caller: String): ByteArray? =
      ClipboardBridge.requestContent(clipboardId)
          ?: run { BLog.e(TAG, "$caller: Failed to fetch clipboard content for clipboardId=$clipboardId"); null }

  @Suppress("DEPRECATION")
  private fun stripHtmlTags(data: ByteArray): ByteArray {
    // FixedHtmlStringBuilder processes the markup, and Html.fromHtml then turns it into plain
    // text.
    val sanitized = FixedHtmlStringBuilder(String(data, Charsets.UTF_8)).buildString()
    // A null result from the builder yields an empty byte array.
    return Html.fromHtml(sanitized ?: "").toString().toByteArray(Charsets.UTF_8)
  }

  /**
   * The use block closes the descriptor after writing, which ends the reader's stream. A null args
   * writes nothing, and the log then reports 0 bytes.
   */
  override fun writeDataToPipe(output: android.os.ParcelFileDescriptor, uri: Uri,
      mimeType: String, opts: Bundle?, args: ByteArray?) {
    // The "unknown" fallback appears only in log lines.
    val clipboardId = uri.pathSegments.getOrNull(1) ?: "unknown"
    try {
      FileOutputStream(output.fileDescriptor).use { args?.let { d -> it.write(d) } }
      BLog.d(TAG, "writeDataToPipe: Wrote ${args?.size ?: 0} bytes for clipboardId=$clipboardId")
    } catch (e: IOException) {
      // An IOException here means the reader closed the pipe early, so it is logged at debug level
      // and not rethrown.
      BLog.d(TAG, "writeDataToPipe: Pipe closed by reader for clipboardId=$clipboardId (expected)", e)
    }
  }

  /**
   * The provider is read-only: delete and update report zero rows, and insert returns no URI.
   */
  override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0
  override fun insert(uri: Uri, values: ContentValues?): Uri? = null
  override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

  companion object {
    const val AUTHORITY = "com.lorletix.mrds.clipboard"
    private const val MAX_FILE_SIZE_BYTES = 10L * 1024 * 1024 * 1024

    /**
     * Built URIs carry no kind or size parameter, so they take the text path, and query returns
     * null for them.
     */
    fun buildUri(clipboardId: String, mimeType: String): Uri =
        Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
            .authority(AUTHORITY)
            .appendPath("clipboard")
            .appendPath(clipboardId)
            .appendQueryParameter("mimeType", mimeType).build()
  }
}
