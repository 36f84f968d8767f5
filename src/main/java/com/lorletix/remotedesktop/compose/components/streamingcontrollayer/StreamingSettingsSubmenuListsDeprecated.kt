package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lorletix.common.ocui.R as OcuiR
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.ocui.compose.icon.OCTintedIcon
import com.lorletix.ocui.compose.text.OCText
import com.lorletix.ocui.compose.text.OCTextColor
import com.lorletix.ocui.compose.text.OCTypography
import com.lorletix.remotedesktop.R
import com.lorletix.remotedesktop.compose.theme.RdpaThemeUtils
import com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols.StreamingControlsViewModel

/**
 * Used by both the check icon and its placeholder spacer; they must stay equal for the row width
 * to stay constant.
 */
private val TEXT_END_PADDING = 12.dp

private val ICON_PADDING = 20.dp

private val ICON_SIZE = 24.dp

private val ITEM_PADDING = 16.dp

/**
 * Provides a layout for a submenu list item to display a title and subtitle. Optionally includes an icon to the
 * left of the item and a "selected" icon to the right of the item.
 *
 * @param isSelected Identifies whether or not an item is selected
 * @param isFirstItem Identifies whether or not the item is the first item in a list of items
 * @param isLastItem Identifies whether or not the item is the last item in a list of items
 * @param icon An optional icon to set in front of the submenu item
 * @param title The title of the submenu item
 * @param subtitle The subtitle of the submenu item
 */
@Composable
fun SubmenuListMenuItemDeprecated(
    isSelected: Boolean,
    isFirstItem: Boolean,
    isLastItem: Boolean,
    icon: OCIconModel? = null,
    title: String,
    subtitle: String? = null,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
  SubMenuItemDeprecated(isFirstItem, isLastItem, modifier, onClick) {
    // Without an icon there is no leading slot.
    icon?.let {
      OCTintedIcon(
          model = it,
          tint = RdpaThemeUtils.resolveColorAttribute(resId = OcuiR.attr.ocIconPrimary),
          modifier = Modifier.padding(start = ICON_PADDING).size(ICON_SIZE),
          contentDescription = stringResource(id = R.string.streaming_control_list_item_icon))
    }
    // weight(1f) gives the text column all space left over by the icons, keeping the trailing icon
    // at the end.
    Column(
        modifier = Modifier.padding(ITEM_PADDING).weight(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
      OCText(text = title, style = OCTypography.body1, color = OCTextColor.Primary)
      // A null subtitle leaves only the title.
      if (subtitle != null) {
        OCText(text = subtitle, style = OCTypography.body2, color = OCTextColor.Secondary)
      }
    }
    if (isSelected) {
      OCTintedIcon(
          model = OCIconModel.IconRes(resId = OcuiR.drawable.oc_icon_check_filled_24),
          tint = RdpaThemeUtils.resolveColorAttribute(resId = OcuiR.attr.ocIconPrimary),
          modifier = Modifier.size(ICON_SIZE).padding(end = TEXT_END_PADDING),
          contentDescription = stringResource(id = R.string.streaming_control_selected_option))
    } else {
      // The spacer matches the check icon's size and padding so the title column keeps the same
      // width whether or not the item is selected, and text does not shift when the selection
      // changes.
      Spacer(modifier = Modifier.size(ICON_SIZE).padding(end = TEXT_END_PADDING))
    }
  }
}

/** Lists the available display formats and marks the one currently selected. */
@Composable
internal fun AspectRatioDeprecated(
    viewModel: StreamingControlsViewModel,
    updateScreen: (SettingsScreenState) -> Unit
) {
  val resolutions = viewModel.displayFormatOptions
  // Recomposes when the selection changes; collection pauses while the lifecycle is below STARTED.
  val currentAspectRatio by viewModel.selectedDisplayFormat.collectAsStateWithLifecycle()
  LazyColumn(modifier = Modifier) {
    // A single option is both first and last; an empty list renders nothing. Clicking stores the
    // choice, then returns to the main settings screen.
    itemsIndexed(resolutions) { index, displayFormat ->
      SubmenuListMenuItemDeprecated(
          isSelected = displayFormat == currentAspectRatio,
          isFirstItem = index == 0,
          isLastItem = index == resolutions.lastIndex,
          title = displayFormat.toString(),
          onClick = {
            viewModel.setDisplayFormat(displayFormat)
            updateScreen(SettingsScreenState.MAIN)
          })
    }
  }
}
