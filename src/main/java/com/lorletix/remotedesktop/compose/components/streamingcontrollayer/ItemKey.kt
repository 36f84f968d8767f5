/*
 * Builds lazy-list keys by passing each index and the item at that index to the supplied key
 * function.
 */
package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.StreamingControl

class ItemKey(
    private val key: (index: Int, item: StreamingControl.ListMenuItem) -> Any,
    private val items: List<StreamingControl.ListMenuItem>
) : Function1<Int, Any> {
  override fun invoke(index: Int): Any = key(index, items[index])
}
