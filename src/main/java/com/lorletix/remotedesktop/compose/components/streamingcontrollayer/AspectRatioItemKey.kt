/*
 * Turns a list index into a lazy-list key by passing the index and its item to key.
 */
package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

import com.lorletix.remotedesktop.data.model.resolution.DisplayFormat

private class AspectRatioItemKey(
    private val key: (index: Int, item: DisplayFormat) -> Any, private val items: List<DisplayFormat>
) : (Int) -> Any {
  override fun invoke(index: Int): Any = key(index, items[index])
}
