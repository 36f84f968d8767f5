/*
 * Draws kit text through BasicText, in a plain-string form and an AnnotatedString form that take
 * the same parameters. Each call passes the given style, together with the separate color, weight,
 * decoration and alignment arguments, to OCTextStyle.merge. It then attaches an accessibility
 * description when one is supplied.
 */
package com.lorletix.ocui.compose.text

import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow

import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.persistentMapOf

/**
 * Overflow defaults to Ellipsis rather than BasicText's Clip. Because maxLines defaults to
 * Int.MAX_VALUE, the ellipsis appears only when a caller limits the lines or the layout bounds cut
 * the text short.
 */
@Composable
public fun OCText(
    text: String,
    style: TextStyle,
    modifier: Modifier = Modifier,
    color: OCTextColor = OCTextColor.Unspecified,
    fontWeight: FontWeight? = null,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign = TextAlign.Start,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    contentDescription: String? = null,
) {
  BasicText(
      text = text,
      modifier = modifier.semantics(mergeDescendants = false) {
        // Only a non-null description is set. With null, no description property is added, so the
        // text itself stays what accessibility services read.
        if (contentDescription != null) {
          this.contentDescription = contentDescription
        }
      },
      style = OCTextStyle.merge(style, color, fontWeight, textDecoration, textAlign),
      onTextLayout = onTextLayout,
      overflow = overflow,
      softWrap = softWrap,
      maxLines = maxLines,
  )
}

/**
 * Same as the String overload, plus inlineContent, whose keys match the inline-content annotations
 * in the text. The default empty persistent map adds no inline content.
 */
@Composable
public fun OCText(
    text: AnnotatedString,
    style: TextStyle,
    modifier: Modifier = Modifier,
    color: OCTextColor = OCTextColor.Unspecified,
    fontWeight: FontWeight? = null,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign = TextAlign.Start,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    inlineContent: ImmutableMap<String, InlineTextContent> = persistentMapOf(),
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    contentDescription: String? = null,
) {
  BasicText(
      text = text,
      modifier = modifier.semantics(mergeDescendants = false) {
        // Same rule as the String overload: a null description leaves the semantics unchanged.
        if (contentDescription != null) {
          this.contentDescription = contentDescription
        }
      },
      style = OCTextStyle.merge(style, color, fontWeight, textDecoration, textAlign),
      onTextLayout = onTextLayout,
      overflow = overflow,
      softWrap = softWrap,
      maxLines = maxLines,
      inlineContent = inlineContent,
  )
}
