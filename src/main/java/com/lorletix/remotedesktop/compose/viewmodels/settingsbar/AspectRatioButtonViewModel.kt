/*
 * Lets the user pick a display format (UltraWide, Wide, Compact, Portrait) for a virtual display,
 * then resizes the app window and sets the remote stream resolution to match. The chosen format
 * goes into a replaying shared flow, which is exposed as a state flow. At construction the format
 * is seeded once from the panel size, and theater-mode changes are watched from then on: panels
 * are closed on entering theater mode and restored on leaving it, and leaving it drops UltraWide
 * for the previous format. setDisplayFormat is the public entry point, and each kind of coroutine
 * it starts is kept in a Job field so that a newer request cancels the older one.
 */
package com.lorletix.remotedesktop.compose.viewmodels.settingsbar

import android.content.Context
import android.os.Bundle
import android.util.Size
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.rdss.api.RDSSAPI
import com.lorletix.rdss.model.display.isValidDisplayId
import com.lorletix.remotedesktop.R
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectionInteractor
import com.lorletix.remotedesktop.compose.interactor.display.DisplayInteractor
import com.lorletix.remotedesktop.compose.interactor.streamresolution.StreamResolutionInteractor
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.CustomDialogType
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.DialogContext
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.DialogModel
import com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols.ClosedDisplay
import com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols.DisplayRestoreHelper
import com.lorletix.remotedesktop.data.model.resolution.DisplayFormat
import com.lorletix.remotedesktop.data.model.resolution.ResolutionLevel
import com.lorletix.remotedesktop.data.model.resolution.isDisplayFormatEnabled
import com.lorletix.remotedesktop.data.model.resolution.isMac
import com.lorletix.remotedesktop.data.repo.usersettings.UserSettingsStorage
import com.lorletix.remotedesktop.externalsdk.coresdk.CoreSDK
import com.lorletix.remotedesktop.multiwindow.MultiWindowManager
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import com.lorletix.remotedesktop.windowcontext.WindowContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.math.abs

class AspectRatioButtonViewModel(
    private val coreSDK: CoreSDK,
    private val windowContext: WindowContext,
    private val onClickAction: () -> Unit = {},
) : StreamingControlButtonViewModel() {
  // Collaborators are supplied by property delegation from ApplicationScope, keyed by binding id.
  private val connectionInteractor: ConnectionInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_connection_ConnectionInteractor_ULSEP_BINDING_ID
      )
  private val streamResolutionInteractor: StreamResolutionInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_streamresolution_StreamResolutionInteractor_ULSEP_BINDING_ID
      )
  private val displayInteractor: DisplayInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_display_DisplayInteractor_ULSEP_BINDING_ID
      )
  private val rdssAPI: RDSSAPI by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_rdss_api_RDSSAPI_ULSEP_BINDING_ID)
  private val gateKeepers: GateKeepers by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID
      )
  private val userSettings: UserSettingsStorage by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_usersettings_UserSettingsStorage_ULSEP_BINDING_ID
      )
  private val dialogContext: DialogContext by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_viewmodels_dialogs_DialogContext_ULSEP_BINDING_ID
      )
  private val multiWindowManager: MultiWindowManager by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_multiwindow_MultiWindowManager_ULSEP_BINDING_ID
      )

  override val icon: StateFlow<OCIconModel> =
      MutableStateFlow(
          OCIconModel.IconRes(com.lorletix.common.ocui.R.drawable.oc_icon_screen_maximize_filled_24)
      )
  // One submenu row per option at 56 dp each, so four options give 224 dp, and three (immersive
  // mode, no UltraWide) give 168 dp.
  override val submenuInitialHeightDp: Int
    get() = displayFormatOptions.size * DISPLAY_FORMAT_ITEM_HEIGHT_DP

  // Shown only for non-physical displays whose connected server has display formats enabled; it
  // reads false until both source flows have emitted.
  override val isVisible: StateFlow<Boolean> =
      combine(windowContext.streamingLayer.displayStream, connectionInteractor.connectedDevice) {
              display,
              device ->
            !display.isPhysical && device?.server?.isDisplayFormatEnabled() == true
          }
          .stateIn(viewModelScope, SharingStarted.Eagerly, false)
  override val tooltipPrimaryTextFlow: StateFlow<Int> =
      MutableStateFlow(R.string.streaming_control_aspect_ratio)
  override val onClick: (Context) -> Unit = { _ -> onClickAction() }
  override val testTag: String = "settings_bar_aspect_ratio"

  // Replay of 2 keeps the current and the previous format, so that leaving theater mode can find
  // the last non-UltraWide choice in replayCache.
  private val _selectedDisplayFormat =
      MutableSharedFlow<DisplayFormat>(
          replay = 2,
          extraBufferCapacity = 0,
          onBufferOverflow = BufferOverflow.SUSPEND,
      )

  // Holds null until a first format is emitted; the eager start keeps it collecting for the whole
  // view model scope.
  val selectedDisplayFormat =
      _selectedDisplayFormat.stateIn(viewModelScope, started = SharingStarted.Eagerly, null)

  // Shared with DisplayRestoreHelper: filled when other panels are closed for theater mode and
  // drained when they are restored.
  private val closedPanels = mutableListOf<ClosedDisplay>()

  // Each job field holds the latest coroutine of its kind, so a new request can cancel the stale
  // one.
  private var changeResolutionJob: Job? = null
  private var deferredChangeFormatJob: Job? = null
  private var formatChangeJob: Job? = null
  private var restoreDisplaysJob: Job? = null

  init {
    initializeDisplayFormat()
    listenToTheaterModeChanges()
  }

  /** Sets the initial display format based on the current display's window size. */
  private fun initializeDisplayFormat() {
    viewModelScope.launch {
      // Collection continues until a valid display with the feature enabled arrives while no
      // format is selected yet.
      windowContext.streamingLayer.displayStream.collect {
        if (isValidDisplayId(it.displayId) && isDisplayFormatEnabled()) {
          if (selectedDisplayFormat.value == null) {
            val displayFormat =
                determineDisplayFormatFromPanelSize(windowContext.layerPixelSizeFlow.value)
            displayFormat?.let { _selectedDisplayFormat.tryEmit(it) }
            // Stops the collector after the first attempt even if no option matched the panel
            // size, so the seeding never retries.
            cancel()
          }
        }
      }
    }
  }

  private fun listenToTheaterModeChanges() {
    viewModelScope.launch {
      // drop(1) skips the first emitted value, so only later transitions into or out of theater
      // mode are handled.
      windowContext.isInTheaterMode.drop(1).collect { isInTheaterMode ->
        if (isDisplayFormatEnabled()) {
          // Leaving theater mode while on UltraWide: a replay cache of [Wide, UltraWide] gives
          // Wide, and with no earlier non-UltraWide entry it falls back to DEFAULT.
          if (!isInTheaterMode && selectedDisplayFormat.value == DisplayFormat.UltraWide) {
            val previousDisplayFormat =
                _selectedDisplayFormat.replayCache.findLast { it != DisplayFormat.UltraWide }
                    ?: DisplayFormat.DEFAULT
            setDisplayFormat(previousDisplayFormat)
            restoreClosedDisplays(previousDisplayFormat)
          } else if (isInTheaterMode && selectedDisplayFormat.value != DisplayFormat.UltraWide) {
            val angularScaleFactor =
                if (userSettings.isCounterScaleOn()) gateKeepers.angularScaleFactor else 1.0f
            selectedDisplayFormat.value?.let { selectedDisplayFormat ->
              windowContext.updateAppSize(
                  Size(
                      selectedDisplayFormat.theaterModeWidth(angularScaleFactor),
                      selectedDisplayFormat.theaterModeHeight(angularScaleFactor),
                  )
              )
            }
            closeOtherPanels()
          } else if (isInTheaterMode) {
            closeOtherPanels()
          } else {
            selectedDisplayFormat.value?.let { selectedDisplayFormat ->
              windowContext.updateAppSize(
                  Size(selectedDisplayFormat.panelWidth, selectedDisplayFormat.panelHeight)
              )
            }
            restoreClosedDisplays()
          }
        }
      }
    }
  }

  private suspend fun closeOtherPanels() {
    // A pending restore is cancelled first, so it cannot reopen panels while they are being
    // closed.
    restoreDisplaysJob?.cancel()
    DisplayRestoreHelper.closeOtherPanels(
        windowContext,
        multiWindowManager,
        closedPanels,
        restoreDisplaysJob,
    )
  }

  // The default argument is evaluated at call time, so it takes whatever format is selected at
  // that moment.
  private fun restoreClosedDisplays(
      displayFormat: DisplayFormat? = selectedDisplayFormat.value
  ) {
    restoreDisplaysJob?.cancel()
    restoreDisplaysJob =
        viewModelScope.launch {
          DisplayRestoreHelper.restoreAndReapply(
              closedPanels,
              windowContext,
              multiWindowManager,
              connectionInteractor,
              rdssAPI.streamingService,
              streamResolutionInteractor,
              gateKeepers,
              displayFormat,
              ::addDisplay,
          )
          // Cleared on normal completion, so a later cancel() does not target a finished job.
          restoreDisplaysJob = null
        }
  }

  // Opens a new app instance at the requested size, placed in the direction multiWindowManager
  // picks next.
  private fun addDisplay(
      context: Context,
      params: Bundle? = null,
      size: Size,
  ) {
    // Prefer the first open window as the launching context
    val launchContext = multiWindowManager.windows.value.firstOrNull() as? Context ?: context
    coreSDK.launchNewInstance(launchContext, params, multiWindowManager.getNextLaunchDirection(), size)
  }

  // Returns the first option whose width/height ratio is within 0.01 of the panel's. For example,
  // a 1600x900 panel (1.778) matches an option whose ratio lies between 1.768 and 1.788, and no
  // match gives null.
  private fun determineDisplayFormatFromPanelSize(panelSize: Size): DisplayFormat? {
    return displayFormatOptions.find {
      abs(
          (it.panelWidth * 1.0f) / it.panelHeight - (panelSize.width * 1.0f) / panelSize.height
      ) <= ASPECT_RATIO_EPSILON
    }
  }

  // Same condition as isVisible, but read synchronously from the current values.
  private fun isDisplayFormatEnabled(): Boolean {
    return !windowContext.streamingLayer.display.isPhysical &&
        connectionInteractor.connectedDevice.value?.server?.isDisplayFormatEnabled() == true
  }

  private fun isConnectedToMac(): Boolean {
    return connectionInteractor.connectedDevice.value?.server?.isMac() == true
  }

  // UltraWide is left out in immersive mode. The order sets both the menu order and which option
  // wins in determineDisplayFormatFromPanelSize.
  val displayFormatOptions: List<DisplayFormat>
    get() =
        listOfNotNull(
            if (windowContext.isInImmersiveMode.value) null else DisplayFormat.UltraWide,
            DisplayFormat.Wide,
            DisplayFormat.Compact,
            DisplayFormat.Portrait,
        )

  fun setDisplayFormat(displayFormat: DisplayFormat, delayBeforeChangeMs: Long = 0) {
    // Read when setDisplayFormat is called, not when the change is applied. Without a connected
    // server URI it uses the default level.
    val currentResolutionLevel: ResolutionLevel =
        connectionInteractor.connectedDevice.value?.server?.serverUri?.let { serverUri ->
          streamResolutionInteractor.getCurrentResolutionLevel(
              serverUri,
              windowContext.streamingLayer.display.displayId,
          )
        } ?: ResolutionLevel.defaultResolutionLevel
    // This lambda does the actual change. It is run immediately, after a delay, or after the
    // theater dialog, depending on the branches below.
    val applyDisplayFormat = {
      _selectedDisplayFormat.tryEmit(displayFormat)
      changeResolutionJob?.cancel()
      changeResolutionJob = changeResolutionTimeOutJob()
      windowContext.setLoadingView(true)
      formatChangeJob?.cancel()
      formatChangeJob =
          viewModelScope.launch {
            // A short pause before resizing; a new request within this window cancels this one
            // through formatChangeJob.
            delay(100)

            // UltraWide needs theater view, so it is opened here when not already active; the
            // check below then reads theater mode again.
            if (displayFormat == DisplayFormat.UltraWide && !windowContext.isInTheaterMode.value) {
              windowContext.openTheaterView()
            }

            // Outside theater mode a non-UltraWide format uses its panel size; otherwise the
            // window gets the scaled theater dimensions.
            if (!windowContext.isInTheaterMode.value && displayFormat != DisplayFormat.UltraWide) {
              windowContext.updateAppSize(
                  Size(displayFormat.panelWidth, displayFormat.panelHeight)
              )
            } else {
              val angularScaleFactor =
                  if (userSettings.isCounterScaleOn()) gateKeepers.angularScaleFactor else 1.0f
              windowContext.updateAppSize(
                  Size(
                      displayFormat.theaterModeWidth(angularScaleFactor),
                      displayFormat.theaterModeHeight(angularScaleFactor),
                  )
              )
            }

            // The remote resolution depends on the format, the current resolution level and
            // whether the server is a Mac, and is applied to the current display.
            val streamResolution =
                displayFormat.getStreamResolution(currentResolutionLevel, isConnectedToMac())
            rdssAPI.streamingService.setResolution(
                windowContext.streamingLayer.display.displayId,
                streamResolution.width,
                streamResolution.height,
            )

            RemoteDesktopTelemetry.userAction()
                .subcategory("display_format_changed")
                .message(displayFormat.logName)
                .logServer()
          }
    }

    // When UltraWide would need theater view and auto-open is off, the user is asked first. On
    // continue the change runs after 200 ms, and delayBeforeChangeMs is ignored on this path.
    if (
        displayFormat == DisplayFormat.UltraWide &&
            !windowContext.isInTheaterMode.value &&
            !userSettings.getAutoOpenTheaterView()
    ) {
      val dialog = DialogModel(customDialogType = CustomDialogType.THEATER_VIEW)
      dialog.onContinue = {
        viewModelScope.launch {
          delay(200)
          applyDisplayFormat()
        }
      }
      dialogContext.requestShowDialog(dialog)
      return
    }

    // Only the latest deferred request survives: any pending one is cancelled before scheduling a
    // new one or applying immediately.
    if (delayBeforeChangeMs > 0) {
      deferredChangeFormatJob?.cancel()
      deferredChangeFormatJob =
          viewModelScope.launch {
            delay(delayBeforeChangeMs)
            applyDisplayFormat()
          }
    } else {
      deferredChangeFormatJob?.cancel()
      applyDisplayFormat()
    }
  }

  companion object {
    private const val DISPLAY_FORMAT_ITEM_HEIGHT_DP = 56
    private const val ASPECT_RATIO_EPSILON = 0.01f

    /**
     * Builds a factory so the view model can be created with its constructor arguments through
     * ViewModelProvider.
     */
    fun getFactory(
        coreSDK: CoreSDK,
        windowContext: WindowContext,
        onClickAction: () -> Unit = {},
    ): ViewModelProvider.Factory = viewModelFactory {
      initializer {
        AspectRatioButtonViewModel(
            coreSDK = coreSDK,
            windowContext = windowContext,
            onClickAction = onClickAction,
        )
      }
    }
  }

  // Because setDisplayFormat cancels the previous timeout job, only the newest change hides the
  // loading view. That happens on the first rendered frame or after 5 s, whichever comes first.
  private fun changeResolutionTimeOutJob(): Job {
    val job =
        viewModelScope.launch {
          // Wait up to 5 seconds for the first rendered frame, then hide the loading view
          withTimeoutOrNull(timeMillis = 5000) { displayInteractor.awaitFirstFrameRendered() }
          windowContext.setLoadingView(false)
        }
    return job
  }
}
