/*
 * Builds a themed dialog list in Compose: an optional header row with a title and a loading ring
 * sits above a lazy list that is capped to the screen height and filled by the caller's scope
 * lambda. Each list item is a row of optional leading media, a title with an optional body, and
 * optional trailing content. The two private Content overloads turn the media and trailing
 * descriptors into tinted icons, cropped images or a progress ring. All sizes come from theme
 * attributes read through OCThemeUtil.
 */
package com.lorletix.ocui.compose.popup

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp

import com.lorletix.common.ocui.R
import com.lorletix.ocui.compose.clickable.ocClickable
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.ocui.compose.icon.OCTintedIcon
import com.lorletix.ocui.compose.image.OCImage
import com.lorletix.ocui.compose.performance.OCIndeterminateProgressRing
import com.lorletix.ocui.compose.performance.OCProgressRingSize
import com.lorletix.ocui.compose.text.OCText
import com.lorletix.ocui.compose.text.OCTextColor
import com.lorletix.ocui.compose.text.OCTypography
import com.lorletix.ocui.compose.theme.OCColor
import com.lorletix.ocui.compose.theme.OCShapes
import com.lorletix.ocui.compose.theme.OCThemeUtil

import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.persistentMapOf

/**
 * The header and the list are stacked with the theme's content margin between them. When there is
 * no title and no loading ring, the header is left out, so the list starts at the top.
 */
@Composable
fun OCDialogList(
    isLoading: Boolean,
    title: String?,
    modifier: Modifier = Modifier,
    content: OcDialogListScope.() -> Unit,
) {
  Column(
      modifier = modifier.fillMaxWidth(1f),
      verticalArrangement =
          Arrangement.spacedBy(
              OCThemeUtil.getDimensionDpSize(R.attr.ocdialog__content_margin)),
  ) {
    // The header appears when either flag calls for it, so a loading state with a null title still
    // gets a row for the ring.
    if (isLoading || title != null) {
      Row(
          modifier =
              Modifier.fillMaxWidth(1f)
                  .padding(
                      horizontal =
                          OCThemeUtil.getDimensionDpSize(R.attr.ocdialog__padding)),
          horizontalArrangement =
              Arrangement.spacedBy(
                  OCThemeUtil.getDimensionDpSize(R.attr.ocdialog__content_margin)),
          verticalAlignment = Alignment.CenterVertically) {
            // With no title, a weighted Spacer takes the free width, which keeps the ring at the
            // end of the row just where it would sit beside a title.
            if (title == null) {
              Spacer(modifier = Modifier.weight(1f))
            } else {
              // The weight lets a long title use the width left after the ring instead of pushing
              // the ring out of the row.
              OCText(
                  modifier = Modifier.weight(1f),
                  text = title,
                  style = OCTypography.subheadline,
                  color = OCTextColor.Secondary,
              )
            }

            if (isLoading) {
              OCIndeterminateProgressRing(
                  size = OCProgressRingSize.XSmall,
              )
            }
          }
    }

    // The list's horizontal padding is the dialog padding minus the item padding, so item content
    // lines up with the header text. For example, 24dp minus 16dp leaves 8dp on the list, and the
    // item adds 16dp back, giving 24dp. Compose rejects negative padding, so the dialog padding
    // must not be smaller than the item padding.
    LazyColumn(
        modifier =
            Modifier.fillMaxWidth(1f)
                // A body that scrolls measures its content without a height limit, which a lazy
                // list refuses: the list is bounded by the screen's height.
                .heightIn(max = LocalConfiguration.current.screenHeightDp.dp)
                .padding(
                    horizontal =
                        OCThemeUtil.getDimensionDpSize(R.attr.ocdialog__padding) -
                            OCThemeUtil.getDimensionDpSize(
                                R.attr.ocdialog__list_item_padding_horizontal)),
        verticalArrangement =
            Arrangement.spacedBy(
                OCThemeUtil.getDimensionDpSize(R.attr.ocdialog__list_item_spacing)),
    ) {
      // The caller's content lambda runs with an OcDialogListScopeImpl built around this
      // LazyListScope as its receiver.
      OcDialogListScopeImpl(this).content()
    }
  }
}

/**
 * Icons use requiredSize, so they keep the themed size even under tighter constraints. Images use
 * size, so their constraints are respected, and they are cropped to fill the square and then
 * clipped to the rounded corner radius.
 */
@Composable
private fun Content(media: OcDialogListItemMedia) {
  when (media) {
    is OcDialogListItemMedia.Icon ->
        OCTintedIcon(
            model = media.model,
            tint = OCColor.toColor(R.attr.ocIconPrimary),
            modifier =
                Modifier.requiredSize(
                    OCThemeUtil.getDimensionDpSize(R.attr.ocdialog__list_item_icon_size)),
        )
    is OcDialogListItemMedia.Image ->
        OCImage(
            model = media.model,
            contentDescription = media.contentDescription,
            modifier =
                Modifier.size(
                        OCThemeUtil.getDimensionDpSize(R.attr.ocdialog__list_item_image_size))
                    .clip(
                        OCShapes.roundedCornerShape(
                            cornerRadius = R.attr.ocdialog__list_item_image_border_radius)),
            contentScale = ContentScale.Crop,
        )
  }
}

@Composable
private fun Content(content: OcDialogListItemTrailingContent) {
  when (content) {
    is OcDialogListItemTrailingContent.Checkbox -> TODO()
    // The checkmark and the chevron are fixed at 24dp to match their 24-pixel drawables, and both
    // use the primary icon tint.
    OcDialogListItemTrailingContent.Checkmark ->
        OCTintedIcon(
            model =
                OCIconModel.IconRes(resId = R.drawable.oc_icon_check_filled_24),
            tint = OCColor.toColor(R.attr.ocIconPrimary),
            modifier = Modifier.size(24.dp),
        )
    OcDialogListItemTrailingContent.Chevron ->
        OCTintedIcon(
            model =
                OCIconModel.IconRes(
                    resId = R.drawable.oc_icon_chevron_right_filled_24),
            tint = OCColor.toColor(R.attr.ocIconPrimary),
            modifier = Modifier.size(24.dp),
        )
    is OcDialogListItemTrailingContent.RadioButton -> TODO()
    // The trailing spinner is one size larger than the XSmall ring shown in the list header.
    OcDialogListItemTrailingContent.Spinner ->
        OCIndeterminateProgressRing(size = OCProgressRingSize.Small)
    is OcDialogListItemTrailingContent.Toggle -> TODO()
  }
}

/**
 * Wraps the plain strings in AnnotatedString and passes everything else on unchanged. Because of
 * that, this form never has inline content, and the other overload uses its empty default.
 */
@Composable
fun OCDialogListItem(
    media: OcDialogListItemMedia?,
    title: String,
    body: String?,
    modifier: Modifier = Modifier,
    trailingContent: OcDialogListItemTrailingContent? = null,
    enabled: Boolean = true,
    onClick: (() -> Unit)? = {},
) {
  OCDialogListItem(
      media = media,
      title = AnnotatedString(title),
      body = body?.let { AnnotatedString(it) },
      modifier = modifier,
      trailingContent = trailingContent,
      enabled = enabled,
      onClick = onClick,
  )
}

/**
 * onClick defaults to an empty lambda, so items are clickable unless the caller passes null, which
 * leaves the modifier without click handling.
 */
@Composable
fun OCDialogListItem(
    media: OcDialogListItemMedia?,
    title: AnnotatedString,
    body: AnnotatedString?,
    modifier: Modifier = Modifier,
    trailingContent: OcDialogListItemTrailingContent? = null,
    inlineContent: ImmutableMap<String, InlineTextContent> = persistentMapOf(),
    enabled: Boolean = true,
    onClick: (() -> Unit)? = {},
) {
  // The interaction source is remembered so the same one is kept across recompositions and the
  // press state survives them.
  val source = remember { MutableInteractionSource() }

  // Click handling is applied to the caller's modifier before the height and padding are added, so
  // the clickable area and its rounded shape cover the padding too.
  val clickModifier =
      if (onClick != null) {
        modifier.ocClickable(
            interactionSource = source,
            enabled = enabled,
            shape =
                OCShapes.roundedCornerShape(
                    cornerRadius = R.attr.ocdialog__list_item_border_radius),
            onClick = onClick,
        )
      } else {
        modifier
      }

  // The min height keeps short items at the themed row height, and taller content can still grow
  // the row.
  Row(
      modifier =
          clickModifier
              .heightIn(min = OCThemeUtil.getDimensionDpSize(R.attr.ocdialog__list_item_height))
              .padding(
                  horizontal =
                      OCThemeUtil.getDimensionDpSize(
                          R.attr.ocdialog__list_item_padding_horizontal),
                  vertical =
                      OCThemeUtil.getDimensionDpSize(
                          R.attr.ocdialog__list_item_padding_vertical)),
      horizontalArrangement =
          Arrangement.spacedBy(
              OCThemeUtil.getDimensionDpSize(R.attr.ocdialog__content_margin)),
      verticalAlignment = Alignment.CenterVertically) {
        if (media != null) {
          Content(media)
        }

        // The weighted text column takes whatever width the media and trailing content leave, so
        // trailing content stays at the end and long text wraps instead.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
              // The same inlineContent map is passed to both the title and the body, so an inline
              // key can be used in either text.
              OCText(
                  text = title,
                  style = OCTypography.body1,
                  inlineContent = inlineContent,
              )

              if (body != null) {
                OCText(
                    text = body,
                    style = OCTypography.body2,
                    color = OCTextColor.Secondary,
                    inlineContent = inlineContent,
                )
              }
            }

        if (trailingContent != null) {
          Content(trailingContent)
        }
      }
}
