/*
 * Handles a display error either by disconnecting the whole session or by quitting only the window
 * that shows the failing display, depending on how many windows remain.
 */
package com.lorletix.remotedesktop.multiwindow

import com.lorletix.rdss.model.display.isValidDisplayId
import com.lorletix.remotedesktop.utils.errorhandler.impl.DisplayError
import kotlinx.coroutines.flow.FlowCollector

internal class DisplayErrorCollector(private val manager: MultiWindowManager) : FlowCollector<DisplayError> {
    override suspend fun emit(displayError: DisplayError) {
      if (isValidDisplayId(displayError.displayId)) {
        val windowContexts = manager.windowsList.value
        val nonHostPanelWindows = windowContexts.count { isValidDisplayId(it.streamingLayer.display.displayId) }

        // A count of 1 means this is the last window on a valid display, so the session
        // disconnects instead of one window quitting.
        if (nonHostPanelWindows == 1) {
          manager.errorHandler.disconnectDueToDisplayError(displayError)
        } else {
          // If no window shows that display, the error is dropped.
          val targetWindowCtx = manager.windowsList.value.firstOrNull { it.streamingLayer.display.displayId == displayError.displayId }
              ?: return
          targetWindowCtx.quit()
        }
      } else {
        // For an invalid id the decision uses the total window count instead, and only a single
        // remaining window disconnects.
        if (manager.windowsList.value.size != 1) {
          val targetWindowCtx = manager.windowsList.value.firstOrNull { it.streamingLayer.display.displayId == displayError.displayId }
              ?: return
          targetWindowCtx.quit()
        } else {
          manager.errorHandler.disconnectDueToDisplayError(displayError)
        }
      }
    }
  }
