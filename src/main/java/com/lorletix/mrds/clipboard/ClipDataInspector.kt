package com.lorletix.mrds.clipboard

import android.content.ClipData
import android.content.ContentResolver
import android.net.Uri

/**
 * Decodes a [ClipData] into a [ClipKind] for the rest of the clipboard-transfer code.
 */
object ClipDataInspector {

  /**
   * High-level shape of a clipboard payload.
   *
   * - [Text] — `ClipData.Item.getText()` is non-empty and there is no HTML text.
   * - [Html] — `ClipData.Item.getHtmlText()` is non-empty. Carries the HTML string plus optional plain-text fallback.
   * - [File] — `ClipData.Item.getUri()` is a `content://` URI not hosted by [ClipboardAuthorities.RDPA_CLIPBOARD_AUTHORITY].
   * - [UnsupportedMultiItem] — `itemCount > 1`.
   * - [UnsupportedUriScheme] — `getUri()` has a scheme other than `content`.
   * - [Empty] — `ClipData` is null, has no items, the item has neither text nor URI, or the URI is hosted by
   *   [ClipboardAuthorities.RDPA_CLIPBOARD_AUTHORITY].
   */
  sealed class ClipKind {
    data object Empty : ClipKind()
    data class Text(val text: String) : ClipKind()
    data class Html(val html: String, val plain: String?) : ClipKind()
    data class File(val uri: Uri) : ClipKind()
    data object UnsupportedMultiItem : ClipKind()
    data class UnsupportedUriScheme(val scheme: String) : ClipKind()
  }

  /**
   * Inspects [clip] and returns the [ClipKind] we should act on.
   *
   * Decision order matters:
   *   1. Empty / no items → [ClipKind.Empty].
   *   2. More than one item → [ClipKind.UnsupportedMultiItem].
   *   3. Non-empty HTML text → [ClipKind.Html], with the item's text (if any)
   *      as the plain-text fallback.
   *   4. Non-empty inline text → [ClipKind.Text]. Inline text wins over a URI,
   *      even if both are set.
   *   5. URI must use the `content` scheme; anything else is reported as
   *      [ClipKind.UnsupportedUriScheme].
   */
  fun classify(clip: ClipData?): ClipKind {
    // Guards getItemAt(0), which needs an item; null and itemless clips both give Empty.
    if (clip == null || clip.itemCount == 0) return ClipKind.Empty
    // Only the first item is read, so several items are rejected whole rather than partly sent.
    if (clip.itemCount > 1) return ClipKind.UnsupportedMultiItem

    val item = clip.getItemAt(0)

    val text = item.text?.toString()
    val html = item.htmlText
    // HTML wins over text, so an item with both becomes Html keeping the text as fallback; empty
    // HTML falls through.
    if (!html.isNullOrEmpty()) return ClipKind.Html(html, text)
    if (!text.isNullOrEmpty()) return ClipKind.Text(text)

    // No HTML, text or URI: nothing usable.
    val uri = item.uri ?: return ClipKind.Empty
    return when (uri.scheme) {
      ContentResolver.SCHEME_CONTENT -> {
        // Exact, case-sensitive match; a content URI with a null authority does not match and
        // becomes File.
        if (uri.authority == ClipboardAuthorities.RDPA_CLIPBOARD_AUTHORITY) {
          // This URI is hosted by our own provider.
          // Never treat it as a file upload source.
          ClipKind.Empty
        } else {
          ClipKind.File(uri)
        }
      }
      // Any other scheme, including `file://`, is rejected explicitly.
      else -> ClipKind.UnsupportedUriScheme(uri.scheme ?: "<null>")
    }
  }
}
