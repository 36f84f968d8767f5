/*
 * Maps a list index to a lazy-list content type by handing the item at that index to contentType.
 */
package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

import com.lorletix.remotedesktop.data.model.resolution.ResolutionLevel

private class ResolutionItemContentType(
    private val contentType: (item: ResolutionLevel) -> Any?,
    private val items: List<ResolutionLevel>
) : (Int) -> Any? {
  override fun invoke(index: Int) = contentType(items[index])
}
