/*
 * Attaches remote-desktop displays to streaming layers. Each request either reuses a physical
 * display that the streaming service reports as not yet shown, or asks the service to create a
 * virtual one. The resolution comes from saved user settings, the panel size, or a one-shot
 * override held in this class. When the client3DMappingEnabled gate is on, every request also
 * sends the positions of all currently shown monitors, which calculatePositions works out. The
 * remaining helpers relay pause, resume, hide and layout calls, and suspend on or filter the
 * service's serverEvents flow for display status changes.
 */
package com.lorletix.remotedesktop.compose.interactor.display

import android.app.Application
import android.util.Log
import android.util.Size
import com.facebook.debug.log.BLog
import com.facebook.inject.ScopedOn
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.Inject
import com.facebook.ultralight.UL
import com.meta.common.appcontext.AppContext
import com.lorletix.rdss.api.RDSSAPI
import com.lorletix.rdss.model.computer.MrdsRemoteComputer
import com.lorletix.rdss.model.computer.MrdsServiceType
import com.lorletix.rdss.model.display.DisplayLayout
import com.lorletix.rdss.model.display.DisplayPosition
import com.lorletix.rdss.model.display.MrdsDisplay
import com.lorletix.rdss.model.display.isValidDisplayId
import com.lorletix.rdss.model.displaypose.MrdsDisplayWindow
import com.lorletix.rdss.model.layout.MonitorLayout
import com.lorletix.rdss.model.layout.MonitorLayoutInput
import com.lorletix.rdss.model.layout.Pixels
import com.lorletix.rdss.model.status.ServerEvent
import com.lorletix.rdss.model.status.StreamingStatus
import com.lorletix.rdss.model.streamresolution.MrdsStreamResolution
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectionInteractor
import com.lorletix.remotedesktop.data.model.resolution.DeviceDisplayConfig
import com.lorletix.remotedesktop.data.model.resolution.DisplayFormat
import com.lorletix.remotedesktop.data.model.resolution.ResolutionLevel
import com.lorletix.remotedesktop.data.model.resolution.ResolutionOption
import com.lorletix.remotedesktop.data.model.resolution.findResolution
import com.lorletix.remotedesktop.data.model.resolution.isDisplayFormatEnabled
import com.lorletix.remotedesktop.data.repo.usersettings.UserSettingsStorage
import com.lorletix.remotedesktop.ui.streaming.layer.StreamingLayer
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import com.lorletix.remotedesktop.windowcontext.WindowContext
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull

@ScopedOn(Application::class)
class DisplayInteractor @Inject constructor() {
    companion object {
        private const val TAG = "DisplayInteractor"
    }

    private val rdssAPI: RDSSAPI by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_rdss_api_RDSSAPI_ULSEP_BINDING_ID)
    private val userSettingsStorage: UserSettingsStorage by
        ApplicationScope.get(
            UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_usersettings_UserSettingsStorage_ULSEP_BINDING_ID
        )
    private val connectionInteractor: ConnectionInteractor by
        ApplicationScope.get(
            UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_connection_ConnectionInteractor_ULSEP_BINDING_ID
        )
    private val gateKeepers: GateKeepers by
        ApplicationScope.get(
            UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID
        )

    /**
     * One-shot value read and cleared by getInitialVirtualDisplayResolution. It therefore affects
     * only the next virtual display whose resolution is not given explicitly;
     * addVirtualDisplayWithResolution with a valid request leaves it in place.
     */
    private var virtualMonitorResolutionOverride: MrdsStreamResolution? = null
    /**
     * Replaced wholesale by setAdditionalSupportedResolutions and appended to every list built in
     * getVirtualDisplayResolutions, where duplicates are dropped.
     */
    private var additionalSupportedResolutions: List<MrdsStreamResolution> = emptyList()

    /**
     * An empty URI makes this a no-op. Otherwise the first unshown physical display wins, and a
     * virtual display is created only when none is left. windowContext is resized only on the
     * physical path.
     */
    fun addDisplay(
        serverUri: String,
        serverType: MrdsServiceType,
        panelSize: Size,
        streamingLayer: StreamingLayer,
        displayWindow: MrdsDisplayWindow,
        windowContext: WindowContext,
        windows: List<WindowContext>,
    ) {
        if (serverUri.isEmpty()) {
            BLog.w(TAG, "addDisplay with empty server uri, skipping")
            return
        }
        // The return inside let leaves addDisplay, so the virtual fallback below runs only when
        // getNextPhysicalDisplay returns null.
        getNextPhysicalDisplay()?.let {
            addPhysicalDisplay(
                serverUri,
                serverType,
                it,
                panelSize,
                streamingLayer,
                displayWindow,
                windowContext,
                windows,
            )
            return
        }
        addVirtualDisplay(panelSize, streamingLayer, displayWindow, windows)
    }

    /**
     * Reuse of a physical display is tried only when the layer already holds a physical display
     * and the server is MQRD. Every other combination goes straight to a virtual display.
     */
    fun addDisplayOnReconnect(
        server: MrdsRemoteComputer,
        layer: StreamingLayer,
        window: MrdsDisplayWindow,
        panelSize: Size,
        windows: List<WindowContext>,
    ) {
        BLog.i(TAG, "addDisplayOnReconnect, starts")

        if (layer.display.isPhysical && server.serverType == MrdsServiceType.MQRD) {
            // Computed once from the layer's own panelLayerSize, not from the panelSize parameter,
            // and shared by both physical branches. If the display chosen next does not support
            // it, addPhysicalDisplayWithResolution recomputes it from panelSize.
            val resolution =
                getInitialPhysicalDisplayResolution(server.serverUri, layer.display, layer.panelLayerSize.value)
            // Keeps the same display id the layer had before the reconnect, as long as that id is
            // still valid.
            if (isValidDisplayId(layer.display.displayId)) {
                addPhysicalDisplayWithResolution(
                    server.serverUri,
                    layer.display,
                    panelSize,
                    layer,
                    window,
                    resolution,
                    windows,
                )
                return
            }

            getNextPhysicalDisplay()?.let {
                addPhysicalDisplayWithResolution(
                    server.serverUri,
                    it,
                    panelSize,
                    layer,
                    window,
                    resolution,
                    windows,
                )
                return
            }

            // Reached only when the layer's id is invalid and every physical display is already
            // shown; telemetry records the failed reuse before falling back.
            BLog.i(TAG, "addDisplayOnReconnect, no physical display found, adding virtual display")
            RemoteDesktopTelemetry.event("reconnect_physical_failed").log(TAG)
        }

        addVirtualDisplay(panelSize, layer, window, windows)
    }

    /**
     * Order follows allDisplaysInfo. Null when no physical display exists or all of them are
     * already shown.
     */
    private fun getNextPhysicalDisplay(): MrdsDisplay? =
        rdssAPI.streamingService.allDisplaysInfo.firstOrNull { it.isPhysical && !it.isShown }

    private fun addPhysicalDisplay(
        serverUri: String,
        serverType: MrdsServiceType,
        display: MrdsDisplay,
        panelSize: Size,
        streamingLayer: StreamingLayer,
        displayWindow: MrdsDisplayWindow,
        windowContext: WindowContext,
        windows: List<WindowContext>,
    ) {
        streamingLayer.display = display
        // DPIN streams at the display's current resolution unchanged. Other server types pick from
        // the display's supported list using the saved setting and the panel size.
        val resolution = when (serverType) {
            MrdsServiceType.DPIN -> display.currentResolution
            else -> getInitialPhysicalDisplayResolution(serverUri, display, panelSize)
        }

        // For DPIN the panel gets one dp per source pixel: at density 2.0 a 1920x1080 source gives
        // a 960x540 panel, with toInt truncating any fraction.
        if (serverType == MrdsServiceType.DPIN) {
            val densityScale = AppContext.requireApplication().resources.displayMetrics.density
            val panelSize = Size(
                (resolution.width / densityScale).toInt(),
                (resolution.height / densityScale).toInt()
            )
            BLog.i(
                TAG,
                "DP-in: resizing panel to ${panelSize.width}x${panelSize.height} (density=$densityScale)"
            )
            windowContext.updateAppSize(panelSize)
        } else {
            val panelSize = getPanelSizeForPhysicalDisplays(resolution, serverUri, display.displayId)
            windowContext.updateAppSize(panelSize)
        }
        // panelSize here is the method parameter; the resized sizes exist only as branch-local
        // vals above.
        BLog.i(TAG, "Adding physical display with resolution: $resolution for panel size: $panelSize")

        // With the gate on, windows are passed so the layout of every shown display is computed.
        // Otherwise windows stay null and the service receives an empty layout.
        if (gateKeepers.client3DMappingEnabled) {
            addPhysicalDisplayInternal(
                display.displayId,
                streamingLayer,
                resolution,
                displayWindow,
                windows
            )
        } else {
            addPhysicalDisplayInternal(display.displayId, streamingLayer, resolution, displayWindow)
        }
    }

    /**
     * Scales a pixel resolution to a panel size using the saved streaming height for this server
     * and display. If that height were twice baseStreamingHeight, denom would be 2 and 3840x2160
     * would give a 1920x1080 panel. The saved setting sets the scale even when resolution differs
     * from it.
     */
    fun getPanelSizeForPhysicalDisplays(resolution: MrdsStreamResolution, serverUri: String, displayId: Long): Size {
        val height = DeviceDisplayConfig.streamingHeight(userSettingsStorage.getLatestResolution(serverUri, displayId))

        val denom = height.toFloat() / DeviceDisplayConfig.baseStreamingHeight.toFloat()
        val panelWidth = resolution.width / denom
        val panelHeight = resolution.height / denom
        return Size(panelWidth.roundToInt(), panelHeight.roundToInt())
    }

    fun addPhysicalDisplayWithResolution(
        serverUri: String,
        display: MrdsDisplay,
        panelSize: Size,
        streamingLayer: StreamingLayer,
        displayWindow: MrdsDisplayWindow,
        requestedResolution: MrdsStreamResolution,
        windows: List<WindowContext>,
    ) {
        // A requested resolution is kept only if it is not INVALID and appears in the display's
        // supported set; otherwise it is rederived from settings and panelSize.
        val displayResolution =
            if (requestedResolution == MrdsStreamResolution.INVALID ||
                !display.supportedResolutions.contains(requestedResolution)
            ) {
                getInitialPhysicalDisplayResolution(serverUri, display, panelSize)
            } else {
                requestedResolution
            }
        streamingLayer.display = display

        if (gateKeepers.client3DMappingEnabled) {
            addPhysicalDisplayInternal(
                display.displayId,
                streamingLayer,
                displayResolution,
                displayWindow,
                windows
            )
        } else {
            addPhysicalDisplayInternal(
                display.displayId,
                streamingLayer,
                displayResolution,
                displayWindow
            )
        }
    }

    /**
     * A null windows list sends an empty layout. Otherwise the new display is merged into the
     * layout under its real id, so it replaces any existing entry with that id.
     */
    private fun addPhysicalDisplayInternal(
        displayId: Long,
        streamingLayer: StreamingLayer,
        resolution: MrdsStreamResolution,
        displayWindow: MrdsDisplayWindow,
        windows: List<WindowContext>? = null
    ) {
        if (windows == null) {
            rdssAPI.streamingService.showAnotherPhysicalDisplay(
                displayId,
                resolution.width,
                resolution.height,
                streamingLayer.surface,
                displayWindow,
                emptyList()
            )
            return
        }

        // The flag is false for the display being added. Existing displays get true only when
        // their position is exactly (0,0).
        val newDisplay = Pair(
            displayId,
            MonitorLayoutInput(
                displayWindow,
                Pixels(resolution.width, resolution.height),
                false
            )
        )
        val displaysLayout = calculatePositions(newDisplay = newDisplay, windows)

        rdssAPI.streamingService.showAnotherPhysicalDisplay(
            displayId,
            resolution.width,
            resolution.height,
            streamingLayer.surface,
            displayWindow,
            displaysLayout
        )
    }

    /**
     * The resolution comes from getInitialVirtualDisplayResolution, which consumes any pending
     * override. With the gate off, windows are dropped so no layout is computed.
     */
    private fun addVirtualDisplay(
        panelSize: Size,
        streamingLayer: StreamingLayer,
        displayWindow: MrdsDisplayWindow,
        windows: List<WindowContext>?,
        newDisplay: DisplayLayout? = null
    ) {
        BLog.i(TAG, "addVirtualDisplay, panelSize: $panelSize, newDisplay: $newDisplay")
        val resolution = getInitialVirtualDisplayResolution(panelSize)
        if (gateKeepers.client3DMappingEnabled) {
            addVirtualDisplayInternal(
                streamingLayer,
                resolution,
                displayWindow,
                panelSize,
                windows,
                newDisplay
            )
        } else {
            addVirtualDisplayInternal(
                streamingLayer,
                resolution,
                displayWindow,
                panelSize,
                null,
                newDisplay
            )
        }
    }

    fun addVirtualDisplayWithResolution(
        panelSize: Size,
        streamingLayer: StreamingLayer,
        displayWindow: MrdsDisplayWindow,
        requestedResolution: MrdsStreamResolution,
        windows: List<WindowContext>,
        newDisplay: DisplayLayout? = null
    ) {
        BLog.i(
            TAG,
            "addVirtualDisplayWithResolution, panelSize: $panelSize, newDisplay: $newDisplay"
        )
        // Unlike the physical path, a valid requested resolution is used without checking it
        // against any supported list. Only INVALID triggers the default, which consumes the
        // override.
        val displayResolution =
            if (requestedResolution == MrdsStreamResolution.INVALID) {
                getInitialVirtualDisplayResolution(panelSize)
            } else {
                requestedResolution
            }
        if (gateKeepers.client3DMappingEnabled) {
            addVirtualDisplayInternal(
                streamingLayer,
                displayResolution,
                displayWindow,
                panelSize,
                windows,
                newDisplay
            )
        } else {
            addVirtualDisplayInternal(
                streamingLayer,
                displayResolution,
                displayWindow,
                panelSize,
                null,
                newDisplay
            )
        }
    }

    /**
     * streamingLayer.display is assigned only inside the callback given to the service, whenever
     * that callback runs, not before this method returns. Without windows, newDisplay is passed
     * through unchanged and may be null.
     */
    private fun addVirtualDisplayInternal(
        streamingLayer: StreamingLayer,
        resolution: MrdsStreamResolution,
        displayWindow: MrdsDisplayWindow,
        panelSize: Size,
        windows: List<WindowContext>? = null,
        newDisplay: DisplayLayout? = null
    ) {
        if (windows == null) {
            rdssAPI.streamingService.createAndShowVirtualDisplay(
                resolution.width,
                resolution.height,
                streamingLayer.surface,
                displayWindow,
                getVirtualDisplayResolutions(panelSize),
                newDisplay,
                emptyList()
            ) {
                BLog.i(TAG, "created and shown new virtual display [${it.displayId}]")
                streamingLayer.display = it
            }
            return
        }

        // The new display is laid out under the temporary id -1 until it is created
        val newDisplayInput =
            Pair(
                -1L,
                MonitorLayoutInput(
                    displayWindow,
                    Pixels(
                        resolution.width,
                        resolution.height,
                    ),
                    false
                )
            )
        //  Calculate right away the initial position of the new display in the layout
        val displaysLayout = calculatePositions(newDisplayInput, windows)
        // The -1 placeholder entry is renamed to newDisplay's id, or 0 when newDisplay is null. A
        // plain Exception is thrown if the computed layout has no -1 entry.
        val updatedNewDisplay =
            displaysLayout.find { it.displayId == -1L }?.copy(
                displayId = newDisplay?.displayId ?: 0L
            )
                ?: run {
                    throw Exception("Failed to find new display in calculated positions")
                }
        // The new display travels separately as updatedNewDisplay. The layout list keeps only
        // entries whose ids pass isValidDisplayId.
        rdssAPI.streamingService.createAndShowVirtualDisplay(
            resolution.width,
            resolution.height,
            streamingLayer.surface,
            displayWindow,
            getVirtualDisplayResolutions(panelSize),
            updatedNewDisplay,
            displaysLayout.filter { isValidDisplayId(it.displayId) }
        ) {
            BLog.i(TAG, "created and shown new virtual display [${it.displayId}]")
            streamingLayer.display = it
        }
    }

    /**
     * Sends window poses with an empty layout. remoteDisplaysLayout below does the reverse: it
     * sends an empty pose map with positions computed for the displays already shown and no new
     * one.
     */
    fun spatialDisplaysLayout(windows: Map<Long, MrdsDisplayWindow>) {
        rdssAPI.streamingService.spatialDisplaysLayout(windows, emptyList())
    }

    fun remoteDisplaysLayout(windows: List<WindowContext>) {
        rdssAPI.streamingService.spatialDisplaysLayout(
            emptyMap(),
            calculatePositions(null, windows)
        )
    }

    /**
     * baseline is the saved resolution for this server and display. The panel, converted to
     * streaming pixels, becomes the reference used to build options from the display's supported
     * resolutions. findResolution then chooses among those options using both values.
     */
    private fun getInitialPhysicalDisplayResolution(
        serverUri: String,
        display: MrdsDisplay,
        panelSize: Size
    ): MrdsStreamResolution {
        val baseline = userSettingsStorage.getLatestResolution(serverUri, display.displayId)
        val baselineSize = panelToStreamingSize(panelSize)
        val options = ResolutionOption.findResolutionOptions(
            display.supportedResolutions.toList(),
            MrdsStreamResolution(baselineSize.width, baselineSize.height)
        )
        return options.findResolution(baseline, baselineSize)
    }

    fun hideDisplay(displayId: Long) {
        BLog.i(TAG, "hideDisplay, displayId: $displayId")
        rdssAPI.streamingService.hideDisplay(displayId)
    }

    /**
     * An invalid id never reaches the service. It only produces a WARN-level telemetry event, and
     * resumeDisplayStreaming does the same.
     */
    fun pauseDisplayStreaming(displayId: Long) {
        if (isValidDisplayId(displayId)) {
            rdssAPI.streamingService.pauseDisplayStreaming(displayId)
        } else {
            RemoteDesktopTelemetry.event("display_error")
                .subcategory("pause_invalid_display_id")
                .message("tryPause called with invalid displayId=$displayId")
                .log(TAG, Log.WARN)
        }
    }

    fun resumeDisplayStreaming(displayId: Long) {
        if (isValidDisplayId(displayId)) {
            rdssAPI.streamingService.resumeDisplayStreaming(displayId)
        } else {
            RemoteDesktopTelemetry.event("display_error")
                .subcategory("resume_invalid_display_id")
                .message("tryResume called with invalid displayId=$displayId")
                .log(TAG, Log.WARN)
        }
    }

    fun overrideNextVirtualDisplayResolution(resolution: MrdsStreamResolution) {
        virtualMonitorResolutionOverride = resolution
    }

    fun setAdditionalSupportedResolutions(resolutions: List<MrdsStreamResolution>) {
        additionalSupportedResolutions = resolutions
    }

    /**
     * The override wins once, and the field is cleared on every call, even when it was already
     * null. Without an override, the default resolution level is applied to the panel's streaming
     * size.
     */
    private fun getInitialVirtualDisplayResolution(panelSize: Size): MrdsStreamResolution {
        val resolution =
            virtualMonitorResolutionOverride
                ?: ResolutionLevel.defaultResolutionLevel.getStreamResolution(
                    panelToStreamingSize(panelSize)
                )
        virtualMonitorResolutionOverride = null
        return resolution
    }

    /**
     * Without a connected device the server is null, so the panel-based branch runs.
     */
    private fun getVirtualDisplayResolutions(panelSize: Size): List<MrdsStreamResolution> {
        val server = connectionInteractor.connectedDevice.value?.server

        val resolutions =
            // With display formats enabled, offer every resolution level for each display format
            if (server?.isDisplayFormatEnabled() == true) {
                // Four formats times every ResolutionLevel entry, each level scaled to that
                // format's fixed streaming width and height, independent of the panel.
                listOf(
                    DisplayFormat.Portrait,
                    DisplayFormat.Compact,
                    DisplayFormat.Wide,
                    DisplayFormat.UltraWide,
                )
                    .flatMap { displayFormat ->
                        ResolutionLevel.entries.map { resolutionLevel ->
                            resolutionLevel.getStreamResolution(
                                displayFormat.streamingWidth,
                                displayFormat.streamingHeight,
                            )
                        }
                    }
            } else {
                // Generate resolutions based on their resolution level, sync panel aspect ratio
                val streamingSize = panelToStreamingSize(panelSize)
                ResolutionLevel.entries.map { resolutionLevel ->
                    resolutionLevel.getStreamResolution(streamingSize)
                }
            }

        // distinct keeps the first occurrence, so generated resolutions come before extra ones and
        // duplicates from either source appear once.
        return (resolutions + additionalSupportedResolutions).distinct().also {
            BLog.i(TAG, "getVirtualDisplayResolutions: $it")
        }
    }

    /**
     * Emits the display carried by DisplayInfo events for this id, but only for added, hidden,
     * source-resolution-changed and first-frame statuses. The cast in mapNotNull only unwraps what
     * the filter already checked.
     */
    fun listenToDisplayEvents(displayId: Long): Flow<MrdsDisplay> =
        rdssAPI.streamingService.serverEvents
            .filter {
                it is ServerEvent.DisplayInfo &&
                    it.display.displayId == displayId &&
                    (it.status == StreamingStatus.DISPLAY_ADDED ||
                        it.status == StreamingStatus.DISPLAY_HIDDEN ||
                        it.status == StreamingStatus.SOURCE_RESOLUTION_CHANGED ||
                        it.status == StreamingStatus.FIRST_FRAME_RENDERED)
            }
            .mapNotNull { (it as? ServerEvent.DisplayInfo)?.display }

    /**
     * Suspends until the first FIRST_FRAME_RENDERED event for any display, then stops collecting;
     * the overload below narrows this to one display id.
     */
    suspend fun awaitFirstFrameRendered() {
        rdssAPI.streamingService.serverEvents
            .filter { it.status == StreamingStatus.FIRST_FRAME_RENDERED }
            .first()
    }

    suspend fun awaitFirstFrameRendered(displayId: Long) {
        rdssAPI.streamingService.serverEvents
            .filter {
                // Events that are not DisplayInfo yield null here and never match, even with the
                // right status.
                it.status == StreamingStatus.FIRST_FRAME_RENDERED &&
                    (it as? ServerEvent.DisplayInfo)?.display?.displayId == displayId
            }
            .first()
    }

    /**
     * Matches only DisplayEvent instances with SHOWN_DISPLAY_REMOVED for the given id; the first
     * match ends the wait.
     */
    suspend fun awaitDisplayRemoved(displayId: Long) {
        rdssAPI.streamingService.serverEvents
            .filter {
                it.status == StreamingStatus.SHOWN_DISPLAY_REMOVED &&
                    (it as? ServerEvent.DisplayEvent)?.displayId == displayId
            }
            .first()
    }

    /**
     * Each side is divided by panelToStreamingRatio and rounded. If the ratio were 0.5, a 1000x600
     * panel would become 2000x1200 streaming pixels.
     */
    private fun panelToStreamingSize(panelSize: Size): Size =
        Size(
            (panelSize.width / DeviceDisplayConfig.panelToStreamingRatio).roundToInt(),
            (panelSize.height / DeviceDisplayConfig.panelToStreamingRatio).roundToInt(),
        )

    /**
     * Builds one entry per window whose layer has a valid display id, keyed by that id. associate
     * keeps the last window when two share an id, and put lets newDisplay replace an existing key.
     * MonitorLayout turns the map into rectangles, which become DisplayLayout values holding their
     * position and resolution.
     */
    private fun calculatePositions(
        newDisplay: Pair<Long, MonitorLayoutInput>?,
        windows: List<WindowContext>
    ): List<DisplayLayout> {
        val displaysLayout =
            windows
                .filter { isValidDisplayId(it.streamingLayer.display.displayId) }
                .associate {
                    val display = it.streamingLayer.display
                    Pair(
                        display.displayId,
                        MonitorLayoutInput(
                            it.windowInfo,
                            Pixels(
                                display.currentResolution.width,
                                display.currentResolution.height,
                            ),
                            (display.positionX == 0 && display.positionY == 0)
                        )
                    )
                }
                .toMutableMap()

        newDisplay?.let { displaysLayout.put(it.first, it.second) }

        // calculate the positions of all monitors
        val positions = MonitorLayout().mapMonitorsToRect(displaysLayout)

        BLog.d(TAG, "getDisplaysPositions: positions: $positions")

        // convert the positions using the MrdsStreamResolution model
        return positions.map { (key, value) ->
            DisplayLayout(
                key,
                DisplayPosition(value.position.x, value.position.y),
                MrdsStreamResolution(value.resolution.x, value.resolution.y)
            )
        }
    }
}
