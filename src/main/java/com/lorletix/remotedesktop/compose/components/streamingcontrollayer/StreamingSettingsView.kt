/*
 * Builds the resolution picker for the streaming settings. DisplayResolution turns the view
 * model's available resolution levels into cards and lays them out in a horizontal lazy row.
 * ListMenuItemList lays out menu items in a vertical lazy column. Tapping a card stores that level
 * in the view model and returns the settings screen to MAIN.
 */
package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.ResolutionButtonViewModel
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.StreamingControl
import com.lorletix.remotedesktop.data.model.resolution.ResolutionLevel
import com.lorletix.remotedesktop.windowcontext.WindowContext
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

@Composable
private fun VerticalCardList(list: ImmutableList<StreamingControl.VerticalCard>) {
  LazyRow(modifier = Modifier) {
    // The item value is ignored; the content builder gets the whole list and is called with the
    // row's item scope and the index.
    itemsIndexed(list) { index, _ -> VerticalCardItemContent(list)(this, index) }
  }
}

@Composable
internal fun ListMenuItemList(items: ImmutableList<StreamingControl.ListMenuItem>) {
  LazyColumn(modifier = Modifier, userScrollEnabled = true) {
    itemsIndexed(items) { index, _ -> ItemContent(items, items)(this, index) }
  }
}

@Composable
fun DisplayResolution(
    windowContext: WindowContext,
    viewModel: ResolutionButtonViewModel,
    updateScreen: (SettingsScreenState) -> Unit,
) {
  // A new selection recomposes this function, so the selected flag moves to the matching card.
  val selectedResolution by viewModel.selectedResolution.collectAsStateWithLifecycle()
  val availableDisplayResolutionLevels: List<ResolutionLevel> =
      viewModel.availableDisplayResolutionLevels
  val cards =
      availableDisplayResolutionLevels
          .map { level ->
            val resolutionString = level.string
            val resolutionImageResId = level.getResolutionImageResId()
            val nameResId = level.nameResId
            // No card is marked if the selected resolution matches none of the available levels.
            val selected = level == selectedResolution
            // For example, a level whose string is "1080p" gets the tag "resolution_option_1080p".
            val testTag = "resolution_option_${level.string}"
            val onClick =
                remember(viewModel, level, updateScreen) {
                  {
                    viewModel.setDisplayResolution(level)
                    // Runs after the level is stored, so the main screen opens with the new
                    // resolution already set.
                    updateScreen(SettingsScreenState.MAIN)
                  }
                }
            StreamingControl.VerticalCard(
                resolutionString, resolutionImageResId, nameResId, selected, testTag, onClick)
          }
          .toImmutableList()
  VerticalCardList(cards)
}
