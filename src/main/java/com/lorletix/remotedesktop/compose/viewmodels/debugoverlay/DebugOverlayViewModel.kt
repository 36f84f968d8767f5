/*
 * Backs the debug overlay by turning streaming-service cursor events, a five-second display poll,
 * user settings and the window's streaming layer into StateFlows. Every flow is shared in the
 * window's scope and stays alive for 5 s after its last subscriber leaves. debugActions and
 * debugInfo combine several of these flows and hand this view model to DebugActionsFlow and
 * DebugInfoFlow. A debug render mode loads bitmaps from the app's external files and draws them
 * straight onto the streaming surface behind a mock connection. The remaining methods forward
 * toggles to UserSettingsStorage or turn gatekeeper values into "Enabled"/"Disabled" text.
 */
package com.lorletix.remotedesktop.compose.viewmodels.debugoverlay

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.kinject.ContextScope
import com.facebook.ultralight.UL
import com.meta.common.appcontext.AppContext
import com.lorletix.androidsystemproperties.AndroidSystemProperties
import com.lorletix.rdss.api.RDSSAPI
import com.lorletix.rdss.model.cursor.CursorImageInfo
import com.lorletix.remotedesktop.buildconfig.RdpaBuildConfig
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectionInteractor
import com.lorletix.remotedesktop.compose.interactor.featuremanager.SessionRestoreManager
import com.lorletix.remotedesktop.data.coroutines.CoroutineDispatchers
import com.lorletix.remotedesktop.data.repo.devicelifecycle.DeviceLifecycleRepository
import com.lorletix.remotedesktop.data.repo.usersettings.UserSettingsStorage
import com.lorletix.remotedesktop.dpin.DpInUtils
import com.lorletix.remotedesktop.externalsdk.layer.StereoMode
import com.lorletix.remotedesktop.hdmi.HdmiUtils
import com.lorletix.remotedesktop.inputforwarding.InputForwardingInteractor
import com.lorletix.remotedesktop.shellenv.VolumetricWindowManagerClient
import com.lorletix.remotedesktop.usereducation.UserEducationManager
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import com.lorletix.remotedesktop.utils.rdss.RDSSConfig
import com.lorletix.remotedesktop.windowcontext.WindowContext
import java.io.File
import java.nio.ByteBuffer
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Built through getFactory. The window must also be a Context for the ContextScope binding below
 * and an Activity for fetchDebugRenderBitmaps. Either cast throws ClassCastException at use if it
 * is not.
 */
class DebugOverlayViewModel(internal val window: WindowContext) : ViewModel() {
    internal val buildingConfig: RdpaBuildConfig by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_buildconfig_RdpaBuildConfig_ULSEP_BINDING_ID)

    private val gateKeepers: GateKeepers by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)

    private val dispatchers: CoroutineDispatchers by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_coroutines_CoroutineDispatchers_ULSEP_BINDING_ID)

    private val deviceLifecycleRepository: DeviceLifecycleRepository by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_devicelifecycle_DeviceLifecycleRepository_ULSEP_BINDING_ID)

    internal val userSettingsStorage: UserSettingsStorage by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_usersettings_UserSettingsStorage_ULSEP_BINDING_ID)

    private val connectionInteractor: ConnectionInteractor by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_connection_ConnectionInteractor_ULSEP_BINDING_ID)

    internal val sessionRestoreManager: SessionRestoreManager by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_featuremanager_SessionRestoreManager_ULSEP_BINDING_ID)

    internal val config: RDSSConfig by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_rdss_RDSSConfig_ULSEP_BINDING_ID)

    internal val userEducationManager: UserEducationManager by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_usereducation_UserEducationManager_ULSEP_BINDING_ID)

    private val rdssAPI: RDSSAPI by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_rdss_api_RDSSAPI_ULSEP_BINDING_ID)

    private val inputForwardingInteractor: InputForwardingInteractor by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_inputforwarding_InputForwardingInteractor_ULSEP_BINDING_ID)

    /**
     * This binding is resolved against the window cast to Context, so the client belongs to this
     * window rather than the application.
     */
    private val volumetricWindowManagerClient: VolumetricWindowManagerClient by
        ContextScope.get(
            UL.id._UL__ULSEP_com_lorletix_remotedesktop_shellenv_VolumetricWindowManagerClient_ULSEP_BINDING_ID,
            window as Context
        )
    /**
     * Shared between toggleDebugImage and the drawing loop in showDebugImage. The loop keeps
     * running only while this is true, and showDebugImage clears it again when no bitmaps are
     * found.
     */
    private var useDebugImage = false

    /**
     * Computed on first access and cached for the life of the view model.
     */
    internal val spcEnabled: Boolean by
        lazy { volumetricWindowManagerClient.checkSpcEnabled() }
    /**
     * Null when SPC is off, so the gatekeeper is only read when SPC is enabled.
     */
    private val applicationLayerGKEnabled: Boolean? by
        lazy {
            if (spcEnabled) gateKeepers.useApplicationLayerForStreaming else null
        }
    /**
     * True only when SPC is on and the gatekeeper value is exactly true. For example, SPC on with
     * the gatekeeper false gives false, and SPC off gives null, which is also false.
     */
    internal val useSurfaceControl: Boolean by
        lazy { this.spcEnabled && this.applicationLayerGKEnabled == true
        }

    val cursorPosition: StateFlow<CursorPosition>

    val cursorBitmap: StateFlow<Bitmap?>

    private val displaysInfo: StateFlow<List<MonitorInfo>>

    private val monitorLayoutInfo: StateFlow<MonitorLayoutInfo>

    val debugActions: StateFlow<List<DebugAction>>

    val showOverlay: StateFlow<Boolean>

    val debugInfo: StateFlow<List<DebugInfo>>
    /**
     * These three values run before the init block, in declaration order, and are read only once;
     * a package installed or updated later is not reflected until a new view model is built.
     */
    internal val mrdsVersion: String = getMrdsServiceVersion()
    /**
     * Unlike mrdsVersion, a missing package yields null here rather than a text placeholder.
     */
    internal val winAppVersion: String? = getWinAppVersion(WIN_APP_PACKAGENAME)
    internal val winDevAppVersion: String? = getWinAppVersion(WINDOWS_DEV_APP_PACKAGE_NAME)

    init {
        // cursorPosition and cursorBitmap each collect getCursorImageEvents separately, skipping
        // the empty value before the first cursor image. Both keep
        // upstream alive for 5s after the last subscriber leaves, so brief resubscriptions do not
        // restart it.
        cursorPosition =
            rdssAPI.streamingService
                .cursorImageEvents
                .filterNotNull()
                .map { CursorPosition(it.hotspotX, it.hotspotY) }
                .flowOn(dispatchers.main)
                .stateIn(
                    scope = window.windowScope,
                    started = SharingStarted.WhileSubscribed(5000),
                    initialValue = CursorPosition()
                )

        cursorBitmap =
            rdssAPI.streamingService
                .cursorImageEvents
                .filterNotNull()
                .map { createCursorBitmapWithHotspot(it) }
                .flowOn(dispatchers.main)
                .stateIn(
                    scope = window.windowScope,
                    started = SharingStarted.WhileSubscribed(5000),
                    initialValue = null
                )

        displaysInfo =
            flow {
                    // fetch displays infinitely every 5 seconds
                    while (true) {
                        // Each poll maps every display to its id, current width and height, and
                        // position. The first list is emitted at once, then every 5 s; the delay
                        // is cancellable, so polling stops when sharing stops or the window scope
                        // ends.
                        val displayInfoList =
                            rdssAPI.streamingService.allDisplaysInfo.map {
                                MonitorInfo(
                                    it.displayId,
                                    it.currentResolution.width,
                                    it.currentResolution.height,
                                    it.positionX,
                                    it.positionY
                                )
                            }
                        emit(displayInfoList)
                        delay(5000)
                    }
                }
                .flowOn(dispatchers.io)
                .stateIn(
                    scope = window.windowScope,
                    started = SharingStarted.WhileSubscribed(5000),
                    initialValue = emptyList<MonitorInfo>()
                )

        // Derived from displaysInfo, so subscribing to it keeps the display poll running. It is
        // private and reaches the UI only as the tenth input of debugActions.
        monitorLayoutInfo =
            MonitorLayoutFlow(displaysInfo)
                .flowOn(dispatchers.io)
                .stateIn(
                    scope = window.windowScope,
                    started = SharingStarted.WhileSubscribed(5000),
                    initialValue = MonitorLayoutInfo()
                )

        // DebugActionsFlow reads the values by index, so the order of these eleven flows is fixed.
        debugActions =
            DebugActionsFlow(
                    arrayOf(
                        userSettingsStorage.isDetachedSettingsEnabledFlow(),
                        window.streamingLayer.layerProperties,
                        userSettingsStorage.isStreamCharacteristicsVisibleFlow(),
                        window.streamingLayer.displayStream,
                        userSettingsStorage.whiteDotVisibilityFlow(),
                        userSettingsStorage.counterScaleFlow(),
                        cursorBitmap,
                        cursorPosition,
                        userSettingsStorage.joystickScrollMultiplierFlow(),
                        monitorLayoutInfo,
                        userSettingsStorage.isMinimizedMenuEnabledFlow()),
                    this)
                .flowOn(dispatchers.main)
                .stateIn(
                    scope = window.windowScope,
                    started = SharingStarted.WhileSubscribed(5000),
                    initialValue = emptyList()
                )

        // Computed once at construction as true when the debug-menu gatekeeper is on or the build
        // is DEBUG; nothing in this class changes it afterwards.
        showOverlay = MutableStateFlow((gateKeepers.isDebugMenuEnabled || buildingConfig.DEBUG))

        // There is no flowOn here, so the gatekeeper and DP-In status calls run on the collector's
        // dispatcher each time any of the five flows emits. DebugInfoFlow reads them by index.
        debugInfo =
            DebugInfoFlow(
                    arrayOf(
                        window.streamingLayer.displayStream,
                        window.streamingLayer.panelLayerSize,
                        rdssAPI.settingsService.defaultServer,
                        window.streamingLayer.layerProperties,
                        connectionInteractor.connectedDevice),
                    this)
                .stateIn(
                    scope = window.windowScope,
                    started = SharingStarted.WhileSubscribed(5000),
                    initialValue = emptyList()
                )

        // launchWithDebugRender re-reads the system property here. After 2 s the toggle switches
        // the debug image on, because useDebugImage starts false.
        if (launchWithDebugRender) {
            window.windowScope.launch(dispatchers.main) {
                delay(2000)
                toggleDebugImage()
            }
        }
    }

    /**
     * Returns null when the cursor has no pixels. Otherwise the raw bytes are copied into an
     * ARGB_8888 bitmap, which needs at least width*height*4 bytes (a 32x32 cursor needs 4096), or
     * copyPixelsFromBuffer throws. A red dot of radius 2 then marks the hotspot.
     */
    internal fun createCursorBitmapWithHotspot(cursorImage: CursorImageInfo): Bitmap? {
        val pixels = cursorImage.pixels
        if (pixels.isEmpty()) return null

        val bitmap =
            Bitmap.createBitmap(cursorImage.width, cursorImage.height, Bitmap.Config.ARGB_8888)

        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(pixels))

        val canvas = Canvas(bitmap)
        val paint = Paint().apply {
            color = Color.RED
            style = Paint.Style.FILL
        }

        // draw a small circle at the hotspot
        canvas.drawCircle(cursorImage.hotspotX.toFloat(), cursorImage.hotspotY.toFloat(), 2f, paint)

        return bitmap
    }

    /**
     * Each call flips the flag, so calls alternate between starting the render loop and
     * disconnecting the pending connection.
     */
    internal fun toggleDebugImage() {
        useDebugImage = !useDebugImage
        BLog.d("DebugOverlayViewModel", "toggleDebugImage, useDebugImage=$useDebugImage")
        if (useDebugImage) {
            showDebugImage()
        } else {
            hideDebugImage()
        }
    }

    /**
     * When no bitmaps are found, the flag is reset so a later toggle tries again. Otherwise a mock
     * connection is set, the loading view is hidden and the streaming layer is enabled before any
     * drawing starts.
     */
    private fun showDebugImage() {
        val bitmaps = fetchDebugRenderBitmaps()
        BLog.d("DebugOverlayViewModel", "found ${bitmaps.size} bitmaps")
        if (bitmaps.isEmpty()) {
            useDebugImage = false
            return
        }
        val debugImage = bitmaps.first()
        connectionInteractor.setMockConnection()
        window.setLoadingView(false)
        window.streamingLayer.setEnabled(true)
        BLog.d("DebugOverlayViewModel", "loading bitmap with size ${debugImage.width}x${debugImage.height}")
        // Each pass waits about 1 s and sets the layer resolution from the first bitmap, even when
        // a later bitmap is drawn. It then draws the next bitmap in turn: with 3 bitmaps the order
        // is 0, 1, 2, 0. A single bitmap is drawn once and the loop ends. Turning the flag off
        // mid-pass still finishes that pass's draw before the loop exits.
        window.windowScope.launch(dispatchers.main) {
            var index = 0
            while (useDebugImage) {
                delay(500)
                window.streamingLayer.setResolution(debugImage.width, debugImage.height)
                delay(500)
                setBitmap(bitmaps[index])
                index = (index + 1) % bitmaps.size
                if (bitmaps.size == 1) {
                    break
                }
            }
        }
    }

    /**
     * Only disconnects the pending (mock) connection; the last drawn bitmap is not cleared from
     * the surface here.
     */
    private fun hideDebugImage() {
        connectionInteractor.disconnectPendingConnection()
    }

    private fun setBitmap(bitmap: Bitmap) {
        drawBitmap(bitmap)
    }

    /**
     * Locks the whole surface and stretches the full bitmap to the canvas bounds, so a 1920x1080
     * bitmap fills a canvas of any size. The finally block posts the canvas even if drawing
     * throws; when the lock fails, only a log line is written.
     */
    private fun drawBitmap(bitmap: Bitmap) {
        val surface = window.streamingLayer.surface
        val canvas = surface.lockCanvas(null)
        try {
            if (canvas != null) {
                val dst = Rect(0, 0, canvas.width, canvas.height)
                canvas.drawBitmap(bitmap, null, dst, null)
            } else {
                BLog.d("DebugOverlayViewModel", "failed to lock canvas")
            }
        } finally {
            if (canvas != null) {
                surface.unlockCanvasAndPost(canvas)
            }
        }
    }

    /**
     * Uses the first external files directory and its debug_renders subfolder. listFiles returns
     * null when the folder is missing, which gives an empty list. Files that BitmapFactory cannot
     * decode are dropped, and since listFiles has no guaranteed order, which bitmap counts as
     * first is not fixed.
     */
    private fun fetchDebugRenderBitmaps(): List<Bitmap> {
        val externalDir = (window as Activity).getExternalFilesDirs(null).firstOrNull()
        if (externalDir == null) {
            BLog.d("DebugOverlayViewModel", "external dir is null")
            return emptyList()
        }
        val debugRenderDir = File(externalDir, "debug_renders")
        BLog.d("DebugOverlayViewModel", "checking for debug render files at: ${debugRenderDir.absolutePath}")
        return debugRenderDir.listFiles()?.mapNotNull { file ->
            BitmapFactory.decodeFile(file.absolutePath)
        } ?: emptyList()
    }

    /**
     * Maps the overlay's labels to stereo modes; any unrecognised label falls back to NONE, the
     * same as "None".
     */
    fun setStereoMode(modeName: String) {
        val mode =
            when (modeName) {
                "TB Full" -> StereoMode.TOP_BOTTOM_FULL
                "TB Half" -> StereoMode.TOP_BOTTOM_HALF
                "SBS Full" -> StereoMode.SIDE_BY_SIDE_FULL
                "SBS Half" -> StereoMode.SIDE_BY_SIDE_HALF
                "None" -> StereoMode.NONE
                else -> StereoMode.NONE
            }
        BLog.d("DebugOverlayViewModel", "setStereoMode: $modeName -> $mode")
        window.streamingLayer.setStereo(mode)
    }

    /**
     * Reports the network as unavailable to the lifecycle repository; this class has no matching
     * call that reports it available again.
     */
    internal fun doNetworkOff() {
        deviceLifecycleRepository.onNetworkAvailabilityChange(false)
    }

    /**
     * This and the status getters below read the gatekeeper each time they are called, so the text
     * follows the current value rather than a cached one.
     */
    internal fun getRDSSJavaStatus(): String {
        return if (gateKeepers.isJavaMrdsServiceProviderEnabled) "Enabled" else "Disabled"
    }

    internal fun getMSFTJavaStatus(): String {
        return if (gateKeepers.isJavaMsftServiceProviderEnabled) "Enabled" else "Disabled"
    }

    internal fun getDiscoUSB(): String {
        return if (gateKeepers.enableDiscoUsbTransport) "Enabled" else "Disabled"
    }

    internal fun getDiscoWireless(): String {
        return if (gateKeepers.enableDiscoWirelessTransport) "Enabled" else "Disabled"
    }

    /**
     * On a non-experimental build the suffix is always appended, for example "Disabled,
     * Auto-launch disabled".
     */
    internal fun getHDMIStatus(): String {
        var status = if (gateKeepers.hdmiServiceProviderEnabled) "Enabled" else "Disabled"
        if (!HdmiUtils.isExperimentalBuild()) {
            status += ", Auto-launch disabled"
        }
        return status
    }

    /**
     * Uses the application context, so it does not depend on this window's lifetime.
     */
    internal fun getDPInStatus(): String {
        return if (DpInUtils.isDpInEnabledAndSupported(AppContext.requireApplication())) "Enabled"
        else "Disabled"
    }

    /**
     * Returns "unknown" when the package has no versionName and "not installed" when the package
     * manager cannot find it.
     */
    private fun getMrdsServiceVersion(): String {
        return try {
            val packageInfo =
                AppContext.requireApplication().packageManager.getPackageInfo(MRDS_PACKAGENAME, 0)
            packageInfo.versionName ?: "unknown"
        } catch (e: PackageManager.NameNotFoundException) {
            "not installed"
        }
    }

    /**
     * Returns null both when the package is absent and when it has no versionName, so callers
     * cannot tell the two apart.
     */
    private fun getWinAppVersion(appIdentity: String): String? {
        return try {
            val packageInfo = AppContext.requireApplication().packageManager.getPackageInfo(appIdentity, 0)
            packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            // not installed
            null
        }
    }

    /**
     * Resets the stored user settings; the settings flows feeding debugActions then emit whatever
     * values the storage now reports.
     */
    internal fun reset() {
        userSettingsStorage.reset()
    }

    internal fun resetDefaultServerSettings() {
        rdssAPI.settingsService.resetDefaultServerSettings()
    }

    internal fun toggleHideWhiteDot() {
        userSettingsStorage.toggleHideWhiteDot()
    }

    fun updateJoystickScrollMultiplier(multiplier: Float) {
        userSettingsStorage.storeJoystickScrollMultiplier(multiplier)
    }

    internal fun toggleStreamCharacteristicsOverlay() {
        userSettingsStorage.toggleStreamCharacteristicsVisibility()
    }

    internal fun toggleDetachedSettings() {
        userSettingsStorage.toggleDetachedSettings()
        BLog.i("DebugOverlayViewModel", "Detached settings enabled: ${userSettingsStorage.isDetachedSettingsEnabled()}")
    }

    internal fun toggleMinimizedMenu() {
        userSettingsStorage.toggleMinimizedMenu()
        BLog.i("DebugOverlayViewModel", "Minimized menu enabled: ${userSettingsStorage.isMinimizedMenuEnabled()}")
    }

    /**
     * Reads the current state and stores its opposite, then reads it back for the log, so the
     * logged value is what storage holds after the write.
     */
    internal fun toggleCounterScale() {
        val isCounterScaleEnabled = userSettingsStorage.isCounterScaleOn()
        userSettingsStorage.setCounterScaleState(!isCounterScaleEnabled)
        BLog.i("DebugOverlayViewModel", "Counter scale enabled: ${userSettingsStorage.isCounterScaleOn()}")
    }

    /**
     * A getter with no backing field, so the system property is read again on every access.
     */
    val launchWithDebugRender: Boolean
        get() {
            return AndroidSystemProperties.getSystemPropertyBoolean("oculus.debug.remotedesktop.debugrender")
        }

    /**
     * Writes the flag straight onto the input forwarding interactor; this class keeps no copy of
     * it.
     */
    fun updateUserInDebugMenuState(userIsInDebugMenus: Boolean) {
        inputForwardingInteractor.userIsInDebugMenus = userIsInDebugMenus
    }

    /**
     * Package names looked up by the version properties above.
     */
    companion object {
        private const val MRDS_PACKAGENAME = "com.lorletix.mrds"
        private const val WIN_APP_PACKAGENAME = "com.microsoft.rdc.androidx"
        private const val WINDOWS_DEV_APP_PACKAGE_NAME = "com.microsoft.rdc.androidx.dev"

        /**
         * Each factory captures the given window context and builds a new view model around it
         * when the provider asks for one.
         */
        fun getFactory(windowContext: WindowContext): ViewModelProvider.Factory = viewModelFactory {
            initializer { DebugOverlayViewModel(windowContext) }
        }
    }
}
