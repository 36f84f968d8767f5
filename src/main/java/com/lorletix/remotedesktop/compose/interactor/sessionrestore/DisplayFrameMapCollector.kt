/*
 * Turns each display event into true when it matches this window's streaming display, and into
 * null otherwise, so every event still reaches downstream. On a match it also sets the
 * interactor's canShowNextDisplay and logs the window.
 */
package com.lorletix.remotedesktop.compose.interactor.sessionrestore

import com.facebook.debug.log.BLog
import com.lorletix.rdss.model.status.ServerEvent
import com.lorletix.remotedesktop.windowcontext.WindowContext

import kotlinx.coroutines.flow.FlowCollector

public class DisplayFrameMapCollector (
    private val collector: FlowCollector<Boolean?>,
    private val window: WindowContext,
    private val interactor: SessionRestoreInteractor
) : FlowCollector<ServerEvent> {

  override suspend fun emit(value: ServerEvent) {
    collector.emit(
        (value as ServerEvent.DisplayInfo).let {
          if (window.streamingLayer.display.displayId == it.display.displayId) {
            interactor.canShowNextDisplay.value = true
            BLog.d(
                "SessionRestoreInteractor",
                "mapPanelsToDisplaysOneByOne: received FIRST_FRAME_RENDERED for displayId=${window.streamingLayer.display.displayId} windowId=${window.windowId}")
            true
          } else null
        })
  }
}
