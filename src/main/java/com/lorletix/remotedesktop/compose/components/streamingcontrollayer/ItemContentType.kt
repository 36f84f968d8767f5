package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.StreamingControl

/**
 * An out-of-range index still throws here, because the lookup runs before the null is returned.
 */
class ItemContentType(private val items: List<StreamingControl.ListMenuItem>) : Function1<Int, Any?> {
  override fun invoke(index: Int): Any? {
    // Items have no content type; only the element lookup is done.
    items[index]
    return null
  }
}
