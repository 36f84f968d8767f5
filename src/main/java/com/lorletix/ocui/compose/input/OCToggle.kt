/*
 * Draws an on/off switch as a rounded track with a circular knob, animating the track color and
 * sliding the knob between two offsets derived from theme values whenever selected changes.
 * OCToggle forwards everything to OCToggleImpl, which builds one modifier chain in this order:
 * themed size and track drawing, semantics, toggle behavior only when a callback exists, enabled
 * styling, and a circular press indication. Knob positions come from the OCToggle object, whose
 * offsets mark where the knob's center sits at each end.
 */
package com.lorletix.ocui.compose.input

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateIntOffsetAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

import com.lorletix.common.ocui.R
import com.lorletix.ocui.compose.clickable.ocEnabled
import com.lorletix.ocui.compose.theme.OCAnimationEasings
import com.lorletix.ocui.compose.theme.OCColor
import com.lorletix.ocui.compose.theme.OCThemeUtil
import com.lorletix.rlui.compose.indication.LocalRlIndicationConfig
import com.lorletix.rlui.compose.indication.asModifier
import com.lorletix.rlui.compose.indication.rlDebugHitSlopBounds

/**
 * @param selected whether this OCToggle is selected (ON) or not (OFF)
 * @param onSelectedStateChanged triggers whenever the user clicks on the toggle button
 * @param modifier modifiers to be applied to our OCToggle
 * @param interactionSource used to customize press interactions in the OCToggle
 * @param contentDescription accessibility description, applied only when not null or empty
 * @param enabled whether the toggle reacts to user interaction
 */
@Composable
public fun OCToggle(
    selected: Boolean,
    onSelectedStateChanged: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    contentDescription: String? = null,
    enabled: Boolean = true,
) {
  OCToggleImpl(
      selected = selected,
      onSelectedStateChanged = onSelectedStateChanged,
      modifier = modifier,
      interactionSource = interactionSource,
      contentDescription = contentDescription,
      enabled = enabled)
}

@Composable
internal fun OCToggleImpl(
    selected: Boolean,
    onSelectedStateChanged: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    contentDescription: String? = null,
    enabled: Boolean = true
) {
  // The description is set only for a non-empty string, so an empty one adds no accessibility
  // label.
  var buttonModifier = Modifier.semantics(mergeDescendants = false) {
    if (!contentDescription.isNullOrEmpty()) {
      this.contentDescription = contentDescription
    }
  }

  // If we are passed in an onSelectedStateChanged lambda, give our toggle button the behavior of a
  // toggle button. Otherwise, just let the button ignore user interaction.
  onSelectedStateChanged?.let {
    // toggleable calls the lambda with the inverted value on click and marks the node as a switch;
    // its own indication is off because the press indication is attached separately below.
    buttonModifier =
        buttonModifier.toggleable(
            value = selected,
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            role = Role.Switch,
            onValueChange = it)
  }

  // Without a callback the toggle is static and gets no press indication; otherwise the default
  // indication is drawn in a circle and follows the interaction source that toggleable updates.
  val backgroundClickIndication = if (onSelectedStateChanged == null) Modifier
      else LocalRlIndicationConfig.current.default.asModifier(interactionSource, CircleShape)

  // Track color fades between the positive status color when on and the default toggle background
  // when off.
  val backgroundColor: Color by animateColorAsState(
    if (selected) OCColor(R.attr.ocStatusPositive).toColor()
    else OCColor(R.attr.ocToggleBackgroundDefault).toColor(),
    label = "Background Color",
  )

  val handleColor: Color by animateColorAsState(
    if (selected) OCColor(R.attr.ocIconPrimaryOnMedia).toColor()
    else OCColor(R.attr.ocIconPrimaryOnMedia).toColor(),
    label = "Handle Color",
  )

  // Both targets are in pixels, and a change of selected animates the knob between them using the
  // themed duration and an ease-in curve.
  val toggleIntOffset = if (selected) OCToggle.getRightOffset() else OCToggle.getLeftOffset()
  val handleOffset = animateIntOffsetAsState(
    targetValue = toggleIntOffset,
    animationSpec = tween(
        durationMillis = OCThemeUtil.getInt(R.attr.ocinteractions__medium1_in),
        delayMillis = 0,
        easing = OCAnimationEasings.EaseIn,
    ),
    label = "Toggle Offset"
  )

  // The caller's modifier comes first and the track is drawn behind the themed size, and the
  // toggle modifiers follow so they act on that sized area.
  buttonModifier =
      modifier
          .rlDebugHitSlopBounds()
          .size(
              OCThemeUtil.getDimensionDpSize(R.attr.octoggle__width),
              OCThemeUtil.getDimensionDpSize(R.attr.octoggle__height),
          )
          .drawBehind {
            // Corner radius is the fixed 14dp from OCToggle, not a theme value.
            drawRoundRect(
                color = backgroundColor,
                cornerRadius = CornerRadius(OCToggle.cornerRadius.toPx(), OCToggle.cornerRadius.toPx()),
            )
          }
          .then(buttonModifier)
          .ocEnabled(enabled)
          .then(backgroundClickIndication)

  // CenterStart places the knob's origin at the track's left edge, centered vertically.
  Box(
      modifier = buttonModifier,
      contentAlignment = Alignment.CenterStart,
  ) {
    val handleRadius = OCThemeUtil.getDimensionDpSize(R.attr.octoggle__knob_border_radius_qds)

    // The Canvas has no size, so it lays out at zero size and drawCircle centers the knob on the
    // animated offset point itself.
    Canvas(modifier = Modifier.offset { handleOffset.value }) {
      drawCircle(
          color = handleColor,
          radius = handleRadius.toPx(),
      )
    }
  }
}
