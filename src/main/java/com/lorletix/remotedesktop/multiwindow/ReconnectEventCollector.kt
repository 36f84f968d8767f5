/*
 * Handles reconnection: on a DISPLAY_ADDED event while the streaming service is reconnecting, it
 * recreates the virtual display of each open window, then marks the connection reconnected and
 * restores audio on the server. MRLink servers get all displays in one batch call, and other
 * server types get them one window at a time. The canShowNextDisplay flag acts as a gate: it is
 * set false before a request, and the collector suspends until it is true again.
 */
package com.lorletix.remotedesktop.multiwindow

import com.facebook.debug.log.BLog
import com.lorletix.rdss.model.computer.MrdsServiceType
import com.lorletix.rdss.model.layout.Pixels
import com.lorletix.rdss.model.status.ServerEvent
import com.lorletix.rdss.model.status.StreamingStatus
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

internal class ReconnectEventCollector(
    private val manager: MultiWindowManager
) : FlowCollector<ServerEvent> {

    override suspend fun emit(value: ServerEvent) {
        when (value.status) {
            StreamingStatus.DISPLAY_ADDED -> {
                // Outside a reconnection the event is ignored entirely, so setReconnected and the
                // audio restore below are skipped too.
                if (!manager.rdssApi.streamingService.isReconnecting) return
                manager.connectionInteractor.connectedDevice.value?.server?.let { server ->
                    if (server.serverType == MrdsServiceType.MRLink) {
                        // MRLink: Batch create all displays at once
                        manager.canShowNextDisplay.value = false
                        // The four lists are parallel, with index i of each describing the same
                        // window.
                        manager.rdssApi.streamingService.createAndShowAllVirtualDisplays(
                            manager.windowsList.value.map { it.streamingLayer.display.displayId },
                            manager.windowsList.value.map { it.layerPixelSizeFlow.value },
                            manager.windowsList.value.map {
                                Pixels(it.streamingLayer.display.positionX, it.streamingLayer.display.positionY)
                            },
                            manager.windowsList.value.map { it.streamingLayer.surface }
                        ) {
                            BLog.d(
                                TAG,
                                "createAllVirtualDisplays callback: received ${it.size} displays"
                            )
                            // Reopening the gate lets the wait after the when block proceed.
                            manager.canShowNextDisplay.value = true
                        }
                    } else {
                        // Other server types: add the displays one at a time
                        for (windowContext in manager.windowsList.value) {
                            // Waits until the previous window's request has set the gate back to
                            // true, so only one display is added at a time.
                            manager.canShowNextDisplay.first { it }
                            // Check if the window still exists
                            // If the window has been closed in the mean time, don't try to add the display again
                            if (manager.windowsList.value.contains(windowContext)) {
                                // The gate is closed before the request, so the next loop pass and
                                // the final wait hold until it reopens.
                                manager.canShowNextDisplay.value = false
                                manager.displayInteractor.addDisplayOnReconnect(
                                    server,
                                    windowContext.streamingLayer,
                                    windowContext.windowInfo,
                                    windowContext.layerPixelSizeFlow.value,
                                    manager.windows.value
                                )
                            }
                        }
                    }
                }
            }

            else -> {
                return
            }
        }
        // Without this wait, the reconnection could be reported before the last display request
        // has finished.
        manager.canShowNextDisplay.first { it }
        manager.connectionInteractor.setReconnected()

        // Restore the audio state on the server
        if (manager.audioInteractor.isAudioEnabled()) {
            manager.audioInteractor.loadAndSendAudioInfoToServer(true)
        } else {
            manager.audioInteractor.disableAudio(true)
        }
    }

    private companion object {
        private const val TAG = "MultiWindowManager"
    }
}
