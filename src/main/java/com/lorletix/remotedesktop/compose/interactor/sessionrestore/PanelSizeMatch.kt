/*
 * Suspends until the panel's layer pixel size equals the stored display's width and height, then
 * returns that size.
 */
package com.lorletix.remotedesktop.compose.interactor.sessionrestore

import android.util.Size
import com.lorletix.remotedesktop.data.model.streamingsession.SessionDisplay
import com.lorletix.remotedesktop.windowcontext.WindowContext
import kotlinx.coroutines.flow.first

private suspend fun awaitPanelSizeMatch(
    panelWindowContext: WindowContext,
    displayStored: SessionDisplay
): Size {
  // first stops collecting at the first match and throws NoSuchElementException if the flow
  // completes without one.
  return panelWindowContext.layerPixelSizeFlow.first {
    it.width == displayStored.width && it.height == displayStored.height
  }
}
