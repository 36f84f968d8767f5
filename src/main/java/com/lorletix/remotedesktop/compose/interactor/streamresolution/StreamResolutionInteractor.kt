package com.lorletix.remotedesktop.compose.interactor.streamresolution

import android.app.Application
import android.util.Log
import android.util.Size

import com.facebook.debug.log.BLog
import com.facebook.inject.ScopedOn
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.Inject
import com.facebook.ultralight.UL
import com.lorletix.rdss.api.RDSSAPI
import com.lorletix.rdss.model.computer.MrdsServiceType
import com.lorletix.rdss.model.display.MrdsDisplay
import com.lorletix.rdss.model.display.isValidDisplayId
import com.lorletix.rdss.model.status.ServerEvent
import com.lorletix.rdss.model.status.StreamingStatus
import com.lorletix.rdss.model.streamresolution.MrdsStreamResolution
import com.lorletix.rdss.model.streamresolution.toMrdsStreamResolution
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectionInteractor
import com.lorletix.remotedesktop.data.model.resolution.DeviceDisplayConfig
import com.lorletix.remotedesktop.data.model.resolution.DisplayFormat
import com.lorletix.remotedesktop.data.model.resolution.ResolutionLevel
import com.lorletix.remotedesktop.data.model.resolution.ResolutionOption
import com.lorletix.remotedesktop.data.model.resolution.isDisplayFormatEnabled
import com.lorletix.remotedesktop.data.repo.usersettings.UserSettingsStorage
import com.lorletix.remotedesktop.multiwindow.MultiWindowManager
import com.lorletix.remotedesktop.utils.gk.GateKeepers

import kotlin.math.roundToInt

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach

@ScopedOn(Application::class)
class StreamResolutionInteractor @Inject constructor() {
  private val userSettingsStorage: UserSettingsStorage by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_usersettings_UserSettingsStorage_ULSEP_BINDING_ID)
  private val rdssAPI: RDSSAPI by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_rdss_api_RDSSAPI_ULSEP_BINDING_ID)
  private val gateKeepers: GateKeepers by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)
  private val connectionInteractor: ConnectionInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_connection_ConnectionInteractor_ULSEP_BINDING_ID)

  /**
   * Last source resolution the server reported per display ID, not the one last requested. It is
   * written only while the flow below is collected.
   */
  private val resolutions = mutableMapOf<Long, MrdsStreamResolution>()
  private var preciseResolutionOverride = false
  private val _streamResolutionFlow =
      rdssAPI.streamingService.serverEvents
          .onEach { event ->
            if (event.status == StreamingStatus.STREAM_CLOSED) {
              // A closed stream drops every cached resolution, so the next report for any display
              // counts as a change.
              resolutions.clear()
            } else if (event.status == StreamingStatus.SHOWN_DISPLAY_REMOVED) {
              // Only the removed display is forgotten, so its next report counts as a change.
              resolutions.remove((event as ServerEvent.DisplayEvent).displayId)
            }
          }
          .filter { event -> event.status == StreamingStatus.SOURCE_RESOLUTION_CHANGED }
          .mapLatest { event ->
            // If the event carries display info, record its resolution change and pass the
            // display on
            return@mapLatest (event as? ServerEvent.DisplayInfo)?.display?.onDisplayInfoChanged()
          }
          .filterNotNull()
          .filter { display -> isValidDisplayId(display.displayId) }
          .distinctUntilChanged()
  /**
   * False from a precise update until a level-based update clears the override.
   */
  val reapplyResolutionOnChange: Boolean
    get() = !preciseResolutionOverride

  /**
   * Listen for source resolution changes for a given display in RDSS.
   *
   * @param displayId The ID of the display to watch.
   * @return A Flow emitting source resolution changes for the given display.
   */
  fun listenForResolutionUpdates(displayId: Long): Flow<MrdsDisplay> {
    BLog.d(TAG, "getStreamResolutions for display id: $displayId")
    // Filters the shared stream, so repeats were already removed before this display is picked
    // out.
    return _streamResolutionFlow.filter { it.displayId == displayId }
  }

  /**
   * Gets the list of available resolution options for the connected device.
   *
   * @param supportedResolutions The list of resolutions supported by the connected device.
   * @param selectedDisplayFormat The selected display format, if any. Defaults to null.
   * @param isMac Whether the connected device is a Mac. Defaults to false.
   * @return The list of available resolution options.
   */
  fun getAvailableDisplayResolutionOptions(
      supportedResolutions: List<MrdsStreamResolution>,
      selectedDisplayFormat: DisplayFormat? = null,
      isMac: Boolean = false,
  ): List<ResolutionOption> {
    // With no connected device, the format check below fails and the default options are used.
    val connectedDevice = connectionInteractor.connectedDevice.value
    // The display-format options apply only when the server enables them and a format was chosen.
    // Otherwise the default options use a full-HD size taken from the locked panel aspect ratio.
    return if (connectedDevice?.server?.isDisplayFormatEnabled() == true &&
        selectedDisplayFormat != null) {
      ResolutionOption.supportedOptionsDisplayFormat(
          // Supported resolutions are ignored for MRLink servers
          if (connectionInteractor.connectedDevice.value?.server?.serverType ==
              MrdsServiceType.MRLink) {
            emptyList()
          } else {
            supportedResolutions
          },
          maxResolution = gateKeepers.streamingLayerMaxSize,
          displayFormat = selectedDisplayFormat,
          isMac = isMac,
      )
    } else {
      ResolutionOption.supportedOptions(
          // Supported resolutions are ignored for MRLink servers
          if (connectionInteractor.connectedDevice.value?.server?.serverType ==
              MrdsServiceType.MRLink) {
            emptyList()
          } else {
            supportedResolutions
          },
          panelSize =
              MultiWindowManager.PANEL_SIZE_LOCKED_ASPECT_RATIO.toMrdsStreamResolution(),
          maxResolution = gateKeepers.streamingLayerMaxSize,
      )
    }
  }

  /**
   * Updates the source resolution to the specified level.
   *
   * @param serverUri The URI of the server to interact with.
   * @param displayId The ID of the display to update.
   * @param targetResolutionLevel The target source resolution level to set.
   * @param panelSize The size of the panel used for rendering.
   * @param isInTheaterMode Whether the theater mode is enabled.
   */
  fun updateStreamResolutionLevel(
      serverUri: String,
      displayId: Long,
      targetResolutionLevel: ResolutionLevel,
      panelSize: Size,
      isInTheaterMode: Boolean,
  ) {
    // A level-based update ends any precise override.
    preciseResolutionOverride = false
    val resolution = getResolution(targetResolutionLevel, panelSize, isInTheaterMode)
    updateStreamResolution(serverUri, displayId, resolution, targetResolutionLevel, panelSize)
  }

  /**
   * Updates the source resolution to the specified resolution.
   *
   * @param serverUri The URI of the server to interact with.
   * @param displayId The ID of the display to update.
   * @param resolution The resolution to set.
   * @param resolutionLevel The source resolution level corresponding to the given resolution.
   * @param panelSize The size of the panel used for rendering.
   */
  fun updateStreamResolutionLevel(
      serverUri: String,
      displayId: Long,
      resolution: MrdsStreamResolution,
      resolutionLevel: ResolutionLevel,
      panelSize: Size
  ) {
    preciseResolutionOverride = false
    updateStreamResolution(serverUri, displayId, resolution, resolutionLevel, panelSize)
  }

  /**
   * Updates the source resolution to the specified resolution. The source resolution override is
   * set to precise, meaning that the requested resolution overrides the optimal source resolution
   * until it is manually modified.
   *
   * @param serverUri The URI of the server to interact with.
   * @param displayId The ID of the display to update.
   * @param resolution The resolution to set.
   * @param panelSize The size of the panel used for rendering.
   */
  fun updateStreamResolutionPrecise(
      serverUri: String,
      displayId: Long,
      resolution: MrdsStreamResolution,
      panelSize: Size
  ) {
    preciseResolutionOverride = true
    // No level matches an exact resolution, so MEDIUM is what gets stored for this server and
    // display.
    updateStreamResolution(serverUri, displayId, resolution, ResolutionLevel.MEDIUM, panelSize)
  }

  /**
   * Gets the current source resolution level for the given server and display.
   *
   * @param serverUri The URI of the server.
   * @param displayId The ID of the display.
   * @return The current source resolution level.
   */
  fun getCurrentResolutionLevel(serverUri: String, displayId: Long): ResolutionLevel {
    return userSettingsStorage.getLatestResolution(serverUri, displayId)
  }

  private fun updateStreamResolution(
      serverUri: String,
      displayId: Long,
      resolution: MrdsStreamResolution,
      resolutionLevel: ResolutionLevel,
      panelSize: Size,
  ) {
    // Read before the request, so telemetry shows the last server-reported value. It is null if
    // none has been reported yet.
    val previousResolution = resolutions[displayId]
    rdssAPI.streamingService.setResolution(
        displayId = displayId,
        width = resolution.width,
        height = resolution.height)
    userSettingsStorage.storeResolution(
        serverUri = serverUri,
        displayId = displayId,
        resolutionLevel = resolutionLevel)
    RemoteDesktopTelemetry.userAction()
        .subcategory("set_preferred_resolution")
        .message(
            "display:$displayId" +
                " target_res:$resolution" +
                " previous_res:$previousResolution" +
                " panel_size:$panelSize")
        .success(true)
        .log(TAG, Log.INFO)
  }

  private fun MrdsDisplay.onDisplayInfoChanged(): MrdsDisplay {
    // With no prior report, INVALID is the baseline, so a valid first report is logged as a
    // change.
    val resolution = resolutions[displayId] ?: MrdsStreamResolution.INVALID
    val currentResolution = currentResolution

    val event = RemoteDesktopTelemetry.event(STREAM_SOURCE_RESOLUTION_CHANGED)
    if (currentResolution == resolution) {
      event
          .success(true)
          .message("Source resolution didn't change resolution: $currentResolution")
          .log(TAG, Log.INFO)
      // The display is always returned, changed or not; the flow's own filters decide what is
      // emitted.
      return this
    }

    // Stored even when INVALID, so a following INVALID report matches and is logged as unchanged
    // with success.
    resolutions[displayId] = currentResolution
    if (currentResolution == MrdsStreamResolution.INVALID) {
      event.success(false).log(TAG, Log.ERROR)
      // An INVALID resolution is still passed on after the error is logged.
      return this
    }
    event
        .success(true)
        .message(
            "Updated source resolution previous: $resolution new: $currentResolution" +
                " for display $displayId")
        .log(TAG, Log.INFO)
    return this
  }

  private fun getResolution(
      resolutionLevel: ResolutionLevel,
      panelSize: Size,
      isInTheaterMode: Boolean,
  ): MrdsStreamResolution {
    // The scale factor applies only in theater mode. Values below 1 enlarge the stream and values
    // above 1 shrink it.
    val angularScaleFactor = if (isInTheaterMode) gateKeepers.angularScaleFactor else 1f
    val streamResolutionHeight = DeviceDisplayConfig.streamingHeight(resolutionLevel)

    // The width follows the panel's aspect ratio; both sides are divided by the angular scale
    // factor, which only applies in theater mode
    val width =
        (streamResolutionHeight *
                (panelSize.width.toDouble() / panelSize.height) /
                angularScaleFactor)
            .roundToInt()
    val height = (streamResolutionHeight / angularScaleFactor).roundToInt()

    return MrdsStreamResolution(width = width, height = height)
  }

  companion object {
    private const val TAG = "StreamResolutionInteractor"
    private const val STREAM_SOURCE_RESOLUTION_CHANGED = "stream_source_resolution_changed"
  }
}
