/*
 * Renders one row of a lazy submenu list. invoke looks up the ListMenuItem at the given index and
 * hands its selection state, icon, resolved title and subtitle strings and test tag to
 * SubmenuListMenuItem.
 */
package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource

import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.StreamingControl

import kotlinx.collections.immutable.ImmutableList

class ItemContent(
    private val items: List<StreamingControl.ListMenuItem>,
    private val itemsInlined: ImmutableList<StreamingControl.ListMenuItem>
) {
  @Composable
  operator fun invoke(scope: LazyItemScope, index: Int) {
    val item = items[index]
    // If itemsInlined has size 3, index 0 is marked first and index 2 last. The click lambda is
    // remembered per item, and clicking an item that is already selected does nothing.
    SubmenuListMenuItem(
        isSelected = item.isSelected,
        isFirstItem = index == 0,
        isLastItem = index == itemsInlined.size - 1,
        icon = item.icon,
        title = stringResource(id = item.titleResId),
        subtitle = item.subtitleResId?.let { stringResource(id = it) },
        modifier = Modifier.testTag(item.testTag),
        onClick = remember(item) { { if (!item.isSelected) item.onClick.invoke() } })
  }
}
