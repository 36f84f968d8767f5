/*
 * Builds the Compose rows for the streaming settings submenus, including the display-format choice
 * list. SubmenuListMenuItem lays out one row inside SubMenuItem: an optional leading icon, a title
 * and optional subtitle, and a trailing check mark or an empty slot of the same size.
 * DisplayFormat maps the view model's display format options to StreamingControl.ListMenuItem
 * entries. Each entry is marked selected by comparing it with the collected selected format.
 * Clicking an entry stores that format in the view model and then switches the settings screen
 * back to MAIN.
 */
package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.ocui.compose.icon.OCTintedIcon
import com.lorletix.ocui.compose.text.OCText
import com.lorletix.ocui.compose.text.OCTextColor
import com.lorletix.ocui.compose.text.OCTypography
import com.lorletix.remotedesktop.R
import com.lorletix.remotedesktop.compose.theme.RdpaThemeUtils
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.AspectRatioButtonViewModel
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.StreamingControl
import com.lorletix.remotedesktop.data.model.resolution.DisplayFormat
import kotlinx.collections.immutable.toImmutableList

@Composable
internal fun SubmenuListMenuItem(
    isSelected: Boolean,
    isFirstItem: Boolean,
    isLastItem: Boolean,
    icon: OCIconModel? = null,
    title: String,
    subtitle: String? = null,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    SubMenuItem(
        isFirstItem = isFirstItem,
        isLastItem = isLastItem,
        modifier = modifier,
        onClick = onClick
    ) {
        if (icon != null) {
            OCTintedIcon(
                model = icon,
                tint = RdpaThemeUtils.resolveColorAttribute(com.lorletix.common.ocui.R.attr.ocIconPrimary),
                modifier = Modifier
                    .padding(start = 20.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                    .size(24.dp),
                contentDescription = stringResource(id = R.string.streaming_control_list_item_icon)
            )
        }
        // weight(1F) gives the text column all the width left after the icons, which keeps the
        // trailing check mark or spacer at the end of the row.
        Column(
            modifier = Modifier.padding(16.dp).weight(1F),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            OCText(title, OCTypography.body1, color = OCTextColor.Primary)
            if (subtitle != null) {
                OCText(subtitle, OCTypography.body2, color = OCTextColor.Secondary)
            }
        }
        // Only the selected row shows the filled check icon; isSelected decides this per row.
        if (isSelected) {
            OCTintedIcon(
                model = OCIconModel.IconRes(com.lorletix.common.ocui.R.drawable.oc_icon_check_filled_24),
                tint = RdpaThemeUtils.resolveColorAttribute(com.lorletix.common.ocui.R.attr.ocIconPrimary),
                modifier = Modifier
                    .size(24.dp)
                    .padding(start = 0.dp, top = 0.dp, end = 12.dp, bottom = 0.dp),
                contentDescription = stringResource(R.string.streaming_control_selected_option)
            )
        } else {
            // The spacer uses the same size and padding as the check icon, so the text column
            // keeps the same width whether a row is selected or not.
            Spacer(
                modifier = Modifier
                    .size(24.dp)
                    .padding(start = 0.dp, top = 0.dp, end = 12.dp, bottom = 0.dp)
            )
        }
    }
}

@Composable
fun DisplayFormat(
    viewModel: AspectRatioButtonViewModel,
    updateScreen: (SettingsScreenState) -> Unit
) {
    val displayFormatOptions = viewModel.displayFormatOptions
    // The state is read inside the map below, so a new selected value causes recomposition and
    // each row's isSelected is recomputed.
    val selectedDisplayFormatState = viewModel.selectedDisplayFormat.collectAsStateWithLifecycle()
    ListMenuItemList(
        displayFormatOptions
            .map { displayFormat ->
                val isDisplayFormatSelected = selectedDisplayFormatState.value == displayFormat
                // The test tag lowercases logName, so a logName of "WIDE" gives
                // "aspect_ratio_option_wide".
                val displayFormatName =
                    "aspect_ratio_option_${displayFormat.logName.lowercase()}"
                // With these keys the same click lambda is reused across recompositions, and a new
                // one is built only when the view model, format or callback changes.
                val onDisplayFormatSelected = remember(viewModel, displayFormat, updateScreen) {
                    {
                        // The format is stored before the screen changes to MAIN, so the main
                        // screen is shown after the view model already holds the new value.
                        viewModel.setDisplayFormat(displayFormat)
                        updateScreen(SettingsScreenState.MAIN)
                    }
                }
                StreamingControl.ListMenuItem(
                    displayFormat.logName,
                    OCIconModel.IconRes(displayFormat.resIcon),
                    displayFormat.nameRes,
                    isSelected = isDisplayFormatSelected,
                    testTag = displayFormatName,
                    onClick = onDisplayFormatSelected
                )
            }
            .toImmutableList()
    )
}
