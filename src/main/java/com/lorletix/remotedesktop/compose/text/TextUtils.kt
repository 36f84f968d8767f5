/*
 * Converts an HTML-tagged string into a Compose AnnotatedString. Android's HTML parser produces a
 * Spanned, its plain text goes into a builder, and bold, italic and link spans are re-applied over
 * the same ranges.
 */
package com.lorletix.remotedesktop.compose.text

import android.graphics.Typeface
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.text.style.StyleSpan
import android.text.style.URLSpan
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration

object TextUtils {

  fun getAnnotatedStringFromTags(text: String, parseLinks: Boolean = false): AnnotatedString {
    val builder = AnnotatedString.Builder()
    // From API 24 the compact mode is used; older releases only offer the one-argument parser.
    val styledText: Spanned =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT)
        } else {
          Html.fromHtml(text)
        }
    // Appending the plain text first keeps the Spanned offsets valid in the builder, so "<b>Hi</b>
    // there" gives "Hi there" with bold over 0 to 2.
    builder.append(styledText.toString())

    styledText.getSpans(0, styledText.length, Any::class.java).forEach { span: Any ->
      val start = styledText.getSpanStart(span)
      val end = styledText.getSpanEnd(span)
      // Spans of any other type are dropped, and so are StyleSpans with any other style.
      when (span) {
        is StyleSpan -> {
          when (span.style) {
            Typeface.BOLD -> {
              builder.addStyle(SpanStyle(fontWeight = FontWeight.Bold), start, end)
            }
            Typeface.ITALIC -> {
              builder.addStyle(SpanStyle(fontStyle = FontStyle.Italic), start, end)
            }
            Typeface.BOLD_ITALIC -> {
              builder.addStyle(
                  SpanStyle(fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic),
                  start,
                  end)
            }
          }
        }
        is URLSpan -> {
          // Without parseLinks, anchors stay plain text with no underline and no click target.
          if (parseLinks) {
            builder.addStyle(
                SpanStyle(textDecoration = TextDecoration.Underline),
                start,
                end,
            )

            val link =
                LinkAnnotation.Url(
                    span.url,
                )
            builder.addLink(link, start, end)
          }
        }
      }
    }

    return builder.toAnnotatedString()
  }
}
