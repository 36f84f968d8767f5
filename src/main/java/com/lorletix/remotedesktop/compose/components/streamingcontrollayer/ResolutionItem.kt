/*
 * Renders one resolution level of a lazy list as a fixed-size vertical card with an image and a
 * name footer. The card is selected when its level equals the resolution level in the current
 * Display state. A click on any other card asks the view model to apply that level to the
 * display's id. It then returns the settings screen to MAIN.
 */
package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.lorletix.ocui.compose.card.OCCardVertical
import com.lorletix.ocui.compose.card.OCCardVerticalMedia
import com.lorletix.ocui.compose.image.OCImageModel
import com.lorletix.ocui.compose.text.OCText
import com.lorletix.ocui.compose.text.OCTextColor
import com.lorletix.ocui.compose.text.OCTypography
import com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols.Display
import com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols.StreamingControlsViewModel
import com.lorletix.remotedesktop.data.model.resolution.ResolutionLevel

internal class ResolutionItem(
    private val items: List<ResolutionLevel>,
    private val viewModel: StreamingControlsViewModel,
    private val display: State<Display>,
    private val updateScreen: (SettingsScreenState) -> Unit
) {
  @Composable
  operator fun invoke(
      scope: LazyItemScope,
      index: Int,
  ) {
    // An index outside items throws before anything is drawn.
    val item = items[index]
    // display.value is read during composition, so a new Display state recomposes the card and
    // moves the selection.
    val selected = item == display.value.resolutionLevel

    OCCardVertical(
        media =
            OCCardVerticalMedia.Image(
                imageModel =
                    OCImageModel.Resource(resolutionImageResIdDeprecated(item)),
            ),
        modifier =
            Modifier
                .size(width = 198.dp, height = 156.dp)
                .testTag("resolution_option_${item.string}"),
        isSelected = selected,
        footerContent = { paddingValues ->
          OCText(
              text = stringResource(id = item.nameResId),
              style = OCTypography.body1,
              modifier = Modifier.padding(paddingValues),
              color = OCTextColor.Primary)
        },
        onClick = {
          if (!selected) {
            // displayId is read from the State when the click happens, so it is the latest display
            // and not the one from the last composition.
            viewModel.setDisplayResolution(display.value.displayId, item)
            updateScreen(SettingsScreenState.MAIN)
          }
        })
  }
}
