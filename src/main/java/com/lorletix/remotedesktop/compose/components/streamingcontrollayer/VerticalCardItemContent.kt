/*
 * Draws one StreamingControl.VerticalCard, chosen by index from a list, as a fixed-size vertical
 * card inside a lazy list item. The card shows the item's image and label and reflects isSelected.
 * Clicks reach onClick only while the card is unselected.
 */
package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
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
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.StreamingControl

class VerticalCardItemContent(private val items: List<StreamingControl.VerticalCard>) {
  @Composable
  operator fun invoke(scope: LazyItemScope, index: Int) {
    // The index must lie within items, and the scope argument is not used.
    val item = items[index]
    OCCardVertical(
        media = OCCardVerticalMedia.Image(OCImageModel.Resource(item.imageResId)),
        modifier = Modifier.size(198.dp, 156.dp).testTag(item.testTag),
        footerContent = { paddingValues ->
          OCText(
              stringResource(id = item.labelResId),
              OCTypography.body1,
              Modifier.padding(paddingValues),
              OCTextColor.Primary)
        },
        isSelected = item.isSelected,
    ) {
      // Clicking the already selected card does nothing
      if (!item.isSelected) item.onClick.invoke()
    }
  }
}
