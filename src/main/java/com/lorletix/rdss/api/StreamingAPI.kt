package com.lorletix.rdss.api

import android.media.tv.TvView
import android.util.Size
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.Surface

import com.lorletix.rdss.model.badnetwork.BadNetworkQualityInfo
import com.lorletix.rdss.model.computer.MrdsConnectionMedium
import com.lorletix.rdss.model.computer.MrdsConnectionType
import com.lorletix.rdss.model.computer.MrdsServiceType
import com.lorletix.rdss.model.cursor.CursorImageInfo
import com.lorletix.rdss.model.display.DisplayLayout
import com.lorletix.rdss.model.display.MrdsDisplay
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

/**
 * StateFlow members always hold a current value. Plain Flow and SharedFlow members only deliver
 * what is emitted while collecting.
 */
interface StreamingAPI {

  /**
   * Description: Disconnects from Remote Server (MRDS)
   *
   * @param disconnectReason: String - Reason for Disconnection
   */
  fun disconnectFromCurrentRemoteServer(disconnectReason: String)

  /**
   * Description: Returns Server Events
   *
   * @return SharedFlow<ServerEvent> - All Server Event
   */
  val serverEvents: SharedFlow<ServerEvent>

  /**
   * Description: Returns Bad Network Quality events
   *
   * @return SharedFlow<BadNetworkQualityInfo?> - Bad Network Quality events, null when a session ends
   */
  val badNetworkQuality: SharedFlow<BadNetworkQualityInfo?>

  /** Description: Returns number of connection attempts */
  val connectionAttempt: SharedFlow<Int?>

  /**
   * Description: Create a virtual display using the provided parameters.
   *
   * @param width The width of the virtual display in pixels.
   * @param height The height of the virtual display in pixels.
   * @param surface The surface to render the virtual display content.
   * @param displayWindow The window of the virtual display.
   * @param supportedResolution The resolutions supported by the virtual display.
   * @param newDisplay The DisplayLayout for creating a virtual display.
   * @param displays The layouts of the displays.
   * @param displayCallback A callback invoked when the virtual display is created. It passes the
   * created MrdsDisplay object to the callback.
   */
  fun createAndShowVirtualDisplay(
      width: Int,
      height: Int,
      surface: Surface,
      displayWindow: MrdsDisplayWindow,
      supportedResolution : List<MrdsStreamResolution> = emptyList(),
      newDisplay: DisplayLayout? = null,
      displays: List<DisplayLayout>,
      displayCallback: (MrdsDisplay) -> Unit,
  )

  /**
   * Listener form of the displayCallback lambda that createAndShowVirtualDisplay takes.
   */
  interface VirtualDisplayListener {
    /**
     * Description: Listener for create and show Virtual display
     *
     * @return (None)
     */
    fun onShown(display: MrdsDisplay)
  }

  /**
   * Unlike createAndShowVirtualDisplay, this takes an existing displayId and no callback.
   */
  fun showAnotherPhysicalDisplay(
      displayId: Long,
      width: Int,
      height: Int,
      surface: Surface,
      displayWindow: MrdsDisplayWindow,
      displays: List<DisplayLayout>
  )

  /**
   * Windows are keyed by display id, the same Long id that hideDisplay and setResolution take.
   */
  fun spatialDisplaysLayout(
      windows: Map<Long, MrdsDisplayWindow>,
      displays: List<DisplayLayout>
  )
  /**
   * Nothing in the signature ties the lengths of the four lists together.
   */
  fun createAndShowAllVirtualDisplays(
      displayIds: List<Long>,
      sizes: List<Size>,
      positions: List<Pixels>,
      surfaces: List<Surface>,
      displaysCallback: (List<MrdsDisplay>) -> Unit,
  )

  /**
   * Plural counterpart of VirtualDisplayListener, matching the list callback of
   * createAndShowAllVirtualDisplays.
   */
  interface VirtualDisplaysListener {
    /**
     * Description: Listener for create and show all Virtual display
     *
     * @return (None)
     */
    fun onShown(displays: List<MrdsDisplay>)
  }

  /**
   * Description: Hides the display with the given id.
   *
   * @param displayId The id of the display to hide.
   */
  fun hideDisplay(displayId: Long)

  fun setResolution(displayId: Long, width: Int, height: Int)

  /**
   * Description: Initiates a connection to the server with the provided server ID
   *
   * @param serverId: String - Server ID
   */
  fun initiateConnection(serverId: String)

  fun streamToTvView(channelId: String, tvView: TvView)

  /**
   * Description: Returns connected display
   *
   * @return List<MrdsDisplay> - Connected Display
   */
  val allDisplaysInfo: List<MrdsDisplay>

  /**
   * Every forwarded input carries a Latency value alongside the event.
   */
  fun remoteKeyboardInputEvent(keyEvent: KeyEvent, latency: Latency)

  fun remoteCursorInputEvent(motionEvent: MotionEvent, latency: Latency)

  /**
   * Text is sent as one string, not as individual key events.
   */
  fun textInputEvent(text: String, latency: Latency)

  /**
   * A plain property, not a flow, so reading it gives a snapshot with no change notification.
   */
  val isReconnecting: Boolean

  val audioAvailable: StateFlow<Boolean>

  /**
   * Sets volume only; forwardAudio sets mute state and volume together.
   */
  fun changeAudioVolume(volume: Float)

  fun setCursorVisibility(visible: Boolean)

  fun forwardAudio(muted: Boolean, volume: Float)

  /**
   * Nullable, so collectors must handle a null value.
   */
  val streamCharacteristicsEvents: StateFlow<MrdsStreamCharacteristicsEventInfo?>

  val userActivityEvents: Flow<UserActivityEventInfo>

  /**
   * The element type is nullable, so null emissions must be handled.
   */
  val cursorImageEvents: Flow<CursorImageInfo?>

  val pcInputFocusEvents: Flow<FocusEventInfo?>

  /**
   * Takes the same serverId that initiateConnection takes.
   */
  fun resetInitiatedConnection(serverId: String)

  fun setReconnected()

  fun setPCVRInput(state: PCVRInputState)

  fun notifyWindowState(state: WindowState)

  /**
   * Pause and resume act on a single display id, not on the whole stream.
   */
  fun resumeDisplayStreaming(displayId: Long)
  fun pauseDisplayStreaming(displayId: Long)

  /** Description: Connects to Remote Server (MRDS) */
  fun connectToRemoteServer(
      deviceId: String,
      serverType: MrdsServiceType,
      connectionId: String,
      connectionType: MrdsConnectionType,
      connectionMedium: MrdsConnectionMedium
  )

  /**
   * The mouse, keyboard and trackpad flows all emit nullable events, so collectors must check for
   * null.
   */
  val pcMouseEvents: Flow<PCMouseEvent?>

  val pcKeyboardEvents: Flow<PCKeyboardEvent?>

  val pcTrackpadEvents: Flow<PCTrackpadEvent?>
}
