/*
 * Draws a round icon-only button: a clickable surface takes its background and press indication
 * from the style and holds a centered icon tinted with the style's foreground color. Click, long
 * click, role and enabled state all go to the surface, and the optional description is set on both
 * the surface and the icon.
 */
package com.lorletix.ocui.compose.button

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.lorletix.ocui.compose.clickable.ocEnabled
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.ocui.compose.icon.OCTintedIcon
import com.lorletix.rlui.compose.RlSurface

@Composable
public fun OCIconButton(
    model: OCIconModel,
    onClick: () -> Unit,
    style: OCButtonStyle,
    modifier: Modifier = Modifier,
    onLongClick: (() -> Unit)? = null,
    size: OCButtonSize = OCButtonSize.default,
    contentDescription: String? = null,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
  // requiredSize with one value makes a square of size.height regardless of parent constraints,
  // which CircleShape then turns into a circle.
  RlSurface(
      brush = style.backgroundBrush,
      modifier =
          modifier
              .requiredSize(size.height)
              .semantics(mergeDescendants = true) {
                // A null description leaves the property unset instead of assigning an empty
                // value.
                contentDescription?.let { this.contentDescription = it }
              }
              .ocEnabled(enabled),
      shape = CircleShape,
      enabled = enabled,
      onClick = onClick,
      onLongClick = onLongClick,
      role = Role.Button,
      indication = style.indicationSpec,
      interactionSource = interactionSource,
  ) {
    // The icon uses size.iconSize rather than the button height, so it sits inset within the
    // circle.
    OCTintedIcon(
        model = model,
        tint = style.foregroundColor,
        modifier =
            Modifier.Companion.requiredSize(size.iconSize)
                .align(Alignment.Companion.Center)
                .semantics(mergeDescendants = false) {
                  contentDescription?.let { this.contentDescription = it }
                },
    )
  }
}
