/*
 * Draws a tooltip popup anchored to an OCAnchor. OCTooltip keeps a transition state so the popup
 * stays composed while fading out. It turns the anchor alignment into a popup alignment and opens
 * an OCPopup of type Tooltip with RL popup animation switched off. Inside, AnimatedVisibility
 * fades an OCPopupSurface whose corner radius, maximum width and padding come from theme
 * attributes. Body places an optional header beside the primary and secondary text.
 */
package com.lorletix.ocui.compose.popup

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

import com.lorletix.ocui.compose.icon.OCTintedIcon
import com.lorletix.ocui.compose.text.OCText
import com.lorletix.ocui.compose.text.OCTextColor
import com.lorletix.ocui.compose.text.OCTypography
import com.lorletix.ocui.compose.theme.OCAnimationEasings
import com.lorletix.ocui.compose.theme.OCColor.Companion.toColor
import com.lorletix.ocui.compose.theme.OCThemeUtil.getDimensionDpSize
import com.lorletix.ocui.compose.theme.OCThemeUtil.getInt
import com.lorletix.ocui.configuration.OCConfiguration
import com.lorletix.rlui.compose.theme.primitive.LocalRlAnimationSpec
import com.lorletix.rlui.compose.theme.primitive.RlAnimation

@Composable
public fun OCTooltip(
    primaryText: String,
    anchorTracker: OCAnchor,
    alignment: OCAnchorAlignment,
    modifier: Modifier = Modifier,
    secondaryText: String? = null,
    header: OCTooltipHeader? = null,
    onClickOutside: (() -> Unit)? = null,
    hasScrim: Boolean = false,
    visible: Boolean = true,
) {
  // The state starts at false, so even a tooltip shown on its first composition runs the fade-in
  // rather than appearing at once.
  val visibleState = remember { MutableTransitionState(false) }
  visibleState.targetState = visible
  // The early return happens only when the tooltip is neither shown nor animating. For example,
  // when visible changes from true to false, the target becomes false but the current state stays
  // true until the fade-out ends. The popup therefore stays in the tree for the exit. If visible
  // is false on the first call, both are false and nothing is composed.
  if (!(visibleState.currentState || visibleState.targetState)) {
    return
  }

  // Tooltip content doesn't use the RL animation, so the animation spec is set to None here.
  CompositionLocalProvider(LocalRlAnimationSpec provides RlAnimation.None) {
    // OCPopup's default popupAnimation reads the spec provided just above, so the only visible
    // motion is the fade below. The 8 dp pointer height is passed along with the anchor alignment.
    val anchored = anchorTracker.rememberPopupAlignment(alignment, OCTooltip.pointerHeight)
    OCPopup(
        alignment = anchored,
        type = OCPopupType.Tooltip,
        hasScrim = hasScrim,
        onClickOutside = onClickOutside) {
          // Fade-in and fade-out durations come from two separate theme integer attributes, each
          // with its own easing.
          AnimatedVisibility(
              visibleState = visibleState,
              enter =
                  fadeIn(
                      animationSpec =
                          tween(
                              durationMillis =
                                  getInt(com.lorletix.common.ocui.R.attr.ocinteractions__fast1_in)
                                      .toInt(),
                              easing = OCAnimationEasings.EaseIn)),
              exit =
                  fadeOut(
                      animationSpec =
                          tween(
                              durationMillis =
                                  getInt(com.lorletix.common.ocui.R.attr.ocinteractions__fast1_out)
                                      .toInt(),
                              easing = OCAnimationEasings.EaseOut)),
          ) {
            // The caller's modifier goes on the surface, not on Body. Sizing from the caller
            // therefore applies outside the padding.
            OCPopupSurface(
                shape =
                    RoundedCornerShape(
                        CornerSize(
                            getDimensionDpSize(com.lorletix.common.ocui.R.attr.octooltip__border_radius))),
                modifier = modifier) {
                  // widthIn is applied before padding, so the padding sits inside the maximum
                  // width. wrapContentSize lets short text yield a narrower tooltip than that
                  // limit.
                  Body(
                      primaryText = primaryText,
                      secondaryText = secondaryText,
                      header = header,
                      modifier =
                          Modifier.widthIn(
                                  max =
                                      getDimensionDpSize(
                                          com.lorletix.common.ocui.R.attr.octooltip__max_width))
                              .wrapContentSize()
                              .padding(
                                  horizontal =
                                      getDimensionDpSize(
                                          com.lorletix.common.ocui.R.attr
                                              .octooltip__padding_horizontal),
                                  vertical =
                                      getDimensionDpSize(
                                          com.lorletix.common.ocui.R.attr
                                              .octooltip__padding_vertical)))
                }
          }
        }
  }
}

/**
 * Lays out one row: an optional header, then a column with the primary text and, when present, the
 * secondary text.
 */
@Composable
private fun Body(
    primaryText: String,
    secondaryText: String?,
    modifier: Modifier = Modifier,
    header: OCTooltipHeader? = null
) {
  // Spacing from the icon-margin attribute is placed only between the row's children. With no
  // header there is a single child, so no gap appears.
  Row(
      modifier = modifier,
      horizontalArrangement =
          Arrangement.spacedBy(
              getDimensionDpSize(com.lorletix.common.ocui.R.attr.octooltip__icon_margin)),
      verticalAlignment = Alignment.CenterVertically) {
        // The when is exhaustive over the sealed header type plus null, so adding a header subtype
        // requires a new branch here.
        when (header) {
          is OCTooltipHeader.HeaderIcon -> {
            // The icon is drawn on a filled circle whose diameter is the tooltip icon-size
            // attribute, in the secondary-button background colour.
            OCTintedIcon(
                model = header.iconModel,
                tint = toColor(com.lorletix.common.ocui.R.attr.ocIconPrimary),
                modifier =
                    Modifier.background(
                            toColor(
                                com.lorletix.common.ocui.R.attr
                                    .ocCoreComponentButtonSecondaryBackgroundFillDefault),
                            CircleShape)
                        .size(
                            getDimensionDpSize(com.lorletix.common.ocui.R.attr.octooltip__icon_size)),
                contentDescription = header.contentDescription,
            )
          }
          is OCTooltipHeader.HeaderProfile -> {
            throw NullPointerException()
          }
          null -> {}
        }
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier,
        ) {
          OCText(
              text = primaryText,
              style = OCTypography.body1,
              color = OCTextColor.Primary,
              textAlign = TextAlign.Start,
          )
          // Null, empty and whitespace-only secondary text are all skipped; for example " " shows
          // nothing. The check also smart-casts secondaryText to String for the call below.
          if (!secondaryText.isNullOrBlank()) {
            OCText(
                text = secondaryText,
                // body2 when RLDS 1.1 is enabled, body1 otherwise
                style =
                    if (OCConfiguration.isRlds1_1Enabled()) OCTypography.body2
                    else OCTypography.body1,
                color = OCTextColor.Secondary,
                textAlign = TextAlign.Start,
            )
          }
        }
      }
}
