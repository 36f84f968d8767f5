package com.lorletix.ocui.compose.button

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign

import com.lorletix.ocui.compose.clickable.ocEnabled
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.ocui.compose.icon.OCTintedIcon
import com.lorletix.ocui.compose.text.OCMarquee
import com.lorletix.rlui.compose.RlSurface

import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.persistentMapOf

/**
 * Represents a label button with a string inside of it. It can also contain an optional icon at the
 * start of the label.
 *
 * @param text Represents the string for the label text
 * @param onClick Represents an on click action which the button should perform
 * @param style Represents OC Button style
 * @param modifier Modifier of the button container
 * @param size Size variable for button height, width, padding and icon
 * @param enabled Button enabled state
 * @param iconModel Specification for optional icon model
 */
@Composable
fun OCLabelButton(
    text: String,
    onClick: () -> Unit,
    style: OCButtonStyle,
    modifier: Modifier = Modifier,
    size: OCButtonSize = OCButtonSize.default,
    enabled: Boolean = true,
    iconModel: OCIconModel? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) = OCLabelButton(
    text = AnnotatedString(text),
    onClick = onClick,
    style = style,
    modifier = modifier,
    size = size,
    enabled = enabled,
    iconModel = iconModel,
    inlineContent = persistentMapOf(),
    interactionSource = interactionSource)

/**
 * Represents a label button with a string inside of it. It can also contain an optional icon at the
 * start of the label.
 *
 * @param text Represents the string for the label text
 * @param onClick Represents an on click action which the button should perform
 * @param style Represents OC Button style
 * @param modifier Modifier of the button container
 * @param size Size variable for button height, width, padding and icon
 * @param enabled Button enabled state
 * @param iconModel Specification for optional icon model
 */
@Composable
fun OCLabelButton(
    text: AnnotatedString,
    onClick: () -> Unit,
    style: OCButtonStyle,
    modifier: Modifier = Modifier,
    size: OCButtonSize = OCButtonSize.default,
    enabled: Boolean = true,
    iconModel: OCIconModel? = null,
    inlineContent: ImmutableMap<String, InlineTextContent> = persistentMapOf(),
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
  // Rejects empty and whitespace-only text alike with an IllegalArgumentException, raised before
  // anything is laid out.
  require(text.isNotBlank()) {
    "OCLabelButton text cannot be empty. Did you mean to use OCIconButton?"
  }

  // The caller's modifier comes first, so its entries sit outside the size rules. requiredHeight
  // ignores the parent's height constraints, so every button of one size has the same height.
  // Width may grow with the label only between minWidth and maxWidth.
  val buttonModifier =
      modifier
          .requiredHeight(size.height)
          .widthIn(min = size.minWidth, max = size.maxWidth)
          .ocEnabled(enabled)

  // With a fixed height, CircleShape rounds both ends fully into a pill.
  RlSurface(
      modifier = buttonModifier,
      brush = style.backgroundBrush,
      shape = CircleShape,
      indication = style.indicationSpec,
      interactionSource = interactionSource,
      role = Role.Button,
      enabled = enabled,
      onClick = onClick,
      contentPadding = PaddingValues(horizontal = size.horizontalPadding)) {
        // spacedBy puts iconMargin only between children, so a label with no icon gets no leading
        // gap. CenterHorizontally keeps the content centred when minWidth makes the button wider
        // than it.
        Row(
            horizontalArrangement =
                Arrangement.spacedBy(size.iconMargin, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
        ) {
          // The icon is tinted with foregroundColor, while the label uses textColor, so the two
          // can differ.
          if (iconModel != null) {
            OCTintedIcon(
                iconModel,
                style.foregroundColor,
                Modifier.requiredSize(size.iconSize),
            )
          }
          // Shares the button's interactionSource, so the label sees the same presses and hovers
          // as the surface.
          OCMarquee(
              text = text,
              style = size.textStyle,
              interactionSource = interactionSource,
              color = style.textColor,
              inlineContent = inlineContent,
              textAlign = TextAlign.Center,
          )
        }
      }
}
