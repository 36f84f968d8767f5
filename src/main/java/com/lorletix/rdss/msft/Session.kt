package com.lorletix.rdss.msft

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.HandlerThread
import android.os.RemoteException
import android.view.InputEvent
import android.view.KeyEvent
import android.view.Surface
import com.facebook.debug.log.BLog
import com.microsoft.windowsapp.IRemoteDesktopService
import com.microsoft.windowsapp.IRemoteDesktopService.ISession
import com.lorletix.rdss.ConnectionEvent.Resolution
import com.lorletix.rdss.Result
import com.lorletix.rdss.model.display.DisplayLayout
import com.lorletix.rdss.model.displaypose.ZERO_WINDOW
import com.lorletix.rdss.model.layout.MonitorLayout
import com.lorletix.rdss.model.layout.MonitorLayoutInput
import com.lorletix.rdss.model.layout.Pixels
import com.lorletix.rdss.msft.StreamingEvent.Event
import com.lorletix.remotedesktop.appversion.AppVersionUtils
import com.lorletix.remotedesktop.utils.input.toStringWithoutPII
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.FloatRef
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow
import java.util.Locale
import java.util.PriorityQueue

private const val TAG = "MsftSession"

class Session(
    internal val context: Context,
    internal val impl: ISession,
    internal val sessionId: String,
    private val supportsRemoteInput: Boolean,
    internal val supportsDisconnectWithReason: Boolean,
    private val supportsRemoteInputText: Boolean,
) {
    internal val bgThread: HandlerThread = HandlerThread("MsftSession")
    private lateinit var bgHandler: Handler
    internal var disconnectReason: String? = null
    internal var isUpdatingLayout: Boolean = false
    internal val visibleLayout = mutableListOf<VisibleMonitor>()
    /**
     * Polls the lowest priority value first: create and remove (1), then resolution updates (2),
     * then layout updates (3). Order among equal priorities is not FIFO.
     */
    private val requestQueue =
        PriorityQueue<LayoutRequest>(compareBy<LayoutRequest> { it.requestType.priority })
    private var lastKnown3DPositions: MutableMap<Long, MonitorLayoutInput> = mutableMapOf()

    /**
     * tryEmit does not suspend; with the three extra slots full and a subscriber behind, the value
     * is dropped.
     */
    internal val relayoutFlow = MutableSharedFlow<ISession.MonitorConfig>(extraBufferCapacity = 3)
    internal val displayRemovedFlow = MutableSharedFlow<String>(extraBufferCapacity = 3)

    /**
     * Events that can occur during the connection lifecycle.
     */
    sealed class ConnectionEvent {
        /**
         * Event emitted when connection to the remote session is established.
         *
         * @property layout The monitor layout information for the connected session.
         */
        data class Connected(val layout: List<ISession.MonitorConfig>) : ConnectionEvent()

        /**
         * Event emitted when streaming statistics are updated.
         *
         * @property statistics The latest streaming statistics from the Microsoft Remote Desktop service.
         */
        data class StatisticsChanged(val statistics: ISession.Statistics) : ConnectionEvent()
    }

    /**
     * Contains information about the current layout state of visible monitors
     * and active layout request details.
     */
    data class RequestInfo(
        /** Original monitor configurations before any layout changes */
        val originalMonitors: List<ISession.MonitorConfig>,
        /** Monitor configurations to apply */
        val newMonitors: MutableList<ISession.MonitorConfig>,
        /** Surfaces associated with the new monitor configurations */
        val newSurfaces: MutableList<Surface>,
        /** Indicates whether this request information is complete and valid */
        val isReady: Boolean
    )

    /**
     * Contains all the parameters needed to open and configure a Session.
     */
    data class OpenOptions(
        /** Target computer identifier to connect to */
        val computerId: String,
        /** Unique session identifier for tracking and logging */
        val sessionId: String,
        /** Reconnection type, added to the diagnostic tag of the created session */
        val reconnectionType: String,
        /** Callback invoked when successfully connected with monitor configuration */
        val connectCallback: (List<ISession.MonitorConfig>) -> Unit,
        /** Callback invoked when disconnection occurs with error details */
        val disconnectCallback: (GenericError) -> Unit,
        /** Callback invoked when network quality degrades */
        val badNetworkQualityCallback: (BadNetworkInfo) -> Unit,
        /** Callback invoked when remote desktop requests layout changes */
        val relayoutCallback: (ISession.MonitorConfig) -> Unit,
        /** Callback invoked when a display is internally removed with its monitorId */
        val displayRemovedCallback: (String) -> Unit,
        /** Optional callback for user input activity detection */
        val userActivityCallback: (() -> Unit)?,
        /** Throttle window in milliseconds for user activity flow */
        val userActivityThrottleWindowMs: Long
    )

    fun getSessionId(): String {
        return sessionId
    }

    /**
     * Establishes a connection to the remote desktop session.
     *
     * This method initiates the connection process to the remote computer and returns a Flow
     * that emits connection events throughout the session lifecycle. The Flow is closed with
     * a GenericError if the connection attempt fails.
     *
     * @return A Flow emitting ConnectionEvents that represent the session's state:
     *         - Connected: Signals successful connection with initial monitor layout
     *         - StatisticsChanged: Updates about session performance metrics
     */
    internal suspend fun connect(): Flow<ConnectionEvent> = callbackFlow {
        BLog.i(TAG, "connect")
        val telemetryEvent = StreamingEvent(context, Event.create_computer_connection)
        telemetryEvent.log(
            message = "connect initiated",
            sessionId = sessionId
        )

        // These refs are shared by the connection callback and the teardown so both see the same
        // first-statistics flag and start time.
        val firstStat = BooleanRef()
        val sessionStartTime = FloatRef()
        val callback = ConnectionEventCallback(this@Session, this, firstStat, sessionStartTime)

        // A HandlerThread can only be started once, so a second connect throws
        // IllegalThreadStateException. Methods that post to bgHandler must not run before this, or
        // the lateinit access throws.
        bgThread.start()
        bgHandler = Handler(bgThread.getLooper())

        val error: ISession.ConnectError? = impl.connect(callback)
        if (error != null) {
            // Closing with the error still runs the teardown passed to awaitClose.
            close(
                GenericError(
                    ErrorCategory.SESSION_CONNECT_ERROR,
                    error.code,
                    error.message
                )
            )
        }

        // Suspends until the flow is closed or its collector is cancelled, then runs the teardown.
        awaitClose(SessionCloseAction(this@Session, firstStat, sessionStartTime))
    }

    /**
     * Sets a custom reason for session disconnection.
     *
     * @param reason A custom message describing why the session is being disconnected
     */
    fun setDisconnectReason(reason: String) {
        disconnectReason = reason
    }

    /**
     * Creates a new monitor with the given resolution and displays it on the provided surface.
     *
     * @param surface The target surface where the monitor will be displayed
     * @param resolution The resolution of the created monitor
     * @param newDisplay Optional layout of the new display, used for its position when given
     * @param displays The list of display layouts
     * @param callback Callback to be invoked upon completion with optional error and monitor config
     */
    fun createAndShowMonitor(
        surface: Surface,
        resolution: Resolution,
        newDisplay: DisplayLayout?,
        displays: List<DisplayLayout>,
        callback: (ISession.ApplyMonitorLayoutError?, ISession.MonitorConfig?) -> Unit
    ) {
        BLog.i(TAG, "createAndShowMonitor with resolution [${resolution}], to surface [${surface}]")
        val telemetryEvent = StreamingEvent(context, Event.create_and_show_virtual_monitor)
        telemetryEvent.log(
            message = "initiated",
            sessionId = sessionId
        )

        val createRequestInfo: () -> RequestInfo = {
            val currentlyShownConfigs = visibleLayout.map { it.monitorConfig }
            val newRects = createNewRects(displays)
            val newConfigs = currentlyShownConfigs.map { config ->
                config.bounds = newRects[config.id] ?: config.bounds
                config
            }.toMutableList()
            newConfigs.add(
                if (newDisplay != null) {
                    createMonitorConfigWithNullId(newDisplay)
                } else {
                    createMonitorConfigWithNullId(resolution)
                }
            )
            val newSurfaces = visibleLayout.map { it.surface }.toMutableList()
            newSurfaces.add(surface)
            RequestInfo(currentlyShownConfigs, newConfigs, newSurfaces, true)
        }
        val newCallback: (
            ISession.ApplyMonitorLayoutError?,
            originalConfigs: List<ISession.MonitorConfig>,
            newConfigs: List<ISession.MonitorConfig>?
        ) -> Unit =
            { error, originalConfigs, newConfigs ->
                StreamingEvent(context, Event.create_and_show_virtual_monitor).log(
                    message = "completed",
                    errorMessage = "message=${error?.message}, code=${error?.code}",
                    errorCode = when {
                        error == null -> "success"
                        else -> "failure"
                    },
                    sessionId = sessionId
                )
                if (error == null) {
                    // Only ids are compared, so bound changes on existing monitors do not matter.
                    // The added monitor is the first returned config whose id was not shown
                    // before.
                    val newConfig = findNewConfig(originalConfigs, newConfigs)
                    if (newConfig == null) { //not able to detect the added monitor properly, report to client as error
                        val failure = ISession
                            .ApplyMonitorLayoutError()
                        failure.code = 0
                        failure.message = "not able to detect what display was added"
                        bgHandler.post { callback(failure, null) }
                    } else {
                        BLog.i(
                            TAG,
                            "createAndShowMonitor, added monitor has id [${newConfig.id}]"
                        )
                        visibleLayout.add(VisibleMonitor(newConfig, surface))
                        // A default 3D entry (ZERO_WINDOW plus current size) is stored so later
                        // re-layouts and surface-loss repositioning can place this monitor. Ids
                        // are parsed as Long here and elsewhere; a non-numeric id throws
                        // NumberFormatException.
                        lastKnown3DPositions[newConfig.id.toLong()] = MonitorLayoutInput(
                            ZERO_WINDOW,
                            Pixels(newConfig.bounds.width(), newConfig.bounds.height()),
                            false
                        )
                        // Callbacks are posted, so callers always run on the session background
                        // thread after visibleLayout has been updated.
                        bgHandler.post { callback(null, newConfig) }
                    }
                } else {
                    bgHandler.post { callback(error, null) }
                }
            }
        enqueueLayoutRequest(
            LayoutRequestType.CREATE_VIRTUAL_MONITOR,
            createRequestInfo,
            newCallback
        )
    }

    /**
     * Creates monitors for all the given surfaces and displays them.
     *
     * @param displayIds Known display ids, reused for the created monitors when positive
     * @param surfaces The target surfaces, one per monitor
     * @param resolutions The resolutions of the created monitors
     * @param positions The top-left positions of the created monitors
     * @param callback Callback to be invoked upon completion with optional error and the added monitor configs
     */
    fun createAndShowAllMonitors(
        displayIds: List<Long>,
        surfaces: List<Surface>,
        resolutions: List<Resolution>,
        positions: List<Pixels>,
        callback: (ISession.ApplyMonitorLayoutError?, List<ISession.MonitorConfig>?) -> Unit
    ) {
        BLog.i(TAG, "createAndShowAllMonitors, to the ${surfaces.size} surfaces ")
        StreamingEvent(context, Event.create_and_show_all_virtual_monitors).log(
            message = "initiated for [${surfaces.size}] monitors",
            sessionId = sessionId
        )

        val request: () -> RequestInfo = {
            val currentlyShownConfigs = visibleLayout.map { it.monitorConfig }
            val newConfigs = mutableListOf<ISession.MonitorConfig>()
            resolutions.forEachIndexed { index, resolution ->
                val config = createAndPopulateMonitorConfigWithNullId(resolution, positions[index])
                // Keep the known display id for this monitor, if there is one
                if (index < displayIds.size && displayIds[index] > 0L) {
                    config.id = displayIds[index].toString()
                }
                newConfigs.add(config)
            }
            val newSurfaces = mutableListOf<Surface>()
            newSurfaces.addAll(surfaces)
            BLog.i(
                TAG,
                "createAndShowAllMonitors, configs.size [${newConfigs.size}], surfaces.size [${newSurfaces.size}]"
            )
            if (newConfigs.size != newSurfaces.size) {
                StreamingEvent(context, Event.monitors_layout_error).log(
                    message = "completed",
                    errorMessage = "Different count of monitors(${newConfigs.size}) and surfaces(${newSurfaces.size})",
                    errorCode = "failure",
                    sessionId = sessionId
                )
                // A monitor/surface count mismatch marks the request not ready, so it is never
                // sent.
                RequestInfo(currentlyShownConfigs, newConfigs, newSurfaces, false)
            } else {
                RequestInfo(currentlyShownConfigs, newConfigs, newSurfaces, true)
            }
        }

        val newCallback: (
            error: ISession.ApplyMonitorLayoutError?,
            originalConfigs: List<ISession.MonitorConfig>,
            newConfigs: List<ISession.MonitorConfig>?
        ) -> Unit = { e: ISession.ApplyMonitorLayoutError?, _: List<ISession.MonitorConfig>, newConfigs: List<ISession.MonitorConfig>? ->
            StreamingEvent(context, Event.create_and_show_all_virtual_monitors).log(
                message = "completed for [${newConfigs?.size}] monitors",
                errorMessage = "message=${e?.message}, code=${e?.code}",
                errorCode = when {
                    e == null -> "success"
                    else -> "failure"
                },
                sessionId = sessionId
            )
            if (e == null) {
                val addedConfigs = newConfigs ?: emptyList()
                // Returned configs are paired with surfaces by index. Fewer configs than surfaces
                // is reported as a failure.
                if (addedConfigs.size < surfaces.size) {
                    val failure = ISession
                        .ApplyMonitorLayoutError()
                    failure.code = 0
                    failure.message = "not able to detect what displays were added"
                    bgHandler.post { callback(failure, null) }
                } else {
                    BLog.i(
                        TAG,
                        "createAndShowAllMonitors, added monitors have ids [${addedConfigs.map { it.id }}]"
                    )
                    addedConfigs.forEachIndexed { index, config ->
                        visibleLayout.add(VisibleMonitor(config, surfaces[index]))
                    }
                    addedConfigs.forEach { config ->
                        lastKnown3DPositions[config.id.toLong()] = MonitorLayoutInput(
                            ZERO_WINDOW,
                            Pixels(config.bounds.width(), config.bounds.height()),
                            false
                        )
                    }
                    BLog.i(TAG, "createAndShowAllMonitors, added monitors [$addedConfigs]")
                    bgHandler.post { callback(e, addedConfigs) }
                }
            } else {
                bgHandler.post { callback(e, null) }
            }
        }

        enqueueLayoutRequest(LayoutRequestType.CREATE_ALL_VIRTUAL_MONITORS, request, newCallback)
    }

    internal fun createMonitorConfigWithNullId(resolution: Resolution): ISession.MonitorConfig {
        val config = ISession.MonitorConfig()
        config.humanReadableName = "Virtual Monitor"

        var left = 0
        var top = 0
        // Position the new monitor to the right of the right-most visible monitor
        val tempMaxRight = visibleLayout.maxByOrNull { it.monitorConfig.bounds.right }?.monitorConfig

        tempMaxRight?.let {
            left = it.bounds?.right ?: 0
            top = it.bounds?.top ?: 0
        }

        config.bounds = Rect(left, top, left + resolution.x, top + resolution.y)

        // 90/1 is a 90 Hz refresh rate.
        config.refreshRateNum = 90
        config.refreshRateDen = 1
        return config
    }

    private fun createAndPopulateMonitorConfigWithNullId(resolution: Resolution, position: Pixels): ISession.MonitorConfig {
        val config = ISession.MonitorConfig()
        config.humanReadableName = "Virtual Monitor"

        // Use the provided position as top-left corner
        val left = position.x
        val top = position.y

        config.bounds = Rect(left, top, left + resolution.x, top + resolution.y)
        
        BLog.i(TAG, "+, bounds [${config.bounds}]")
        
        config.refreshRateNum = 90
        config.refreshRateDen = 1
        return config
    }

    internal fun createMonitorConfigWithNullId(display: DisplayLayout): ISession.MonitorConfig {
        val config = ISession.MonitorConfig()
        config.humanReadableName = "Virtual Monitor"

        // Use existing position from DisplayLayout instead of computing from visible layout
        val left = display.position.x
        val top = display.position.y

        config.bounds = Rect(left, top, left + display.resolution.width, top + display.resolution.height)

        config.refreshRateNum = 90
        config.refreshRateDen = 1
        return config
    }

    /**
     * Removes a virtual monitor with the specified ID from the session.
     *
     * @param monitorId The unique identifier of the monitor to remove
     * @param callback Callback to be invoked upon completion with optional error
     */
    fun removeMonitor(
        monitorId: String,
        callback: (ISession.ApplyMonitorLayoutError?) -> Unit
    ) {
        BLog.i(TAG, "removeMonitor, monitorId [$monitorId]")
        val telemetryEvent = StreamingEvent(context, Event.remove_monitor)
        telemetryEvent.log(
            message = "initiated",
            sessionId = sessionId
        )

        val newCallback: (
            error: ISession.ApplyMonitorLayoutError?,
            originalConfigs: List<ISession.MonitorConfig>,
            newConfigs: List<ISession.MonitorConfig>?
        ) -> Unit = { applyError: ISession.ApplyMonitorLayoutError?, originalConfigs: List<ISession.MonitorConfig>, newConfigs: List<ISession.MonitorConfig>? ->
            // A layout that was not applied fails the removal while the monitor is still shown. A
            // monitor that is no longer shown counts as removed.
            val e = applyError ?: if (newConfigs == null && originalConfigs.any { it.id == monitorId }) ISession.ApplyMonitorLayoutError().also {
                it.code = 0
                it.message = "monitor layout was not applied"
            } else null
            StreamingEvent(context, Event.remove_monitor).log(
                message = "completed",
                errorMessage = "message=${e?.message}, code=${e?.code}",
                errorCode = when {
                    e == null -> "success"
                    else -> "failure"
                },
                sessionId = sessionId
            )
            if (e == null) {
                // Runs only on success, so a failed apply leaves the local state unchanged.
                visibleLayout.removeIf {
                    it.monitorConfig.id == monitorId
                }
                lastKnown3DPositions.remove(monitorId.toLong())
            }
            bgHandler.post { callback(e) }
        }

        val request: () -> RequestInfo = {
            val currentlyShownConfigs = visibleLayout.map { it.monitorConfig }
            val remainingMonitors = visibleLayout.filter { it.monitorConfig.id != monitorId }
            if (visibleLayout.size == remainingMonitors.size) {
                BLog.e(TAG, "removeMonitor, unable to find monitor to remove")
                StreamingEvent(context, Event.remove_monitor).log(
                    message = "initiated",
                    errorMessage = "monitor not found",
                    errorCode = "failure",
                    sessionId = sessionId
                )
                RequestInfo(currentlyShownConfigs, mutableListOf(), mutableListOf(), false)
            } else if (remainingMonitors.isEmpty()) {
                BLog.e(TAG, "removeMonitor, unable to have empty list of monitors")
                StreamingEvent(context, Event.remove_monitor).log(
                    message = "initiated",
                    errorMessage = "monitor list empty",
                    errorCode = "failure",
                    sessionId = sessionId
                )
                RequestInfo(currentlyShownConfigs, mutableListOf(), mutableListOf(), false)
            } else {
                val newConfigs = remainingMonitors.map { it.monitorConfig }.toMutableList()
                val newSurfaces = remainingMonitors.map { it.surface }.toMutableList()
                // The remaining monitors are packed left to right from the origin, with no gap
                // where the removed one was.
                updateMonitorsLayout(newConfigs)
                BLog.i(
                    TAG,
                    "removeMonitor, configs.size [${newConfigs.size}], surfaces.size [${newSurfaces.size}]"
                )
                RequestInfo(currentlyShownConfigs, newConfigs, newSurfaces, true)
            }
        }

        enqueueLayoutRequest(LayoutRequestType.REMOVE, request, newCallback)
    }

    fun muteSpeaker(muted: Boolean) {
        BLog.i(TAG, "muteSpeaker, muted [$muted]")
        val telemetryEvent = StreamingEvent(context, Event.mute_audio_speaker)
        telemetryEvent.log(
            message = "initiated",
            sessionId = sessionId
        )
        impl.setAudioMuted(muted)
        StreamingEvent(context, Event.mute_audio_speaker).log(
            message = "completed",
            sessionId = sessionId
        )
    }

    fun setVolume(volume: Float) {
        BLog.i(TAG, "setVolume, volume [$volume]")
        val telemetryEvent = StreamingEvent(context, Event.change_audio_volume)
        telemetryEvent.log(
            message = "initiated",
            sessionId = sessionId
        )
        impl.setAudioVolume(volume)
        StreamingEvent(context, Event.change_audio_volume).log(
            message = "completed",
            sessionId = sessionId
        )
    }

    /**
     * Updates the layout configuration of all monitors.
     *
     * @param monitors List of monitor configurations to apply
     */
    internal fun updateMonitorsLayout(
        monitors: List<ISession.MonitorConfig>
    ) {
        if (monitors.isEmpty()) {
            return
        }
        // The first monitor is moved to the origin. Each later one is placed right after the
        // previous one, sharing its top, and keeps its own size. This changes the given configs in
        // place. Example: [100,50,1380,770] becomes [0,0,1280,720], and a following 1920x1080
        // monitor becomes [1280,0,3200,1080].
        val firstConfig: ISession.MonitorConfig = monitors[0]
        val leftOffset: Int = firstConfig.bounds.left
        val topOffset: Int = firstConfig.bounds.top
        firstConfig.bounds = Rect(
            0,
            0,
            firstConfig.bounds.right - leftOffset,
            firstConfig.bounds.bottom - topOffset
        )
        monitors.forEachIndexed { index, monitorConfig ->
            if (index != 0) {
                val prevConfig: ISession.MonitorConfig = monitors[index - 1]
                val prevRight: Int = prevConfig.bounds.right
                // This holds the previous monitor's top edge, not its bottom.
                val prevBottom: Int = prevConfig.bounds.top
                monitorConfig.bounds = Rect(
                    prevRight,
                    prevBottom,
                    (monitorConfig.bounds.right - monitorConfig.bounds.left) + prevRight,
                    (monitorConfig.bounds.bottom - monitorConfig.bounds.top) + prevBottom
                )
            }
        }
    }

    /**
     * Observes user activity, throttled by the given window.
     * Emits a timestamp whenever user activity is detected, but no more than once per throttle window.
     * 
     * @return a Flow that emits Long timestamps (milliseconds since epoch) when user activity occurs
     */
    internal suspend fun observeUserActivity(throttleWindowMs: Long): Flow<Long> = flow {
        val userActivityFlow = callbackFlow<Unit> {
            // Only one activity callback is set on impl, so a second collector replaces the first,
            // and closing either one clears it.
            impl.setUserActivityCallback(
                object : ISession.IUserActivityCallback.Stub() {
                    override fun onUserActivity() {
                        trySend(Unit)
                    }
                })

            awaitClose {
                impl.setUserActivityCallback(null)
            }
        }

        // Starting at 0 lets the first activity through. Example: with a 1000 ms window, events at
        // t, t+400 and t+1000 emit at t and t+1000.
        var lastEmission = 0L
        userActivityFlow
            .collect {
                val now = System.currentTimeMillis()
                // Only emit if the throttle window has passed since last emission
                if (now - lastEmission >= throttleWindowMs) {
                    lastEmission = now
                    emit(now)
                }
            }
    }

    /**
     * Updates the layout configuration of monitors in 3D space and maps them to 2D.
     *
     * @param monitors3d Map of monitor IDs to their 3D positions, used when displays is empty
     * @param displays Display layouts to position the monitors by
     * @param callback Callback to be invoked upon completion with optional error
     */
    fun updateMonitorLayout(
        monitors3d: Map<Long, MonitorLayoutInput>,
        displays: List<DisplayLayout>,
        callback: (ISession.ApplyMonitorLayoutError?) -> Unit
    ) {
        // A call made while an apply is in flight is dropped, and its callback gets a null error
        // as if nothing had to change.
        if (isUpdatingLayout) {
            bgHandler.post { callback(null) }
            return
        }

        val visibleIds = visibleLayout.map { it.monitorConfig }

        // With no displays, only 3D entries whose id matches a visible monitor are used. Their
        // sizes come from the current 2D bounds, not from the input. The last flag is true when
        // the monitor currently sits at 0,0.
        val newRects = if (displays.isEmpty()) {
            val monitorLayouts = monitors3d.toMap()
            val monitorSizes = monitorLayouts.mapNotNull {
                val monitor = visibleIds.find { m -> m.id.toLong() == it.key }
                if (monitor != null) {
                    Pair(it.key, MonitorLayoutInput(
                        it.value.window,
                        Pixels(monitor.bounds.width(), monitor.bounds.height()),
                        monitor.bounds.left == 0 && monitor.bounds.top == 0
                    ))
                } else {
                    null
                }
            }.toMap()
            // The remembered 3D positions are replaced, so monitors missing from monitors3d lose
            // their entry.
            lastKnown3DPositions = monitorSizes.toMutableMap()
            // A count mismatch is logged, but the layout is still applied.
            if (monitorSizes.size != visibleIds.size) {
                val telemetryEvent = StreamingEvent(context, Event.monitors_layout_error)
                telemetryEvent.log(
                    errorMessage = "Different counts of monitors in 3D and 2D, might end up on wrong position. 3D: ${monitorSizes.size}, 2D: ${visibleIds.size}",
                    errorCode = "failure",
                    sessionId = sessionId
                )
            }
            createNewRects(MonitorLayout().mapMonitors(monitorSizes), monitorSizes)
        } else {
            createNewRects(displays)
        }

        // A true result means every computed rect already matches, so nothing is queued.
        if (checkIfConfigChanged(newRects)) {
            BLog.d(TAG, "updateMonitorLayout, no changes")
            bgHandler.post { callback(null) }
            return
        }

        // newRects is computed now but applied when the request is dequeued. Monitors added in
        // between keep their own bounds. The visible configs are changed in place, so visibleIds
        // ends up holding the new bounds too.
        val request: () -> RequestInfo = {
            val newConfigs = visibleLayout.map { it.monitorConfig }.map { config ->
                config.bounds = newRects[config.id] ?: config.bounds
                config
            }.toMutableList()
            val newSurfaces = visibleLayout.map { it.surface }.toMutableList()
            RequestInfo(visibleIds, newConfigs, newSurfaces, true)
        }

        val newCallback: (
            error: ISession.ApplyMonitorLayoutError?,
            originalConfigs: List<ISession.MonitorConfig>,
            newConfigs: List<ISession.MonitorConfig>?
        ) -> Unit = { e: ISession.ApplyMonitorLayoutError?, _: List<ISession.MonitorConfig>, _: List<ISession.MonitorConfig>? ->
            val telemetryEvent = StreamingEvent(context, Event.update_monitor_layout)
            telemetryEvent.log(
                message = "completed",
                errorMessage = "message=${e?.message}, code=${e?.code}",
                errorCode = when {
                    e == null -> "success"
                    else -> "failure"
                },
                sessionId = sessionId
            )

            bgHandler.post { callback(e) }
        }

        enqueueLayoutRequest(LayoutRequestType.UPDATE, request, newCallback)
    }

    private fun applyMonitorLayoutAsync(request: LayoutRequest) {
        // The request builder runs only now, on the background thread, so it sees visibleLayout as
        // it is when the request is dequeued, not when it was enqueued.
        val requestInfo = request.requestInfo()
        if (!requestInfo.isReady) {
            BLog.i(TAG, "applyMonitorLayoutAsync requestInfo not valid")
            val telemetryEvent = StreamingEvent(context, request.requestType.event)
            telemetryEvent.log(
                message = "completed",
                errorMessage = "requestInfo not valid",
                errorCode = "failure",
                sessionId = sessionId
            )
            // isUpdatingLayout was never set on this path, so the next request has to be started
            // here. The callback gets a null error and null new configs. Create requests turn that
            // into a failure because no added config can be found, and remove requests do so while
            // the monitor is still shown; update and resolution callbacks take it as a success.
            request.callback(null, requestInfo.originalMonitors, null)
            sendLayoutRequest()
            return
        }

        if (requestInfo.newMonitors.isEmpty()) {
            BLog.i(TAG, "applyMonitorLayoutAsync empty layout, skipping request")
            val telemetryEvent = StreamingEvent(context, request.requestType.event)
            telemetryEvent.log(
                message = "completed",
                errorMessage = "monitor list empty",
                errorCode = "failure",
                sessionId = sessionId
            )
            request.callback(null, requestInfo.originalMonitors, null)
            sendLayoutRequest()
            return
        }

        // newSurfaces and newMonitors are index-aligned, so a bad surface and the monitor at the
        // same index are dropped together. The ids of dropped monitors are sent on
        // displayRemovedFlow; a monitor that was just created has a null id and is not reported.
        if (requestInfo.newSurfaces.any { !it.isValid }) {
            val invalidSurfaces = mutableListOf<Surface>()
            val invalidMonitors = mutableListOf<ISession.MonitorConfig>()
            requestInfo.newSurfaces.forEachIndexed { index, surface ->
                if (!surface.isValid) {
                    BLog.i(TAG, "applyMonitorLayoutAsync, surface is not valid")
                    val monitor = requestInfo.newMonitors[index]
                    invalidSurfaces.add(surface)
                    invalidMonitors.add(monitor)
                    monitor.id?.let { displayRemovedFlow.tryEmit(it) }
                }
            }
            requestInfo.newSurfaces.removeAll(invalidSurfaces)
            requestInfo.newMonitors.removeAll(invalidMonitors)
            if (requestInfo.newMonitors.isEmpty()) {
                BLog.i(TAG, "applyMonitorLayoutAsync empty layout, skipping request")
                request.callback(null, requestInfo.originalMonitors, null)
                sendLayoutRequest()
                return
            }

            if (invalidMonitors.isNotEmpty()) {
                BLog.i(TAG, "applyMonitorLayoutAsync, reposition monitors after removing invalid surfaces")
                val monitor3dLayout = mutableMapOf<Long, MonitorLayoutInput>()
                requestInfo.newMonitors.forEach { monitor ->
                    if (monitor.id == null) {
                        // A monitor being created has no id yet, so it is keyed as -1 here and
                        // looked up as "-1" below. Only one such monitor can be placed this way.
                        monitor3dLayout[-1L] =
                            MonitorLayoutInput(
                                ZERO_WINDOW,
                                Pixels(monitor.bounds.width(), monitor.bounds.height()),
                                false
                            )
                    } else {
                        // A remembered 3D position is reused when there is one. Otherwise the
                        // monitor is placed at ZERO_WINDOW with its current size.
                        val known3D = lastKnown3DPositions[monitor.id.toLong()]
                        if (known3D == null) {
                            monitor3dLayout[monitor.id.toLong()] =
                                MonitorLayoutInput(
                                    ZERO_WINDOW,
                                    Pixels(monitor.bounds.width(), monitor.bounds.height()),
                                    false
                                )
                        } else {
                            monitor3dLayout[monitor.id.toLong()] = known3D
                        }
                    }
                }

                val layout2d = MonitorLayout()
                    .mapMonitors(monitor3dLayout)

                val newBounds = createNewRects(layout2d, monitor3dLayout)

                requestInfo.newMonitors.forEach { monitor ->
                    if (monitor.id == null) {
                        monitor.bounds = newBounds["-1"] ?: monitor.bounds
                    } else {
                        monitor.bounds = newBounds[monitor.id] ?: monitor.bounds
                    }
                }
            }
        }
        // Set only after every early return, so a rejected request never blocks the queue. While
        // it is set, sendLayoutRequest leaves the queue alone and updateMonitorLayout drops new
        // calls.
        isUpdatingLayout = true
        BLog.i(TAG, "applyMonitorLayoutAsync for ${request.requestType}")
        requestInfo.newMonitors.forEach { monitor ->
            BLog.i(
                TAG,
                "Monitor config: id=${monitor.id}, name=${monitor.humanReadableName}, " +
                        "bounds=[${monitor.bounds.flattenToString()}], " +
                        "refreshRate=${monitor.refreshRateNum}/${monitor.refreshRateDen}"
            )
        }
        impl.applyMonitorLayoutAsync(
            requestInfo.newMonitors,
            requestInfo.newSurfaces,
            ApplyMonitorLayoutCallback(request, this, requestInfo)
        )
    }

    internal fun sendLayoutRequest() {
        bgHandler.post {
            BLog.i(TAG, "sendLayoutRequest")
            // Only one layout apply is in flight at a time. Later requests wait in the queue until
            // isUpdatingLayout is cleared and sendLayoutRequest is posted again.
            if (isUpdatingLayout) {
                BLog.d(TAG, "sendLayoutRequest, layout is updating")
                return@post
            }
            val request = requestQueue.poll()
            if (request == null) {
                BLog.d(TAG, "sendLayoutRequest, no more requests")
                return@post
            }
            applyMonitorLayoutAsync(request)
        }
    }

    /**
     * Runs on the background handler, so the queue is only touched from that thread. Any UPDATE
     * still waiting is dropped before the new request is queued, and its callback gets a null
     * error with its original monitors. Calling requestInfo() here runs that request's builder,
     * which can rewrite bounds on the visible configs.
     */
    private fun enqueueLayoutRequest(
        requestType: LayoutRequestType,
        monitors: () -> RequestInfo,
        callback: (
            error: ISession.ApplyMonitorLayoutError?,
            originalConfigs: List<ISession.MonitorConfig>,
            newConfigs: List<ISession.MonitorConfig>?
        ) -> Unit,
    ) {
        bgHandler.post {
            BLog.i(TAG, "enqueueLayoutRequest")
            // Pending layout updates are dropped and reported back with the original monitors
            val pendingUpdates = requestQueue.filter { it.requestType == LayoutRequestType.UPDATE }
            requestQueue.removeAll(pendingUpdates.toSet())
            pendingUpdates.forEach { pending ->
                pending.callback(null, pending.requestInfo().originalMonitors, null)
            }
            requestQueue.add(LayoutRequest(requestType, monitors, callback))
            sendLayoutRequest()
        }
    }

    fun remoteInputEvent(inputEvent: InputEvent?, isAbsolute: Boolean) {
        try {
            BLog.d(TAG, "remoteInputEvent: ${inputEvent?.toStringWithoutPII()}, isAbsolute: $isAbsolute")
            // Unsupported input is dropped silently. A RuntimeException from the service is logged
            // and not rethrown to the caller.
            if (!supportsRemoteInput) {
                return
            }
            if (inputEvent == null) {
                BLog.wtf(TAG, "remoteInputEvent: inputEvent is null")
                return
            }

            val fixedInputEvent: InputEvent = fixupScanCode(inputEvent)

            val args = ISession.SendInputEventArgs()
            args.event = fixedInputEvent
            args.isAbsolute = isAbsolute
            impl.sendInputEvent(args)
        } catch (e: RuntimeException) {
            BLog.e(TAG, "remoteInputEvent: Failed to send input event", e)
        }
    }

    fun sendInputText(text: String) {
        try {
            BLog.d(TAG, "sendInputText")
            if (!supportsRemoteInputText) {
                return
            }
            val sendInputTextArgs = ISession.SendInputTextArgs()
            // The service takes UTF-8 bytes, so "é" is sent as two bytes.
            sendInputTextArgs.utf8Bytes = text.toByteArray(Charsets.UTF_8)
            impl.sendInputText(sendInputTextArgs)
        } catch (e: RuntimeException) {
            BLog.e(TAG, "sendInputText: Failed to send text input", e)
        }
    }

    private fun fixupScanCode(inputEvent: InputEvent): InputEvent {
        if (inputEvent !is KeyEvent) {
            return inputEvent
        }
        // Only key events whose scan code is 0 and whose key code is in the table are rebuilt;
        // every other field is copied unchanged.
        val scanCode = VIRTUAL_KEYBOARD_SCAN_CODES[inputEvent.getKeyCode()]
        if (scanCode != null && inputEvent.getScanCode() == 0) {
            return KeyEvent(
                inputEvent.getDownTime(),
                inputEvent.getEventTime(),
                inputEvent.getAction(),
                inputEvent.getKeyCode(),
                inputEvent.getRepeatCount(),
                inputEvent.getMetaState(),
                inputEvent.getDeviceId(),
                scanCode.toInt(),
                inputEvent.getFlags(),
                inputEvent.getSource()
            )
        }
        return inputEvent
    }

    private fun findNewConfig(
        originalConfigs: List<ISession.MonitorConfig>,
        newConfigs: List<ISession.MonitorConfig>?,
    ): ISession.MonitorConfig? {
        // A null list yields null. That is how a not-ready or empty request shows up as a failure
        // for monitor creation.
        newConfigs?.forEach { newConfig ->
            if (originalConfigs.firstOrNull { it.id == newConfig.id } == null) {
                return newConfig
            }
        }
        return null
    }

    /**
     * Updates the resolutions of multiple monitors.
     *
     * @param jNewResolutions Map of monitor IDs to their new resolutions
     * @param callback Callback to be invoked upon completion with optional error
     */
    fun updateResolutions(
        jNewResolutions: Map<Long, Resolution>,
        callback: (ISession.ApplyMonitorLayoutError?) -> Unit,
    ) {
        // Copies the caller's map, because the request runs later on the background thread.
        val newResolutions: Map<Long, Resolution> = jNewResolutions.toMap()
        val request: () -> RequestInfo = {
            val currentlyShownConfigs = visibleLayout.map { it.monitorConfig }
            BLog.d(TAG, "updateResolutions, currentlyShownConfigs [${currentlyShownConfigs.size}]")
            val resized = lastKnown3DPositions.map { entry ->
                val resolution = newResolutions[entry.key]
                if (resolution == null) {
                    entry.key to entry.value
                } else {
                    entry.key to entry.value.copy(resolution = Pixels(resolution.x, resolution.y))
                }
            }.toMap()
            val shownMonitors = resized.filter { entry ->
                currentlyShownConfigs.firstOrNull { it.id.toLong() == entry.key } != null
            }
            val layout2d = MonitorLayout().mapMonitors(shownMonitors)
            val newRects = createNewRects(layout2d, shownMonitors)
            lastKnown3DPositions = shownMonitors.toMutableMap()
            if (checkIfConfigChanged(newRects)) {
                BLog.d(TAG, "updateResolutions, no changes")
                // When nothing changes the request is not ready, so no layout is sent and the
                // callback gets a null error.
                RequestInfo(currentlyShownConfigs, mutableListOf(), mutableListOf(), false)
            } else {
                val newConfigs = currentlyShownConfigs.map { config ->
                    config.bounds = newRects[config.id] ?: config.bounds
                    config
                }.toMutableList()
                val newSurfaces = visibleLayout.map { it.surface }.toMutableList()
                RequestInfo(currentlyShownConfigs, newConfigs, newSurfaces, true)
            }
        }

        val newCallback: (
            error: ISession.ApplyMonitorLayoutError?,
            originalConfigs: List<ISession.MonitorConfig>,
            newConfigs: List<ISession.MonitorConfig>?
        ) -> Unit = { e: ISession.ApplyMonitorLayoutError?, _: List<ISession.MonitorConfig>, _: List<ISession.MonitorConfig>? ->
            val telemetryEvent = StreamingEvent(context, Event.update_resolution)
            telemetryEvent.log(
                message = "completed",
                errorMessage = "message=${e?.message}, code=${e?.code}",
                errorCode = when {
                    e == null -> "success"
                    else -> "failure"
                },
                sessionId = sessionId
            )

            bgHandler.post { callback(e) }
        }

        enqueueLayoutRequest(LayoutRequestType.RESOLUTION_UPDATE, request, newCallback)
    }

    /**
     * Returns true when every new rect matches the bounds of the visible monitor with the same id.
     */
    private fun checkIfConfigChanged(newRects: Map<String, Rect>): Boolean {
        if (newRects.isNotEmpty()) {
            newRects.forEach {
                val config =
                    visibleLayout.find { cfg -> cfg.monitorConfig.id == it.key }?.monitorConfig
                if (config == null || config.bounds == null ||
                    it.value.top != config.bounds.top ||
                    it.value.left != config.bounds.left ||
                    it.value.right != config.bounds.right ||
                    it.value.bottom != config.bounds.bottom
                ) {
                    return false
                }
            }
        } else {
            // An empty map counts as unchanged, so callers skip the apply.
            return true
        }
        return true
    }

    private fun createNewRects(
        monitorLayouts: Map<Long, Pixels>,
        monitorSizes: Map<Long, MonitorLayoutInput>
    ): Map<String, Rect> =
        buildMap {
            visibleLayout.map { it.monitorConfig }.map { config ->
                val left = monitorLayouts[config.id.toLong()]?.x ?: config.bounds.left
                val top = monitorLayouts[config.id.toLong()]?.y ?: config.bounds.top
                val right = (monitorSizes[config.id.toLong()]?.resolution?.x
                    ?.plus(left)) ?: config.bounds.right
                val bottom = (monitorSizes[config.id.toLong()]?.resolution?.y
                    ?.plus(top)) ?: config.bounds.bottom
                val rect = Rect(left, top, right, bottom)
                put(config.id, rect)
            }
            // Pick up created monitors without configs
            monitorSizes.forEach { newMonitor ->
                if (get(newMonitor.key.toString()) == null) {
                    if (monitorLayouts[newMonitor.key] != null) {
                        val left = monitorLayouts[newMonitor.key]!!.x
                        val top = monitorLayouts[newMonitor.key]!!.y
                        val right = newMonitor.value.resolution.x.plus(left)
                        val bottom = newMonitor.value.resolution.y.plus(top)
                        put(newMonitor.key.toString(), Rect(
                            left, top, right, bottom
                        ))
                    }
                }
            }
        }

    private fun createNewRects(displays: List<DisplayLayout>): Map<String, Rect> {
        val visibleIds = visibleLayout.map { it.monitorConfig }
        return buildMap {
            visibleIds.map { config ->
                val layout = displays.find { it.displayId == config.id.toLong() }
                val left = layout?.position?.x ?: config.bounds.left
                val top = layout?.position?.y ?: config.bounds.top
                val right = layout?.resolution?.width?.plus(left) ?: config.bounds.right
                val bottom = layout?.resolution?.height?.plus(top) ?: config.bounds.bottom
                put(config.id, Rect(left, top, right, bottom))
            }
        }
    }

    data class LayoutRequest(
        val requestType: LayoutRequestType,
        val requestInfo: () -> RequestInfo,
        val callback: (
            ISession.ApplyMonitorLayoutError?,
            originalConfigs: List<ISession.MonitorConfig>,
            newConfigs: List<ISession.MonitorConfig>?
        ) -> Unit
    )

    /**
     * A lower priority number is applied sooner. UPDATE is also the only type that a newer request
     * evicts from the queue.
     */
    enum class LayoutRequestType(val event: StreamingEvent.Event, val priority: Int) {
        CREATE_VIRTUAL_MONITOR(Event.create_and_show_virtual_monitor, 1),
        CREATE_ALL_VIRTUAL_MONITORS(Event.create_and_show_all_virtual_monitors, 1),
        REMOVE(Event.remove_monitor, 1),
        UPDATE(Event.update_monitor_layout, 3),
        RESOLUTION_UPDATE(Event.update_resolution, 2)
    }

    companion object Factory {

        /**
         * Opens a new Microsoft Remote Desktop session and returns it to the caller.
         *
         * @param context The Android context
         * @param service Binder interface for the Microsoft Remote Desktop service
         * @param options Configuration options for the session
         * @param appBuildFlavor The build flavor of the application
         * @param callback Callback to be invoked when the session is ready or has failed
         */
        suspend fun open(
            context: Context,
            service: IRemoteDesktopService,
            options: OpenOptions,
            appBuildFlavor: String,
            callback: (Result<Session, GenericError>) -> Boolean,
        ) {
            coroutineScope {
                openSession(
                    context,
                    service,
                    appBuildFlavor,
                    options,
                    callback
                )
            }
        }

        /**
         * Creates a new session on the Microsoft Remote Desktop service.
         * 
         * @param context The Android context
         * @param service The Microsoft Remote Desktop service binder
         * @param appBuildFlavor The build flavor of the application
         * @param computerIdParam The ID of the computer to connect to
         * @param sessionId Session identifier for logging
         * @param reconnectionType Reconnection type added to the diagnostic tag
         * @return new ISession if successful
         */
        @Throws(RemoteException::class)
        internal suspend fun create(
            context: Context,
            service: IRemoteDesktopService,
            appBuildFlavor: String,
            computerIdParam: String,
            sessionId: String,
            reconnectionType: String
        ): ISession = suspendCoroutine { continuation ->
            BLog.i(TAG, "createSession for [$computerIdParam]")
            val telemetryEvent = StreamingEvent(context, Event.create_computer_connection)
            telemetryEvent.log(
                message = "create session initiated",
                sessionId = sessionId
            )

            // The coroutine resumes only when this callback completes the continuation.
            val callback = CreateSessionCallback(context, sessionId, continuation)
            // Minor version 8 and later take the args form with a diagnostic tag, such as
            // "appName=RDPA|appVersion=<version>|<reconnectionType>"; older services get only the
            // computer id.
            if (service.supportsMinorVersion(8)) {
                val builder = StringBuilder()
                builder.append("appName=RDPA|appVersion=" + AppVersionUtils.getNonNullAppVersionName(context))
                if (reconnectionType.isNotEmpty()) {
                    builder.append("|$reconnectionType")
                }
                val diagnosticTag = builder.toString()
                BLog.d(TAG, "diagnosticTag [$diagnosticTag]")
                val args = IRemoteDesktopService.CreateSessionArgs()
                args.computerId = computerIdParam
                // Matches "debug" in any letter case.
                args.isDeveloperSession = appBuildFlavor.lowercase(Locale.ROOT) == "debug"
                args.diagnosticTag = diagnosticTag
                service.createSessionAsync2(args, callback)
            } else {
                service.createSessionAsync(computerIdParam, callback)
            }
        }
    }
}
