package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

import com.lorletix.remotedesktop.data.model.resolution.DisplayFormat

/**
 * Every index maps to null, so no item gets a content type of its own.
 */
private class AspectRatioItemContentType(
    private val items: List<DisplayFormat>
) : (Int) -> Any? {
  // Items share no content type; the lookup only checks the index.
  override fun invoke(index: Int): Any? {
    items[index]
    return null
  }
}
