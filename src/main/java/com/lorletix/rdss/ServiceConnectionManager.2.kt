/*
 * Routes remote-desktop calls from one caller to whichever of several transports owns a given
 * computer. discoverServers merges every transport's discovery flow and records in computerMap
 * which transport last reported each computer. connectToRemoteServer also records its transport in
 * activeConnections. Each per-computer call then finds its transport through getServiceConnection,
 * which checks computerMap before activeConnections, and returns an ERROR_INVALID_ARGUMENT failure
 * when neither map holds the id. Coroutines started in init fold the transports' states into one
 * aggregate state and hand each transport's state to a DisconnectWatcher. notifyServersUnavailable
 * drops a lost transport's mappings and pushes synthetic ComputerUnavailable events into every
 * merged discovery flow.
 */
package com.lorletix.rdss

import android.media.tv.TvView
import android.util.Size
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.Surface
import com.lorletix.rdss.model.computer.MrdsRemoteServerCompatibilityStatus
import com.lorletix.rdss.model.display.DisplayLayout
import com.lorletix.rdss.model.displaypose.MrdsDisplayWindow
import com.lorletix.rdss.model.layout.Pixels
import com.lorletix.rdss.model.rdssresult.RdssResult
import com.lorletix.rdss.model.rdssresult.RdssResultCode
import com.lorletix.rdss.model.remoteinput.Latency
import com.lorletix.rdss.model.streamresolution.MrdsStreamResolution
import com.lorletix.remotedesktop.inputforwarding.models.PCVRInputState
import com.lorletix.remotedesktop.inputforwarding.models.WindowState
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach

/**
 * Aggregates multiple [IServiceConnection] implementations into a single interface.
 *
 * The manager keeps a registry of all known computers and a record of which
 * transport currently hosts each active connection. All delegated API methods use these
 * mappings to route callers to the correct underlying [IServiceConnection]. When any
 * transport reports [State.DISCONNECTED], the manager clears affected mappings and emits
 * [DiscoveryEvent.ComputerUnavailable] for those computers.
 */
internal class ServiceConnectionManager(
    private val connections: List<IServiceConnection>,
    internal val errorHandler: (RdssResult, String, Long) -> Unit,
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : IServiceConnection() {

  /**
   * The scope is built from the dispatcher alone, so it gets a plain Job rather than a supervisor:
   * an exception escaping any launched collector cancels the whole scope, including the
   * aggregate-state collector and every disconnect watcher.
   */
  private val scope = CoroutineScope(dispatcher)

  /** Maps computer ID to its entry containing the [ComputerInfo] and connection. */
  private val computerMap = ConcurrentHashMap<String, ComputerEntry>()

  /** Maps computer ID to the [IServiceConnection] hosting an active connection. */
  private val activeConnections = ConcurrentHashMap<String, IServiceConnection>()

  /** Shared flow for emitting synthetic [DiscoveryEvent]s when a connection becomes DISCONNECTED. */
  private val disconnectDiscoveryEvents = MutableSharedFlow<DiscoveryEvent>()

  /** Holds a [ComputerInfo] and the [IServiceConnection] that discovered it. */
  private data class ComputerEntry(
      val info: ComputerInfo,
      val connection: IServiceConnection,
  )

  /**
   * combine waits until every transport has produced a state before the first aggregate emission.
   * After that, one CONNECTED transport is enough for the manager to report CONNECTED, and every
   * other mix collapses to DISCONNECTED.
   */
  init {
    // The aggregate is recomputed from the latest value of every transport each time any one
    // changes. For example, with states [DISCONNECTED, CONNECTED] it writes CONNECTED, and when
    // the second moves to DISCONNECTED the pair [DISCONNECTED, DISCONNECTED] writes DISCONNECTED.
    scope.launch {
      // Reports the manager as available while any transport is available.
      combine(connections.map { it.state }) { states ->
        states.firstOrNull { it == IServiceConnection.State.CONNECTED }
            ?: IServiceConnection.State.DISCONNECTED
      }.collect { state -> mutableState.value = state }
    }

    // Each transport gets its own coroutine and collector, so a watcher suspended on one transport
    // does not delay state handling for the others.
    connections.forEach { connection ->
      scope.launch {
        // Every DISCONNECTED emission triggers cleanup, including repeats. A second pass finds
        // nothing left to remove, so it emits no events. The watcher then reports the lost
        // transport through errorHandler. It runs inside the collector, so while the synthetic
        // emit is suspended, later state changes from this transport wait behind it.
        connection.state.collect(DisconnectWatcher(this@ServiceConnectionManager, connection))
      }
    }
  }

  /** The transport type for the manager is not meaningful at the aggregated level. */
  override val connectionType: ConnectionType = ConnectionType.UNKNOWN

  // ---------------------------------------------------------------------------
  // Lifecycle
  // ---------------------------------------------------------------------------

  /** Closes every underlying transport and cancels the manager's coroutine scope. */
  override fun close() {
    // Transports are closed first, then active routes are cleared, and the scope is cancelled
    // last, which stops the aggregate state from updating and ends every disconnect watcher.
    connections.forEach { it.close() }
    activeConnections.clear()
    scope.cancel()
  }

  // ---------------------------------------------------------------------------
  // Discovery
  // ---------------------------------------------------------------------------

  /**
   * Aggregates discovery events from all connections into a single flow. Discovery events from each
   * connection are also used to update the internal [computerMap].
   */
  override suspend fun discoverServers(options: DiscoveryOptions): Flow<DiscoveryEvent> {
    // The onEach side effects run only while the returned flow is collected, so calling
    // discoverServers without collecting updates nothing. Each call builds fresh wrappers, so two
    // concurrent collectors both write to the same computerMap.
    val upstream =
        connections.map { connection ->
          connection.discoverServers(options).onEach { event ->
            when (event) {
              is DiscoveryEvent.ComputerAvailable -> {
                // Last writer wins across transports: if A and then B report the same id, the
                // entry points at B, and later calls for that id go to B.
                computerMap[event.info.id] = ComputerEntry(event.info, connection)
              }

              is DiscoveryEvent.DevicePlugged -> {
                // Handled exactly like ComputerAvailable, recording the reporting transport as the
                // route for this id.
                computerMap[event.info.id] = ComputerEntry(event.info, connection)
              }

              is DiscoveryEvent.ComputerUnavailable -> {
                // The entry is kept, not removed, so calls for a computer that went unavailable
                // still reach the transport that last reported it. Only DeviceUnplugged or a
                // transport going DISCONNECTED drops the entry.
                computerMap[event.info.id] = ComputerEntry(event.info, connection)
              }

              is DiscoveryEvent.DeviceUnplugged -> {
                // The entry is removed whichever transport sent the unplug. activeConnections is
                // left untouched, so a computer with an open connection can still be routed
                // through its fallback entry there.
                computerMap.remove(event.info.id)
              }
            }
          }
        }
    // disconnectDiscoveryEvents has no replay, so a synthetic event reaches only collectors
    // subscribed at that moment. If no discovery flow is being collected, the emit returns at once
    // and the event is lost. merge collects all sources concurrently, so events from different
    // transports interleave in arrival order.
    return (upstream + disconnectDiscoveryEvents).merge()
  }

  // ---------------------------------------------------------------------------
  // Connection management
  // ---------------------------------------------------------------------------

  override suspend fun unpair(computerId: String): Result<Unit, RdssResult> {
    // The transport's result is returned unchanged; the manager adds nothing beyond routing.
    val connection = getServiceConnection(computerId)
    if (connection != null) {
      return connection.unpair(computerId)
    }
    // An id unknown to both maps yields this failure, with the method name as the message so the
    // caller can tell which routed call missed.
    return Failure(RdssResult.from(RdssResultCode.ERROR_INVALID_ARGUMENT, message = "unpair"))
  }

  override suspend fun connectToRemoteServer(
      computerId: String,
      connectionId: String,
      connectionType: String,
      connectionMedium: String,
      skipAuthentication: Boolean,
      reconnectionType: String,
      userActivityThrottleWindow: Int,
      streamingCharacteristicsUpdateThrottleWindow: Int,
  ): Flow<ConnectionEvent> {
    // An id must have been seen in discovery or through an earlier connect; otherwise the caller
    // gets an empty flow instead of a failure result.
    val connection = getServiceConnection(computerId)
    if (connection == null) {
      return emptyFlow()
    }
    // The route is recorded before the transport call, so it outlives the computerMap entry. For
    // example, if "pc1" connects through A and a DeviceUnplugged then removes computerMap["pc1"],
    // a later showDisplay("pc1") still reaches A.
    activeConnections[computerId] = connection
    return connection.connectToRemoteServer(
        computerId,
        connectionId,
        connectionType,
        connectionMedium,
        skipAuthentication,
        reconnectionType,
        userActivityThrottleWindow,
        streamingCharacteristicsUpdateThrottleWindow,
    )
  }

  override suspend fun disconnectFromServer(
      computerId: String,
      disconnectReason: String,
  ): Result<Unit, RdssResult> {
    val connection = getServiceConnection(computerId)
    if (connection != null) {
      // The transport call finishes before the route is dropped, so the disconnect request itself
      // is still routed.
      val result = connection.disconnectFromServer(computerId, disconnectReason)
      // The active route is removed whether the transport reported success or failure; the
      // computerMap entry is kept, so routing for this id can still succeed through discovery.
      activeConnections.remove(computerId)
      return result
    }
    return Failure(
        RdssResult.from(RdssResultCode.ERROR_INVALID_ARGUMENT, message = "disconnectFromServer"))
  }

  // ---------------------------------------------------------------------------
  // Display management
  // ---------------------------------------------------------------------------

  override suspend fun showDisplay(
      computerId: String,
      displayId: Long,
      preferredWidth: Int,
      preferredHeight: Int,
      surface: Surface,
      displayWindow: MrdsDisplayWindow,
      displays: List<DisplayLayout>,
  ): Result<Unit, RdssResult> {
    // Surface, window and layout arguments are forwarded untouched; sizing decisions belong to the
    // transport.
    val connection = getServiceConnection(computerId)
    if (connection != null) {
      return connection.showDisplay(
          computerId,
          displayId,
          preferredWidth,
          preferredHeight,
          surface,
          displayWindow,
          displays,
      )
    }
    return Failure(RdssResult.from(RdssResultCode.ERROR_INVALID_ARGUMENT, message = "showDisplay"))
  }

  override suspend fun createAndShowVirtualDisplay(
      computerId: String,
      width: Int,
      height: Int,
      surface: Surface,
      displayWindow: MrdsDisplayWindow,
      newDisplay: DisplayLayout?,
      displays: List<DisplayLayout>,
      supportedResolutions: List<MrdsStreamResolution>,
  ): Result<ConnectionEvent.DisplayChangedEvent, RdssResult> {
    val connection = getServiceConnection(computerId)
    if (connection != null) {
      // newDisplay may be null and is passed on as is; any meaning of null is left to the
      // transport.
      return connection.createAndShowVirtualDisplay(
          computerId,
          width,
          height,
          surface,
          displayWindow,
          newDisplay,
          displays,
          supportedResolutions,
      )
    }
    return Failure(
        RdssResult.from(
            RdssResultCode.ERROR_INVALID_ARGUMENT, message = "createAndShowVirtualDisplay"))
  }

  override suspend fun createAndShowAllVirtualDisplays(
      computerId: String,
      displayIds: List<Long>,
      sizes: List<Size>,
      positions: List<Pixels>,
      surfaces: List<Surface>,
  ): Result<List<ConnectionEvent.DisplayChangedEvent>, RdssResult> {
    val connection = getServiceConnection(computerId)
    if (connection != null) {
      // The four parallel lists are forwarded without checking that their lengths match; pairing
      // them by index is the transport's concern.
      return connection.createAndShowAllVirtualDisplays(computerId, displayIds, sizes, positions, surfaces)
    }
    return Failure(
        RdssResult.from(
            RdssResultCode.ERROR_INVALID_ARGUMENT, message = "createAndShowAllVirtualDisplays"))
  }

  override suspend fun hideDisplay(
      computerId: String,
      displayId: Long,
  ): Result<Unit, RdssResult> {
    val connection = getServiceConnection(computerId)
    if (connection != null) {
      // Like the other display calls, this needs the id to resolve through getServiceConnection
      // first; the display id is never checked here.
      return connection.hideDisplay(computerId, displayId)
    }
    return Failure(RdssResult.from(RdssResultCode.ERROR_INVALID_ARGUMENT, message = "hideDisplay"))
  }

  override suspend fun removeVirtualDisplay(
      computerId: String,
      displayId: Long,
  ): Result<Unit, RdssResult> {
    val connection = getServiceConnection(computerId)
    if (connection != null) {
      return connection.removeVirtualDisplay(computerId, displayId)
    }
    return Failure(
        RdssResult.from(RdssResultCode.ERROR_INVALID_ARGUMENT, message = "removeVirtualDisplay"))
  }

  override suspend fun setResolution(
      computerId: String,
      displayId: Long,
      width: Int,
      height: Int,
  ): Result<Unit, RdssResult> {
    val connection = getServiceConnection(computerId)
    if (connection != null) {
      // Width and height are passed through without range checks.
      return connection.setResolution(computerId, displayId, width, height)
    }
    return Failure(RdssResult.from(RdssResultCode.ERROR_INVALID_ARGUMENT, message = "setResolution"))
  }

  override suspend fun spatialDisplaysLayout(
      computerId: String,
      windows: Map<Long, MrdsDisplayWindow>,
      displays: List<DisplayLayout>,
  ): Result<Unit, RdssResult> {
    val connection = getServiceConnection(computerId)
    if (connection != null) {
      // The windows map, keyed by display id, and the layouts go to one transport, so every
      // display in a layout must belong to the same computer's transport.
      return connection.spatialDisplaysLayout(computerId, windows, displays)
    }
    return Failure(
        RdssResult.from(RdssResultCode.ERROR_INVALID_ARGUMENT, message = "spatialDisplaysLayout"))
  }

  override suspend fun pauseDisplay(
      computerId: String,
      displayId: Long,
  ): Result<Unit, RdssResult> {
    val connection = getServiceConnection(computerId)
    if (connection != null) {
      return connection.pauseDisplay(computerId, displayId)
    }
    return Failure(RdssResult.from(RdssResultCode.ERROR_INVALID_ARGUMENT, message = "pauseDisplay"))
  }

  override suspend fun resumeDisplay(
      computerId: String,
      displayId: Long,
  ): Result<Unit, RdssResult> {
    val connection = getServiceConnection(computerId)
    if (connection != null) {
      return connection.resumeDisplay(computerId, displayId)
    }
    return Failure(RdssResult.from(RdssResultCode.ERROR_INVALID_ARGUMENT, message = "resumeDisplay"))
  }

  // ---------------------------------------------------------------------------
  // Audio
  // ---------------------------------------------------------------------------

  override suspend fun forwardAudio(
      computerId: String,
      forward: Boolean,
      volume: Float,
  ): Result<Unit, RdssResult> {
    val connection = getServiceConnection(computerId)
    if (connection != null) {
      // The volume value is not clamped or validated here.
      return connection.forwardAudio(computerId, forward, volume)
    }
    return Failure(RdssResult.from(RdssResultCode.ERROR_INVALID_ARGUMENT, message = "forwardAudio"))
  }

  override suspend fun changeAudioVolume(
      computerId: String,
      volume: Float,
  ): Result<Unit, RdssResult> {
    val connection = getServiceConnection(computerId)
    if (connection != null) {
      return connection.changeAudioVolume(computerId, volume)
    }
    return Failure(
        RdssResult.from(RdssResultCode.ERROR_INVALID_ARGUMENT, message = "changeAudioVolume"))
  }

  // ---------------------------------------------------------------------------
  // Remote input
  // ---------------------------------------------------------------------------

  override suspend fun remoteKeyEventInput(
      computerId: String,
      keyEvent: KeyEvent,
      latency: Latency,
  ): Result<Unit, RdssResult> {
    val connection = getServiceConnection(computerId)
    if (connection != null) {
      // Each input call carries its own latency record to the transport; the manager keeps no
      // input state between calls.
      return connection.remoteKeyEventInput(computerId, keyEvent, latency)
    }
    return Failure(
        RdssResult.from(RdssResultCode.ERROR_INVALID_ARGUMENT, message = "remoteKeyEventInput"))
  }

  override suspend fun remoteTextInput(
      computerId: String,
      text: String,
      latency: Latency,
  ): Result<Unit, RdssResult> {
    val connection = getServiceConnection(computerId)
    if (connection != null) {
      return connection.remoteTextInput(computerId, text, latency)
    }
    return Failure(
        RdssResult.from(RdssResultCode.ERROR_INVALID_ARGUMENT, message = "remoteTextInput"))
  }

  override suspend fun remoteMotionEventInput(
      computerId: String,
      motionEvent: MotionEvent,
      latency: Latency,
  ): Result<Unit, RdssResult> {
    val connection = getServiceConnection(computerId)
    if (connection != null) {
      return connection.remoteMotionEventInput(computerId, motionEvent, latency)
    }
    return Failure(
        RdssResult.from(RdssResultCode.ERROR_INVALID_ARGUMENT, message = "remoteMotionEventInput"))
  }

  override suspend fun setPCVRInput(
      computerId: String,
      state: PCVRInputState,
  ): Result<Unit, RdssResult> {
    val connection = getServiceConnection(computerId)
    if (connection != null) {
      // PCVR input state is forwarded without being stored, so nothing here replays it if the
      // route later changes.
      return connection.setPCVRInput(computerId, state)
    }
    return Failure(RdssResult.from(RdssResultCode.ERROR_INVALID_ARGUMENT, message = "setPCVRInput"))
  }

  override suspend fun notifyWindowState(
      computerId: String,
      state: WindowState,
  ): Result<Unit, RdssResult> {
    val connection = getServiceConnection(computerId)
    if (connection != null) {
      return connection.notifyWindowState(computerId, state)
    }
    return Failure(
        RdssResult.from(RdssResultCode.ERROR_INVALID_ARGUMENT, message = "notifyWindowState"))
  }

  override suspend fun setCursorVisibility(
      computerId: String,
      visible: Boolean,
  ): Result<Unit, RdssResult> {
    val connection = getServiceConnection(computerId)
    if (connection != null) {
      // Cursor visibility is sent per call and is not remembered by the manager.
      return connection.setCursorVisibility(computerId, visible)
    }
    return Failure(
        RdssResult.from(RdssResultCode.ERROR_INVALID_ARGUMENT, message = "setCursorVisibility"))
  }

  // ---------------------------------------------------------------------------
  // TV view
  // ---------------------------------------------------------------------------

  override suspend fun streamToTvView(
      channelId: String,
      tvView: TvView,
  ): Result<Unit, RdssResult> {
    // channelId is used as the lookup key into the same maps as computer ids, so it reaches a
    // transport only if an entry exists under that exact string.
    val connection = getServiceConnection(channelId)
    if (connection != null) {
      return connection.streamToTvView(channelId, tvView)
    }
    return Failure(RdssResult.from(RdssResultCode.ERROR_INVALID_ARGUMENT, message = "streamToTvView"))
  }

  // ---------------------------------------------------------------------------
  // Routing helpers
  // ---------------------------------------------------------------------------

  /** Returns the IServiceConnection managing the given computer's connection, or null. */
  private fun getServiceConnection(computerId: String): IServiceConnection? {
    // computerMap wins when both maps hold the id. For example, if "pc1" is connected through A
    // but B later reports it in discovery, calls go to B. activeConnections is consulted only once
    // the discovery entry is gone.
    return computerMap[computerId]?.connection ?: activeConnections[computerId]
  }

  /**
   * Called when a connection becomes DISCONNECTED. Removes the mappings hosted by that connection and
   * emits ComputerUnavailable discovery events for every computer that was hosted by it.
   */
  internal suspend fun notifyServersUnavailable(disconnectedConnection: IServiceConnection) {
    // Matching is by identity, so every id routed to the lost transport is removed at once. For
    // example, {pc1→A, pc2→B, pc3→A} becomes {pc2→B} when A disconnects.
    activeConnections.values.removeAll { it === disconnectedConnection }

    // filter returns a separate map, so removing entries from computerMap inside the loop does not
    // disturb this iteration.
    val disconnectedComputers =
        computerMap.filter { (_, entry) -> entry.connection === disconnectedConnection }
    disconnectedComputers.forEach { (id, entry) ->
      computerMap.remove(id)
      // The entry is removed before the emit, so lookups made while the emit is suspended already
      // find no discovery route. The event carries a copy of the last known info with its status
      // set to OFFLINE's value.
      disconnectDiscoveryEvents.emit(
          DiscoveryEvent.ComputerUnavailable(
              entry.info.copy(
                  compatibilityStatus = MrdsRemoteServerCompatibilityStatus.OFFLINE.value,
              ),
          ))
    }
  }
}
