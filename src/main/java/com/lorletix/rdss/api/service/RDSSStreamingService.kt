/*
 * Exposes the streaming API by delegating to the RDSSNativeService given at construction, so
 * connection control, display creation and layout, audio, input forwarding and event streams all
 * pass straight through to it. Only two members add logic of their own: hideDisplay drops ids that
 * fail isValidDisplayId, and userActivityEvents strips null items from the native flow. Flow
 * properties declared with an initializer read the native service once, when this object is built,
 * so every later access returns that same flow instance. allDisplaysInfo and isReconnecting are
 * getters instead, so they query the service on each read.
 */
package com.lorletix.rdss.api.service

import android.media.tv.TvView
import android.util.Size
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.Surface

import com.lorletix.rdss.api.StreamingAPI
import com.lorletix.rdss.model.badnetwork.BadNetworkQualityInfo
import com.lorletix.rdss.model.computer.MrdsConnectionMedium
import com.lorletix.rdss.model.computer.MrdsConnectionType
import com.lorletix.rdss.model.computer.MrdsServiceType
import com.lorletix.rdss.model.cursor.CursorImageInfo
import com.lorletix.rdss.model.display.DisplayLayout
import com.lorletix.rdss.model.display.MrdsDisplay
import com.lorletix.rdss.model.display.isValidDisplayId
import com.lorletix.rdss.model.displaypose.MrdsDisplayWindow
import com.lorletix.rdss.model.layout.Pixels
import com.lorletix.rdss.model.remoteinput.FocusEventInfo
import com.lorletix.rdss.model.remoteinput.Latency
import com.lorletix.rdss.model.status.ServerEvent
import com.lorletix.rdss.model.streamingcharacteristic.MrdsStreamCharacteristicsEventInfo
import com.lorletix.rdss.model.streamresolution.MrdsStreamResolution
import com.lorletix.rdss.model.useractivity.UserActivityEventInfo
import com.lorletix.remotedesktop.inputforwarding.models.PCKeyboardEvent
import com.lorletix.remotedesktop.inputforwarding.models.PCMouseEvent
import com.lorletix.remotedesktop.inputforwarding.models.PCTrackpadEvent
import com.lorletix.remotedesktop.inputforwarding.models.PCVRInputState
import com.lorletix.remotedesktop.inputforwarding.models.WindowState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull

/**
 * Being internal, this class is reached from outside its module only through the StreamingAPI
 * interface.
 */
internal class RDSSStreamingService(private val rdssNativeService: RDSSNativeService) : StreamingAPI {

  /**
   * Null items from the native flow are passed through here unfiltered, so collectors must handle
   * a null BadNetworkQualityInfo.
   */
  override val badNetworkQuality: SharedFlow<BadNetworkQualityInfo?> =
    rdssNativeService.getBadNetworkQuality()

  override fun connectToRemoteServer(
    deviceId: String,
    serverType: MrdsServiceType,
    connectionId: String,
    connectionType: MrdsConnectionType,
    connectionMedium: MrdsConnectionMedium
  ) = rdssNativeService.connectToRemoteServer(
    deviceId,
    serverType,
    connectionId,
    connectionType,
    connectionMedium
  )

  override fun disconnectFromCurrentRemoteServer(disconnectReason: String) =
    rdssNativeService.disconnectFromCurrentRemoteServer(disconnectReason)

  override fun pauseDisplayStreaming(displayId: Long) =
    rdssNativeService.pauseDisplayStreaming(displayId)

  override fun resumeDisplayStreaming(displayId: Long) =
    rdssNativeService.resumeDisplayStreaming(displayId)

  /**
   * Because this is a getter rather than a stored value, each read asks the native service again
   * and may return a different list after displays are created or hidden.
   */
  override val allDisplaysInfo: List<MrdsDisplay>
    get() = rdssNativeService.getAllDisplaysInfo()

  override fun setResolution(displayId: Long, width: Int, height: Int) =
    rdssNativeService.setResolution(displayId, width, height)

  override fun forwardAudio(muted: Boolean, volume: Float) =
    rdssNativeService.forwardAudio(muted, volume)

  override fun changeAudioVolume(volume: Float) = rdssNativeService.changeAudioVolume(volume)

  override fun showAnotherPhysicalDisplay(
    displayId: Long,
    width: Int,
    height: Int,
    surface: Surface,
    displayWindow: MrdsDisplayWindow,
    displays: List<DisplayLayout>
  ) =
    rdssNativeService.showAnotherPhysicalDisplay(
      displayId,
      width,
      height,
      surface,
      displayWindow,
      displays
    )

  /**
   * Both the return value and the call to displayCallback come from the native service; this layer
   * neither checks width and height against supportedResolution nor calls the callback itself.
   */
  override fun createAndShowVirtualDisplay(
    width: Int,
    height: Int,
    surface: Surface,
    displayWindow: MrdsDisplayWindow,
    supportedResolution: List<MrdsStreamResolution>,
    newDisplay: DisplayLayout?,
    displays: List<DisplayLayout>,
    displayCallback: (MrdsDisplay) -> Unit
  ) =
    rdssNativeService.createAndShowVirtualDisplay(
      width,
      height,
      surface,
      displayWindow,
      supportedResolution,
      newDisplay,
      displays,
      displayCallback
    )

  /**
   * The four lists and the callback are handed over as given, with no length or content checks in
   * this layer.
   */
  override fun createAndShowAllVirtualDisplays(
    displayIds: List<Long>,
    sizes: List<Size>,
    positions: List<Pixels>,
    surfaces: List<Surface>,
    displaysCallback: (List<MrdsDisplay>) -> Unit
  ) =
    rdssNativeService.createAndShowAllVirtualDisplays(
      displayIds,
      sizes,
      positions,
      surfaces,
      displaysCallback
    )

  override fun hideDisplay(displayId: Long) {
    // Invalid ids return early, so the native service never receives them. Other methods that take
    // a displayId, such as pauseDisplayStreaming, resumeDisplayStreaming and setResolution,
    // forward the id without this check.
    if (!isValidDisplayId(displayId)) {
      return
    }
    rdssNativeService.hideDisplay(displayId)
  }

  override fun spatialDisplaysLayout(
    windows: Map<Long, MrdsDisplayWindow>,
    displays: List<DisplayLayout>
  ) = rdssNativeService.spatialDisplaysLayout(windows, displays)

  override fun remoteKeyboardInputEvent(keyEvent: KeyEvent, latency: Latency) =
    rdssNativeService.remoteKeyboardInputEvent(keyEvent, latency)

  override fun textInputEvent(text: String, latency: Latency) =
    rdssNativeService.textInputEvent(text, latency)

  override fun remoteCursorInputEvent(motionEvent: MotionEvent, latency: Latency) =
    rdssNativeService.remoteCursorInputEvent(motionEvent, latency)

  override fun setReconnected() = rdssNativeService.setReconnected()

  /**
   * This is evaluated on every read, so it reflects the native service's reconnection state at
   * that moment rather than a value captured at construction.
   */
  override val isReconnecting: Boolean
    get() = rdssNativeService.isReconnecting()

  /**
   * The flow is captured once at construction, and its nullable Int items are forwarded without
   * filtering.
   */
  override val connectionAttempt: SharedFlow<Int?> = rdssNativeService.getConnectionAttempt()

  override fun initiateConnection(serverId: String) = rdssNativeService.initiateConnection(serverId)

  override fun resetInitiatedConnection(serverId: String) =
    rdssNativeService.resetInitiatedConnection(serverId)

  override fun setPCVRInput(state: PCVRInputState) = rdssNativeService.setPCVRInput(state)

  override fun notifyWindowState(state: WindowState) = rdssNativeService.notifyWindowState(state)

  override fun setCursorVisibility(visible: Boolean) = rdssNativeService.setCursorVisibility(
    visible
  )

  /**
   * As a StateFlow, this always holds a current value, which new collectors receive immediately.
   */
  override val audioAvailable: StateFlow<Boolean> = rdssNativeService.getAudioAvailable()

  override val serverEvents: SharedFlow<ServerEvent> = rdssNativeService.getServerEvents()

  /**
   * filterNotNull narrows the native items to non-null UserActivityEventInfo, so null emissions
   * are dropped here instead of reaching collectors.
   */
  override val userActivityEvents: Flow<UserActivityEventInfo> =
    rdssNativeService.getUserActivityEvents().filterNotNull()

  /**
   * Unlike userActivityEvents, this flow keeps null items, so a collector can receive a null
   * CursorImageInfo.
   */
  override val cursorImageEvents: Flow<CursorImageInfo?> = rdssNativeService.getCursorImageEvents()

  override fun streamToTvView(channelId: String, tvView: TvView) =
    rdssNativeService.streamToTvView(channelId, tvView)

  /**
   * All four PC input flows keep the nullable element type of the native flows, so collectors must
   * expect null items.
   */
  override val pcMouseEvents: Flow<PCMouseEvent?> = rdssNativeService.getPcMouseEvents()
  override val pcKeyboardEvents: Flow<PCKeyboardEvent?> = rdssNativeService.getPcKeyboardEvents()
  override val pcTrackpadEvents: Flow<PCTrackpadEvent?> = rdssNativeService.getPcTrackpadEvents()
  override val pcInputFocusEvents: Flow<FocusEventInfo?> = rdssNativeService.getPcInputFocusEvents()

  /**
   * This is a non-null StateFlow taken once from the native service, so collectors always start
   * with its latest characteristics value.
   */
  override val streamCharacteristicsEvents: StateFlow<MrdsStreamCharacteristicsEventInfo> =
    rdssNativeService.getStreamCharacteristicsEvents()
}
