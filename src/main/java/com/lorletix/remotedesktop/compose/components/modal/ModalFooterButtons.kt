/*
 * Builds the footer of a modal from up to four optional button configurations and stacks them in a
 * full-width column: danger first, then secondary and primary, then tertiary. ModalFooterButtons
 * chooses each slot's style and width. It delegates each slot to ModalFooterButton, which draws a
 * button only when its configuration exists and is enabled. ModalFooterButton also tracks hover
 * through its own interaction source so it can show an optional tooltip above the button.
 */
package com.lorletix.remotedesktop.compose.components.modal

import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.lorletix.ocui.compose.button.OCButtonStyle
import com.lorletix.ocui.compose.button.OCLabelButton
import com.lorletix.ocui.compose.popup.OCAnchor
import com.lorletix.ocui.compose.popup.OCAnchorAlignment
import com.lorletix.ocui.compose.popup.OCTooltip

@Composable
fun ModalFooterButtons(
    dangerActionButton: ButtonConfig? = null,
    primaryActionButton: ButtonConfig? = null,
    secondaryActionButton: ButtonConfig? = null,
    tertiaryActionButton: ButtonConfig? = null,
    horizontalPadding: Dp = 24.dp,
    buttonLayout: ButtonLayout = ButtonLayout.SIDE_BY_SIDE,
) {
  // Nothing to show when no button is configured
  if (dangerActionButton == null &&
      primaryActionButton == null &&
      secondaryActionButton == null &&
      tertiaryActionButton == null) {
    // Returning early means the column, its top padding and its horizontal padding are not laid
    // out when every slot is null.
    return
  }

  Column(
      modifier = Modifier.fillMaxWidth().padding(top = 12.dp).padding(horizontal = horizontalPadding),
      verticalArrangement = Arrangement.spacedBy(8.dp),
      horizontalAlignment = Alignment.Start,
  ) {
    // Danger Button
    ModalFooterButton(
        OCButtonStyle.Danger,
        Modifier.fillMaxWidth(),
        dangerActionButton,
    )

    // Primary / Secondary Buttons
    when (buttonLayout) {
      // In this layout the Secondary and Primary styles are fixed, and any buttonStyle set in the
      // configurations is ignored. Secondary sits on the left and primary on the right.
      ButtonLayout.SIDE_BY_SIDE -> {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
          // Both buttons get weight 1f, so each takes half of the row. If one slot emits nothing,
          // the other weighted button takes the whole row width.
          ModalFooterButton(
              OCButtonStyle.Secondary,
              Modifier.weight(1f),
              secondaryActionButton,
          )
          ModalFooterButton(
              OCButtonStyle.Primary,
              Modifier.weight(1f),
              primaryActionButton,
          )
        }
      }
      // Stacked buttons use the style from their configuration when it is set. Otherwise they fall
      // back to the Secondary or Primary default.
      ButtonLayout.STACKED -> {
        ModalFooterButton(
            secondaryActionButton?.buttonStyle ?: OCButtonStyle.Secondary,
            Modifier.fillMaxWidth(),
            secondaryActionButton,
        )
        ModalFooterButton(
            primaryActionButton?.buttonStyle ?: OCButtonStyle.Primary,
            Modifier.fillMaxWidth(),
            primaryActionButton,
        )
      }
    }

    // Tertiary Button
    ModalFooterButton(
        tertiaryActionButton?.buttonStyle ?: OCButtonStyle.Borderless,
        Modifier.fillMaxWidth(),
        tertiaryActionButton,
    )
  }
}

/**
 * Emits nothing when buttonConfig is null or not enabled, so callers can pass every slot
 * unconditionally.
 */
@Composable
fun ModalFooterButton(
    buttonStyle: OCButtonStyle,
    modifier: Modifier = Modifier,
    buttonConfig: ButtonConfig? = null,
) {
  val anchor = OCAnchor.rememberAnchor()
  val interactionSource = remember { MutableInteractionSource() }
  val isHovered = remember { mutableStateOf(false) }

  // The key is the remembered interaction source, so collection starts once and stays in place
  // across recompositions. Enter and Exit events from hoverable flip isHovered, which recomposes
  // this button.
  LaunchedEffect(interactionSource) {
    interactionSource.interactions.collect { interaction ->
      when (interaction) {
        is HoverInteraction.Enter -> isHovered.value = true
        is HoverInteraction.Exit -> isHovered.value = false
      }
    }
  }

  if (buttonConfig?.enabled == true) {
    OCLabelButton(
        text = stringResource(buttonConfig.textResId),
        onClick = { buttonConfig.onClick() },
        style = buttonStyle,
        modifier =
            with(OCAnchor) { modifier.anchor(anchor) }
                .hoverable(interactionSource = interactionSource, enabled = true)
                .testTag(buttonConfig.testTag ?: "footer_default_tag_button"),
        iconModel = buttonConfig.iconModel,
    )

    // A tooltip appears only while the pointer is over the button and a tooltip text is
    // configured. It is positioned above the anchored button.
    if (isHovered.value && buttonConfig.tooltipText != null) {
      OCTooltip(
          primaryText = buttonConfig.tooltipText,
          anchorTracker = anchor,
          alignment = OCAnchorAlignment.Top,
      )
    }
  }
}
