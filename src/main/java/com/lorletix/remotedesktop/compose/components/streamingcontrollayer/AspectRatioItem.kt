/*
 * Renders one aspect-ratio option of a lazy list as a submenu row, picked by index. The row is
 * selected when its DisplayFormat equals the current state value. A click on an unselected row
 * sends the format to the view model and then calls updateScreen with MAIN.
 */
package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource

import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols.StreamingControlsViewModel
import com.lorletix.remotedesktop.data.model.resolution.DisplayFormat

private class AspectRatioItem(
    private val items: List<DisplayFormat>,
    private val resolutions: List<DisplayFormat>,
    private val viewModel: StreamingControlsViewModel,
    private val updateScreen: (SettingsScreenState) -> Unit,
    private val currentAspectRatio: State<DisplayFormat?>
) {
  @Composable
  operator fun invoke(
      scope: LazyItemScope,
      index: Int,
  ) {
    val item = items[index]

    // A null current value matches no item, so then no row shows as selected.
    val isSelected = currentAspectRatio.value == item
    val isFirst = index == 0
    val isLast = index == resolutions.size - 1

    SubmenuListMenuItemDeprecated(
        isSelected = isSelected,
        isFirstItem = isFirst,
        isLastItem = isLast,
        icon = OCIconModel.IconRes(item.resIcon),
        title = stringResource(item.nameRes),
        modifier = Modifier.testTag("aspect_ratio_option_${item.logName.lowercase()}"),
    ) {
      // The format is set before the screen callback runs, and a tap on the already selected row
      // changes nothing.
      if (!isSelected) {
        viewModel.setDisplayFormat(item)
        updateScreen(SettingsScreenState.MAIN)
      }
    }
  }
}
