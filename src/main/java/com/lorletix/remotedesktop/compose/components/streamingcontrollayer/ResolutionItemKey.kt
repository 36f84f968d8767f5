/*
 * Maps a list index to a lazy-list key derived only from the item at that index.
 */
package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

import com.lorletix.remotedesktop.data.model.resolution.ResolutionLevel

private class ResolutionItemKey(
    private val key: (item: ResolutionLevel) -> Any, private val items: List<ResolutionLevel>
) : (Int) -> Any {
  override fun invoke(index: Int): Any = key(items[index])
}
