/*
 * Keeps the list of open streaming windows and drives their shared lifecycle, focus and spatial
 * layout. Adding the first window starts the error-handler collectors and, through openAppWindow,
 * the entry's onCreate. Removing the last window closes the app window, which runs onDestroy and
 * destroy. Each window's polled pose, and every server event that arrives while no display removal
 * is pending, is merged into one debounced stream. That stream triggers a DisplayInteractor layout
 * call and then a recheck of allWindowsAreOpenAndPositioned. Query helpers pick the central window
 * and the free side slot for the next panel.
 */
package com.lorletix.remotedesktop.multiwindow

import android.app.Application
import android.content.Context
import android.util.Log
import android.util.Size
import com.facebook.common.identifiers.SafeUUIDGenerator
import com.facebook.debug.log.BLog
import com.facebook.inject.ScopedOn
import com.facebook.kinject.ApplicationScope
import com.facebook.kinject.ContextScope
import com.facebook.ultralight.Inject
import com.facebook.ultralight.UL
import com.meta.common.appcontext.AppContext
import com.lorletix.rdss.api.RDSSAPI
import com.lorletix.rdss.model.display.INVALID_DISPLAY
import com.lorletix.rdss.model.display.isValidDisplayId
import com.lorletix.rdss.model.displaypose.MrdsDisplayWindow
import com.lorletix.rdss.model.displaypose.ZERO_WINDOW
import com.lorletix.rdss.model.status.ServerEvent
import com.lorletix.rdss.model.status.StreamingStatus
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.remotedesktop.compose.interactor.audio.AudioInteractor
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectionInteractor
import com.lorletix.remotedesktop.compose.interactor.display.DisplayInteractor
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.DialogContext
import com.lorletix.remotedesktop.data.coroutines.CoroutineDispatchers
import com.lorletix.remotedesktop.data.model.api.DisconnectReason
import com.lorletix.remotedesktop.data.model.resolution.DisplayFormat
import com.lorletix.remotedesktop.externalsdk.coresdk.PanelTargetDirection
import com.lorletix.remotedesktop.interfaces.entry.IRemoteDesktopEntry
import com.lorletix.remotedesktop.rdlauncher.RDSuppression
import com.lorletix.remotedesktop.rdlauncher.SuppressionSource
import com.lorletix.remotedesktop.shellenv.VolumetricWindowManagerClient
import com.lorletix.remotedesktop.utils.errorhandler.impl.ErrorHandler
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import com.lorletix.remotedesktop.windowcontext.WindowContext
import kotlin.math.abs
import kotlin.math.sqrt
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge

/**
 * One instance serves every window in the application scope, so all state below is shared across
 * windows.
 */
@ScopedOn(Application::class)
class MultiWindowManager @Inject constructor() {

    companion object {
        private const val TAG = "MultiWindowManager"
        /**
         * Matches the three slots CENTER, LEFT and RIGHT; getNextLaunchDirection returns null once
         * this many windows are open.
         */
        const val MAX_SCREENS_COUNT = 3

        /**
         * Layout runs only after requests stop arriving for this long. Because it is 100 ms longer
         * than the window-info update period, requests spaced one period apart keep postponing the
         * pass.
         */
        val LAYOUT_DEBOUNCE_DURATION: Duration =
            VolumetricWindowManagerClient.UPDATE_WINDOW_FREQUENCY + 100.milliseconds
        /**
         * Absolute tolerance applied separately to each pose and bounds component in
         * windowInfoApproximatelyEqual.
         */
        private const val WINDOW_POSITION_EPSILON = 0.001f

        /**
         * After this many milliseconds, markDisplayRemovalPending drops the id even if the server
         * never confirms the removal.
         */
        private const val DISPLAY_REMOVAL_TIMEOUT_MS = 5000L

        /**
         * Built anew on every read from DisplayFormat's panel dimensions, so it always reflects
         * their current values.
         */
        val PANEL_SIZE_LOCKED_ASPECT_RATIO: Size
            get() =
                Size(
                    DisplayFormat.Compact.panelWidth,
                    DisplayFormat.Compact.panelHeight,
                )

        val PANEL_SIZE_COMPACT: Size
            get() =
                Size(
                    DisplayFormat.DEFAULT.panelWidth,
                    DisplayFormat.DEFAULT.panelHeight,
                )
    }

    private val gateKeepers: GateKeepers by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)
    private val coroutineScope: CoroutineScope by
        ApplicationScope.get(UL.id._UL__ULSEP_kotlinx_coroutines_CoroutineScope_ULSEP_BINDING_ID)
    private val dispatchers: CoroutineDispatchers by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_coroutines_CoroutineDispatchers_ULSEP_BINDING_ID)
    /**
     * Each collectWindowInfo call appends its collector job here; destroy cancels them all and
     * empties the list.
     */
    private val jobs =
        MutableStateFlow(listOf<Job>()) // list of polling jobs (one for each window)

    /**
     * Insertion order matters: getOccupiedSlots treats the first entry as CENTER, and
     * requestFocusToRDPA_DO_NOT_USE targets it.
     */
    internal val windowsList = MutableStateFlow(listOf<WindowContext>())

    val windows: StateFlow<List<WindowContext>> = windowsList.asStateFlow()

    private val entry: IRemoteDesktopEntry by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_interfaces_entry_IRemoteDesktopEntry_ULSEP_BINDING_ID)
    /**
     * The transition from empty to non-empty calls startup, and the transition back to empty calls
     * cleanup.
     */
    private val _openAppWindows = MutableStateFlow<Set<RDPAWindow>>(emptySet())
    val openAppWindows: StateFlow<Set<RDPAWindow>> = _openAppWindows.asStateFlow()

    /**
     * The 10-slot buffer lets updateLayout's non-suspending tryEmit succeed while the layout
     * collector is busy; the result of tryEmit is ignored.
     */
    private val spatialLayoutChangeRequestedFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 10)

    internal val rdssApi: RDSSAPI by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_rdss_api_RDSSAPI_ULSEP_BINDING_ID)

    /**
     * Collected independently by four coroutines: the layout merge, the two in reconnectDisplays
     * and the removal-confirmation listener.
     */
    private val serverEvents: Flow<ServerEvent> = rdssApi.streamingService.serverEvents

    internal val errorHandler: ErrorHandler by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_errorhandler_impl_ErrorHandler_ULSEP_BINDING_ID)
    /**
     * Holds the three collectors started when the first window is added; remove cancels them once
     * the list empties.
     */
    private val errorHandlerJobs = MutableStateFlow<List<Job>>(emptyList())
    internal val displayInteractor: DisplayInteractor by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_display_DisplayInteractor_ULSEP_BINDING_ID)
    internal val connectionInteractor: ConnectionInteractor by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_connection_ConnectionInteractor_ULSEP_BINDING_ID)
    internal val audioInteractor: AudioInteractor by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_audio_AudioInteractor_ULSEP_BINDING_ID)
    private val _allWindowsAreOpenAndPositioned = MutableStateFlow(false)
    /**
     * Read-only view of a StateFlow: it is reset to false on each add and recomputed after every
     * layout pass.
     */
    val allWindowsAreOpenAndPositioned: SharedFlow<Boolean> = _allWindowsAreOpenAndPositioned
    private val dialogContext: DialogContext by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_viewmodels_dialogs_DialogContext_ULSEP_BINDING_ID)
    /**
     * While this set is non-empty, serverLayoutUpdates discards every server event. It empties
     * through a server confirmation, the timeout, or the removal of the last window.
     */
    private val _pendingDisplayRemovals = MutableStateFlow<Set<Long>>(emptySet())
    val isDisplayRemovalPending: Flow<Boolean> =
        _pendingDisplayRemovals.map { it.isNotEmpty() }
    /**
     * reconnectDisplays sets this back to true on every server event, whatever its type.
     */
    internal val canShowNextDisplay =
        MutableStateFlow(true)

    private val layoutRequests: Flow<LayoutReason> =
        spatialLayoutChangeRequestedFlow.map { LayoutReason.REARRANGE_PANELS }

    /**
     * Any server event becomes DISPLAY_CHANGED, and the pending set is checked when the event
     * arrives. For example, with display 7 pending, an incoming event maps to null and is dropped.
     */
    private val serverLayoutUpdates: Flow<LayoutReason> =
        serverEvents.mapNotNull {
            if (_pendingDisplayRemovals.value.isEmpty()) LayoutReason.DISPLAY_CHANGED else null
        }

    /**
     * Kotlin runs initializers in declaration order, so serverEvents and the layout flows above
     * are already set when these collectors start.
     */
    init {
        collectLayoutRequests()
        collectDiscoveryModalState()
        reconnectDisplays()

        listenForDisplayRemovalConfirmation()
    }

    /**
     * Each window passes through here once. Only the first one sets up error handling and focus,
     * but every call re-adds RDPA to the app-window set, which is a no-op after the first.
     */
    suspend fun add(window: WindowContext) {
        if (windowsList.value.isEmpty()) {
            RemoteDesktopTelemetry.event("app_launch").log(TAG, Log.INFO)
            // Launched in the application scope rather than the window's scope, so these
            // collectors outlive the window that started them.
            errorHandlerJobs.value += coroutineScope.launch(dispatchers.main) {
                // True closes every window; false keeps the last one, at its default size
                errorHandler.shouldQuitPanels.collect(WindowsCloseCollector(this@MultiWindowManager))
            }

            errorHandlerJobs.value += coroutineScope.launch(dispatchers.main) {
                // A collect with no action keeps the flow subscribed while discarding the values
                // it emits.
                errorHandler.rdpaErrors.collect()
            }

            errorHandlerJobs.value += coroutineScope.launch(dispatchers.main) {
                // The failed display's window quits; the last one disconnects with the error instead
                errorHandler.displayIdToClose.collect(DisplayErrorCollector(this@MultiWindowManager))
            }

            // The call is skipped without effect if a dialog is open at this moment.
            setFocusedWindow(window)
        }
        openAppWindow(RDPAWindow.RDPA) // calls startup() if no app window was open yet
        windowsList.value += window
        // The new window has no pose yet, so the flag stays false until a later layout pass finds
        // every window positioned.
        _allWindowsAreOpenAndPositioned.value = false
        BLog.i(TAG, "added window")
        collectWindowInfo(window)
    }

    /**
     * The cast to Context is required to resolve the window's own VolumetricWindowManagerClient.
     * Its collector runs in windowScope, so it stops with the window; its job is also recorded in
     * jobs.
     */
    private suspend fun collectWindowInfo(window: WindowContext) {
        val windowsManager =
            ContextScope.getEager(
                UL.id._UL__ULSEP_com_lorletix_remotedesktop_shellenv_VolumetricWindowManagerClient_ULSEP_BINDING_ID,
                window as Context,
            ) as VolumetricWindowManagerClient
        // Polling starts before the collector below subscribes to windowInfo.
        windowsManager.pollWindowInfo(window.windowScope, window.isForeground)
        jobs.value +=
            window.windowScope.launch(dispatchers.io) {
                // Stores each new pose on the window before requesting a layout, so
                // changeLayoutSpatial reads the latest value.
                windowsManager.windowInfo.collect { windowMrdsDisplayWindow ->
                    window.windowInfo = windowMrdsDisplayWindow
                    updateLayout()
                }
            }
    }

    /**
     * Only the last reason before a quiet period is processed. For example, a pose tick followed
     * by a server event within the debounce window yields a single DISPLAY_CHANGED pass.
     */
    private fun collectLayoutRequests() {
        coroutineScope.launch(dispatchers.io) {
            merge(
                layoutRequests,
                serverLayoutUpdates)
                .debounce(LAYOUT_DEBOUNCE_DURATION)
                .collect { layoutReason ->
                    changeLayoutSpatial(layoutReason)
                    // Runs even when changeLayoutSpatial returned early, so the positioned flag
                    // still reflects the current poses.
                    listenWindowsPositionStatus()
                }
        }
    }

    private fun collectDiscoveryModalState() {
        // Captured by the collector below; collect handles values one at a time, so this variable
        // is never updated concurrently.
        var suppressConnectButtonJob: Job? = null
        coroutineScope.launch(dispatchers.io) {
            DiscoveryModalFlow(openAppWindows)
                .distinctUntilChanged()
                .collect { isRdpaOpen ->
                    suppressConnectButtonJob?.cancel()
                    // The child job stays active only while RDPA or the modal is open. It is
                    // cancelled on each change and, because it is a child, also when this
                    // collector stops.
                    suppressConnectButtonJob =
                        if (isRdpaOpen) {
                            // launch here is the child of the collecting coroutine, which gives
                            // the cancellation behavior described above.
                            launch {
                                RDSuppression.suppressConnectButton(
                                    AppContext.requireApplication(), SuppressionSource.DISCOVERY_MODAL)
                            }
                        } else {
                            null
                        }
                }
        }
    }

    /**
     * Two independent collectors on the same events; Kotlin gives no ordering between them for a
     * single event.
     */
    private fun reconnectDisplays() {
        coroutineScope.launch {
            serverEvents.collect {
                canShowNextDisplay.value = true
            }
        }
        // Once reconnected, the windows' displays are added again, one after another
        coroutineScope.launch { serverEvents.collect(ReconnectEventCollector(this@MultiWindowManager)) }
    }

    // Clears pending display removals once the server confirms them
    private fun listenForDisplayRemovalConfirmation() {
        // Removing an id that is absent, such as one that already timed out, leaves the set
        // unchanged.
        coroutineScope.launch {
            serverEvents
                .filter { it is ServerEvent.DisplayEvent && it.status == StreamingStatus.SHOWN_DISPLAY_REMOVED }
                .collect { event ->
                    _pendingDisplayRemovals.value -= (event as ServerEvent.DisplayEvent).displayId
                }
        }
    }

    // Tracks a display whose removal still awaits confirmation from the server.
    fun markDisplayRemovalPending(displayId: Long) {
        // Invalid ids are ignored, so they never block server layout updates.
        if (!isValidDisplayId(displayId)) return
        BLog.i(TAG, "markDisplayRemovalPending: tracking pending removal of display $displayId")
        // Marking the same id twice starts two timers, and the earlier expiry clears it.
        _pendingDisplayRemovals.value = _pendingDisplayRemovals.value + displayId

        // Safety timeout: if server doesn't confirm removal, clear pending state
        coroutineScope.launch {
            delay(DISPLAY_REMOVAL_TIMEOUT_MS)
            // The confirmation listener may already have removed the id, in which case nothing is
            // logged or changed.
            if (_pendingDisplayRemovals.value.contains(displayId)) {
                BLog.w(TAG, "markDisplayRemovalPending: timed out waiting for removal confirmation of display $displayId")
                _pendingDisplayRemovals.value = _pendingDisplayRemovals.value - displayId
            }
        }
    }

    /**
     * Does not cancel the window's collector job, which ends with its windowScope.
     */
    fun remove(window: WindowContext) {
        windowsList.value -= window
        // Refocuses only when exactly one window remains; with two or more left, focus states are
        // untouched.
        if (windowsList.value.size == 1) {
            windowsList.value[0].setIsFocused(true)
        }
        if (windowsList.value.isEmpty()) {
            // Clear all pending removals once the last window is gone to avoid stale state
            _pendingDisplayRemovals.value = emptySet()

            // The error-handler jobs are cancelled but stay in the list; the next first add
            // appends new ones.
            closeAppWindow(RDPAWindow.RDPA) // calls cleanup() once no app window is open
            errorHandlerJobs.value.forEach { it.cancel() }
        }
    }

    fun openAppWindow(rdpaWindow: RDPAWindow) {
        // Captured before the insertion so that startup runs only on the transition from empty.
        // Adding a window already in the set changes nothing.
        val isEmpty = _openAppWindows.value.isEmpty()

        _openAppWindows.value = _openAppWindows.value + rdpaWindow
        if (isEmpty) startup()
    }

    /**
     * Closing RDPA always closes the connection, while other app windows close it only when they
     * are the last. For example, in {RDPA, X}, closing X does nothing more; closing RDPA then
     * closes the connection but skips cleanup because X is still open.
     */
    fun closeAppWindow(rdpaWindow: RDPAWindow) {
        _openAppWindows.value = _openAppWindows.value - rdpaWindow
        val isEmpty = _openAppWindows.value.isEmpty()

        if (rdpaWindow == RDPAWindow.RDPA || isEmpty) {
            connectionInteractor.closeConnection(
                success = true,
                disconnectReason = DisconnectReason.DisconnectDueToClosingAppWindow)
        }
        if (isEmpty) cleanup()
    }

    fun closeAllWindows() {
        BLog.i(TAG, "closeAllWindows")
        // The list is read when the coroutine runs on main, not when this method is called.
        coroutineScope.launch(dispatchers.main) { windowsList.value.forEach { it.quit() } }
    }

    fun closeWindowsExceptLast() {
        BLog.i(TAG, "closeWindowsExceptLast")
        coroutineScope.launch(dispatchers.main) {
            // Sorting by display id makes the window with the smallest id the survivor.
            val sorted = windowsList.value.sortedBy { it.streamingLayer.display.displayId }

            // Detach the displays of all windows before closing all but the first one
            sorted.forEach { window -> window.streamingLayer.display = INVALID_DISPLAY }
            // The surviving window, sorted[0], keeps running but is also left with
            // INVALID_DISPLAY.
            sorted.drop(1).forEach { w -> w.quit() }
        }
    }

    fun resetLastWindowSize() {
        BLog.i(TAG, "resetLastWindowSize")
        coroutineScope.launch(dispatchers.main) {
            // Gives up if no window is available within one second
            val resolutions = withTimeoutOrNull(1000) {
                windowsList.first { it.isNotEmpty() }
            }
            // On timeout nothing is resized.
            resolutions?.apply {
                // App size, stream resolution and scaling are all set from the same default size,
                // keeping the three consistent.
                val newSize = resolutions[0].defaultPanelSizePx
                resolutions[0].updateAppSize(newSize)
                resolutions[0]
                    .streamingLayer
                    .setResolution(width = newSize.width, height = newSize.height)
                resolutions[0].streamingLayer.scaleToFit(newSize.width, newSize.height)
            }
        }
    }

    fun setLoadingViewOnAllWindows(loading: Boolean, message: String? = null) {
        BLog.i(TAG, "setLoadingViewOnAllWindows loading=$loading")
        // Applies to the windows in the list at call time; windows added later get no loading
        // state.
        windowsList.value.forEach { context ->
            context.setLoadingView(loading, message)
        }
    }

    private fun startup() {
        // The boolean result is only logged; a failed onCreate does not stop the windows from
        // being added.
        val isSuccess = entry.onCreate()
        BLog.i(TAG, "onInit, completed $isSuccess")
    }

    private fun cleanup() {
        // onDestroy runs before destroy, so the entry shuts down while the windows still exist.
        val isSuccess = entry.onDestroy()
        destroy()
        BLog.i(TAG, "onDestroy, completed $isSuccess")
    }

    fun isEmpty() = windowsList.value.isEmpty()

    /**
     * Empties the list directly instead of going through remove for each window, then cancels and
     * forgets every polling job.
     */
    private fun destroy() {
        windowsList.value.forEach { it.quit() }
        windowsList.value = emptyList()
        jobs.value.forEach { it.cancel() }
        jobs.value = emptyList()
    }

    private fun updateLayout() {
        // Non-suspending, so it can be called from the pose collector without waiting for the
        // layout pass.
        spatialLayoutChangeRequestedFlow.tryEmit(Unit)
    }

    /**
     * True only when all ten differences are strictly below the epsilon. For example, x values of
     * 0.0005 and 0.0010 match, but 0.0005 and 0.0020 do not.
     */
    private fun windowInfoApproximatelyEqual(a: MrdsDisplayWindow, b: MrdsDisplayWindow): Boolean {
        val epsilon = WINDOW_POSITION_EPSILON
        return abs(a.pose.position.x - b.pose.position.x) < epsilon &&
            abs(a.pose.position.y - b.pose.position.y) < epsilon &&
            abs(a.pose.position.z - b.pose.position.z) < epsilon &&
            abs(a.pose.orientation.x - b.pose.orientation.x) < epsilon &&
            abs(a.pose.orientation.y - b.pose.orientation.y) < epsilon &&
            abs(a.pose.orientation.z - b.pose.orientation.z) < epsilon &&
            abs(a.pose.orientation.w - b.pose.orientation.w) < epsilon &&
            abs(a.bounds.width - b.bounds.width) < epsilon &&
            abs(a.bounds.height - b.bounds.height) < epsilon &&
            abs(a.bounds.depth - b.bounds.depth) < epsilon
    }

    private fun changeLayoutSpatial(reason: LayoutReason) {
        // Windows without a valid display are left out. If two windows share a display id,
        // associate keeps the later one's pose.
        val displayWindowMap =
            windowsList.value
                .filter { isValidDisplayId(it.streamingLayer.display.displayId) }
                .associate { it.streamingLayer.display.displayId to it.windowInfo }

        if (displayWindowMap.isEmpty()) {
            BLog.d(TAG, "no windows to update with active displays, skipping spatial layout update")
            return
        }

        // If even one window has a real pose, the whole map, zero entries included, is passed on.
        if (displayWindowMap.values.all { it == ZERO_WINDOW }) {
            BLog.d(
                TAG,
                "all window positions are zero (headset doffed), skipping spatial layout update")
            return
        }
        RemoteDesktopTelemetry.userAction().subcategory(reason.telemetrySubcategory())
            .logServer()
        BLog.i(TAG, "known windows [$displayWindowMap]")
        // The 3D-mapping path receives every window, including those without a valid display; the
        // other path receives only the map built above.
        if (gateKeepers.client3DMappingEnabled) {
            displayInteractor.remoteDisplaysLayout(windows.value)
        } else {
            displayInteractor.spatialDisplaysLayout(displayWindowMap)
        }
    }

    private enum class LayoutReason {
        REARRANGE_PANELS,
        DISPLAY_CHANGED,
        FIRST_FRAME_RENDERED;

        fun telemetrySubcategory(): String =
            when (this) {
                REARRANGE_PANELS -> "rearrange_monitors"
                DISPLAY_CHANGED -> "resync_monitors_display_changed"
                FIRST_FRAME_RENDERED -> "first_frame_rendered"
            }
    }

    private fun listenWindowsPositionStatus() {
        // An empty list yields true, because none is true when there is nothing to check.
        val allWindowsPositioned = windowsList.value.none { it.windowInfo == ZERO_WINDOW }
        BLog.d(TAG, "all windows are positioned [$allWindowsPositioned]")
        _allWindowsAreOpenAndPositioned.value = allWindowsPositioned
    }

    /**
     * Also true when no window is open.
     */
    fun isOnlyLastStreamingWindowShown() = (windowsList.value.size <= 1)

    /**
     * False for an empty list, unlike isOnlyLastStreamingWindowShown.
     */
    fun isFirstStreamingWindow() = (windowsList.value.size == 1)

    fun getWindowByDisplayId(displayId: Long): WindowContext? {
        // Returns the first match in list order; asking for INVALID_DISPLAY can match a window
        // detached by closeWindowsExceptLast.
        return windowsList.value.firstOrNull { it.streamingLayer.display.displayId == displayId }
    }

    fun getWindowByWindowId(windowId: String): WindowContext? {
        return windowsList.value.firstOrNull { it.windowId == windowId }
    }

    // The positioned window closest to the origin is the central one
    fun isCentralWindow(windowContext: WindowContext): Boolean {
        fun WindowContext.distanceFromOrigin(): Float {
            val pos = windowInfo.pose.position
            return sqrt(pos.x * pos.x + pos.y * pos.y + pos.z * pos.z)
        }

        val positionedWindows = windowsList.value.filter { it.windowInfo != ZERO_WINDOW }

        if (positionedWindows.isEmpty()) {
            return windowsList.value.firstOrNull() == windowContext
        }

        if (positionedWindows.size == 1) {
            return positionedWindows.first() == windowContext
        }

        // An unpositioned window cannot be central once two or more windows have poses.
        if (windowContext.windowInfo == ZERO_WINDOW) {
            return false
        }

        return positionedWindows.minByOrNull { it.distanceFromOrigin() } == windowContext
    }

    fun setFocusedWindow(window: WindowContext) {
        BLog.d(TAG, "setFocusedWindow")

        // Don't change the focused window while a dialog is open
        if (dialogContext.isDialogOpen()) {
            BLog.w(TAG, "setFocusedWindow: dialog is open, not setting focused window")
            return
        }

        // Clearing every window first leaves exactly one focused window, even if the target is not
        // in the list.
        windowsList.value.forEach { w ->
            w.setIsFocused(false)
        }
        window.setIsFocused(true)
    }

    /**
     * RIGHT is preferred over LEFT. For example, with two windows where the second has no pose
     * yet, the occupied slots are {CENTER, RIGHT}, so the result is RELATIVE_LEFT.
     */
    fun getNextLaunchDirection(): PanelTargetDirection? {
        val activeWindows = windowsList.value
        if (activeWindows.isEmpty()) return null
        if (activeWindows.size >= MAX_SCREENS_COUNT) return null  // At max limit

        val occupiedSlots = getOccupiedSlots()
        BLog.d(TAG, "getNextLaunchDirection: occupied slots=$occupiedSlots")

        return when {
            SlotPosition.RIGHT !in occupiedSlots -> {
                PanelTargetDirection.RELATIVE_RIGHT
            }
            SlotPosition.LEFT !in occupiedSlots -> {
                PanelTargetDirection.RELATIVE_LEFT
            }
            else -> {
                null
            }
        }
    }

    /**
     * CENTER here always means the first list entry, which can differ from the window
     * isCentralWindow picks. If that first window has no pose, the loop adds no side slots.
     */
    private fun getOccupiedSlots(): Set<SlotPosition> {
        val activeWindows = windowsList.value
        if (activeWindows.isEmpty()) return emptySet()
        if (activeWindows.size == 1) return setOf(SlotPosition.CENTER)

        // The first window is taken as the CENTER one
        val centralWindow = activeWindows.first()
        val positionedWindows = activeWindows.filter { it.windowInfo != ZERO_WINDOW }

        if (positionedWindows.isEmpty()) {
            // No panel is positioned yet, assume CENTER
            return setOf(SlotPosition.CENTER)
        }

        // Positioned panels other than the central one occupy LEFT or RIGHT of it.
        val occupied = mutableSetOf(SlotPosition.CENTER)

        for (window in positionedWindows) {
            if (window == centralWindow) continue
            // Without a pose for the central window there is no reference point for left or right.
            if (centralWindow.windowInfo == ZERO_WINDOW) continue

            // Compare positions to determine left vs right relative to central
            val positionComparison = window.windowInfo.compareTo(centralWindow.windowInfo)
            // Anything not reported as right of the central window, including the same position,
            // counts as LEFT.
            if (positionComparison.isRightOf) {
                occupied.add(SlotPosition.RIGHT)
            } else {
                occupied.add(SlotPosition.LEFT)
            }
        }

        // If there are panels not yet positioned, reserve the slot they are expected
        // to take to avoid stacking: RIGHT first, then LEFT.
        val unpositionedCount = activeWindows.size - positionedWindows.size
        // Reserves at most one slot, however many windows still lack a pose.
        if (unpositionedCount > 0 && SlotPosition.RIGHT !in occupied) {
            occupied.add(SlotPosition.RIGHT)
        } else if (unpositionedCount > 0 && SlotPosition.LEFT !in occupied) {
            occupied.add(SlotPosition.LEFT)
        }

        return occupied
    }

    fun createWindowId(): String {
        // Generates a random UUID string, so ids do not repeat in practice and carry no order.
        return SafeUUIDGenerator.randomUUID().toString()
    }

    // Asks the spatial input service via reflection to focus the first window
    fun requestFocusToRDPA_DO_NOT_USE() {
        // Each missing step quietly returns: no window, a window that is not a Context, or no
        // service under that name. Reflection failures such as a missing method are logged instead
        // of thrown.
        try {
            val firstWindow = windowsList.value.firstOrNull() ?: return
            val context = (firstWindow as? Context) ?: return
            val sim = context.getSystemService("spatialinput_manager") ?: return
            val method = sim.javaClass.getMethod("requestFocus")
            method.invoke(sim)
        } catch (e: Exception) {
            BLog.e(TAG, "requestFocusToRDPA_DO_NOT_USE failed", e)
        }
    }
}
