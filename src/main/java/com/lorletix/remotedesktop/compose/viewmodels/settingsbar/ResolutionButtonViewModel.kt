/*
 * Drives the resolution control of the streaming bar: it tracks which ResolutionLevel the live
 * stream matches, lists the levels the panel can offer, and asks the StreamResolutionInteractor to
 * change the stream when one is picked. Two coroutines started in init watch the display stream,
 * one for display switches and one for resolution changes, and both write _selectedResolution.
 * setDisplayResolution shows a loading view and schedules a timeout to hide it, but only after the
 * current display's first frame, a flag kept by the display-switch collector. Levels are turned
 * into pixel sizes through the DisplayFormat chosen from the panel's aspect ratio.
 */
package com.lorletix.remotedesktop.compose.viewmodels.settingsbar

import android.content.Context
import android.util.Size
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.rdss.model.computer.MrdsServiceType
import com.lorletix.rdss.model.display.isValidDisplayId
import com.lorletix.rdss.model.streamresolution.MrdsStreamResolution
import com.lorletix.remotedesktop.R
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectionInteractor
import com.lorletix.remotedesktop.compose.interactor.display.DisplayInteractor
import com.lorletix.remotedesktop.compose.interactor.streamresolution.StreamResolutionInteractor
import com.lorletix.remotedesktop.data.model.resolution.DisplayFormat
import com.lorletix.remotedesktop.data.model.resolution.ResolutionLevel
import com.lorletix.remotedesktop.data.model.resolution.isDisplayFormatEnabled
import com.lorletix.remotedesktop.data.model.resolution.isMac
import com.lorletix.remotedesktop.windowcontext.WindowContext
import kotlin.math.abs
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** View model for the resolution setting in the streaming control bar. */
class ResolutionButtonViewModel(
    private val windowContext: WindowContext,
    private val onClickAction: () -> Unit = {},
) : StreamingControlButtonViewModel() {

  private val connectionInteractor: ConnectionInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_connection_ConnectionInteractor_ULSEP_BINDING_ID
      )
  private val displayInteractor: DisplayInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_display_DisplayInteractor_ULSEP_BINDING_ID
      )
  private val streamResolutionInteractor: StreamResolutionInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_streamresolution_StreamResolutionInteractor_ULSEP_BINDING_ID
      )
  // Holds the pending loading-view timeout; it is cancelled and replaced on each resolution
  // request, and is null when no timeout was scheduled.
  private var changeResolutionJob: Job? = null
  // Coroutine waiting for the current display's first frame; it is replaced whenever the display
  // id changes.
  private var awaitFirstFrameJob: Job? = null
  // True once the current display has rendered; while false, changeResolutionTimeOutJob schedules
  // nothing.
  private var firstFrameRendered = false

  // Starts at the default level until the stream or the interactor supplies one.
  private val _selectedResolution =
      MutableStateFlow<ResolutionLevel>(ResolutionLevel.defaultResolutionLevel)

  val selectedResolution: StateFlow<ResolutionLevel> = _selectedResolution

  init {
    viewModelScope.launch {
      windowContext.streamingLayer.displayStream
          .map { it.displayId }
          .distinctUntilChanged()
          .collect { displayId ->
            if (isValidDisplayId(displayId)) {
              // Read once per display change; with no connected device the selection is left as it
              // was, but first-frame tracking below still runs.
              val connectedDevice = connectionInteractor.connectedDevice.value
              if (connectedDevice != null) {
                // A level read from the live stream wins; the interactor's stored level for this
                // server and display is only the fallback when the stream size can't be mapped.
                connectedDevice.server?.serverUri?.let { serverUri ->
                  _selectedResolution.value =
                      resolveResolutionLevelFromCurrentStream()
                          ?: streamResolutionInteractor.getCurrentResolutionLevel(
                              serverUri,
                              displayId,
                          )
                }
              }
              // The bar is built after its first display's first frame; a later display switch
              // gets no timeout until the new display renders.
              firstFrameRendered = awaitFirstFrameJob == null
              // Cancelling the previous waiter stops the old display's wait from finishing later
              // and marking the new display as rendered.
              awaitFirstFrameJob?.cancel()
              awaitFirstFrameJob = launch {
                displayInteractor.awaitFirstFrameRendered(displayId)
                firstFrameRendered = true
              }
            }
          }
    }

    // Keyed on both display id and current resolution, so a resolution change on the same display
    // also re-derives the selection.
    viewModelScope.launch {
      windowContext.streamingLayer.displayStream
          .map { it.displayId to it.currentResolution }
          .distinctUntilChanged()
          .collect { (displayId, _) ->
            if (!isValidDisplayId(displayId)) {
              return@collect
            }
            // If the stream size can't be mapped to a level, the previous selection is kept.
            val resolutionLevel = resolveResolutionLevelFromCurrentStream() ?: return@collect
            if (_selectedResolution.value != resolutionLevel) {
              _selectedResolution.value = resolutionLevel
            }
          }
    }
  }

  override val icon: StateFlow<OCIconModel> =
      MutableStateFlow(OCIconModel.IconRes(R.drawable.resolution_filled_24))
  // Hidden while connected to a pluggable device
  override val isVisible: StateFlow<Boolean> =
      connectionInteractor.connectedDevice
          .map { connectedDevice ->
            connectedDevice?.server?.let { server ->
              when (server.serverType?.isPluggableDevice()) {
                // No device, no server, a null serverType or a non-pluggable one all leave the
                // button visible.
                true -> false
                else -> true
              }
            } ?: true
          }
          .stateIn(viewModelScope, SharingStarted.Eagerly, true)
  override val tooltipPrimaryTextFlow: StateFlow<Int> =
      MutableStateFlow(R.string.streaming_control_resolution_label)
  // Logs the telemetry event before running the caller's action; the Context is not used.
  override val onClick: (Context) -> Unit = {
    onResolutionMenuButtonClick()
    onClickAction()
  }
  override val testTag: String = "settings_bar_resolution"
  override val submenuInitialWidthDp: Int = 634
  override val submenuInitialHeightDp: Int = 180

  // Recomputed on every read from the display's supported resolutions, the panel's format and
  // whether the host is a Mac, so a panel resize gives a fresh list.
  val availableDisplayResolutionLevels: List<ResolutionLevel>
      get() =
      streamResolutionInteractor
          .getAvailableDisplayResolutionOptions(
              windowContext.streamingLayer.display.supportedResolutions.toList(),
              windowContext.determineDisplayFormatFromPanelSize(),
              isConnectedToMac(),
          )
          .map { it.resolutionLevel }

  // Requests a new level for the current display. With display formats enabled on an MQRD server,
  // a level that maps exactly to the current stream size only hides the loading view and returns,
  // changing nothing else.
  fun setDisplayResolution(resolutionLevel: ResolutionLevel) {
    val displayId = windowContext.streamingLayer.display.displayId

    BLog.i(TAG, "setDisplayResolution(displayId: $displayId, resolutionLevel: $resolutionLevel)")

    val selectedDisplayFormat = windowContext.determineDisplayFormatFromPanelSize()
    val selectedResolution: MrdsStreamResolution? =
        selectedDisplayFormat?.getStreamResolution(resolutionLevel, isConnectedToMac())
    if (isDisplayFormatEnabled && isConnectedToMQRDServer()) {
      if (selectedResolution != null) {
        BLog.i(TAG, "New resolution: $selectedResolution current resolution: ${windowContext.streamingLayer.display.currentResolution}")
        if (selectedResolution == windowContext.streamingLayer.display.currentResolution) {
          windowContext.setLoadingView(false)
          return
        }
      } else {
        BLog.e(TAG, "selectedDisplayFormat is null")
      }
    }

    // Without a connected server nothing happens: no loading view, no timeout and no change to the
    // local selection.
    connectionInteractor.connectedDevice.value?.server?.let { server ->
      changeResolutionJob?.cancel()
      // The earlier timeout is cancelled first so it can't hide the loading view shown for this
      // newer request; before the first frame the new job is null.
      changeResolutionJob = changeResolutionTimeOutJob()
      windowContext.setLoadingView(true)
      // update local resolution
      _selectedResolution.value = resolutionLevel
      // update server resolution
      if (isDisplayFormatEnabled) {
        // If no format matched the panel, the loading view is hidden again, though the local
        // selection was already changed above.
        if (selectedResolution != null) {
          streamResolutionInteractor.updateStreamResolutionLevel(
              server.serverUri,
              displayId,
              selectedResolution,
              resolutionLevel,
              windowContext.layerPixelSizeFlow.value,
          )
        } else {
          BLog.e(TAG, "selectedDisplayFormat is null")
          windowContext.setLoadingView(false)
        }
      } else {
        // Without display formats only the level is sent, together with the panel's pixel size and
        // theater mode state.
        streamResolutionInteractor.updateStreamResolutionLevel(
            server.serverUri,
            displayId,
            resolutionLevel,
            windowContext.layerPixelSizeFlow.value,
            windowContext.isInTheaterMode.value,
        )
      }
    }
  }

  private fun onResolutionMenuButtonClick() {
    RemoteDesktopTelemetry.userAction()
        .subcategory("click_resolution_menu_button")
        .message("User clicked Resolution button to open resolution menu in In-App Settings")
        .logServer()
  }

  // Needs a non-physical display and a server that reports display-format support; a missing
  // device or server counts as disabled.
  private val isDisplayFormatEnabled: Boolean
    get() =
        !windowContext.streamingLayer.display.isPhysical &&
            connectionInteractor.connectedDevice.value?.server?.isDisplayFormatEnabled() == true

  private fun isConnectedToMQRDServer(): Boolean {
    return connectionInteractor.connectedDevice.value?.server?.serverType == MrdsServiceType.MQRD
  }

  private fun isConnectedToMac(): Boolean =
      connectionInteractor.connectedDevice.value?.server?.isMac() == true

  // Hides the loading view if the resolution change hasn't completed within 5 seconds
  private fun changeResolutionTimeOutJob(): Job? {
    // Before the current display's first frame, no timeout is scheduled and the loading view stays
    // until something else hides it.
    if (!firstFrameRendered) {
      return null
    }
    return viewModelScope.launch {
      delay(5000)
      windowContext.setLoadingView(false)
    }
  }

  // Picks the first format whose aspect ratio matches the panel's
  private fun WindowContext.determineDisplayFormatFromPanelSize(): DisplayFormat? {
    val panelSize: Size = layerPixelSizeFlow.value
    val isInImmersiveMode = isInImmersiveMode.value
    // UltraWide is dropped from the candidates in immersive mode; order matters because the first
    // match wins.
    return listOfNotNull(
            if (isInImmersiveMode) null else DisplayFormat.UltraWide,
            DisplayFormat.Wide,
            DisplayFormat.Compact,
            DisplayFormat.Portrait,
        )
        .firstOrNull {
          // Example: a 1600x900 panel gives 1.7778, so a format with a 16:9 panel matches with a
          // difference of 0. A zero panel height gives Infinity or NaN, which never passes, so the
          // result is null.
          abs(it.panelWidth * 1.0f / it.panelHeight - panelSize.width * 1.0f / panelSize.height) <=
              ASPECT_RATIO_EPSILON
        }
  }

  private fun resolveResolutionLevelFromCurrentStream(): ResolutionLevel? {
    val currentResolution = windowContext.streamingLayer.display?.currentResolution
    if (
        currentResolution == null ||
            currentResolution == MrdsStreamResolution.INVALID ||
            currentResolution.width <= 0 ||
            currentResolution.height <= 0
    ) {
      // Null makes the display-change collector fall back to the interactor and makes the
      // resolution-change collector keep its selection.
      return null
    }

    val selectedDisplayFormat =
        windowContext.determineDisplayFormatFromPanelSize() ?: return null

    // Tries levels in declaration order and returns the first whose stream size under the chosen
    // format equals the current width and height, or null when none does.
    return ResolutionLevel.values().firstOrNull { resolutionLevel ->
      val candidate =
          selectedDisplayFormat.getStreamResolution(resolutionLevel, isConnectedToMac())
      candidate.width == currentResolution.width &&
          candidate.height == currentResolution.height
    }
  }

  companion object {
    private const val ASPECT_RATIO_EPSILON = 0.01f
    private const val TAG = "ResolutionButtonViewModel"

    /**
     * The factory captures the window context and click action, so each view model it creates
     * observes that window's streaming layer.
     */
    fun getFactory(
        windowContext: WindowContext,
        onClickAction: () -> Unit = {},
    ): ViewModelProvider.Factory {
      return viewModelFactory {
        initializer { ResolutionButtonViewModel(windowContext = windowContext, onClickAction) }
      }
    }
  }
}
