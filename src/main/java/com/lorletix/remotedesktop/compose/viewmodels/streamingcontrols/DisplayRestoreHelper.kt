/*
 * Closes the secondary streaming windows around a primary window, later reopens them, and then
 * re-pushes the chosen stream resolution. closeOtherPanels snapshots each other window's panel
 * size, resolution and display id into a caller-owned list before quitting it. restoreAndReapply
 * consumes that list, reopening windows either one at a time or through a single bulk
 * virtual-display call, and then clears it. It then waits until every window is open and
 * positioned before reapplying resolution, so closeOtherPanels must run first for anything to be
 * restored.
 */
package com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols

import android.content.Context
import android.os.Bundle
import android.util.Size
import com.facebook.debug.log.BLog
import com.lorletix.rdss.api.StreamingAPI
import com.lorletix.rdss.model.computer.MrdsServiceType
import com.lorletix.rdss.model.display.isValidDisplayId
import com.lorletix.rdss.model.layout.MonitorLayout
import com.lorletix.rdss.model.layout.MonitorLayoutInput
import com.lorletix.rdss.model.layout.Pixels
import com.lorletix.rdss.model.status.ServerEvent
import com.lorletix.rdss.model.status.StreamingStatus
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectionInteractor
import com.lorletix.remotedesktop.compose.interactor.streamresolution.StreamResolutionInteractor
import com.lorletix.remotedesktop.data.model.resolution.DisplayFormat
import com.lorletix.remotedesktop.data.model.resolution.isDisplayFormatEnabled
import com.lorletix.remotedesktop.data.model.resolution.isMac
import com.lorletix.remotedesktop.multiwindow.MultiWindowManager
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import com.lorletix.remotedesktop.windowcontext.WindowContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first

/**
 * Holds no state of its own; every window, service and panel list comes in as a parameter.
 */
object DisplayRestoreHelper {
    private const val TAG = "DisplayRestoreHelper"

    suspend fun closeOtherPanels(
        windowContext: WindowContext,
        multiWindowManager: MultiWindowManager,
        closedPanels: MutableList<ClosedDisplay>,
        restoreDisplaysJob: Job?,
    ) {
        // Copied to a local val so the null check smart-casts for the isActive test.
        val job = restoreDisplaysJob
        // While a restore job is still active, the other windows are quit without being recorded,
        // so closedPanels keeps only what earlier calls appended.
        if (job != null && job.isActive) {
            multiWindowManager.windows.value
                .filter { it != windowContext }
                .forEach { it.quit() }
        } else {
            multiWindowManager.windows
                .first()
                .filter { it != windowContext }
                .forEach { window ->
                    closedPanels.add(
                        ClosedDisplay(
                            panelSize = window.layerPixelSizeFlow.value,
                            resolution = window.streamingLayer.resolution,
                            displayId = window.streamingLayer.display.displayId,
                        ),
                    )
                    // The snapshot is built before quit() so it reads the layer size, resolution
                    // and display id while the window is still open.
                    window.quit()
                }
        }
    }

    suspend fun restoreAndReapply(
        closedPanels: MutableList<ClosedDisplay>,
        windowContext: WindowContext,
        multiWindowManager: MultiWindowManager,
        connectionInteractor: ConnectionInteractor,
        streamingService: StreamingAPI,
        streamResolutionInteractor: StreamResolutionInteractor,
        gateKeepers: GateKeepers,
        selectedDisplayFormat: DisplayFormat?,
        addDisplay: (Context, Bundle, Size) -> Unit,
    ) {
        val connectedDevice = connectionInteractor.connectedDevice.value
        val serverInfo = connectedDevice?.server
        val serverType = serverInfo?.serverType
        // With no connected device or server, serverType is null, isMRLink is false and the
        // sequential path is taken.
        val isMRLink = serverType == MrdsServiceType.MRLink
        val shouldUseBulk = isMRLink && gateKeepers.bulkTheaterModeRestoreEnabled
        BLog.i(TAG, "restoreClosedDisplays, isMRLink=$isMRLink, useBulk=$shouldUseBulk")

        if (shouldUseBulk) {
            restoreBulk(
                closedPanels,
                windowContext,
                multiWindowManager,
                streamingService,
                selectedDisplayFormat,
                addDisplay,
            )
        } else {
            restoreSequential(closedPanels, windowContext, connectionInteractor, addDisplay)
        }
        // Reached only after the chosen restore returns; if it throws, the recorded panels stay in
        // the list.
        closedPanels.clear()

        // Wait until every window is open and positioned before reapplying the resolution.
        multiWindowManager.allWindowsAreOpenAndPositioned.first { ready -> ready }

        reapplyResolutionToAllDisplays(
            multiWindowManager,
            connectionInteractor,
            streamResolutionInteractor,
            selectedDisplayFormat,
        )
    }

    /**
     * Reopens panels strictly one after another: after each addDisplay it suspends until the next
     * server event with status FIRST_FRAME_RENDERED arrives. That event is cast to
     * ServerEvent.DisplayInfo to log its display id.
     */
    private suspend fun restoreSequential(
        closedPanels: List<ClosedDisplay>,
        windowContext: WindowContext,
        connectionInteractor: ConnectionInteractor,
        addDisplay: (Context, Bundle, Size) -> Unit,
    ) {
        closedPanels.forEach { closedPanel ->
            val bundle =
                Bundle().apply {
                    // Panel size is encoded as "WxH", so Size(1920, 1080) becomes "1920x1080".
                    putString(
                        "panelSize",
                        "${closedPanel.panelSize.width}x${closedPanel.panelSize.height}",
                    )
                    putString("resolution", closedPanel.resolution.toString())
                }
            addDisplay(windowContext as Context, bundle, closedPanel.panelSize)
            val event =
                connectionInteractor.serverEvents.first { event ->
                    event.status == StreamingStatus.FIRST_FRAME_RENDERED
                } as ServerEvent.DisplayInfo
            BLog.i(TAG, "restoreSequential: FIRST_FRAME_RENDERED for ${event.display.displayId}")
        }
    }

    /**
     * Opens all windows first, waits for their surfaces, computes a joint monitor layout, then
     * creates every virtual display in one createAndShowAllVirtualDisplays call. Lists built here
     * are parallel, with index 0 for the primary window and index i+1 for closedPanels[i].
     */
    private suspend fun restoreBulk(
        closedPanels: List<ClosedDisplay>,
        windowContext: WindowContext,
        multiWindowManager: MultiWindowManager,
        streamingService: StreamingAPI,
        selectedDisplayFormat: DisplayFormat?,
        addDisplay: (Context, Bundle, Size) -> Unit,
    ) {
        BLog.i(TAG, "restoreBulk: opening ${closedPanels.size} windows")

        if (closedPanels.isEmpty()) {
            BLog.i(TAG, "restoreBulk: no panels to restore, skipping")
            return
        }

        closedPanels.forEach { closedPanel ->
            val bundle =
                Bundle().apply {
                    putString(
                        "panelSize",
                        "${closedPanel.panelSize.width}x${closedPanel.panelSize.height}",
                    )
                    putString("resolution", closedPanel.resolution.toString())
                    // This flag sets the bulk bundle apart from the sequential one; the displays
                    // are instead created together further down.
                    putBoolean("skipAddMonitor", true)
                }
            addDisplay(windowContext as Context, bundle, closedPanel.panelSize)
        }

        // The +1 counts the primary window, so two closed panels means waiting for at least three
        // windows whose surfaces are all valid.
        val expectedWindowCount = closedPanels.size + 1
        BLog.i(TAG, "restoreBulk: waiting for $expectedWindowCount windows with valid surfaces")
        multiWindowManager.windows.first { windows ->
            windows.size >= expectedWindowCount &&
                windows.all { window -> window.streamingLayer.surface.isValid }
        }

        val allWindows = multiWindowManager.windows.value
        val otherWindows = allWindows.filter { it != windowContext }
        BLog.i(TAG, "restoreBulk: found ${otherWindows.size} other windows")

        // Windows and closed panels are paired by position; panels beyond the number of other
        // windows get no size update.
        closedPanels.forEachIndexed { i, closedPanel ->
            if (i < otherWindows.size) {
                otherWindows[i].updateAppSize(closedPanel.panelSize)
            }
        }

        val primaryWindow = windowContext
        val primaryDisplay = primaryWindow.streamingLayer.display

        val bulkDisplayIds = listOf(primaryDisplay.displayId) + closedPanels.map { it.displayId }
        // The primary size comes from the selected format's panel dimensions when one is set,
        // otherwise from the primary window's current layer pixel size.
        val bulkWindowSizes =
            listOf(
                selectedDisplayFormat?.let { Size(it.panelWidth, it.panelHeight) }
                    ?: primaryWindow.layerPixelSizeFlow.value,
            ) + closedPanels.map { it.panelSize }
        val bulkSurfaces =
            listOf(primaryWindow.streamingLayer.surface) + otherWindows.map { it.streamingLayer.surface }
        val bulkWindowInfos = listOf(primaryWindow) + otherWindows

        // Display ids beyond the number of windows are dropped, and toMap keeps the last entry
        // when a display id repeats.
        val inputs =
            bulkDisplayIds
                .mapIndexedNotNull { i, displayId ->
                    if (i < bulkWindowInfos.size) {
                        // For example, with one closed panel, index 0 pairs the primary display id
                        // with the primary window and is the only input marked as main display.
                        val wrapperWindowInfo = bulkWindowInfos[i]
                        val wrapperWindowSize = bulkWindowSizes[i]
                        displayId to
                            MonitorLayoutInput(
                                window = wrapperWindowInfo.windowInfo,
                                resolution =
                                    Pixels(
                                        wrapperWindowSize.width.toUInt(),
                                        wrapperWindowSize.height.toUInt(),
                                    ),
                                isMainDisplay = i == 0,
                            )
                    } else {
                        null
                    }
                }.toMap()
        val monitorLayout =
            MonitorLayout()
                .mapMonitors(inputs)

        // Any display the layout returns no position for is placed at origin (0, 0).
        val bulkPositions = bulkDisplayIds.map { monitorLayout[it] ?: Pixels(0u, 0u) }

        BLog.i(
            TAG,
            "restoreBulk: creating ${bulkDisplayIds.size} displays in bulk (1 primary + ${closedPanels.size} restored), positions: $bulkPositions",
        )

        // Copied because restoreAndReapply clears the caller's list after this function returns,
        // and the callback still needs the entries if it runs later.
        val restoredDisplayIds = closedPanels.toList()
        streamingService.createAndShowAllVirtualDisplays(
            displayIds = bulkDisplayIds,
            sizes = bulkWindowSizes,
            positions = bulkPositions,
            surfaces = bulkSurfaces,
        ) { displays ->
            BLog.i(TAG, "restoreBulk: received ${displays.size} displays")
            // The primary keeps its existing display; only the other returned displays are mapped
            // onto windows.
            val restoredDisplays = displays.filter { it.displayId != primaryDisplay.displayId }
            restoredDisplays.forEach { display ->
                val closedPanelsIndex =
                    restoredDisplayIds.indexOfFirst { closedPanel ->
                        closedPanel.displayId == display.displayId
                    }
                // The closed-panel index equals the window index used in the updateAppSize
                // pairing, so a display goes to the window sized for its panel; unknown or
                // out-of-range ids are ignored.
                if (closedPanelsIndex >= 0 && closedPanelsIndex < otherWindows.size) {
                    BLog.i(
                        TAG,
                        "restoreBulk: mapping displayId=${display.displayId} to window $closedPanelsIndex",
                    )
                    otherWindows[closedPanelsIndex].streamingLayer.display = display
                }
            }
        }
    }

    /**
     * Reapplies the selected format only for MQRD servers with display formats enabled and a
     * non-null selectedDisplayFormat; any other case returns without logging. Each window with a
     * valid display id keeps its current resolution level, and the stream resolution is derived
     * from that level and whether the server is a Mac.
     */
    fun reapplyResolutionToAllDisplays(
        multiWindowManager: MultiWindowManager,
        connectionInteractor: ConnectionInteractor,
        streamResolutionInteractor: StreamResolutionInteractor,
        selectedDisplayFormat: DisplayFormat?,
    ) {
        val connectedDevice = connectionInteractor.connectedDevice.value
        val serverInfo = connectedDevice?.server ?: return
        if (serverInfo.serverType != MrdsServiceType.MQRD) {
            return
        }
        if (!serverInfo.isDisplayFormatEnabled()) {
            return
        }

        val resolution = selectedDisplayFormat ?: return

        BLog.i(TAG, "reapplyResolutionToAllDisplays for format $resolution")

        multiWindowManager.windows.value.forEach { window ->
            val displayId = window.streamingLayer.display.displayId
            if (isValidDisplayId(displayId)) {
                val currentLevel =
                    streamResolutionInteractor.getCurrentResolutionLevel(
                        serverInfo.serverUri,
                        displayId,
                    )

                val streamResolution = resolution.getStreamResolution(currentLevel, serverInfo.isMac())

                BLog.i(
                    TAG,
                    "reapplyResolution displayId=$displayId resolution=$streamResolution level=$currentLevel",
                )
                // The window's current layer pixel size is passed along, which is why
                // restoreAndReapply waits for all windows to be positioned before calling this.
                streamResolutionInteractor.updateStreamResolutionLevel(
                    serverInfo.serverUri,
                    displayId,
                    streamResolution,
                    currentLevel,
                    window.layerPixelSizeFlow.value,
                )
            }
        }
    }
}
