/*
 * Shows single-line, non-wrapping OCText that scrolls with basicMarquee only while the given
 * interaction source reports a hover. Both overloads collect hover state from that source and pass
 * every other argument to OCText unchanged. They differ only in taking a plain String or an
 * AnnotatedString with inline content. The caller owns the interaction source and must attach it
 * to a hoverable element, or the marquee never starts.
 */
package com.lorletix.ocui.compose.text

import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.persistentMapOf

/**
 * Single-line text that scrolls as a marquee while [interactionSource] is hovered.
 */
@Composable
public fun OCMarquee(
    text: String,
    style: TextStyle,
    interactionSource: InteractionSource,
    modifier: Modifier = Modifier,
    color: OCTextColor = OCTextColor.Unspecified,
    fontWeight: androidx.compose.ui.text.font.FontWeight? = null,
    textDecoration: androidx.compose.ui.text.style.TextDecoration? = null,
    textAlign: androidx.compose.ui.text.style.TextAlign = androidx.compose.ui.text.style.TextAlign.Start,
    onTextLayout: ((androidx.compose.ui.text.TextLayoutResult) -> Unit)? = null,
    contentDescription: String? = null,
) {
  // Collecting hover as state recomposes this call on each hover enter and exit, which swaps the
  // modifier below between plain and marquee.
  val isHovered by interactionSource.collectIsHoveredAsState()
  // When not hovered, overflow shows an ellipsis. basicMarquee measures its content without a
  // width limit, so while hovered the full line is laid out and scrolls instead. softWrap false
  // and maxLines 1 keep the text on one line in both states.
  OCText(
      text = text,
      style = style,
      modifier = if (isHovered) modifier.basicMarquee() else modifier,
      color = color,
      fontWeight = fontWeight,
      textDecoration = textDecoration,
      textAlign = textAlign,
      overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
      softWrap = false,
      maxLines = 1,
      onTextLayout = onTextLayout,
      contentDescription = contentDescription,
  )
}

/**
 * Same hover logic as the String overload, plus inlineContent, whose keys match the inline
 * placeholders in the annotated text. The default is an empty persistent map.
 */
@Composable
public fun OCMarquee(
    text: AnnotatedString,
    style: TextStyle,
    interactionSource: InteractionSource,
    modifier: Modifier = Modifier,
    color: OCTextColor = OCTextColor.Unspecified,
    fontWeight: androidx.compose.ui.text.font.FontWeight? = null,
    textDecoration: androidx.compose.ui.text.style.TextDecoration? = null,
    textAlign: androidx.compose.ui.text.style.TextAlign = androidx.compose.ui.text.style.TextAlign.Start,
    inlineContent: ImmutableMap<String, InlineTextContent> = persistentMapOf(),
    onTextLayout: ((androidx.compose.ui.text.TextLayoutResult) -> Unit)? = null,
    contentDescription: String? = null,
) {
  val isHovered by interactionSource.collectIsHoveredAsState()
  // inlineContent is the only argument this overload forwards beyond those of the String overload.
  OCText(
      text = text,
      style = style,
      modifier = if (isHovered) modifier.basicMarquee() else modifier,
      color = color,
      fontWeight = fontWeight,
      textDecoration = textDecoration,
      textAlign = textAlign,
      overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
      softWrap = false,
      maxLines = 1,
      inlineContent = inlineContent,
      onTextLayout = onTextLayout,
      contentDescription = contentDescription,
  )
}
