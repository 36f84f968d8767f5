/*
 * Hosts one remote desktop streaming window on the headset. It parses launch intents into
 * LaunchOptions, acquires a surface layer whose Surface backs the StreamingLayer, and publishes
 * loading, focus, theater, immersive and panel-size state as flows for the window's UI and
 * interactors. onCreate wires managers and listeners and requests the layer. The layer callback
 * swaps in the real surface, sets the Compose content and registers the window with
 * MultiWindowManager, while attach and start events reparent the layer into the window. Key,
 * touch, pointer and drag events go to the forwarding interactors before normal dispatch, and
 * onDestroy tears the same pieces down, possibly hiding the streamed display.
 */
package com.lorletix.remotedesktop.activity.main

import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.SurfaceTexture
import android.hardware.usb.UsbDevice
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.util.Size
import android.view.InputDevice
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.Surface
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.core.content.IntentCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.coroutineScope
import com.facebook.common.propertybag.PropertyBag
import com.facebook.common.propertybag.PropertyBagHelper
import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.kinject.ContextScope
import com.facebook.ultralight.UL
import com.meta.usbvideo.usb.isUvcDevice
import com.lorletix.ocui.compose.theme.OCComposeRootView
import com.lorletix.ocui.theme.OCTheme
import com.lorletix.rdss.api.RDSSAPI
import com.lorletix.rdss.model.display.isValidDisplayId
import com.lorletix.rdss.model.displaypose.MrdsDisplayWindow
import com.lorletix.rdss.model.displaypose.ZERO_WINDOW
import com.lorletix.remotedesktop.BuildConfig
import com.lorletix.remotedesktop.R
import com.lorletix.remotedesktop.analytics.RemoteDesktopAbnormalExitTelemetry
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetryUsb
import com.lorletix.remotedesktop.buildconfig.RdpaBuildConfig
import com.lorletix.remotedesktop.compose.components.debugoverlay.DebugOverlayManager
import com.lorletix.remotedesktop.compose.components.settingsbar.interfaces.SettingsBarManagerInterface
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectionInteractor
import com.lorletix.remotedesktop.compose.interactor.display.DisplayInteractor
import com.lorletix.remotedesktop.compose.interactor.hdmi.HDMIInteractor
import com.lorletix.remotedesktop.compose.viewmodels.debugoverlay.DebugOverlayViewModel
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.DialogContext
import com.lorletix.remotedesktop.compose.viewmodels.navigation.NavigationViewModel
import com.lorletix.remotedesktop.data.coroutines.CoroutineDispatchers
import com.lorletix.remotedesktop.data.repo.completingsetup.CompletingSetupRepository
import com.lorletix.remotedesktop.data.repo.usersettings.UserSettingsStorage
import com.lorletix.remotedesktop.externalsdk.coresdk.CoreSDK
import com.lorletix.remotedesktop.externalsdk.coresdk.SurfaceLayer
import com.lorletix.remotedesktop.externalsdk.layer.LayerManagerInterface
import com.lorletix.remotedesktop.inputforwarding.DragInteractor
import com.lorletix.remotedesktop.inputforwarding.HmdKeyboardInteractor
import com.lorletix.remotedesktop.inputforwarding.InputForwardingInteractor
import com.lorletix.remotedesktop.msft.pairing.PairingException
import com.lorletix.remotedesktop.msft.permissions.WindowsAppPermissionsInteractor
import com.lorletix.remotedesktop.msft.telemetry.common.AppSessionManager
import com.lorletix.remotedesktop.multiwindow.MultiWindowManager
import com.lorletix.remotedesktop.multiwindow.RDPAWindow
import com.lorletix.remotedesktop.rdlauncher.RDLauncherSource
import com.lorletix.remotedesktop.shellenv.VolumetricWindowManagerClient
import com.lorletix.remotedesktop.ui.streaming.layer.StreamingLayer
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import com.lorletix.remotedesktop.utils.windowfocus.ForegroundManager
import com.lorletix.remotedesktop.windowcontext.LaunchOptions
import com.lorletix.remotedesktop.windowcontext.WindowContext
import com.lorletix.vrshell.privateipc.AppMenuIPCManager
import com.lorletix.vrshell.privateipc.ResizeIPCManager
import horizonos.app.ActivityExt
import horizonos.app.FocusViewParams
import horizonos.app.TheaterModeParams
import horizonos.app.UiModeExtension
import horizonos.app.volumetricwindow.VolumetricWindowManager
import java.io.FileDescriptor
import java.io.PrintWriter
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

/** DO NOT ADD FEATURE-SPECIFIC LOGIC HERE - USE INTERACTORS or STORES INSTEAD */
class RemoteDesktopMainActivity : ComponentActivity(), PropertyBag, WindowContext {

  private val rdssAPI: RDSSAPI by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_rdss_api_RDSSAPI_ULSEP_BINDING_ID)
  private val dispatchers: CoroutineDispatchers by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_coroutines_CoroutineDispatchers_ULSEP_BINDING_ID)
  private val dialogContext: DialogContext by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_viewmodels_dialogs_DialogContext_ULSEP_BINDING_ID)
  internal val connectionInteractor: ConnectionInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_connection_ConnectionInteractor_ULSEP_BINDING_ID)

  private val buildConfig: RdpaBuildConfig by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_buildconfig_RdpaBuildConfig_ULSEP_BINDING_ID)
  private val displayInteractor: DisplayInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_display_DisplayInteractor_ULSEP_BINDING_ID)
  /**
   * Resolved against this activity. It owns the primary surface layer requested in
   * setContentWithManager and refreshLayer, and onDestroy destroys it.
   */
  private val layerManager: LayerManagerInterface by
      ContextScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_externalsdk_layer_LayerManagerInterface_ULSEP_BINDING_ID,
          this)
  private val completingSetupRepository: CompletingSetupRepository by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_completingsetup_CompletingSetupRepository_ULSEP_BINDING_ID)
  private val gateKeepers: GateKeepers by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)
  /**
   * Assigned in onCreate. The layout listener and onDestroy check isInitialized, while
   * toggleDebugPanel and onConfigurationChanged assume it is already set.
   */
  private lateinit var debugOverlayManager: DebugOverlayManager
  internal val userSettingsStorage: UserSettingsStorage by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_usersettings_UserSettingsStorage_ULSEP_BINDING_ID)

  /**
   * Created lazily by the viewModels delegate with a factory bound to this activity; onCreate
   * reads a property on it to force creation early.
   */
  private val navigationViewModel: NavigationViewModel by viewModels { NavigationViewModel.getFactory(this) }
  internal val coreSDK: CoreSDK by
      ContextScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_externalsdk_coresdk_CoreSDK_ULSEP_BINDING_ID, this)

  /**
   * This lifecycle-bound scope cancels its coroutines when the lifecycle reaches DESTROYED. It is
   * also exposed as windowScope.
   */
  private val scope: LifecycleCoroutineScope = lifecycle.coroutineScope
  private val foregroundManager = ForegroundManager()
  /**
   * Reads foregroundManager while the object is being constructed, so it must stay declared below
   * foregroundManager.
   */
  override val isForeground = foregroundManager.isForeground;

  /**
   * Starts true, so the window shows its loading state until setLoadingView(false) is called.
   */
  private val _isLoading = MutableStateFlow(true)
  override val isLoading: StateFlow<Boolean> = _isLoading
  private val _loadingMessage = MutableStateFlow("")
  override val loadingMessage: StateFlow<String> = _loadingMessage

  private val _isFocused = MutableStateFlow(false)
  override val isFocused: StateFlow<Boolean> = _isFocused
  private val multiWindowManager: MultiWindowManager by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_multiwindow_MultiWindowManager_ULSEP_BINDING_ID)
  /**
   * Assigned once at construction. It must stay below the multiWindowManager delegate, because
   * Kotlin initializes properties in declaration order and that delegate would not yet exist. The
   * same id keys the foreground, settings bar and permissions registrations.
   */
  override val windowId: String = multiWindowManager.createWindowId()

  private val propertyBagHelper = PropertyBagHelper()
  internal val inputForwardingInteractor: InputForwardingInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_inputforwarding_InputForwardingInteractor_ULSEP_BINDING_ID)
  private val dragInteractor: DragInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_inputforwarding_DragInteractor_ULSEP_BINDING_ID)
  private val hmdiInteractor: HDMIInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_hdmi_HDMIInteractor_ULSEP_BINDING_ID)
  private val settingsBarManager: SettingsBarManagerInterface by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_components_settingsbar_interfaces_SettingsBarManagerInterface_ULSEP_BINDING_ID)
  private val windowsAppPermissionsInteractor: WindowsAppPermissionsInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_msft_permissions_WindowsAppPermissionsInteractor_ULSEP_BINDING_ID)

  /**
   * Fetched again from ActivityExt on every access rather than cached.
   */
  private val uiModeExtension: UiModeExtension
    get() = ActivityExt.getUiModeExtension(this)

  /**
   * These lazy flows take their first value from the extension at first read. After that, only the
   * callback registered in onCreate keeps them current.
   */
  private val _isInTheaterMode by lazy { MutableStateFlow(uiModeExtension.isInTheaterMode) }
  override val isInTheaterMode: StateFlow<Boolean> by lazy { _isInTheaterMode }

  override fun openTheaterView() {
    // The request's outcome is not observed here; isInTheaterMode changes only through
    // onTheaterModeChanged.
    uiModeExtension.requestTheaterMode { }
  }

  private val _isInImmersiveMode by lazy {
    MutableStateFlow(uiModeExtension.isInImmersiveAppOverlayMode)
  }
  override val isInImmersiveMode: StateFlow<Boolean> by lazy { _isInImmersiveMode }
  override val windowScope: CoroutineScope = scope

  /**
   * Starts at 1x1 so consumers get a non-zero size before the first layout change replaces it.
   */
  private val _layerPixelSizeFlow: MutableStateFlow<Size> = MutableStateFlow(Size(1, 1))
  override val layerPixelSizeFlow: StateFlow<Size> = _layerPixelSizeFlow
  /**
   * A placeholder backed by a throwaway SurfaceTexture and no CoreSDK, so the property always
   * holds a layer. onFirstSurfaceAcquired destroys it and builds a new one on the acquired
   * surface.
   */
  override var streamingLayer: StreamingLayer =
      StreamingLayer(
          Surface(SurfaceTexture(false)),
          PRIMARY_SURFACE_LAYER_ID,
          SurfaceLayer(layerPixelSizeFlow, scope),
          null)
  /**
   * Follows onAttachedToWindow and onDetachedFromWindow; reparenting is attempted only while this
   * is true.
   */
  private var windowAttached = false

  private val volumetricWindowManagerClient: VolumetricWindowManagerClient by
      ContextScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_shellenv_VolumetricWindowManagerClient_ULSEP_BINDING_ID,
          this)
  /**
   * Stays ZERO_WINDOW until the window registers with MultiWindowManager, when it is copied from
   * the volumetric window client.
   */
  override var windowInfo: MrdsDisplayWindow = ZERO_WINDOW
  /**
   * The display-stream collector started by startUpdatingAppMenu. It is cancelled before each
   * restart and in onDestroy.
   */
  private var appMenuJob: Job? = null

  /**
   * Both IPC managers are created only once a surface has been acquired. cleanupIPCManagers checks
   * isInitialized because onDestroy can run before the layer callback ever fires.
   */
  lateinit var appMenuIPCManager: AppMenuIPCManager
  private lateinit var resizeIPCManager: ResizeIPCManager

  /**
   * Replaced on every parse in onCreate and onNewIntent, and reset to defaults after a direct
   * connection is started.
   */
  override var launchOptions: LaunchOptions = LaunchOptions()

  /**
   * Set at the top of onCreate. It is read later to decide whether to clear the debug-panel
   * restoration flag and whether a recreated window should quit.
   */
  private var isWindowRecreated = false

  override fun onCreate(savedInstanceState: Bundle?) {
    BLog.i(TAG, "onCreate, bundle [$savedInstanceState] windowId=${windowId}")
    // An activity may be restarted even when it's looked away, as long as its process is alive.
    // Specifically if savedInstanceState is not null when onCreate is called, we know that this
    // activity is an instance we used before, as onCreate is always called with null
    // savedInstanceState for a brand new activity.
    isWindowRecreated = savedInstanceState != null

    super.onCreate(savedInstanceState)

    RemoteDesktopTelemetry.event("rdpa_activity_started").log(TAG)
    RemoteDesktopAbnormalExitTelemetry.logAbnormalExit(this)
    // The rest of onCreate reads these options; onNewIntent parses the options again for each
    // later intent.
    launchOptions = LaunchOptions.fromIntent(intent, buildConfig.DEBUG)
    RemoteDesktopTelemetry.event("rdpa_activity_started_v2")
        .message("source=${launchOptions.source.source}, windowId=$windowId")
        .log(TAG, Log.INFO)

    // The initial USB state is logged only when no window is registered yet, that is, for the
    // first window.
    if (multiWindowManager.isEmpty()) {
      logInitialUsbStateTelemetry()
    }

    if (launchOptions.crossAppTelemetryId.isNotEmpty()) {
      AppSessionManager.setCrossAppSessionId(launchOptions.crossAppTelemetryId)
    }

    launchOptions.virtualDisplayStreamResolution?.let {
      displayInteractor.overrideNextVirtualDisplayResolution(it)
    }

    if (launchOptions.additionalSupportedResolutions.isNotEmpty()) {
      displayInteractor.setAdditionalSupportedResolutions(launchOptions.additionalSupportedResolutions)
    }

    foregroundManager.created(this)
    // Keyed by windowId and undone with the same key in onDestroy.
    windowsAppPermissionsInteractor.registerActivity(windowId, this)
    settingsBarManager.registerActivity(
        windowId, getSystemService(VolumetricWindowManager::class.java)!!, mainExecutor, resources, coreSDK)
    // Assigned before the layout listener below is added. The !! on getSystemService makes
    // onCreate throw if VolumetricWindowManager is unavailable.
    debugOverlayManager =
        DebugOverlayManager(
            this, getSystemService(VolumetricWindowManager::class.java)!!, mainExecutor, userSettingsStorage)

    // A fresh launch clears the debug-panel restoration flag. A recreated instance keeps it, so
    // tryRestoreDebugPanelState in the layout listener still sees the earlier state.
    if (!isWindowRecreated) {
      userSettingsStorage.setDebugPanelRestoredThisSession(false)
      BLog.i(TAG, "Cleared debug panel restoration flag for new app launch")
    }
    OCTheme.applyTheme(this)

    // A DragEvent carries no event time, so the current uptime is used for both timestamps. The
    // listener returns whatever handleDragEvent returns.
    window.decorView.setOnDragListener { _, event ->
      val uptimeMillis = SystemClock.uptimeMillis()
      dragInteractor.handleDragEvent(
          event,
          streamingLayer,
          window.decorView,
          eventTimestamp = uptimeMillis,
          captureTimestamp = uptimeMillis)
    }

    // Reading the property forces the lazy viewModels delegate to create navigationViewModel now,
    // before content is set.
    navigationViewModel.currentScreenId

    // Only requests the primary layer; the view tree is set later, in the acquire callback.
    setContentWithManager()

    if (launchOptions.mrLinkPairingFlow) {
      windowScope.launch { completingSetupRepository.initiateMRLinkPairingFlow() }
    }

    // The decor view's laid-out size becomes the layer pixel size. For example, bounds left 0,
    // right 1600, top 0, bottom 900 publish Size(1600, 900), and the settings bar receives only
    // the height of 900.
    window.decorView.addOnLayoutChangeListener { _, left, top, right, bottom, _, _, _, _ ->
      val newWidth = right - left
      val newHeight = bottom - top
      val newSize = Size(newWidth, newHeight)

      _layerPixelSizeFlow.value = newSize
      RemoteDesktopTelemetry.event("layer_resize")
          .layerDimensions(newWidth, newHeight)
          .log(TAG, Log.INFO)

      settingsBarManager.getInstance(windowId)?.onLayoutChange(newHeight)

      // On each layout callback, the debug overlay gets the new size and may restore a saved
      // panel; the panel's dismiss callback closes it through the same manager.
      if (::debugOverlayManager.isInitialized) {
        debugOverlayManager.onLayoutChange(newWidth, newHeight)
        debugOverlayManager.tryRestoreDebugPanelState(
            shouldDumpDebugInfo(),
            multiWindowManager.isFirstStreamingWindow(),
            newWidth,
            newHeight
        ) { debugOverlayManager.dismissDebugOverlayPanel() }
      }
    }

    // With the HDMI gate on, each connection change reported by hmdiInteractor rebuilds the layer
    // through refreshLayer, in the lifecycle scope.
    if (gateKeepers.hdmiServiceProviderEnabled) {
      hmdiInteractor.observeConnectionChanges(scope) { refreshLayer() }
    }

    // Initialized only behind this gate, but onDestroy calls HmdKeyboardInteractor.destroy()
    // unconditionally.
    if (gateKeepers.autoInputFocusDetectionEnabled) {
      HmdKeyboardInteractor.init(this@RemoteDesktopMainActivity)
    }

    // A capture-card launch carries the USB device in the intent; onNewIntent handles the same
    // source.
    if (launchOptions.source == RDLauncherSource.HDMI_CAPTURE_CARD_PLUGGED_IN) {
      handleUSBDevice(intent, "onCreate")
    }

    // Keeps the theater and immersive flows current; onDestroy clears the callback with
    // setCallback(null).
    uiModeExtension.setCallback(
        object : UiModeExtension.Callback() {

          fun onCreatePreferredTheaterModeParams(): TheaterModeParams =
              TheaterModeParams.Builder().setCurvatureStyle(2).build()

          fun onCreatePreferredFocusViewParams(): FocusViewParams =
              FocusViewParams.Builder().setCurvatureStyle(2).build()

          override fun onTheaterModeChanged(isTheaterMode: Boolean) {
            super.onTheaterModeChanged(isTheaterMode)
            BLog.i(TAG, "onTheaterModeChanged [$isTheaterMode]")
            _isInTheaterMode.value = isTheaterMode
          }

          override fun onImmersiveAppOverlayModeChanged(isInImmersiveAppOverlayMode: Boolean) {
            super.onImmersiveAppOverlayModeChanged(isInImmersiveAppOverlayMode)
            BLog.i(TAG, "onImmersiveAppOverlayModeChanged [$isInImmersiveAppOverlayMode]")
            _isInImmersiveMode.value = isInImmersiveAppOverlayMode
          }
        })
  }

  /**
   * Dismisses an open panel, otherwise creates one sized to the current layer pixel size.
   * ViewModelProvider hands back the same DebugOverlayViewModel for this activity on repeated
   * toggles. This requires onCreate to have assigned debugOverlayManager.
   */
  internal fun toggleDebugPanel() {
    if (debugOverlayManager.hasDebugOverlayPanel()) {
      debugOverlayManager.dismissDebugOverlayPanel()
    } else {
      val debugOverlayViewModel =
          ViewModelProvider(this, DebugOverlayViewModel.getFactory(this))[DebugOverlayViewModel::class.java]
      debugOverlayManager.createDebugOverlayPanel(
          _layerPixelSizeFlow.value.width,
          _layerPixelSizeFlow.value.height,
          debugOverlayViewModel
      ) {
        debugOverlayManager.dismissDebugOverlayPanel()
      }
    }
  }

  /**
   * Requests the layer at the default panel size in pixels. Only inside the callback is the
   * Surface installed and the view tree set, with the Compose root nested in the pointer-icon
   * override view.
   */
  private fun setContentWithManager() {
    layerManager.acquireLayer(PRIMARY_SURFACE_LAYER_ID, defaultPanelSizePx.width, defaultPanelSizePx.height) { layer ->
      onFirstSurfaceAcquired(layer)
      val composeView = OCComposeRootView(composeViewContent(this@RemoteDesktopMainActivity))

      setContentView(pointerIconOverrideView(this@RemoteDesktopMainActivity).apply { addView(composeView) })
    }
  }

  /**
   * Attachment is the first point at which reparenting can succeed.
   */
  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    BLog.i(TAG, "onAttachedToWindow")
    windowAttached = true
    scheduleReparentStreamingLayer()
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    BLog.i(TAG, "onDetachedFromWindow")
    windowAttached = false
  }

  /// Reparenting needs to happen when this activity's view is attached with a window, i.e. when
  /// onAttachedToWindow is called and when a new activity is brought to foreground. The returning
  /// activity should be in the state of being attached to a window, without an onAttach call. We
  /// use decorView's preDrawListener, _before_ its first draw is called, to handle this case.
  /// When this preDrawListener is called, the decorView is guaranteed to have been attached.
  private fun scheduleReparentStreamingLayer() {
    // The first attempt runs with errors ignored. If it fails, it is retried once just before the
    // next draw, this time with errors reported.
    if (!reparentStreamingLayer(true)) {
      OneShotPreDrawListener.add(window.decorView) { reparentStreamingLayer(false) }
    }
  }

  /// This will return `true` if we have installed and it will return `false` if it needs to try
  /// again.
  private fun reparentStreamingLayer(ignoreErrors: Boolean): Boolean {
    // When not attached, this reports failure without touching the layer manager, so the caller
    // schedules a retry.
    if (!windowAttached) return false
    return layerManager.reparent(PRIMARY_SURFACE_LAYER_ID, ignoreErrors)
  }

  /**
   * Replaces the placeholder streaming layer with the acquired surface and, if this window is not
   * yet known to the [MultiWindowManager], registers it (or quits a recreated duplicate window).
   */
  private fun onFirstSurfaceAcquired(surface: Surface) {
    // Destroys the placeholder before replacing it with a layer built on the real surface and
    // coreSDK.
    streamingLayer.destroy()
    streamingLayer =
        StreamingLayer(
            surface, RemoteDesktopMainActivity.PRIMARY_SURFACE_LAYER_ID, SurfaceLayer(layerPixelSizeFlow, scope), coreSDK)
    // Started after the swap so that the collector subscribes to the new layer's display stream
    // rather than the placeholder's.
    startUpdatingAppMenu()
    resizeIPCManager = ResizeIPCManager(this@RemoteDesktopMainActivity)
    resizeIPCManager.connect()

    // With the creation-time sizing gate off, the app is resized explicitly to the default panel
    // size. This uses resizeIPCManager, which is connected just above.
    if (!gateKeepers.isSetPanelSizeUponCreationEnabled) {
      updateAppSize(defaultPanelSizePx)
    }

    // A window already known to MultiWindowManager is not registered again.
    if (multiWindowManager.getWindowByWindowId(windowId) != null) {
      return
    }

    // A recreated instance quits when an RDPA window is already open, so a restored activity does
    // not add a second window. Otherwise it registers itself and copies windowInfo from the
    // volumetric window client.
    scope.launch {
      val atLeastOnePanelOpened =
          multiWindowManager.openAppWindows.value.firstOrNull { it == RDPAWindow.RDPA } != null
      BLog.i(TAG, "isWindowRecreated [$isWindowRecreated], atLeastOnePanelOpened [$atLeastOnePanelOpened]")
      if (isWindowRecreated && atLeastOnePanelOpened) {
        quit()
      } else {
        // Register this RDPAActivity with MultiWindowManager
        multiWindowManager.add(this@RemoteDesktopMainActivity)
        windowInfo = volumetricWindowManagerClient.windowInfo.value
      }
    }
  }

  /**
   * The foreground start is recorded with windowId before super.onStart, and onStop records the
   * matching stop.
   */
  override fun onStart() {
    foregroundManager.started(windowId)
    super.onStart()

    if (windowAttached) {
      scheduleReparentStreamingLayer()
    }
  }

  /**
   * Closes any open dialog first, then handles the options in priority order. A server URI starts
   * a direct connection and ends handling. An MR link QR code resolves pairing and ends handling.
   * The intro flow navigates and falls through. The pairing flow starts and ends handling. A
   * capture-card source is handled last.
   */
  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    dialogContext.closeDialog()
    launchOptions = LaunchOptions.fromIntent(intent, buildConfig.DEBUG)

    // Loading text appears only when the URI matches a paired server, but the connection is
    // attempted either way. The options are then reset so later reads see defaults.
    if (launchOptions.serverUri.isNotEmpty()) {
      val computer =
          rdssAPI.discoveryService.pairedServers.value.firstOrNull {
            it.serverUri == launchOptions.serverUri
          }
      computer?.let {
        setLoadingView(true, resources.getString(R.string.loading_message_connecting, it.serverName))
      }
      connectionInteractor.tryDirectConnectToServer(launchOptions.serverUri)

      resetLaunchOptions()
      return
    }

    if (launchOptions.crossAppTelemetryId.isNotEmpty()) {
      AppSessionManager.setCrossAppSessionId(launchOptions.crossAppTelemetryId)
    }

    if (launchOptions.mrLinkQrCode.isNotEmpty()) {
      windowScope.launch {
        val computerInfo = launchOptions.mrLinkComputerInfo
        val pairingError = launchOptions.mrLinkPairingError
        val msftErrorCode = launchOptions.mrLinkMsftErrorCode

        // Computer info means pairing succeeded. A pairing error together with an msftErrorCode
        // means it failed. With neither, the QR code itself is validated.
        if (computerInfo != null) {
          completingSetupRepository.continueAfterPairing(Result.success(computerInfo))
        } else if (pairingError != null && msftErrorCode != null) {
          completingSetupRepository.continueAfterPairing(
              Result.failure(PairingException(pairingError, msftErrorCode)))
        } else {
          completingSetupRepository.validate(launchOptions.mrLinkQrCode)
        }
      }
      return
    }

    if (launchOptions.mrLinkIntroFlow) {
      navigationViewModel.navigateToUnifiedDownloadMRLinkAppScreen()
    }

    if (launchOptions.mrLinkPairingFlow) {
      windowScope.launch { completingSetupRepository.initiateMRLinkPairingFlow() }
      return
    }

    if (launchOptions.source == RDLauncherSource.HDMI_CAPTURE_CARD_PLUGGED_IN) {
      handleUSBDevice(intent, "onNewIntent")
    }
  }

  /**
   * Only gaining focus updates MultiWindowManager's focused window; both gain and loss are passed
   * to the input forwarding interactor.
   */
  override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
    BLog.d(TAG, "onWindowFocusChanged: $hasWindowFocus")
    super.onWindowFocusChanged(hasWindowFocus)

    if (hasWindowFocus) {
      multiWindowManager.setFocusedWindow(this)
    }

    inputForwardingInteractor.onWindowFocusChanged(hasWindowFocus)
  }

  override fun onStop() {
    foregroundManager.stopped(windowId)
    super.onStop()
  }

  /**
   * Re-applies the theme on every configuration change. debugOverlayManager is assumed to be
   * initialized here.
   */
  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    OCTheme.applyTheme(this)
    debugOverlayManager.onConfigurationChanged(newConfig)
  }

  /**
   * The foreground state, mode callback, keyboard, IPC managers, streaming layer and layer manager
   * are released before the window bookkeeping below.
   */
  override fun onDestroy() {
    RemoteDesktopTelemetry.event("rdpa_activity_destroyed").message("windowId=${windowId}").log(TAG, Log.INFO)

    foregroundManager.destroyed()
    uiModeExtension.setCallback(null)

    HmdKeyboardInteractor.destroy()

    cleanupIPCManagers()
    streamingLayer.destroy()
    layerManager.destroy()
    // When only the last streaming window is shown, the dialog is closed. Otherwise, the stream's
    // display is marked pending removal and hidden only if its id is valid and maps to a window in
    // MultiWindowManager, and quit is then posted on the main dispatcher.
    multiWindowManager
        .isOnlyLastStreamingWindowShown()
        .takeIf { it }
        ?.let { dialogContext.closeDialog() }
        ?: run {
          if (!multiWindowManager.isOnlyLastStreamingWindowShown() &&
              isValidDisplayId(streamingLayer.display.displayId) &&
              multiWindowManager.getWindowByDisplayId(streamingLayer.display.displayId) != null) {
            multiWindowManager.markDisplayRemovalPending(streamingLayer.display.displayId)
            displayInteractor.hideDisplay(streamingLayer.display.displayId)
            // Quit on the main dispatcher once the display has been hidden
            scope.launch(dispatchers.main) { quit() }
          }
        }
    // Removal uses this instance and windowId, matching the registrations made in onCreate and
    // onFirstSurfaceAcquired.
    multiWindowManager.remove(this)
    settingsBarManager.remove(windowId)
    if (::debugOverlayManager.isInitialized) {
      debugOverlayManager.destroy()
    }
    appMenuJob?.cancel()
    windowsAppPermissionsInteractor.unregisterActivity(windowId)

    // The property bag is invalidated last, just before super.onDestroy.
    propertyBagHelper.invalidate()

    super.onDestroy()
  }

  /**
   * Recomputed on each read from the current density. For example, 801 dp at density 1.5 gives
   * 1201.5, which roundToInt rounds up to 1202 px.
   */
  override val defaultPanelSizePx: Size
    get() {
      val scaleFactor = resources.displayMetrics.density.toDouble()
      return Size(
          (DEFAULT_PANEL_SIZE_DP.width * scaleFactor).roundToInt(),
          (DEFAULT_PANEL_SIZE_DP.height * scaleFactor).roundToInt())
    }

  override fun resetLaunchOptions() {
    BLog.i(TAG, "resetLaunchOptions")
    launchOptions = LaunchOptions()
  }

  override fun enableMrLinkIntroFlowInLaunchOptions() {
    launchOptions = launchOptions.copy(mrLinkIntroFlow = true)
  }

  /**
   * Turning loading off clears the message. Turning it on with a null message keeps whatever
   * message was shown before.
   */
  override fun setLoadingView(isLoading: Boolean, message: String?) {
    BLog.i(TAG, "setLoadingView [$isLoading] [$message]")
    _isLoading.value = isLoading
    if (!isLoading) {
      _loadingMessage.value = ""
    } else {
      message?.let { _loadingMessage.value = it }
    }
  }

  /**
   * finish() leads to onDestroy, which performs all teardown.
   */
  override fun quit() {
    BLog.i(TAG, "quit")
    finish()
  }

  override fun setIsFocused(focused: Boolean) {
    _isFocused.value = focused
  }

  /**
   * Requires resizeIPCManager, which is set in onFirstSurfaceAcquired; an earlier call throws
   * UninitializedPropertyAccessException.
   */
  override fun updateAppSize(size: Size) {
    resizeIPCManager.resizeActivity(size.width, size.height)
  }

  /**
   * Cancels any earlier collector, connects a new AppMenuIPCManager, and on the main dispatcher
   * sends each emitted display id from the stream to it.
   */
  private fun startUpdatingAppMenu() {
    appMenuJob?.cancel()

    appMenuIPCManager = AppMenuIPCManager(this@RemoteDesktopMainActivity)
    appMenuIPCManager.connect()

    appMenuJob =
        scope.launch(Dispatchers.Main) {
          streamingLayer.displayStream.collect {
            appMenuIPCManager.startUpdatingHorizonNavigationEnvironment(
                this@RemoteDesktopMainActivity,
                BuildConfig.MENU_PRIVILEGED_AND_PLATFORM_PKG_NAME,
                /* displayId */ it.displayId,
                /* source */ "RemoteDesktopMainActivity")
          }
        }
  }

  /**
   * The event still goes to super afterwards, so forwarding never consumes it. eventTime and
   * uptimeMillis share the uptime clock.
   */
  override fun dispatchKeyEvent(event: KeyEvent): Boolean {
    HmdKeyboardInteractor.onKeyEvent(event)
    inputForwardingInteractor.handleKeyEvent(
        event, eventTimestamp = event.eventTime, captureTimestamp = SystemClock.uptimeMillis())
    return super.dispatchKeyEvent(event)
  }

  // Forward touch input to the remote display through the streaming layer
  override fun dispatchTouchEvent(event: MotionEvent): Boolean {
    inputForwardingInteractor.handleMotionEvent(
        event,
        streamingLayer,
        window.decorView,
        eventTimestamp = event.eventTime,
        captureTimestamp = SystemClock.uptimeMillis())

    return super.dispatchTouchEvent(event)
  }

  // Forward generic motion input (e.g. pointer) to the remote display through the streaming layer
  override fun dispatchGenericMotionEvent(event: MotionEvent): Boolean {
    val eventTime = event.eventTime
    val uptimeMillis = SystemClock.uptimeMillis()
    // On API 30 and above, pointer input is requested unbuffered so moves reach the forwarder
    // without per-frame batching.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      window.decorView.requestUnbufferedDispatch(InputDevice.SOURCE_CLASS_POINTER)
    }

    inputForwardingInteractor.handleMotionEvent(
        event,
        streamingLayer,
        window.decorView,
        eventTimestamp = eventTime,
        captureTimestamp = uptimeMillis)

    return super.dispatchGenericMotionEvent(event)
  }

  /**
   * Destroys each manager only if it was ever created.
   */
  private fun cleanupIPCManagers() {
    if (::resizeIPCManager.isInitialized) {
      resizeIPCManager.destroy()
    }
    if (::appMenuIPCManager.isInitialized) {
      appMenuIPCManager.destroy()
    }
  }

  /**
   * Returns early when the HDMI gate is off or the intent holds no UsbDevice. Only UVC devices are
   * passed on to hmdiInteractor.
   */
  private fun handleUSBDevice(intent: Intent, source: String) {
    RemoteDesktopTelemetry.event("event_hdmi")
        .subcategory("usb_attached")
        .message("hdmiServiceProviderEnabled: [${gateKeepers.hdmiServiceProviderEnabled}]")
        .log(TAG)

    if (!gateKeepers.hdmiServiceProviderEnabled) {
      BLog.d(TAG, "hdmiServiceProviderEnabled=[false]")
      BLog.w(TAG, "HDMI streaming is not enabled")
      return
    }

    BLog.d(TAG, "hdmiServiceProviderEnabled=[true]")

    val usbDevice: UsbDevice? = IntentCompat.getParcelableExtra(intent, USB_DEVICE_EXTRA, UsbDevice::class.java)
    BLog.i(TAG, "$source, usb connected [$usbDevice]")

    if (usbDevice == null) {
      return
    }

    if (usbDevice.isUvcDevice()) {
      hmdiInteractor.detected(context = this, device = usbDevice)
    }
  }

  // Writes this window's streaming and connection state as JSON when debug info is enabled
  override fun dump(prefix: String, fd: FileDescriptor?, writer: PrintWriter, args: Array<out String>?) {
    super.dump(prefix, fd, writer, args)
    // Nothing beyond the superclass output is written unless this is a debug build or the debug
    // menu gate is on.
    if (!shouldDumpDebugInfo()) return
    val displayIdValue = streamingLayer.displayStream.value
    val server = connectionInteractor.connectedDevice.value?.server
    // Writes a single line, "RemoteDesktopData: " followed by the JSON. isStreaming reflects
    // whether the display id is valid, server fields fall back to empty strings, and ConnectionId
    // stays empty unless a server is connected.
    writer.println(
        "RemoteDesktopData: ${JSONObject()
            .put("windowId", windowId)
            .put("isForeground", isForeground.value)
            .put("isStreaming", isValidDisplayId(displayIdValue.displayId))
            .put("displayId", displayIdValue.displayId)
            .put("streamResolution", displayIdValue.currentResolution)
            .put("panelResolution", streamingLayer.panelLayerSize.value)
            .put("surface", if (gateKeepers.useApplicationLayerForStreaming) "surfacecontrol" else "multilayeripc")
            .put("suppressTutorials", gateKeepers.suppressTutorials)
            .put("textQualityVersion", TEXT_QUALITY_VERSION)
            .put("serverUri", server?.serverUri ?: "")
            .put("serverName", server?.serverName ?: "")
            .put("osName", server?.osName ?: "")
            .put("libraryVersion", server?.libraryVersion ?: "")
            .put("serverVersion", server?.serverVersion ?: "")
            .put("serverTypeStr", server?.serverTypeStr ?: "")
            .put("connectionTypeStr", server?.connectionTypeStr ?: "")
            .put("appSessionId", RemoteDesktopTelemetry.getAppSessionId())
            .put(
                "ConnectionId",
                if (server != null)
                    RemoteDesktopTelemetry.getActiveConnectionSessionId() ?: ""
                else "")}")
  }

  /**
   * True for debug builds or when the debug menu gate is on; the layout listener also passes it to
   * the debug panel restore.
   */
  private fun shouldDumpDebugInfo(): Boolean {
    return (buildConfig.DEBUG || gateKeepers.isDebugMenuEnabled)
  }

  /**
   * Unlike onFirstSurfaceAcquired, this keeps the existing StreamingLayer, updates only its
   * surface, and then schedules a reparent.
   */
  private fun refreshLayer() {
    layerManager.destroy()
    layerManager.acquireLayer(PRIMARY_SURFACE_LAYER_ID, defaultPanelSizePx.width, defaultPanelSizePx.height) { layer ->
      streamingLayer.updateSurface(layer)
      scheduleReparentStreamingLayer()
    }
  }

  /**
   * Storage is delegated to the helper and keyed by identity; onDestroy invalidates it.
   */
  override fun setProperty(identityBasedKey: Any, value: Any) {
    propertyBagHelper.setProperty(identityBasedKey, value)
  }

  override fun getProperty(identityBasedKey: Any): Any? {
    return propertyBagHelper.getProperty(identityBasedKey)
  }

  /**
   * A null receiver makes registerReceiver return the current sticky USB_STATE intent, which may
   * be null, without registering anything.
   */
  private fun logInitialUsbStateTelemetry() {
    val usbState = registerReceiver(null, IntentFilter("android.hardware.usb.action.USB_STATE"))
    RemoteDesktopTelemetryUsb.logUsbState(usbState, TAG, "initial")
  }

  companion object {
    private const val TAG = "RemoteDesktopMainActivity"
    /**
     * The same id is used by acquireLayer, reparent and both StreamingLayer constructions.
     */
    private const val PRIMARY_SURFACE_LAYER_ID = "remotedesktopPrimarySurface"
    /**
     * Matches the key of UsbManager.EXTRA_DEVICE.
     */
    private const val USB_DEVICE_EXTRA = "device"
    /**
     * Reported by dump as textQualityVersion.
     */
    private const val TEXT_QUALITY_VERSION = 1
  }
}
