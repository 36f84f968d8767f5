/*
 * Draws a clickable vertical card: a rounded media box on top that holds an image or a tinted
 * icon, with optional check and badge overlays, and caller-supplied footer content below it. The
 * selected state does two things: it fills the whole card with the hovered background and shows a
 * check icon in the media box's top-end corner. The footer is handed padding built from the themed
 * outer margin, so its edges can line up with the media box. The gap between the media box and the
 * footer comes from the column's spacing.
 */
package com.lorletix.ocui.compose.card

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.lorletix.ocui.compose.clickable.ocClickable
import com.lorletix.ocui.compose.content.OCBadge
import com.lorletix.ocui.compose.content.OCBadgeStyle
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.ocui.compose.icon.OCTintedIcon
import com.lorletix.ocui.compose.image.OCImage
import com.lorletix.ocui.compose.theme.OCColor
import com.lorletix.ocui.compose.theme.OCShapes
import com.lorletix.ocui.compose.theme.OCThemeUtil

@Composable
public fun OCCardVertical(
    media: OCCardVerticalMedia,
    footerContent: @Composable (PaddingValues) -> Unit,
    modifier: Modifier = Modifier,
    isSelected: Boolean = false,
    badgeConfig: OCCardVerticalBadgeConfig? = null,
    onClick: () -> Unit,
) {

  val shape = OCShapes.CornerRadius16

  // The caller's modifier comes first, then click handling with the 16-corner shape. After that,
  // the selected fill is appended only when isSelected is true. Otherwise the chain passes through
  // unchanged.
  val modifier2 =
      modifier
          .ocClickable(
              shape = shape,
              onClick = onClick,
          )
          .let {
            if (isSelected) {
              it.background(
                  OCColor.toColor(
                      com.lorletix.common.ocui.R.attr.ocCoreComponentImageCardsBackgroundFillHovered))
            } else {
              it
            }
          }

  // spacedBy places the themed footer margin between the media box and the footer, so neither
  // child adds that gap itself.
  Column(
      modifier2,
      verticalArrangement =
          Arrangement.spacedBy(
              OCThemeUtil.getDimensionDpSize(com.lorletix.common.ocui.R.attr.occard__image_footer_margin_vertical)),
      horizontalAlignment = Alignment.Start) {
        // Padding is applied before clip and background, so the rounded tinted area is inset by
        // the outer margin on start, end and top, but not on the bottom. weight(1f) gives this box
        // the column height left after the footer is measured.
        Box(
            Modifier.padding(
                    horizontal =
                        OCThemeUtil.getDimensionDpSize(com.lorletix.common.ocui.R.attr.occard__outer_margin)
                    )
                .padding(
                    top = OCThemeUtil.getDimensionDpSize(com.lorletix.common.ocui.R.attr.occard__outer_margin)
                    )
                .fillMaxWidth()
                .weight(1f)
                .clip(
                    OCShapes.roundedCornerShape(com.lorletix.common.ocui.R.attr.occard__border_radius))
                .background(
                    OCColor.toColor(
                        com.lorletix.common.ocui.R.attr.ocCoreComponentTilesBackgroundDefault)),
            contentAlignment = Alignment.Center) {

              // The when is exhaustive over the sealed media type. An image fills the box width
              // and scales to that width, so its height follows its aspect ratio, centered
              // vertically.
              when (media) {
                is OCCardVerticalMedia.Image ->
                    OCImage(
                        media.imageModel,
                        contentDescription = "Image card",
                        Modifier.fillMaxWidth(1f),
                        contentScale = ContentScale.FillWidth)
                is OCCardVerticalMedia.Icon -> {
                  // Unspecified tint falls back to the placeholder icon color
                  val tint =
                      if (media.tint != Color.Unspecified) media.tint
                      else OCColor.toColor(com.lorletix.common.ocui.R.attr.ocSemanticIconPlaceholder)
                  // The icon keeps a fixed 96dp size whatever the box size is, and is centered by
                  // the box's content alignment.
                  OCTintedIcon(
                      media.iconModel,
                      tint,
                      Modifier.size(OCCardVertical.iconSize),
                      contentDescription = media.contentDescription)
                }
              }

              // Show Check with overlay
              if (isSelected) {
                // Drawn after the media in the same Box, so it paints on top. It sits top-end, 8dp
                // in from the top and end edges, at 24dp.
                OCTintedIcon(
                    model =
                        OCIconModel.IconRes(
                            resId = com.lorletix.common.ocui.R.drawable.oc_icon_check_circle_filled_24),
                    tint =
                        OCColor.toColor(com.lorletix.common.ocui.R.attr.ocIconPrimaryOnMedia),
                    modifier = Modifier.align(Alignment.TopEnd)
                        .padding(
                            top = OCCardVertical.imageCheckOverlayMargin,
                            end = OCCardVertical.imageCheckOverlayMargin)
                        .size(OCCardVertical.imageCheckOverlaySize))
              }
              // Show Badge
              badgeConfig?.let {
                // Drawn last, so it paints over both the media and the check. It sits top-start so
                // it does not share a corner with the check. A null config draws no badge.
                OCBadge(
                    label = it.label,
                    modifier = Modifier.align(Alignment.TopStart)
                        .padding(
                            start = OCCardVertical.badgeMargin,
                            top = OCCardVertical.badgeMargin),
                    style = OCBadgeStyle.OverlayOnMedia,
                    leadingItem = it.leadingItem)
              }
            }

        // The footer gets the outer margin on start, end and bottom, and zero on top because
        // spacedBy already supplies that gap. For example, an outer margin of 16dp yields (16, 0,
        // 16, 16), which matches the media box's 16dp side insets.
        footerContent(
            PaddingValues(
                start =
                    OCThemeUtil.getDimensionDpSize(com.lorletix.common.ocui.R.attr.occard__outer_margin),
                top = 0.dp,
                end =
                    OCThemeUtil.getDimensionDpSize(com.lorletix.common.ocui.R.attr.occard__outer_margin),
                bottom =
                    OCThemeUtil.getDimensionDpSize(com.lorletix.common.ocui.R.attr.occard__outer_margin)))
      }
}
