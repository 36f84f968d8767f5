/*
 * Application-scoped interactor that owns the state of the single current connection: a
 * ConnectedDevice, the latest streaming status and an is-connecting flag, all published as state
 * flows. A connection starts as a pending device, stored with hasEstablishedConnection false.
 * Storing it starts a job that copies that server's paired-list entry into the device, and then
 * the streaming service is asked to initiate the connection. establishConnection opens the stream
 * and guards against a second one. startListeningForServerEvents must be collecting for status to
 * advance: it arms three timeouts and marks the device established on DISPLAY_ADDED or clears it
 * on STREAM_CLOSED. closeConnection and disconnectPendingConnection reset this state.
 */
package com.lorletix.remotedesktop.compose.interactor.connection

import android.app.Application
import android.util.Log
import com.facebook.common.time.AwakeTimeSinceBootClock
import com.facebook.common.time.MonotonicClock
import com.facebook.debug.log.BLog
import com.facebook.inject.ScopedOn
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.Inject
import com.facebook.ultralight.UL
import com.lorletix.rdss.api.RDSSAPI
import com.lorletix.rdss.model.computer.MrdsConnectionMedium
import com.lorletix.rdss.model.computer.MrdsConnectionType
import com.lorletix.rdss.model.computer.MrdsRemoteComputer
import com.lorletix.rdss.model.computer.MrdsServiceType
import com.lorletix.rdss.model.remoteinput.FocusEventInfo
import com.lorletix.rdss.model.status.ServerEvent
import com.lorletix.rdss.model.status.ServerEvent.DisplayInfo
import com.lorletix.rdss.model.status.StreamingStatus
import com.lorletix.rdss.model.status.StreamingStatus.CHALLENGE_ACCEPTED
import com.lorletix.rdss.model.status.StreamingStatus.CONNECTING
import com.lorletix.rdss.model.status.StreamingStatus.DISPLAY_ADDED
import com.lorletix.rdss.model.status.StreamingStatus.DISPLAY_HIDDEN
import com.lorletix.rdss.model.status.StreamingStatus.FIRST_FRAME_RENDERED
import com.lorletix.rdss.model.status.StreamingStatus.INITIATED
import com.lorletix.rdss.model.status.StreamingStatus.RECONNECTING
import com.lorletix.rdss.model.status.StreamingStatus.SHOWN_DISPLAY_REMOVED
import com.lorletix.rdss.model.status.StreamingStatus.SOURCE_RESOLUTION_CHANGED
import com.lorletix.rdss.model.status.StreamingStatus.STREAM_CLOSED
import com.lorletix.rdss.model.status.StreamingStatus.WAITING_FOR_CHALLENGE_ACCEPT
import com.lorletix.rdss.model.useractivity.UserActivityEventInfo
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetryDiscovery
import com.lorletix.remotedesktop.compose.interactor.error.ErrorInteractor
import com.lorletix.remotedesktop.compose.interactor.error.RdpaError
import com.lorletix.remotedesktop.compose.interactor.featuremanager.SessionRestoreManager
import com.lorletix.remotedesktop.data.coroutines.CoroutineDispatchers
import com.lorletix.remotedesktop.data.model.api.DisconnectReason
import com.lorletix.remotedesktop.data.model.api.DisconnectReason.DisconnectUponConnectionTimeout
import com.lorletix.remotedesktop.data.repo.streaming.displayname.DisplayNameStorage
import com.lorletix.remotedesktop.inputforwarding.models.PCKeyboardEvent
import com.lorletix.remotedesktop.inputforwarding.models.PCMouseEvent
import com.lorletix.remotedesktop.inputforwarding.models.PCTrackpadEvent
import com.lorletix.remotedesktop.utils.debugprops.DebugProperties
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import com.lorletix.remotedesktop.utils.timer.CheckpointTimer
import kotlin.coroutines.coroutineContext
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.flow.update

@ScopedOn(Application::class)
class ConnectionInteractor @Inject constructor() {
  /**
   * Entry point to the discovery, streaming and settings services that every connection step below
   * calls.
   */
  private val rdssAPI: RDSSAPI by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_rdss_api_RDSSAPI_ULSEP_BINDING_ID)
  /**
   * Cleared only on the real-disconnect path of closeConnection.
   */
  private val displayNameStorage: DisplayNameStorage = DisplayNameStorage
  private val gateKeepers: GateKeepers by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)
  private val errorInteractor: ErrorInteractor by
      ApplicationScope.get(
          UL.id
              ._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_error_ErrorInteractor_ULSEP_BINDING_ID)
  private val dispatchers: CoroutineDispatchers by
      ApplicationScope.get(
          UL.id
              ._UL__ULSEP_com_lorletix_remotedesktop_data_coroutines_CoroutineDispatchers_ULSEP_BINDING_ID)
  /**
   * Both connectionStartTime and the session length in closeConnection are read from this one
   * clock, so they share a time base.
   */
  private val monotonicClock: MonotonicClock = AwakeTimeSinceBootClock.get()
  internal val sessionRestoreManager: SessionRestoreManager by
      ApplicationScope.get(
          UL.id
              ._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_featuremanager_SessionRestoreManager_ULSEP_BINDING_ID)

  /**
   * A SupervisorJob means a failing child, such as the server-update job or the event logger, does
   * not cancel the others. The scope has no dispatcher of its own, so each launch passes
   * dispatchers.io.
   */
  private val scope = CoroutineScope(SupervisorJob())
  /**
   * At most one server-update job exists; listenForConnectedServerUpdates replaces it, and
   * disconnectPendingConnection and closeConnection cancel it.
   */
  private var serverUpdatesJob: Job? = null

  /**
   * Null means there is neither a pending nor an established device; otherwise
   * hasEstablishedConnection tells the two apart.
   */
  internal val _connectedDevice = MutableStateFlow<ConnectedDevice?>(null)
  val connectedDevice: StateFlow<ConnectedDevice?> = _connectedDevice

  /**
   * Returns false when there is no device or its serverType is null.
   */
  fun isConnectedToPlugPlay(): Boolean {
    // Whether the connected server is a pluggable device
    return connectedDevice.value?.server?.serverType?.isPluggableDevice() ?: false
  }

  /**
   * Stays UNKNOWN until the first server event arrives while a device is set. It keeps its last
   * value after the device is cleared.
   */
  private val _streamingStatus = MutableStateFlow<StreamingStatus>(StreamingStatus.UNKNOWN)
  val streamingStatus: StateFlow<StreamingStatus> = _streamingStatus
  /**
   * Set by establishConnection and cleared on STREAM_CLOSED, on DISPLAY_ADDED and in
   * closeConnection. It blocks a second establishConnection and counts toward hasActiveConnection.
   */
  private val _isConnecting = MutableStateFlow(false)
  val serverEvents: Flow<ServerEvent> = rdssAPI.streamingService.serverEvents

  val userActivityEvents: Flow<UserActivityEventInfo> =
      rdssAPI.streamingService.userActivityEvents
  /**
   * Null input events from the streaming service are dropped, so subscribers only see real events.
   */
  val pcMouseEvents: Flow<PCMouseEvent> = rdssAPI.streamingService.pcMouseEvents.filterNotNull()
  val pcKeyboardEvents: Flow<PCKeyboardEvent> =
      rdssAPI.streamingService.pcKeyboardEvents.filterNotNull()
  val pcTrackpadEvents: Flow<PCTrackpadEvent> =
      rdssAPI.streamingService.pcTrackpadEvents.filterNotNull()
  val pcInputFocusEvents: Flow<FocusEventInfo> =
      rdssAPI.streamingService.pcInputFocusEvents.filterNotNull()

  /**
   * Becomes true whenever a pending connection is stored. Only disconnectPendingConnection and
   * reset set it back to false.
   */
  private val _hasPreviouslyAttemptedToConnect = MutableStateFlow(false)
  val hasPreviouslyAttemptedToConnect: StateFlow<Boolean> = _hasPreviouslyAttemptedToConnect

  /**
   * Suspends for as long as the server event flow runs, so the caller must keep this coroutine
   * alive for the whole session.
   */
  suspend fun startListeningForServerEvents() {
    // The timers get a scope built from the caller's context, so it shares the caller's job.
    val timerScope = CoroutineScope(coroutineContext)
    val transportInitTimer = CheckpointTimer(timerScope)
    val challengeAcceptedTimer = CheckpointTimer(timerScope)
    val firstFrameRenderedTimer = CheckpointTimer(timerScope)

    // For every event the first-frame and transport timers are updated, even with no device. The
    // challenge timer and the connection state only change while a device is set.
    rdssAPI.streamingService.serverEvents.collect { serverEvent ->
      updateFirstFrameRenderedTimer(serverEvent.status, firstFrameRenderedTimer)
      updateTransportInitTimer(serverEvent.status, transportInitTimer)

      // Events that arrive after the device is cleared (for example after closeConnection) do not
      // change streamingStatus and do not touch the challenge timer.
      _connectedDevice.value?.let { connectedDevice ->
        updateChallengeAcceptedTimer(connectedDevice.server.serverType, serverEvent.status, challengeAcceptedTimer)
        updateConnectionStateFromStatus(serverEvent.status)
      }
    }
  }

  /**
   * Armed on INITIATED or CONNECTING. Cleared once the challenge stage, the first frame or
   * STREAM_CLOSED is reached. Any other status leaves it as it is.
   */
  private fun updateTransportInitTimer(
      status: StreamingStatus,
      timer: CheckpointTimer,
  ) {
    when (status) {
      INITIATED,
      CONNECTING -> {
        // A debug override wins; otherwise the limit is 40 seconds.
        val timeoutSeconds =
            DebugProperties.getDebugConnectionTimeout() ?: 40
        BLog.i(
            TAG,
            "Transport initializing, timeout=$timeoutSeconds seconds"
        )
        timer.setTimeout(timeoutSeconds.toDuration(DurationUnit.SECONDS)) {
          BLog.e(
              TAG,
              "Transport initialization timed out before reaching challenge"
          )
          // Reached only if none of the clearing statuses arrived within the timeout window.
          errorInteractor.onError(RdpaError.ERROR_CONNECTION_TRANSPORT_INITIALIZATION_FAILURE)
        }
      }
      WAITING_FOR_CHALLENGE_ACCEPT,
      CHALLENGE_ACCEPTED,
      FIRST_FRAME_RENDERED,
      STREAM_CLOSED -> {
        timer.clear()
      }
      else -> Unit
    }
  }

  /**
   * Armed only on WAITING_FOR_CHALLENGE_ACCEPT, and every other status clears it, so
   * CHALLENGE_ACCEPTED or any later event stops the countdown.
   */
  private fun updateChallengeAcceptedTimer(
      serverType: MrdsServiceType?,
      status: StreamingStatus,
      timer: CheckpointTimer,
  ) {
    when (status) {
      WAITING_FOR_CHALLENGE_ACCEPT -> {
        // Order of choice: the debug override, then the MRLink-specific gatekeeper value for
        // MRLink servers. Every other type, including a null type, uses the general challenge
        // timeout.
        val timeoutSeconds =
            DebugProperties.getDebugConnectionTimeout()
                ?: when (serverType) {
                  MrdsServiceType.MRLink ->
                      gateKeepers.connectionChallengeTimeoutMRLink
                  else -> gateKeepers.connectionChallengeTimeout
                }

        BLog.i(
            TAG,
            "Waiting for challenge to be accepted, timeout=$timeoutSeconds seconds"
        )
        timer.setTimeout(timeoutSeconds.toDuration(DurationUnit.SECONDS)) {
          // User haven't accepted the challenge in the timeout window and the session expired
          RemoteDesktopTelemetry.userAction()
              .subcategory("user_has_not_accepted_connection_within_timeout")
              .log(TAG)
          // The timeout closes the stream through the normal path, and the stream statistics event
          // records success=true with DisconnectUponConnectionTimeout as the reason.
          closeConnection(
              success = true,
              disconnectReason = DisconnectUponConnectionTimeout)
        }
      }
      else -> timer.clear()
    }
  }

  /**
   * Armed on CHALLENGE_ACCEPTED with a default of 30 seconds. Cleared by FIRST_FRAME_RENDERED or
   * STREAM_CLOSED. Other statuses leave it running.
   */
  private fun updateFirstFrameRenderedTimer(
      status: StreamingStatus,
      timer: CheckpointTimer,
  ) {
    when (status) {
      CHALLENGE_ACCEPTED -> {
        val timeoutSeconds =
            DebugProperties.getDebugConnectionTimeout() ?: 30
        BLog.i(
            TAG,
            "Waiting for first frame received, timeout=$timeoutSeconds seconds"
        )
        timer.setTimeout(timeoutSeconds.toDuration(DurationUnit.SECONDS)) {
          errorInteractor.onError(RdpaError.TIMEOUT_WAITING_FOR_FIRST_FRAME)
        }
      }
      FIRST_FRAME_RENDERED,
      STREAM_CLOSED -> timer.clear()
      else -> Unit
    }
  }

  /**
   * Records every status first, then acts on the two that change the connection.
   */
  private fun updateConnectionStateFromStatus(status: StreamingStatus) {
    _streamingStatus.value = status
    when (status) {
      STREAM_CLOSED -> {
        // The server-update job is not cancelled here, but its update maps a null device to null,
        // so it cannot bring the device back.
        _connectedDevice.value = null
        _isConnecting.value = false
      }
      DISPLAY_ADDED -> {
        _isConnecting.value = false
        // Only the first DISPLAY_ADDED stamps the start time. Later displays keep it, so the
        // duration in closeConnection is measured from the first display.
        if (!hasEstablishedConnection()) {
          // Uses update with a null-safe copy, so a device cleared in the meantime stays null.
          _connectedDevice.update {
            it?.copy(
                hasEstablishedConnection = true,
                connectionStartTime = monotonicClock.now())
          }
        }
      }
      else -> Unit
    }
  }

  /**
   * Set a paired remote computer matching the given uri that can stream as the transient pending
   * connection. Does nothing if there is already a connected device.
   */
  fun tryDirectConnectToServer(
      serverUri: String,
      isDefaultServer: Boolean = false,
      connectionSource: ConnectionSource = ConnectionSource.INTERNAL,
  ) {
    BLog.i(TAG, "tryDirectConnectToServer: $serverUri")

    if (_connectedDevice.value != null) {
      BLog.w(TAG, "tryDirectConnectToServer: there is already connected device")
      return
    }

    // Reads the current snapshot of paired servers without waiting for discovery. The first entry
    // with the same uri that can stream is chosen.
    val remoteComputer =
        rdssAPI.discoveryService.pairedServers.value.firstOrNull {
          it.serverUri == serverUri && it.compatibilityStatus.canStream()
        }

    if (remoteComputer == null) {
      BLog.w(
          TAG,
          "tryDirectConnectToServer: no matching remote computer found available to stream"
      )
      return
    }

    forceDirectConnectToServerWithoutDiscovery(remoteComputer, isDefaultServer, connectionSource)
  }

  /** Force a direct connection to a remote computer without it being discovered. */
  fun forceDirectConnectToServerWithoutDiscovery(
      remoteComputer: MrdsRemoteComputer,
      isDefaultServer: Boolean = false,
      connectionSource: ConnectionSource = ConnectionSource.INTERNAL,
  ) {
    BLog.i(
        TAG,
        "forceDirectConnectToServerWithoutDiscovery: ${remoteComputer.serverUri}"
    )
    // The attempt is logged before any state changes, including when a pending device is later
    // overwritten.
    RemoteDesktopTelemetryDiscovery.logConnectionAttempted(
        TAG,
        remoteComputer.serverName,
        remoteComputer.serverVersion,
        remoteComputer.libraryVersion,
        remoteComputer.serverType.value,
        remoteComputer.compatibilityStatus,
        remoteComputer.connectionType.value,
        remoteComputer.connectionMedium.value)

    if (isDefaultServer) {
      RemoteDesktopTelemetry.event("default_server_attempt_auto_connect")
          .message("main")
          .log(TAG, Log.INFO)
    }

    // Session restore is decided per computer at this moment. If it is disabled,
    // setPendingConnection stores NONE, though the server-update job may still switch it to
    // RESTORE later.
    if (sessionRestoreManager.isSessionRestoreEnabled(remoteComputer)) {
      setPendingConnectionWithSessionRestore(
          remoteComputer, SessionRestorationMethod.RESTORE, connectionSource)
      return
    }
    setPendingConnection(remoteComputer, connectionSource)
  }

  /**
   * Set a remote computer as the transient pending connection without session restore.
   *
   * Note: This method does not check if a remote computer has been discovered.
   */
  fun setPendingConnection(
      remoteComputer: MrdsRemoteComputer,
      connectionSource: ConnectionSource = ConnectionSource.INTERNAL,
  ) {
    BLog.i(
        TAG,
        "setPendingConnection(remoteComputer=${remoteComputer.serverUri}) persistedServerId=${remoteComputer.persistedServerId}"
    )
    setPendingConnectionWithSessionRestore(
        remoteComputer, SessionRestorationMethod.NONE, connectionSource)
  }

  /**
   * Set a remote computer as the transient pending connection with the given session restoration
   * method and initiate the connection to it.
   */
  fun setPendingConnectionWithSessionRestore(
      remoteComputer: MrdsRemoteComputer,
      sessionRestorationMethod: SessionRestorationMethod,
      connectionSource: ConnectionSource = ConnectionSource.INTERNAL,
  ) {
    BLog.i(
        TAG,
        "setPendingConnectionWithSessionRestore(remoteComputer=${remoteComputer.serverUri} persistedServerId=${remoteComputer.persistedServerId}")
    // Overwrites any existing device without checking; only tryDirectConnectToServer refuses when
    // a device is present.
    _connectedDevice.value =
        ConnectedDevice(
            server = remoteComputer,
            hasEstablishedConnection = false,
            sessionRestorationMethod = sessionRestorationMethod,
            connectionSource = connectionSource,
        )
    // Started after the device is stored because the job matches paired servers against the stored
    // device's uri.
    listenForConnectedServerUpdates()
    _hasPreviouslyAttemptedToConnect.value = true

    // The streaming service is told to initiate only after the state flows reflect the pending
    // device.
    rdssAPI.streamingService.initiateConnection(remoteComputer.serverUri)
  }

  /**
   * Cancels the server-update job and resets the initiated connection by uri, then clears the
   * device and the attempted flag. _isConnecting and streamingStatus are left as they are.
   */
  fun disconnectPendingConnection() {
    serverUpdatesJob?.cancel()

    _connectedDevice.value?.let {
      if (it.server.serverUri.isEmpty()) {
        BLog.w(
            TAG,
            "disconnectPendingConnection with empty server uri, skipping"
        )
      } else {
        rdssAPI.streamingService.resetInitiatedConnection(it.server.serverUri)
      }
    }
    _connectedDevice.value = null
    _hasPreviouslyAttemptedToConnect.value = false
  }

  /**
   * Stores an established device with no streaming call and no server-update job. Because
   * hasEstablishedConnection is true, establishConnection will refuse to open a stream while it is
   * set.
   */
  fun setMockConnection() {
    BLog.i(TAG, "setMockConnection")
    _connectedDevice.value =
        ConnectedDevice(
            server = MrdsRemoteComputer.EMPTY,
            hasEstablishedConnection = true,
        )
  }

  /**
   * Opens a stream to the given server.
   *
   * Also sets this server uri as the default server when the default server prompt is enabled.
   */
  suspend fun establishConnection(
      serverUri: String,
      persistedServerId: String = "",
      serverType: MrdsServiceType,
      connectionType: MrdsConnectionType,
      connectionMedium: MrdsConnectionMedium,
      connectionSource: ConnectionSource = ConnectionSource.INTERNAL,
  ): Boolean {
    // The previous value is read before the flag is set. Example: the first call sees false and
    // goes ahead; a second call made while the first is still connecting sees true, is rejected,
    // and puts true back.
    val previouslyIsConnecting = _isConnecting.value
    _isConnecting.value = true

    // Prevent multiple streams from simultaneously being open.
    if (hasEstablishedConnection() || previouslyIsConnecting) {
      RemoteDesktopTelemetry.userAction()
          .subcategory("stream_open_requested_during_ongoing_stream")
          .success(false)
          .message(
              "Attempting to open new stream while one is active. Multi-stream is currently not supported.")
          .log(TAG, Log.ERROR)
      errorInteractor.onError(
          RdpaError.CANT_CONNECT_DUE_TO_POTENTIALLY_ON_GOING_CONNECTION_IN_PLACE)
      // The rejected call restores the flag's previous value before returning false.
      _isConnecting.value = previouslyIsConnecting
      return false
    }

    // If a device is already set this does nothing, and the stream is still opened for serverUri.
    // If no streamable paired server matches, no pending device is stored.
    tryDirectConnectToServer(serverUri, connectionSource = connectionSource)
    // Suspends until the connect call, the telemetry and the default-server update have run on the
    // io dispatcher. The method then returns true, since the connect call's outcome is not
    // inspected.
    withContext(dispatchers.io) {
      // The logging collection runs in the interactor scope, so establishConnection does not wait
      // for it. It ends when STREAM_CLOSED arrives or the flow completes.
      scope.launch(dispatchers.io) { startLoggingServerEvents() }
      // The active telemetry session id is passed along with the stream request.
      rdssAPI.streamingService.connectToRemoteServer(
          serverUri,
          serverType,
          RemoteDesktopTelemetry.getActiveConnectionSessionId(),
          connectionType,
          connectionMedium)
      RemoteDesktopTelemetry.userAction()
          .subcategory("stream_open_requested")
          .success(true)
          .message("Opened stream successfully")
          .log(TAG, Log.INFO)
      // The server becomes the default only when the default-server prompt is enabled.
      if ((rdssAPI.settingsService.defaultServerSettings.value.isPromptEnabled)) {
        rdssAPI.settingsService.setDefaultServerSettings(serverUri, true)
      }
    }
    return true
  }

  /**
   * False when no device is set.
   */
  fun hasEstablishedConnection() = connectedDevice.value?.hasEstablishedConnection == true

  fun setReconnected() {
    rdssAPI.streamingService.setReconnected()
  }

  /**
   * Takes one of two paths. If nothing is active, it only clears local state and logs. Otherwise
   * it clears state, disconnects the streaming service, and logs the session length.
   */
  fun closeConnection(
      success: Boolean,
      disconnectReason: DisconnectReason,
      exception: String? = null,
  ) {
    BLog.i(
        TAG,
        "closeConnection(success=$success, exception=$exception)"
    )
    serverUpdatesJob?.cancel()

    // A pending device stored without establishConnection has _isConnecting false, so unless it is
    // reconnecting it takes this path: it is cleared without a disconnect call to the streaming
    // service.
    if (!hasActiveConnection()) {
      RemoteDesktopTelemetry.deactivateConnection()
      RemoteDesktopTelemetry.event("disconnect_attempt_but_stream_not_exist")
          .message("DisconnectReason: ${disconnectReason.toLoggingString()}")
          .logServer()
      _connectedDevice.value = null
      _isConnecting.value = false
      return
    }

    val connectionStartTime = _connectedDevice.value?.connectionStartTime
    // Example: start 10_000 and now 75_000 give 65_000 ms. A session that never reached
    // DISPLAY_ADDED has no start time and reports 0.
    val totalTimeMs =
        if (connectionStartTime != null) {
          (monotonicClock.now() - connectionStartTime)
        } else {
          0L
        }

    // reset pending connection
    _connectedDevice.value = null
    _isConnecting.value = false

    displayNameStorage.clear()
    // The disconnect reason is passed to the service as its logging string.
    rdssAPI.streamingService.disconnectFromCurrentRemoteServer(
        disconnectReason.toLoggingString())

    val streamStats =
        RemoteDesktopTelemetry.event("stream_statistics_event")
            .success(success)
            .message("Total time spent ms: $totalTimeMs")
    if (exception != null) {
      streamStats.exception(exception)
    }
    streamStats.log(TAG, Log.INFO)

    RemoteDesktopTelemetry.deactivateConnection()
  }

  /**
   * Active means any one of three things: a device with an established connection, an
   * establishConnection in progress, or the streaming service reporting a reconnect.
   */
  fun hasActiveConnection() =
      hasEstablishedConnection() ||
          _isConnecting.value ||
          rdssAPI.streamingService.isReconnecting

  /**
   * True only when a device is set and its source is EXTERNAL.
   */
  fun isConnectionEstablishedExternally() =
      connectedDevice.value?.connectionSource == ConnectionSource.EXTERNAL

  /**
   * True only for a pending (not yet established) device with exactly this uri; false when no
   * device is set.
   */
  fun isPendingConnection(serverUri: String) =
      _connectedDevice.value?.let {
        it.server.serverUri == serverUri && !it.hasEstablishedConnection
      } ?: false

  fun isEstablishedConnection(serverUri: String) =
      _connectedDevice.value?.let { it.server.serverUri == serverUri && it.hasEstablishedConnection }
          ?: false

  /**
   * Clears only the attempted flag; the device and the flags for connecting and streaming stay as
   * they are.
   */
  fun reset() {
    _hasPreviouslyAttemptedToConnect.value = false
  }

  /**
   * takeWhile ends the collection on the first STREAM_CLOSED, and that closing event is not logged
   * itself.
   */
  internal suspend fun startLoggingServerEvents() {
    rdssAPI.streamingService.serverEvents
        .takeWhile { it.status != STREAM_CLOSED }
        .collect { logServerEvent(it) }
  }

  /**
   * Each event logs a generic telemetry entry carrying its status. Selected statuses also log a
   * named event, and a DisplayInfo event adds its display id and physical flag to it.
   */
  private fun logServerEvent(serverEvent: ServerEvent) {
    RemoteDesktopTelemetry.event("stream_server_event")
        .subcategory(serverEvent.status.toString())
        .log(TAG, Log.INFO)

    val special = getServerEventLogEvent(serverEvent)?.let { RemoteDesktopTelemetry.event(it) }
    if (serverEvent is DisplayInfo) {
      special?.message("displayId: ${serverEvent.display.displayId}, isPhysical: ${serverEvent.display.isPhysical}")
    }
    special?.log(TAG, Log.INFO)
  }

  /**
   * Statuses not listed return null, so they produce no named event.
   */
  private fun getServerEventLogEvent(serverEvent: ServerEvent):
      String? =
      when (serverEvent.status) {
        FIRST_FRAME_RENDERED -> "display_shown"
        DISPLAY_ADDED -> "received_display_info"
        DISPLAY_HIDDEN -> "display_hidden"
        SHOWN_DISPLAY_REMOVED -> "shown_display_removed"
        SOURCE_RESOLUTION_CHANGED -> "received_display_info_updated"
        RECONNECTING -> "stream_reconnecting"
        else -> null
      }

  // Keeps the connected device in sync with its entry in the paired server list
  private fun listenForConnectedServerUpdates() {
    // Cancelling first keeps only one job copying paired-server updates into the device.
    serverUpdatesJob?.cancel()
    serverUpdatesJob =
        scope.launch(dispatchers.io) {
          // The connected uri is read again on every emission. Lists without a matching entry, or
          // emissions when no device is set, are dropped by filterNotNull.
          rdssAPI.discoveryService.pairedServers
              .map { servers ->
                servers.firstOrNull { it.serverUri == _connectedDevice.value?.server?.serverUri }
              }
              .filterNotNull()
              .collect { updatedRemoteComputer ->
                _connectedDevice.update { current ->
                  current?.run {
                    // Switches NONE to RESTORE only when the stored server had an empty version,
                    // the new entry has one, and restore is enabled for it. Example: a device
                    // stored with version "" and NONE gets version "2" and turns RESTORE. A
                    // RESTORE device is never switched back, and the server itself is always
                    // replaced.
                    val sessionRestorationMethod =
                        if (sessionRestorationMethod == SessionRestorationMethod.NONE &&
                            server.serverVersion.isEmpty() &&
                            updatedRemoteComputer.serverVersion.isNotEmpty() &&
                            sessionRestoreManager.isSessionRestoreEnabled(updatedRemoteComputer)) {
                          BLog.i(
                              TAG,
                              "listenForConnectedServerUpdates: serverVersion now available (${updatedRemoteComputer.serverVersion}), enabling session restore"
                          )
                          SessionRestorationMethod.RESTORE
                        } else {
                          sessionRestorationMethod
                        }
                    copy(
                        server = updatedRemoteComputer,
                        sessionRestorationMethod = sessionRestorationMethod,
                    )
                  }
                }
              }
        }
  }

  companion object {
    private const val TAG = "ConnectionInteractor"
  }
}
