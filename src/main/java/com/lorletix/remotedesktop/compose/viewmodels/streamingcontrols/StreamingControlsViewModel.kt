/*
 * Backs the streaming controls of one streamed window. It tracks which displays are open and
 * whether another can be added, the reconnecting and stream-connected state, the selected display
 * format and resolution, audio volume, menu state and user education, and gets its collaborators
 * from the application scope. Window list changes flow into updateDisplays, which rebuilds the
 * display map, pushes values into the per-display flows handed out by getDisplayById, and
 * recomputes the add-display gate. A display format is derived from the panel's aspect ratio when
 * the panel size changes. Chosen formats and resolutions are applied in coroutines whose jobs are
 * kept in fields, so each new request cancels the previous one. The loading view is turned on when
 * a change starts and, once the first frame has been rendered, a five-second timeout job turns it
 * off again.
 */
package com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.util.Size
import android.view.KeyEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.meta.common.appcontext.AppContext
import com.lorletix.rdss.api.RDSSAPI
import com.lorletix.rdss.model.computer.MrdsServiceType
import com.lorletix.rdss.model.display.isValidDisplayId
import com.lorletix.remotedesktop.R
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.remotedesktop.compose.interactor.audio.AudioInteractor
import com.lorletix.remotedesktop.compose.interactor.badnetwork.BadNetworkInteractor
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectionInteractor
import com.lorletix.remotedesktop.compose.interactor.streamresolution.StreamResolutionInteractor
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.CustomDialogType
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.DialogContext
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.DialogModel
import com.lorletix.remotedesktop.data.model.audio.AudioInfo
import com.lorletix.remotedesktop.data.model.resolution.DisplayFormat
import com.lorletix.remotedesktop.data.model.resolution.ResolutionLevel
import com.lorletix.remotedesktop.data.model.resolution.ResolutionOption
import com.lorletix.remotedesktop.data.model.resolution.isDisplayFormatEnabled
import com.lorletix.remotedesktop.data.model.resolution.isMac
import com.lorletix.remotedesktop.data.repo.usersettings.UserSettingsStorage
import com.lorletix.remotedesktop.data.repo.usersettings.WhiteDotVisibility
import com.lorletix.remotedesktop.externalsdk.coresdk.CoreSDK
import com.lorletix.remotedesktop.inputforwarding.InputForwardingInteractor
import com.lorletix.remotedesktop.inputforwarding.VirtualKeyboardInteractor
import com.lorletix.remotedesktop.msft.enrollmentutils.Utils
import com.lorletix.remotedesktop.multiwindow.MultiWindowManager
import com.lorletix.remotedesktop.ui.streaming.layer.StreamingLayer
import com.lorletix.remotedesktop.usereducation.EducationType
import com.lorletix.remotedesktop.usereducation.UserEducationManager
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import com.lorletix.remotedesktop.windowcontext.WindowContext
import kotlin.math.abs
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * windowContext is the window these controls belong to; coreSDK launches new instances and the
 * settings screen.
 */
class StreamingControlsViewModel(
    private val coreSDK: CoreSDK,
    internal val windowContext: WindowContext
) : ViewModel() {

  internal val gateKeepers: GateKeepers by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)
  internal val multiWindowManager: MultiWindowManager by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_multiwindow_MultiWindowManager_ULSEP_BINDING_ID)
  internal val rdssAPI: RDSSAPI by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_rdss_api_RDSSAPI_ULSEP_BINDING_ID)
  internal val connectionInteractor: ConnectionInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_connection_ConnectionInteractor_ULSEP_BINDING_ID)
  private val badNetworkInteractor: BadNetworkInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_badnetwork_BadNetworkInteractor_ULSEP_BINDING_ID)
  private val inputForwardingInteractor: InputForwardingInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_inputforwarding_InputForwardingInteractor_ULSEP_BINDING_ID)
  internal val audioInteractor: AudioInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_audio_AudioInteractor_ULSEP_BINDING_ID)
  internal val streamResolutionInteractor: StreamResolutionInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_streamresolution_StreamResolutionInteractor_ULSEP_BINDING_ID)
  private val dialogContext: DialogContext by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_viewmodels_dialogs_DialogContext_ULSEP_BINDING_ID)
  internal val userSettings: UserSettingsStorage by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_usersettings_UserSettingsStorage_ULSEP_BINDING_ID)
  private val userEducationManager: UserEducationManager by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_usereducation_UserEducationManager_ULSEP_BINDING_ID)

  /**
   * Windows that updateDisplays and isAllowedToCreateMonitor inspect; while it is empty, no
   * display counts as open or loading.
   */
  internal var windows: List<WindowContext> = emptyList()

  /**
   * Never drops below 1, because updateDisplays writes 1 when no active display is found.
   */
  private val _numberOfOpenedDisplays = MutableStateFlow(1)
  val numberOfOpenedDisplays: StateFlow<Int> = _numberOfOpenedDisplays

  /**
   * Latest Display per display ID, rebuilt from scratch by updateDisplays and used to seed new
   * flows in getDisplayById.
   */
  private val displays = mutableMapOf<Long, Display>()

  /**
   * Flows handed out by getDisplayById, created on first request and never removed; updateDisplays
   * only pushes into entries whose ID is still present, so the flow of a vanished display keeps
   * its last value.
   */
  private val displaysFlow = mutableMapOf<Long, MutableStateFlow<Display>>()

  internal var displayListenerJobs: Job? = null

  /**
   * Timeout that hides the loading view; each resolution or format change cancels it and sets a
   * new one, and it is null before the first frame.
   */
  internal var changeResolutionJob: Job? = null
  internal var loadingListenerJobs: Job? = null

  /**
   * True while the network has not recovered, one value per bad-network quality update.
   */
  val showBadNetwork: Flow<Boolean> =
      badNetworkInteractor.getBadNetworkQuality().map { !it.isNetworkRecovered }

  internal val _isReconnecting = MutableStateFlow(false)
  val isReconnecting: StateFlow<Boolean> = _isReconnecting

  /**
   * Starts as connected; a closed stream clears it and the next first frame sets it again.
   */
  internal val _isStreamConnected = MutableStateFlow(true)
  val isStreamConnected: StateFlow<Boolean> = _isStreamConnected

  private val _isAllowToAddMonitor = MutableStateFlow(true)
  /**
   * True only when adding is allowed, no reconnect is in progress, the window is not in theater
   * mode and no display removal is pending. Sharing starts lazily on first collection and reads
   * true until then, even if an input would already make it false.
   */
  val isAllowToAddMonitor =
      combine(
              _isAllowToAddMonitor,
              _isReconnecting,
              windowContext.isInTheaterMode,
              multiWindowManager.isDisplayRemovalPending) {
                  isAllowed,
                  isReconnecting,
                  isInTheaterMode,
                  isRemovalPending ->
                isAllowed && !isReconnecting && !isInTheaterMode && !isRemovalPending
              }
          .stateIn(
              scope = viewModelScope,
              started = SharingStarted.Lazily,
              initialValue = true,
          )

  /**
   * Decided once at construction: when audio streaming is disabled the flow is empty and completes
   * without emitting, and enabling audio later does not switch it.
   */
  val forwardAudioInfo: Flow<AudioInfo> =
      if (isAudioStreamingEnabled()) {
        audioInteractor.audioInfo
      } else {
        flowOf()
      }

  val isTraditionalMotionInput = inputForwardingInteractor.isTraditionalMotionInput

  val eyeGazeIsDown = inputForwardingInteractor.eyeGazeIsDown

  /**
   * Starts as the add-display label; addDisplay and isAllowedToCreateMonitor replace it with the
   * adding, failed or all-in-use text.
   */
  private val _addDisplayText =
      MutableStateFlow(
          AppContext.requireApplication()
              .resources
              .getString(R.string.streaming_control_add_display_text))
  val addDisplayText: Flow<String> = _addDisplayText

  /**
   * No replay and one buffered value, so the tryEmit in onAudioVolumeChanged never suspends.
   * addDisplayJob is the pending switch to the failure text; formatChangeJob is the panel resize
   * started by setDisplayFormat.
   */
  private val _volumeChanged = MutableSharedFlow<Float>(0, 1, BufferOverflow.SUSPEND)
  private var addDisplayJob: Job? = null
  private var formatChangeJob: Job? = null

  /**
   * Replays the last two formats to new collectors. selectedDisplayFormat collects it eagerly from
   * construction and holds null until the first format arrives, so readers must handle null.
   */
  internal val _selectedDisplayFormat: MutableSharedFlow<DisplayFormat> =
      MutableSharedFlow(
          replay = 2,
          extraBufferCapacity = 0,
          onBufferOverflow = BufferOverflow.SUSPEND)
  val selectedDisplayFormat: StateFlow<DisplayFormat?> =
      _selectedDisplayFormat.stateIn(viewModelScope, SharingStarted.Eagerly, null)
  /**
   * Level last requested through setDisplayResolution; every Display built by getDisplays carries
   * this same level.
   */
  internal val _selectedResolution = MutableStateFlow(ResolutionLevel.defaultResolutionLevel)

  /**
   * Closed panels that restoreClosedDisplays passes to DisplayRestoreHelper for reopening.
   */
  internal val closedPanels = mutableListOf<ClosedDisplay>()

  /**
   * Set while a restore runs and cleared when restoreAndReapply returns normally.
   */
  internal var restoreDisplaysJob: Job? = null

  val isVirtualKeyboardShown = VirtualKeyboardInteractor.isVirtualKeyboardShown
  val educationType: StateFlow<EducationType?> = userEducationManager.educationType
  /**
   * Detached settings are never enabled for Plug and Play connections, nor while their gate is
   * off, whatever the stored setting.
   */
  val isDetachedSettingsEnabled: Flow<Boolean> =
      DetachedSettingsFlow(userSettings.isDetachedSettingsEnabledFlow().map { isEnabled ->
        isEnabled && !isConnectedToPlugPlay()
      }, this)

  val whiteDotVisibility: Flow<WhiteDotVisibility> = userSettings.whiteDotVisibilityFlow()

  /** Whether the stream's first frame has been rendered. */
  internal var firstFrameRendered = false

  /** Tracks the initial DisplayFormat setup coroutine job. */
  internal var initialDisplayFormatJob: Job? = null

  init {
    // Each window list change, and each display or loading change of a listed window, rebuilds
    // the display map and re-evaluates whether another display can be added.
    viewModelScope.launch {
      multiWindowManager.windows.collect(WindowListCollector(this@StreamingControlsViewModel))
    }

    // A burst of volume changes sends only the last value, once 50 ms pass without a newer one,
    // along with whether a connection is established.
    viewModelScope.launch {
      _volumeChanged.debounce(50).collect { volume ->
        audioInteractor.changeAudioVolume(volume, connectionInteractor.hasEstablishedConnection())
      }
    }

    viewModelScope.launch {
      // Reconnecting, first-frame and stream-closed events drive the reconnecting, connected and
      // first-frame states.
      ServerEventFilterFlow(rdssAPI.streamingService.serverEvents)
          .collect(StreamingStatusCollector(this@StreamingControlsViewModel))
    }

    // drop(1) skips the size current at start. Each later panel size cancels any derivation still
    // running from either path and emits the format whose aspect ratio matches the new size, if
    // there is one.
    viewModelScope.launch {
      windowContext.layerPixelSizeFlow.drop(1).collectLatest { panelSize ->
        initialDisplayFormatJob?.cancel()
        initialDisplayFormatJob =
            viewModelScope.launch {
              determineDisplayFormatFromPanelSize(panelSize)?.let {
                _selectedDisplayFormat.emit(it)
              }
            }
      }
    }

    // Legacy DisplayFormat initialization path, used while settingsViewModelRefactor is disabled.
    if (!gateKeepers.settingsViewModelRefactor) {
      // Entering theater mode closes the other panels; leaving it restores them and the previous
      // format. drop(1) skips the mode the window starts in, as on the refactored bar.
      viewModelScope.launch {
        windowContext.isInTheaterMode
            .drop(1)
            .collect(FormatChangeCollector(this@StreamingControlsViewModel))
      }
    }
    // Legacy path only: also derive the format when the streaming layer's display changes, until
    // the first frame is rendered.
    if (!gateKeepers.settingsViewModelRefactor) {
      setInitialDisplayFormat()
    }
  }

  val eyeGazeTargetStreamingLayer: StreamingLayer?
      get() =
      inputForwardingInteractor.eyeGazeTargetStreamingLayer

  fun resetEyeGazeIsDown() {
    inputForwardingInteractor.resetEyeGazeIsDown()
  }

  /** Sets up the initial Display Format whenever the streaming layer's display changes. */
  fun setInitialDisplayFormat() {
    viewModelScope.launch {
      windowContext.streamingLayer.displayStream.collect {
        // Once the first frame is rendered the format is kept. Starts are skipped while a
        // derivation job from either path is still active.
        if (firstFrameRendered || initialDisplayFormatJob?.isActive == true) {
          // Skip if the first frame was already rendered or the setup is already in progress
          return@collect
        }

        // The size is read once when the job starts; a resize after this point is handled by the
        // panel size collector in init.
        val panelSize = windowContext.layerPixelSizeFlow.value
        initialDisplayFormatJob =
            viewModelScope.launch {
              determineDisplayFormatFromPanelSize(panelSize)?.let {
                _selectedDisplayFormat.emit(it)
              }
            }
      }
    }
  }

  /**
   * Returns the cached flow for the ID, or creates one seeded with the current Display (an
   * inactive one if the ID is unknown) and caches it, so updateDisplays can push later values into
   * it. Repeated calls for one ID return the same flow.
   */
  fun getDisplayById(displayId: Long): StateFlow<Display> {
    return displaysFlow[displayId]
        ?: run {
          MutableStateFlow(displays[displayId] ?: Display.createInactiveDisplay()).also {
            displaysFlow[displayId] = it
          }
        }
  }

  fun addDisplay(
      context: Context,
      extras: Bundle? = null,
      launchSize: Size =
          Size(
              DisplayFormat.DEFAULT.panelWidth,
              DisplayFormat.DEFAULT.panelHeight,
          )
  ) {
    BLog.i(TAG, "addDisplay")
    // Launches from the first managed window when it is a Context, otherwise from the caller's
    // context, in the direction the window manager picks next.
    coreSDK.launchNewInstance(
        multiWindowManager.windows.value.firstOrNull() as? Context ?: context,
        extras,
        multiWindowManager.getNextLaunchDirection(),
        launchSize,
    )

    RemoteDesktopTelemetry.userAction()
        .subcategory("stream_control_ux_display_add")
        .logServer()

    // Blocks further adds until isAllowedToCreateMonitor runs again after the window list changes.
    _isAllowToAddMonitor.value = false
    _addDisplayText.value =
        context.resources.getString(R.string.streaming_control_adding_display)

    // Unless isAllowedToCreateMonitor cancels this job within the gatekeeper delay, the label
    // switches to the failure text; this job does not reopen the add gate.
    addDisplayJob =
        viewModelScope.launch {
          delay(gateKeepers.addDisplayFailedDelay)
          _addDisplayText.value =
              context.resources.getString(R.string.streaming_control_adding_display_failed)
        }
  }

  /**
   * Options depend on the display's supported resolutions, the selected format (possibly null) and
   * whether the host is a Mac.
   */
  private fun getAvailableDisplayResolution(): List<ResolutionOption> =
      streamResolutionInteractor.getAvailableDisplayResolutionOptions(
          windowContext.streamingLayer.display.supportedResolutions.toList(),
          selectedDisplayFormat.value,
          isConnectedToMac())

  val availableDisplayResolutionLevels: List<ResolutionLevel>
      get() =
      getAvailableDisplayResolution().map { it.resolutionLevel }

  fun setDisplayResolution(displayId: Long, resolutionLevel: ResolutionLevel) {
    BLog.i(TAG, "setDisplayResolution(displayId: $displayId, resolutionLevel: $resolutionLevel)")
    // Falls back to a format derived from the panel size when none is selected yet; it can still
    // be null if no option's aspect ratio matches.
    val currentDisplayFormat =
        selectedDisplayFormat.value
            ?: determineDisplayFormatFromPanelSize(windowContext.layerPixelSizeFlow.value)
    // For display-format hosts of the MQRD type, a request that maps to the resolution already
    // shown returns before any state changes.
    if (isDisplayFormatEnabled() && isConnectedToMQRDServer()) {
      if (currentDisplayFormat != null) {
        val newResolution =
            currentDisplayFormat.getStreamResolution(resolutionLevel, isConnectedToMac())
        BLog.i(
            TAG,
            "New resolution: $newResolution current resolution: ${windowContext.streamingLayer.display.currentResolution}")
        if (newResolution == windowContext.streamingLayer.display.currentResolution) {
          return
        }
      } else {
        BLog.e(TAG, "selectedDisplayFormat is null")
      }
    }
    // With no connected server, returns without touching the loading view, the timeout or the
    // selected level.
    val serverUri =
        connectionInteractor.connectedDevice.value?.server?.serverUri ?: return

    // Replaces any running timeout, so the loading view is hidden five seconds after this request
    // rather than after an earlier one.
    changeResolutionJob?.cancel()
    changeResolutionJob = changeResolutionTimeOutJob()

    windowContext.setLoadingView(true)
    _selectedResolution.value = resolutionLevel

    // The display-format path sends the concrete stream resolution for the format; the other path
    // sends the level together with the panel size and theater mode.
    if (isDisplayFormatEnabled()) {
      currentDisplayFormat?.apply {
        streamResolutionInteractor.updateStreamResolutionLevel(
            serverUri,
            displayId,
            getStreamResolution(resolutionLevel, isConnectedToMac()),
            resolutionLevel,
            windowContext.layerPixelSizeFlow.value)
      }
          ?: BLog.e(TAG, "selectedDisplayFormat is null")
    } else {
      streamResolutionInteractor.updateStreamResolutionLevel(
          serverUri,
          displayId,
          resolutionLevel,
          windowContext.layerPixelSizeFlow.value,
          windowContext.isInTheaterMode.value)
    }
  }

  fun shouldHideMouseCursor(): Boolean = inputForwardingInteractor.shouldHideMouseCursor()

  fun isDragging(): Boolean = inputForwardingInteractor.isDragging()

  fun setVirtualKeyboardVisibility(show: Boolean) {
    VirtualKeyboardInteractor.setVirtualKeyboardVisibility(show)
  }

  fun toggleVirtualKeyboard() {
    VirtualKeyboardInteractor.toggleVirtualKeyboard()
  }

  /**
   * Always returns true after logging the click.
   */
  fun onResolutionMenuButtonClick(): Boolean {
    RemoteDesktopTelemetry.userAction()
        .subcategory("click_resolution_menu_button")
        .message("User clicked Resolution button to open resolution menu in In-App Settings")
        .logServer()
    return true
  }

  /**
   * openedDisplays is the raw active count and may be 0. Example: two active displays and no
   * loading window enable adding with the default label; three disable it with the all-in-use
   * label; a loading window disables it with the adding label at any count, because that branch is
   * checked first.
   */
  private fun isAllowedToCreateMonitor(openedDisplays: Int) {
    // A display is still being added while any window with a valid ID is loading
    val isDisplayAvailable =
        windows.any {
          it.isLoading.value && it.streamingLayer.display.displayId != -2L
        }
    _isAllowToAddMonitor.value = !isDisplayAvailable && openedDisplays < 3
    _addDisplayText.value =
        if (isDisplayAvailable) {
          AppContext.requireApplication()
              .resources
              .getString(R.string.streaming_control_adding_display)
        } else if (openedDisplays >= 3) {
          AppContext.requireApplication()
              .resources
              .getString(R.string.streaming_control_all_display_in_use_title)
        } else {
          AppContext.requireApplication()
              .resources
              .getString(R.string.streaming_control_add_display_text)
        }

    // Nothing is loading any more, so the pending failure-text switch from addDisplay is dropped.
    if (!isDisplayAvailable) {
      addDisplayJob?.cancel()
    }
  }

  fun isAudioStreamingEnabled() = audioInteractor.isAudioEnabled()

  fun switchForwardAudioControl() {
    BLog.i(TAG, "switchForwardAudioControl")
    audioInteractor.switchForwardAudioControl(connectionInteractor.hasEstablishedConnection())
  }

  /**
   * Non-suspending, so UI callbacks can call it; the debounced collector in init applies the
   * value.
   */
  fun onAudioVolumeChanged(volume: Float) {
    _volumeChanged.tryEmit(volume)
  }

  /**
   * Resolution, add display and both education prompts are all turned off for Plug and Play
   * connections.
   */
  fun isResolutionEnabled(): Boolean = !isConnectedToPlugPlay()

  fun isAddDisplayEnabled(): Boolean = !isConnectedToPlugPlay()

  fun isInAppControlsEducationEnabled(): Boolean = !isConnectedToPlugPlay()

  fun isInputForwardingEducationEnabled(): Boolean = !isConnectedToPlugPlay()

  /**
   * Passes this model itself to both calls.
   */
  fun updateUserInMenuState(userIsInMenus: Boolean) {
    if (userIsInMenus) {
      inputForwardingInteractor.openMenu(this)
    } else {
      inputForwardingInteractor.closeMenu(this)
    }
  }

  /**
   * Closes the menu on teardown, so a model cleared while its menu is open still reports the
   * close.
   */
  public override fun onCleared() {
    inputForwardingInteractor.closeMenu(this)
    super.onCleared()
  }

  fun onRemoteInputText(text: String) {
    BLog.d(TAG, "onText $text")
    inputForwardingInteractor.handleTextInputEvent(text)
  }

  /**
   * The event's own time is passed as the event time, but the down time is the current uptime, not
   * keyEvent.downTime.
   */
  fun onIMEInputKeyEvent(keyEvent: KeyEvent) {
    val eventTime = keyEvent.eventTime
    val downTime = SystemClock.uptimeMillis()
    inputForwardingInteractor.handleKeyEvent(keyEvent, eventTime, downTime, false)
  }

  /**
   * Rebuilds the map from windows, pushes each still-present display into its cached flow, then
   * refreshes the count and the add gate. Example: two valid windows with one active give
   * numberOfOpenedDisplays 1 and isAllowedToCreateMonitor(1); with none active the count still
   * shows 1, but the gate is given 0.
   */
  internal fun updateDisplays() {
    displays.clear()
    displays.putAll(getDisplays(windows))
    displaysFlow.keys.forEach { displaysFlow[it]?.tryEmit(displays[it] ?: return@forEach) }
    val openDisplays = displays.values.count { it.isActiveDisplay() }
    _numberOfOpenedDisplays.value = if (openDisplays == 0) 1 else openDisplays

    isAllowedToCreateMonitor(openDisplays)
  }

  /**
   * Empty when no server is connected. Windows with invalid IDs are skipped; every entry gets the
   * current selected resolution, and if two windows share an ID, associateBy keeps the later one.
   */
  private fun getDisplays(windows: List<WindowContext>): Map<Long, Display> {
    val connectedServer = connectionInteractor.connectedDevice.value?.server
    if (connectedServer == null) {
      BLog.w(TAG, "getDisplays: no displays found, no connected server")
      return mapOf()
    }

    return windows
        .filter { isValidDisplayId(it.streamingLayer.display.displayId) }
        .map { Display(it.streamingLayer.display.displayId, _selectedResolution.value) }
        .associateBy { it.displayId }
  }

  /**
   * Order matters, because determineDisplayFormatFromPanelSize takes the first match. UltraWide is
   * left out while the window is in immersive mode.
   */
  val displayFormatOptions: List<DisplayFormat>
      get() =
      listOfNotNull(
          DisplayFormat.UltraWide.takeUnless { windowContext.isInImmersiveMode.value },
          DisplayFormat.Wide,
          DisplayFormat.Compact,
          DisplayFormat.Portrait)

  /**
   * The action emits the format first, then turns on the loading view with a fresh timeout, and
   * resizes through changeDisplayFormat in a job that replaces any resize still running.
   */
  fun setDisplayFormat(displayFormat: DisplayFormat) {
    val action = {
      _selectedDisplayFormat.tryEmit(displayFormat)
      changeResolutionJob?.cancel()
      changeResolutionJob = changeResolutionTimeOutJob()
      windowContext.setLoadingView(true)

      formatChangeJob?.cancel()
      formatChangeJob = viewModelScope.launch {
        // The panel is resized (theater mode for UltraWide) before the stream resolution is set.
        changeDisplayFormat(displayFormat, this@StreamingControlsViewModel)
      }

      RemoteDesktopTelemetry.userAction()
          .subcategory("display_format_changed")
          .message(displayFormat.logName)
          .logServer()
    }

    // UltraWide outside theater mode needs theater view. Unless the user chose to open it
    // automatically, the action runs only from the theater view dialog's continue callback.
    if (displayFormat == DisplayFormat.UltraWide &&
        !windowContext.isInTheaterMode.value &&
        !userSettings.getAutoOpenTheaterView()) {
      val dialogModel =
          DialogModel(customDialogType = CustomDialogType.THEATER_VIEW).apply {
            onContinue = { viewModelScope.launch { action.invoke() } }
          }
      dialogContext.requestShowDialog(dialogModel)
    } else {
      action.invoke()
    }
  }

  /**
   * False with no connected server or when the streamed display is physical; otherwise the
   * server's own setting decides.
   */
  fun isDisplayFormatEnabled(): Boolean {
    val streamingDisplay = windowContext.streamingLayer.display
    val device = connectionInteractor.connectedDevice.value
    val server = device?.server ?: return false
    val isEnabled = server.isDisplayFormatEnabled()
    return !streamingDisplay.isPhysical && isEnabled
  }

  /**
   * Before the first frame no timeout is armed and null is returned, so this model's timeout does
   * not hide the loading view.
   */
  private fun changeResolutionTimeOutJob(): Job? {
    if (!firstFrameRendered) {
      return null
    }

    return viewModelScope.launch {
      delay(5.seconds)
      windowContext.setLoadingView(false)
    }
  }

  fun onMenuOpened() {
    // Makes this window the focused one in the window manager when its menu opens.
    multiWindowManager.setFocusedWindow(this.windowContext)
  }

  fun launchQuestLinkSettings(context: Context) {
    RemoteDesktopTelemetry.userAction()
        .subcategory("launch_control_centre")
        .message("User clicked Control Centre button in In-App Settings menu")
        .logServer()
    coreSDK.launchQuestLinkSettings(context)
  }

  fun isConnectedToPlugPlay(): Boolean = connectionInteractor.isConnectedToPlugPlay()

  /**
   * Each server-type check reads the currently connected device and is false when no server is
   * connected.
   */
  fun isConnectedToHDMI() =
      connectionInteractor.connectedDevice.value?.server?.serverType == MrdsServiceType.HDMI

  internal fun isConnectedToMrLinkServer() =
      connectionInteractor.connectedDevice.value?.server?.serverType == MrdsServiceType.MRLink

  internal fun isConnectedToMQRDServer() =
      connectionInteractor.connectedDevice.value?.server?.serverType == MrdsServiceType.MQRD

  fun isConnectedToMac() =
      connectionInteractor.connectedDevice.value?.server?.let { it.isMac() } ?: false


  /**
   * A debug override, when set, decides on its own; otherwise the white dot is hidden only for Mac
   * hosts.
   */
  fun shouldHideWhiteDot(): Boolean {
    return if (userSettings.hideWhiteDotOverrideIsSet()) {
      BLog.d(
          TAG,
          "White dot hiding: debug setting is set (${userSettings.shouldHideWhiteDot()}), " +
              "ignoring ServerType: ${connectionInteractor.connectedDevice.value?.server?.serverType}")
      userSettings.shouldHideWhiteDot()
    } else {
      BLog.d(
          TAG,
          "White dot hiding: debug setting is not set, respecting ServerType: ${connectionInteractor.connectedDevice.value?.server?.serverType}")
      isConnectedToMac()
    }
  }

  fun onUserEducationClose(educationType: EducationType) {
    BLog.i(TAG, "onUserEducationClose: $educationType")
    userEducationManager.updateUserEducation(educationType, true)
  }

  /**
   * True only for the in-app controls and remote input types; null gives false.
   */
  fun isShowingMenuEducation(): Boolean =
      when (educationType.value) {
        EducationType.InAppControls,
        EducationType.RemoteInput -> true
        else -> false
      }

  /**
   * A missing education entry counts as not pending.
   */
  fun isRemoteInputPending(): Boolean =
      userEducationManager.getUserEducation(EducationType.RemoteInput)?.shouldEducate() == true

  fun isInAppControlsPending(): Boolean =
      userEducationManager.getUserEducation(EducationType.InAppControls)?.shouldEducate() == true

  fun getPrimaryTextInAppControlsEducation(supportsGazeInput: Boolean): String =
      userEducationManager.getPrimaryTextInAppControlsEducation(supportsGazeInput)

  fun getSecondaryTextInAppControlsEducation(supportsGazeInput: Boolean): String =
      userEducationManager.getSecondaryTextInAppControlsEducation(supportsGazeInput)

  fun getPrimaryTextInputForwardingEducation(supportsGazeInput: Boolean): String =
      userEducationManager.getPrimaryTextInputForwardingEducation(supportsGazeInput)

  fun getSecondaryTextInputForwardingEducation(supportsGazeInput: Boolean): String =
      userEducationManager.getSecondaryTextInputForwardingEducation(supportsGazeInput)

  fun isControlCentreEnabled(): Boolean = Utils.isMRLinkSupported(AppContext.requireApplication())

  /** Restores all previously closed displays and re-applies the current display configuration. */
  fun restoreClosedDisplays(displayFormat: DisplayFormat? = selectedDisplayFormat.value) {
    // Only one restore runs at a time, because a new call cancels the old one. The default format
    // is read when the call is made, not when the restore runs.
    restoreDisplaysJob?.cancel()
    restoreDisplaysJob = viewModelScope.launch {
      DisplayRestoreHelper.restoreAndReapply(
          closedPanels = closedPanels,
          windowContext = windowContext,
          multiWindowManager = multiWindowManager,
          connectionInteractor = connectionInteractor,
          streamingService = rdssAPI.streamingService,
          streamResolutionInteractor = streamResolutionInteractor,
          gateKeepers = gateKeepers,
          selectedDisplayFormat = displayFormat,
          addDisplay = this@StreamingControlsViewModel::addDisplay
      )
      // A restore cancelled while suspended throws before reaching this line, so it never clears
      // the job that replaced it.
      restoreDisplaysJob = null
    }
  }

  /**
   * Matches by aspect ratio only, within 0.01. Example: a 1600x900 panel has a ratio of 1.778 and
   * matches an option with a 1920x1080 panel (1.778) but not one at 2.0. A zero height gives an
   * infinite or NaN ratio that matches nothing, so null is returned.
   */
  internal fun determineDisplayFormatFromPanelSize(panelSize: Size): DisplayFormat? {
    val panelAspectRatio = panelSize.width.toFloat() / panelSize.height.toFloat()

    return displayFormatOptions.find { displayFormatOption ->
      areFloatsApproximatelyEqual(
          displayFormatOption.panelWidth.toFloat() / displayFormatOption.panelHeight.toFloat(),
          panelAspectRatio,
          0.01f)
    }
  }

  /**
   * The bound is inclusive: a difference exactly equal to epsilon still counts as equal.
   */
  fun areFloatsApproximatelyEqual(float1: Float, float2: Float, epsilon: Float) =
      abs(float1 - float2) <= epsilon

  companion object {

    const val PANEL_SIZE_PARAM_NAME = "panelSize"
    const val RESOLUTION_PARAM_NAME = "resolution"

    private const val TAG = "StreamingControlsViewModel"

    /**
     * Each factory creates a model bound to the given window context.
     */
    fun getFactory(
        coreSDK: CoreSDK,
        windowContext: WindowContext,
    ): ViewModelProvider.Factory = viewModelFactory {
      initializer { StreamingControlsViewModel(coreSDK, windowContext) }
    }
  }

}
