/*
 * Renders a streaming-control list screen: a tappable header row that runs the back action,
 * followed by a scrollable list of ListItem rows. ListScreen draws the header through
 * ListScreenTitle and then lays out each item. Each row's corner shape depends on its position in
 * the list, and its colors depend on the item's isSelected flag. Text colors for selected items go
 * through selectTextColorBasedOnPremiumUi together with the GateKeepers instance. Tapping a row
 * only calls that item's action, so which item is selected is decided by the caller, which passes
 * in new ListItem values.
 */
package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.ocui.compose.icon.OCTintedIcon
import com.lorletix.ocui.compose.text.OCText
import com.lorletix.ocui.compose.text.OCTextColor
import com.lorletix.ocui.compose.text.OCTypography
import com.lorletix.remotedesktop.R
import com.lorletix.remotedesktop.compose.theme.RdpaThemeUtils
import com.lorletix.remotedesktop.utils.gk.GateKeepers

@Composable
fun ListScreen(title: String, subtitle: String, listItems: List<ListItem>, backAction: () -> Unit) {
    // Obtained through a delegated property from ApplicationScope using a generated binding id; it
    // is used only as an argument to the selected-text color helper.
    val gateKeepers: GateKeepers by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)
    // The list size is read once so that each row can check whether it is the last one; for three
    // items, the last row is index 2.
    val size = listItems.size

    Column {
        // Top bar
        ListScreenTitle(title, subtitle, backAction)

        LazyColumn(modifier = Modifier, userScrollEnabled = true) {
            itemsIndexed(listItems) { index, listItem ->
                val shape = ShapeUtils.getMenuItemShape((index == 0), index == size - 1)

                // Modifier order matters here: clip comes before clickable and background, so the
                // press ripple and the fill are both bounded by the row's shape, and graphicsLayer
                // repeats that same shape.
                Row(
                    modifier =
                        Modifier.fillParentMaxWidth(1f)
                            .padding(1.dp)
                            .clip(shape)
                            .height(68.dp)
                            .clickable { listItem.action() }
                            .graphicsLayer(shape = shape)
                            .background(
                                if (listItem.isSelected) {
                                    // A selected row is filled with the accent background
                                    // attribute; every other row uses the default list-cell
                                    // background.
                                    RdpaThemeUtils.resolveColorAttribute(
                                        com.lorletix.common.ocui.R.attr.ocBackgroundAccentPrimary)
                                } else {
                                    RdpaThemeUtils.resolveColorAttribute(
                                        com.lorletix.common.ocui.R.attr.ocCoreComponentListCellsBackgroundDefault)
                                },
                            ),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The icon is optional. With an icon, the text starts at 20 + 24 + 12 = 56dp
                    // from the row edge. Without one, the column's own 20dp start padding puts the
                    // text where the icon would have begun.
                    if (listItem.icon != null) {
                        // The icon tint follows selection, using the selected-text color on a
                        // selected row and the primary icon color otherwise.
                        val resolvedAttributeTintId =
                            if (listItem.isSelected) {
                                com.lorletix.common.ocui.R.attr.ocSemanticUISelectedText
                            } else {
                                com.lorletix.common.ocui.R.attr.ocIconPrimary
                            }

                        OCTintedIcon(
                            model = listItem.icon,
                            tint = RdpaThemeUtils.resolveColorAttribute(resolvedAttributeTintId),
                            modifier =
                                Modifier.padding(start = 20.dp)
                                    .size(24.dp)
                                    .align(Alignment.CenterVertically),
                            contentDescription =
                                stringResource(
                                    R.string.streaming_control_list_item_icon,
                                ),
                        )
                    }
                    Column(
                        modifier =
                            Modifier.padding(
                                start = if (listItem.icon != null) 12.dp else 20.dp,
                            ),
                    ) {
                        OCText(
                            text = listItem.name,
                            style = OCTypography.body1,
                            color =
                                if (listItem.isSelected) {
                                    // Selected titles get their color from the helper, while
                                    // unselected titles always use OCTextColor.Primary.
                                    selectTextColorBasedOnPremiumUi(
                                        gateKeepers,
                                        OCTextColor.PrimarySelected,
                                        OCTextColor.PrimaryOnMedia)
                                } else {
                                    OCTextColor.Primary
                                },
                        )
                        // The subtitle is copied into a local value so that the null check
                        // smart-casts it to a non-null String for OCText.
                        val itemSubtitle = listItem.subtitle
                        if (itemSubtitle != null) {
                            OCText(
                                text = itemSubtitle,
                                style = OCTypography.body2,
                                color =
                                    if (listItem.isSelected) {
                                        // The secondary line follows the same selection rule as
                                        // the title, falling back to OCTextColor.Secondary when
                                        // the row is not selected.
                                        selectTextColorBasedOnPremiumUi(
                                            gateKeepers,
                                            OCTextColor.SecondarySelected,
                                            OCTextColor.PrimaryOnMedia)
                                    } else {
                                        OCTextColor.Secondary
                                    },
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * The whole header row is one click target that calls backAction, with a left-arrow icon followed
 * by the title and an optional subtitle.
 */
@Composable
fun ListScreenTitle(title: String, subtitle: String? = "", backAction: () -> Unit) {
    Row(
        modifier =
            Modifier.fillMaxWidth(1f)
                .padding(horizontal = 1.dp, vertical = 12.dp)
                .clip(RoundedCornerShape(10.dp))
                .height(40.dp)
                .clickable { backAction() }
                .graphicsLayer(shape = RoundedCornerShape(10.dp)),
        verticalAlignment = Alignment.Top,
    ) {
        OCTintedIcon(
            model = OCIconModel.IconRes(com.lorletix.common.ocui.R.drawable.oc_icon_arrow_left_filled_24),
            tint = RdpaThemeUtils.resolveColorAttribute(com.lorletix.common.ocui.R.attr.ocTextPrimary),
            modifier =
                Modifier.padding(start = 14.dp)
                    .size(24.dp)
                    .align(Alignment.CenterVertically),
            contentDescription =
                stringResource(
                    R.string.streaming_control_settings_button,
                ),
        )

        // The text column is centered vertically so it lines up with the icon, even though the row
        // itself aligns its children to the top.
        Column(modifier = Modifier.align(Alignment.CenterVertically)) {
            OCText(
                modifier = Modifier.padding(horizontal = 12.dp),
                text = title,
                style = OCTypography.body1,
            )
            // The subtitle must not be null, because the non-null assertion throws on null. An
            // empty string, which is the default, skips the second line, and any other value is
            // shown on a single line.
            if (subtitle!!.isNotEmpty()) {
                OCText(
                    text = subtitle,
                    style = OCTypography.body2,
                    color = OCTextColor.Secondary,
                    modifier = Modifier.padding(horizontal = 12.dp)
                        .align(Alignment.CenterHorizontally),
                    maxLines = 1
                )
            }
        }
    }
}

// Always picks the premium color; the other arguments are currently not consulted.
private fun selectTextColorBasedOnPremiumUi(
    gateKeepers: GateKeepers,
    premiumColor: OCTextColor,
    defaultColor: OCTextColor,
): OCTextColor {
  return premiumColor
}
