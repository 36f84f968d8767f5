package com.lorletix.rdss

import android.media.tv.TvView
import android.util.Size
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.Surface
import com.lorletix.rdss.model.display.DisplayLayout
import com.lorletix.rdss.model.displaypose.MrdsDisplayWindow
import com.lorletix.rdss.model.layout.Pixels
import com.lorletix.rdss.model.rdssresult.RdssResult
import com.lorletix.rdss.model.remoteinput.Latency
import com.lorletix.rdss.model.streamresolution.MrdsStreamResolution
import com.lorletix.remotedesktop.inputforwarding.models.PCVRInputState
import com.lorletix.remotedesktop.inputforwarding.models.WindowState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Common interface for classes that manage a single connection with the remote server (RDSS).
 */
abstract class IServiceConnection : AutoCloseable {
  /**
   * State emitted by [IServiceConnection.state]
   */
  enum class State {
    /** Client is connected to remote server (RDSS) */
    CONNECTED,

    /** Client is not connected to remote server (RDSS). It can still retry connection.*/
    DISCONNECTED,

    /** Client is dead. It cannot retry connection. */
    DEAD,

    /** Initial state of [IServiceConnection] */
    INITIAL
  }

  /**
   * Order of the State entries matters: the combined manager state takes the lowest ordinal across
   * connections. With the current order, one CONNECTED connection makes the whole manager
   * CONNECTED, and DEAD outranks only INITIAL. Reordering the entries changes what the manager
   * reports. Implementations publish their state here. As a MutableStateFlow, it drops a value
   * equal to the current one, so collectors such as the disconnect watcher see one emission per
   * change, not per call.
   */
  val mutableState = MutableStateFlow(State.INITIAL)

  /**
   * Returns the [StateFlow] that [mutableState] represents.
   */
  val state = mutableState.asStateFlow()

  /**
   * Returns a [Flow], which will continuously emit any discovered servers.
   *
   * @return A flow of [DiscoveryEvent]
   * */
  abstract suspend fun discoverServers(options: DiscoveryOptions): Flow<DiscoveryEvent>

  /**
   * Create and connect to [com.lorletix.rdss.Computer]
   * @return a [Flow], which will continuously emit the attempted [ConnectionEvent] for the specified [com.lorletix.rdss.Computer] id.
   *
   * @param computerId Obtained from [DiscoveryEvent]
   * @param connectionId a unique id to distinguish connections for the same host.
   * */
  abstract suspend fun connectToRemoteServer(
      computerId: String,
      connectionId: String,
      connectionType: String,
      connectionMedium: String,
      skipAuthentication: Boolean,
      reconnectionType: String,
      userActivityThrottleWindow: Int,
      streamingCharacteristicsUpdateThrottleWindow: Int
  ): Flow<ConnectionEvent>

  /**
   * Gets [ConnectionType] of this [IServiceConnection]
   *
   * @return An enum [ConnectionType]
   * */
  abstract val connectionType: ConnectionType

  /**
   * Method to stream to [TvView]
   * @param channelId Obtained from [DiscoveryEvent].
   * @param tvView TV view to stream to.
   * */
  abstract suspend fun streamToTvView(channelId: String, tvView: TvView): Result<Unit, RdssResult>

  /**
   * Method to disconnect from [Computer]
   * @param computerId Obtained from [DiscoveryEvent].
   * @param disconnectReason Text message providing a reason for disconnect.
   * */
  abstract suspend fun disconnectFromServer(
      computerId: String,
      disconnectReason: String
  ): Result<Unit, RdssResult>

  /**
   * Method to unpair from [Computer]
   * @param computerId Obtained from [DiscoveryEvent].
   * */
  abstract suspend fun unpair(computerId: String): Result<Unit, RdssResult>

  /**
   * Method to inform the remote server about the state of the user's shared windows.
   * @param computerId Obtained from [DiscoveryEvent].
   * @param state window state
   * */
  abstract suspend fun notifyWindowState(
      computerId: String,
      state: WindowState
  ): Result<Unit, RdssResult>

  /**
   * Method to update audio volume.
   * @param computerId Obtained from [DiscoveryEvent].
   * @param volume Float value that represents the audio volume.
   * */
  abstract suspend fun changeAudioVolume(
      computerId: String,
      volume: Float
  ): Result<Unit, RdssResult>

  /**
   * Method to enable audio forwarding.
   * @param computerId Obtained from [DiscoveryEvent].
   * @param forward Whether audio is forwarded.
   * @param volume Float value that represents the audio volume.
   * */
  abstract suspend fun forwardAudio(
      computerId: String,
      forward: Boolean,
      volume: Float
  ): Result<Unit, RdssResult>

  /**
   * Method to send the PCVR input state to the remote server.
   * @param computerId Obtained from [DiscoveryEvent].
   * @param state PCVR input state to send to remote server.
   * */
  abstract suspend fun setPCVRInput(
      computerId: String,
      state: PCVRInputState
  ): Result<Unit, RdssResult>

  /**
   * Method to set cursor visibility.
   * @param visible boolean if cursor is visible.
   * */
  abstract suspend fun setCursorVisibility(
      computerId: String,
      visible: Boolean
  ): Result<Unit, RdssResult>

  /**
   * Method to spatialize virtual displays.
   * @param computerId Obtained from [DiscoveryEvent].
   * @param windows Map of display id to [MrdsDisplayWindow]
   * @param displays List of [DisplayLayout]
   * */
  abstract suspend fun spatialDisplaysLayout(
      computerId: String,
      windows: Map<Long, MrdsDisplayWindow>,
      displays: List<DisplayLayout>
  ): Result<Unit, RdssResult>

  /**
   * Method to create and display all virtual displays.
   * @param computerId Obtained from [DiscoveryEvent].
   * @param displayIds List of display ids to create and display.
   * @param sizes The size of displays in px.
   * @param positions The display positions.
   * @param surfaces The list of surface to attach to display.
   * */
  abstract suspend fun createAndShowAllVirtualDisplays(
      computerId: String,
      displayIds: List<Long>,
      sizes: List<Size>,
      positions: List<Pixels>,
      surfaces: List<Surface>
  ): Result<List<ConnectionEvent.DisplayChangedEvent>, RdssResult>

  /**
   * Method to create and display only one display.
   *
   * @param computerId Obtained from [DiscoveryEvent].
   * @param width New display width in px.
   * @param height New display height in px.
   * @param surface The surface to attach to the display.
   * @param displayWindow [MrdsDisplayWindow] specifying the size and position of the display.
   * @param newDisplay [DisplayLayout] of the new display, if any.
   * @param displays List of all [DisplayLayout].
   * @param supportedResolutions The list of supported [MrdsStreamResolution].
   * @return DisplayChangedEvent for the new display.
   * */
  abstract suspend fun createAndShowVirtualDisplay(
      computerId: String,
      width: Int,
      height: Int,
      surface: Surface,
      displayWindow: MrdsDisplayWindow,
      newDisplay: DisplayLayout?,
      displays: List<DisplayLayout>,
      supportedResolutions: List<MrdsStreamResolution>
  ): Result<ConnectionEvent.DisplayChangedEvent, RdssResult>

  /**
   * Method to display any virtual displays. Display must already be created.
   * @param computerId Obtained from [DiscoveryEvent].
   * @param displayId Id of the display to show.
   * @param preferredWidth The width required by the surface's consumer in px.
   * @param preferredHeight The height required by the surface's consumer in px.
   * @param surface Surface to attach to display.
   * @param displayWindow [MrdsDisplayWindow] representing the size and position of the display window.
   * @param displays List of all [DisplayLayout].
   * */
  abstract suspend fun showDisplay(
      computerId: String,
      displayId: Long,
      preferredWidth: Int,
      preferredHeight: Int,
      surface: Surface,
      displayWindow: MrdsDisplayWindow,
      displays: List<DisplayLayout>
  ): Result<Unit, RdssResult>

  /**
   * Method to hide any showing virtual displays.
   * @param computerId Obtained from [DiscoveryEvent].
   * @param displayId Id of the display to hide.
   * */
  abstract suspend fun hideDisplay(computerId: String, displayId: Long): Result<Unit, RdssResult>

  /**
   * Method to resume any hidden virtual displays.
   * @param computerId Obtained from [DiscoveryEvent].
   * @param displayId Id of the display to resume.
   * */
  abstract suspend fun resumeDisplay(computerId: String, displayId: Long): Result<Unit, RdssResult>

  /**
   * Method to pause any showing virtual displays.
   * @param computerId Obtained from [DiscoveryEvent].
   * @param displayId Id of the display to pause.
   * */
  abstract suspend fun pauseDisplay(computerId: String, displayId: Long): Result<Unit, RdssResult>

  /**
   * Method to destroy and remove any virtual displays.
   * @param computerId Obtained from [DiscoveryEvent].
   * @param displayId Id of the display to remove
   * */
  abstract suspend fun removeVirtualDisplay(
      computerId: String,
      displayId: Long
  ): Result<Unit, RdssResult>

  /**
   * Method to resize any showing virtual displays.
   * @param computerId Obtained from [DiscoveryEvent].
   * @param displayId Id of the display to resize.
   * @param width The width required by the surface's consumer in px.
   * @param height The height required by the surface's consumer in px.
   * */
  abstract suspend fun setResolution(
      computerId: String,
      displayId: Long,
      width: Int,
      height: Int
  ): Result<Unit, RdssResult>

  /**
   * Forwards a motion event to the computer identified by computerId, with the Latency value
   * travelling alongside it. The event arrives as a platform MotionEvent, so the caller owns its
   * lifetime. The returned Result holds an RdssResult on failure instead of throwing.
   */
  abstract suspend fun remoteMotionEventInput(
      computerId: String,
      motionEvent: MotionEvent,
      latency: Latency
  ): Result<Unit, RdssResult>

  /**
   * Forwards a key event to the computer identified by computerId, with its Latency value. As with
   * motion input, a failure is reported as an RdssResult in the returned Result.
   */
  abstract suspend fun remoteKeyEventInput(
      computerId: String,
      keyEvent: KeyEvent,
      latency: Latency
  ): Result<Unit, RdssResult>

  /**
   * Sends a whole text string to the computer identified by computerId in one call, rather than as
   * separate key events, together with its Latency value. Failures are returned as an RdssResult
   * in the Result.
   */
  abstract suspend fun remoteTextInput(
      computerId: String,
      text: String,
      latency: Latency
  ): Result<Unit, RdssResult>
}
