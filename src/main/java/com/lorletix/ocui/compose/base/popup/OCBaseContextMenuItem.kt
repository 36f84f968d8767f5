/*
 * Draws one context menu row as a clickable RlSurface whose background, indication and text colors
 * all follow the selected flag. When the row is disabled it has no indication and the surface is
 * not enabled. Shape, padding and spacing come from the OCBaseContextMenuItem style object, and
 * the minimum height comes from a theme attribute. The surface and both marquee texts share one
 * remembered interaction source, so the texts see the same interactions as the row.
 */
package com.lorletix.ocui.compose.base.popup

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics

import com.lorletix.common.ocui.R
import com.lorletix.ocui.compose.clickable.ocEnabled
import com.lorletix.ocui.compose.text.OCMarquee
import com.lorletix.ocui.compose.text.OCTextColor
import com.lorletix.ocui.compose.text.OCTypography
import com.lorletix.ocui.compose.theme.OCColor
import com.lorletix.ocui.compose.theme.OCThemeUtil
import com.lorletix.rlui.compose.RlSurface
import com.lorletix.rlui.compose.indication.LocalRlIndicationConfig

/**
 * Shared context menu item: a selectable surface holding a row with an optional leading item,
 * a title, an optional subtitle and trailing content.
 */
@Deprecated(message = "Use OCContextMenuItem instead")
@Composable
internal fun OCBaseContextMenuItem(
    titleText: String,
    onClick: () -> Unit,
    enabled: Boolean,
    selected: Boolean,
    leadingItem: (@Composable () -> Unit)?,
    subtitleText: String?,
    modifier: Modifier = Modifier,
    trailingContent: @Composable () -> Unit,
    titleTextContentDescription: String? = null
) {
  // Because this height is only a minimum, taller content such as a title with a subtitle can make
  // the row grow.
  val height =
      OCThemeUtil.getDimensionDpSize(R.attr.occontext_menu__item_height_large)
  val backgroundColor =
      if (selected) OCColor.toColor(R.attr.ocBackgroundAccentPrimary) else Color.Transparent
  // No indication when disabled; selected items use the primary indication
  val indication =
      when {
        enabled.not() -> null
        selected -> LocalRlIndicationConfig.current.primary
        else -> LocalRlIndicationConfig.current.default
      }
  // remember keeps one source across recompositions. A new source on each recomposition would lose
  // the interaction state that the marquees read.
  val interactionSource = remember { MutableInteractionSource() }

  // The semantics modifier reports selection to accessibility services whether or not the item is
  // enabled.
  RlSurface(
      modifier =
          modifier
              .fillMaxWidth()
              .heightIn(min = height)
              .semantics { this.selected = selected }
              .ocEnabled(enabled),
      color = backgroundColor,
      shape = OCBaseContextMenuItem.shape,
      enabled = enabled,
      onClick = onClick,
      indication = indication,
      interactionSource = interactionSource
  ) {
    Row(
        modifier =
            Modifier.padding(horizontal = OCBaseContextMenuItem.horizontalItemPadding).fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(OCBaseContextMenuItem.itemSpacing),
    ) {
      leadingItem?.invoke()
      // weight(1f) gives the text column all the width left after the leading item, the spacing
      // and the trailing content. Long titles then scroll in the marquee instead of pushing the
      // trailing content out.
      Column(
          modifier = Modifier.weight(1f),
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.Start) {
            OCMarquee(
                text = titleText,
                style = OCTypography.body1,
                interactionSource = interactionSource,
                color =
            if (selected) OCTextColor.PrimarySelected
            else OCTextColor.Primary,
                contentDescription = titleTextContentDescription)
            // Without a subtitle only the body1 title is shown, and the column keeps its top
            // alignment.
            subtitleText?.let {
              OCMarquee(
                  text = it,
                  style = OCTypography.body2,
                  interactionSource = interactionSource,
                  color =
              if (selected) OCTextColor.SecondarySelected
              else OCTextColor.Secondary)
            }
          }
      trailingContent()
    }
  }
}
