/*
 * Bridges coroutine callers to an MRDS IPC client. Each request method stores a continuation under
 * a fresh request id, sends the IPC call, and suspends until the response handler installed in
 * init removes that entry and resumes it. Two concurrent maps hold the waiting callers: one for
 * plain success or failure replies, and one for replies that carry the latest display-change
 * event. connectToRemoteServer and discoverServers instead return callback flows fed by handlers
 * wired onto the client, and these stay open until the collector stops. waitForInstanceCreation
 * waits for the ClientConnected system event itself, while disconnect and close resume every
 * remaining waiter with a failure.
 */
package com.lorletix.rdss.mrds

import android.content.Context
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.Surface
import com.facebook.debug.log.BLog
import com.lorletix.mrds.ipc.MrdsClients
import com.lorletix.mrds.ipc.MrdsTypes
import com.lorletix.rdss.ConnectionEvent
import com.lorletix.rdss.ConnectionEvent.DisplayChangedEvent
import com.lorletix.rdss.ConnectionType
import com.lorletix.rdss.DefaultServiceConnection
import com.lorletix.rdss.DiscoveryEvent
import com.lorletix.rdss.DiscoveryOptions
import com.lorletix.rdss.Failure
import com.lorletix.rdss.IServiceConnection
import com.lorletix.rdss.Result
import com.lorletix.rdss.Success
import com.lorletix.rdss.model.display.DisplayLayout
import com.lorletix.rdss.model.displaypose.MrdsDisplayWindow
import com.lorletix.rdss.model.rdssresult.RdssResult
import com.lorletix.rdss.model.rdssresult.RdssResultCode
import com.lorletix.rdss.model.remoteinput.Latency
import com.lorletix.rdss.model.streamresolution.MrdsStreamResolution
import com.lorletix.remotedesktop.inputforwarding.models.PCVRInputState
import com.lorletix.remotedesktop.inputforwarding.models.WindowState
import com.lorletix.runtimeipc.CallServerRPCResult
import com.lorletix.runtimeipc.Expected
import com.lorletix.runtimeipc.IEventHandler
import com.lorletix.runtimeipc.ISystemEventHandler
import com.lorletix.runtimeipc.SystemEvent
import com.lorletix.runtimeipc.Void
import com.lorletix.runtimeipc.isErr
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import java.util.concurrent.ConcurrentHashMap

/**
 * Every call to errorHandler in this class passes the result, the name of the call site, and -1.
 */
class ServiceConnection(
    private val context: Context,
    internal val client: MrdsClients.MrdsClient,
    internal val clientAppSessionId: String,
    internal val appBuildFlavor: String,
    internal val errorHandler: (RdssResult, String, Long) -> Unit,
) : DefaultServiceConnection() {
  internal val TAG = "mrds.sdk.ServiceConnection"

  override val connectionType = ConnectionType.MQRD

  private val scope = CoroutineScope(Dispatchers.IO)

  /**
   * Empty until connectToRemoteServer stores connId, and reset to empty by disconnectFromServer_;
   * it is only copied into telemetry here.
   */
  internal var connectionId = ""

  /**
   * Waiting callers keyed by request id. Entries are added by the suspending methods and removed
   * by the response handler, by cancellation callbacks, by completeCoroutineIfRequired and by
   * cancelPendingContinuations, so a concurrent map is used.
   */
  internal val emptyResponseContinuations: MutableMap<Long, Continuation<Result<Unit, RdssResult>>> =
      ConcurrentHashMap()

  /**
   * Follows the same protocol as emptyResponseContinuations, but only createAndShowVirtualDisplay
   * registers here, and a successful reply resumes with the newest entry of displaysEvents instead
   * of Unit.
   */
  private val displayInfoResponseContinuations:
      MutableMap<Long, Continuation<Result<DisplayChangedEvent, RdssResult>>> =
      ConcurrentHashMap()

  /**
   * Cleared on connect and on disconnect. The response handler reads only its last element, so an
   * empty list turns a successful display reply into ERROR_DISPLAY_UNAVAILABLE.
   */
  internal val displaysEvents = mutableListOf<DisplayChangedEvent>()

  /**
   * Completed by the first ClientConnected event. Later completions have no effect, so every later
   * waitForInstanceCreation passes this point at once.
   */
  private val clientConnected = CompletableDeferred<Unit>()

  /**
   * Sent as it stands by forwardAudio and changeAudioVolume; it starts at 0 and is only read in
   * this file.
   */
  internal var audioChannelId: Long = 0

  init {
    // Set once for the object's lifetime and not touched by eraseHandlers, so replies are still
    // matched to waiters after a disconnect.
    client
        .OnMrdsServiceResponseEvent()
        .setHandler(
            object : IEventHandler<MrdsTypes.MrdsIPCResponseInfo> {
              override fun handle(eventData: MrdsTypes.MrdsIPCResponseInfo, clientId: Int) {
                val r = eventData.request
                BLog.d(
                    TAG,
                    "OnMrdsServiceResponseEvent, handle response for requestId [${r.requestId}]")
                Telemetry.logEvent(
                    Params(
                        eventType = "MRDSSERVICE_RESPONSE_EVENT",
                        instanceId = r.instanceId.toString(),
                        connectionId = connectionId,
                        appBuildFlavor = appBuildFlavor,
                        clientAppSessionId = clientAppSessionId))
                // A missing result is mapped through code 0 by RdssResult.from, and only isSuccess
                // and code are consulted afterwards.
                val eventResult = eventData.result?.asInteger() ?: 0
                val event = RdssResult.from(eventResult)
                val key = r.requestId.toLong()
                // Removing before resuming makes the map the single claim on each continuation.
                // Whichever of this handler, a cancellation callback, completeCoroutineIfRequired
                // or cancelPendingContinuations removes it first is the only one that resumes it.
                val emptyResponseContinuation = emptyResponseContinuations.remove(key)
                emptyResponseContinuation?.resume(
                    if (event.isSuccess) Success(Unit) else Failure(event))

                val displayInfoResponseContinuation = displayInfoResponseContinuations.remove(key)
                displayInfoResponseContinuation?.let {
                  // For example, if request 12 waits in the display map and displaysEvents holds
                  // two events, a successful reply resumes the caller with the second event. With
                  // no events it fails with ERROR_DISPLAY_UNAVAILABLE even when the service
                  // reported success.
                  val displayEvent = displaysEvents.lastOrNull()
                  if (displayEvent != null) {
                    it.resume(if (event.isSuccess) Success(displayEvent) else Failure(event))
                  } else {
                    BLog.w(
                        TAG,
                        "OnMrdsServiceResponseEvent, no display event for requestId [${key}], resuming with failure")
                    it.resume(
                        Failure(
                            RdssResult.from(RdssResultCode.ERROR_DISPLAY_UNAVAILABLE),
                        ))
                  }
                }

                // errorHandler runs only for failures that matched a waiting caller. A reply for
                // an id nobody waits on, such as the input methods' ids, is dropped silently. The
                // two "already" codes still resume the caller with Failure but skip errorHandler;
                // for example, hiding a display that is already hidden returns
                // ERROR_DISPLAY_ALREADY_HIDDEN to the caller only.
                if (!event.isSuccess &&
                    (emptyResponseContinuation != null || displayInfoResponseContinuation != null)) {
                  // Additional error processing when incoming response signals an error
                  if (event.code != RdssResultCode.ERROR_AUDIO_STREAM_ALREADY_DISABLED &&
                      event.code != RdssResultCode.ERROR_DISPLAY_ALREADY_HIDDEN) {
                    errorHandler(event, "OnMrdsServiceResponseEvent", -1)
                  }
                }
              }
            })

    client.setSystemEventHandler(
        object : ISystemEventHandler {
          override fun onSystemEvent(event: SystemEvent) {
            when (event) {
              is SystemEvent.ClientConnected -> {
                BLog.i(TAG, "setSystemEventHandler(), client connected, event [$event]")
                // Unblocks waitForInstanceCreation; this happens before the state is emitted, so a
                // caller waiting on the deferred may resume before state observers see CONNECTED.
                clientConnected.complete(Unit)
                mutableState.tryEmit(IServiceConnection.State.CONNECTED)
              }
              is SystemEvent.ClientDisconnected -> {
                // Instance id is reported as "0" here and in the instance-creation failure
                // telemetry, not taken from any reply.
                Telemetry.logEvent(
                    Params(
                        eventType = "DISCONNECT_MRDS_INSTANCE",
                        instanceId = "0",
                        connectionId = connectionId,
                        appBuildFlavor = appBuildFlavor,
                        clientAppSessionId = clientAppSessionId))
                mutableState.tryEmit(IServiceConnection.State.DISCONNECTED)
              }
              else -> {
                BLog.i(TAG, "setSystemEventHandler(), event [$event]")
              }
            }
          }
        })
  }

  /**
   * Suspends until the client has connected, then sends createMrdsInstance and waits for its
   * reply. It returns normally on both outcomes: a failure shows only in the log and the
   * CREATE_MRDS_INSTANCE telemetry event, not in the return value.
   */
  suspend fun waitForInstanceCreation() {
    BLog.i(TAG, "waitForInstanceCreation, waiting for client to connect")
    clientConnected.await()

    BLog.i(TAG, "waitForInstanceCreation, sending createMrdsInstance")
    // The continuation is stored before createMrdsInstance is sent, so a reply arriving during the
    // send still finds it in the map.
    val result =
        suspendCancellableCoroutine<Result<Unit, RdssResult>> { continuation ->
          val requestId = newRequestId()
          emptyResponseContinuations[requestId] = continuation
          // Cancelling the caller drops the entry, so a late reply finds nothing to resume.
          continuation.invokeOnCancellation { emptyResponseContinuations.remove(requestId) }

          val request = MrdsTypes.MrdsIPCCreateInstanceInfo()
          request.request = newRequest(client, requestId)
          request.sessionId = clientAppSessionId
          // The send's return value is not checked here, unlike the other requests, so a failed
          // send leaves this call waiting for a reply or for cancelPendingContinuations.
          client.createMrdsInstance(request)
          BLog.i(TAG, "waitForInstanceCreation, createMrdsInstance sent, requestId [$requestId]")
        }

    when (result) {
      is Success -> BLog.i(TAG, "waitForInstanceCreation, instance created successfully")
      is Failure -> {
        BLog.e(TAG, "waitForInstanceCreation, createMrdsInstance failed: ${result.error}")
        Telemetry.logEvent(
            Params(
                eventType = "CREATE_MRDS_INSTANCE",
                instanceId = "0",
                connectionId = connectionId,
                appBuildFlavor = appBuildFlavor,
                clientAppSessionId = clientAppSessionId,
                resultString = result.error.code.name,
                result = result.error.code.value.toString()))
      }
    }
  }

  /**
   * Pending continuations are resumed with ERROR_INSTANCE_NOT_CONNECTED and the scope is cancelled
   * after the disconnect is sent.
   */
  override fun close() {
    BLog.i(TAG, "close")
    client.disconnectFromServer()
    BLog.i(TAG, "close, disconnectFromServer sent")
    // Any caller still suspended is resumed with ERROR_INSTANCE_NOT_CONNECTED, even though its
    // reply may never come after the disconnect.
    cancelPendingContinuations()
    scope.cancel()
  }

  /**
   * Discovery results arrive through ServiceConnectionDiscoverServersEventHandler, which is given
   * this flow's producer scope. No continuation is registered, so the start request itself is
   * never answered through the maps.
   */
  override suspend fun discoverServers(options: DiscoveryOptions): Flow<DiscoveryEvent> =
      callbackFlow {
        BLog.i(TAG, "startDiscovery, options [$options]")
        client
            .OnRemoteServerChangedEvent()
            .setHandler(ServiceConnectionDiscoverServersEventHandler(this@ServiceConnection, this))

        val remoteServerDiscoveryInfo = MrdsTypes.MrdsIPCServersDiscoveryInfo()
        remoteServerDiscoveryInfo.request = newRequest(client)
        remoteServerDiscoveryInfo.networkAvailable = options.networkAvailable
        remoteServerDiscoveryInfo.includeDiscoWireless = options.includeWirelessTransport
        remoteServerDiscoveryInfo.includeDiscoUSB = options.includeUsbTransport
        val scanResult = client.startServersDiscovery(remoteServerDiscoveryInfo)

        // A failed start is reported as ERROR_INSTANCE_NOT_CONNECTED through errorHandler, but the
        // flow stays open until the collector cancels it.
        if (scanResult.isErr()) {
          errorHandler(
              RdssResult.from(RdssResultCode.ERROR_INSTANCE_NOT_CONNECTED),
              "startServersDiscovery",
              -1)
        }

        // Suspends the producer until the collector stops, then runs the stop-discovery action
        // with this connection.
        awaitClose(ServiceConnectionDiscoverServersStopDiscovery(this@ServiceConnection))
      }

  override suspend fun unpair(computerId: String): Result<Unit, RdssResult> =
      suspendCancellableCoroutine { continuation ->
        val requestId = newRequestId()
        BLog.i(TAG, "unpair, computerId [$computerId], requestId [$requestId]")
        emptyResponseContinuations[requestId] = continuation
        continuation.invokeOnCancellation { emptyResponseContinuations.remove(requestId) }

        // The call with named client and requestId arguments resolves to a separate unpair
        // function, not to this member, so there is no recursion. The same pattern applies in
        // showDisplay, hideDisplay and the other request methods below.
        val completeOnError =
            unpair(
                client = client,
                requestId = requestId,
                remoteServerId = computerId,
            )

        // On a send error the waiting caller is resumed with failure here; on success it stays in
        // the map until the reply arrives.
        completeCoroutineIfRequired(completeOnError, "unpair", requestId)
      }

  /**
   * Returns a flow that first wires every connection event handler to itself, then sends
   * createMrdsConnection and waits for its reply. It then stays open until the collector stops.
   * The handlers are replaced on every call, so only the most recent flow receives events.
   */
  override suspend fun connectToRemoteServer(
      computerId: String,
      connId: String,
      connType: String,
      connMedium: String,
      skipAuth: Boolean,
      reconnType: String,
      userActivityThrottleWindow: Int,
      streamingCharacteristicsUpdateThrottleWindow: Int
  ): Flow<ConnectionEvent> = callbackFlow {
    BLog.i(TAG, "connectToRemoteServer")

    // handle possible prior unfinished requests
    cancelPendingContinuations()

    // remove old display info
    displaysEvents.clear()

    // wire event handlers for all event types here
    client
        .OnConnectionStateChangedEvent()
        .setHandler(ConnectionStateChangedEventHandler(this@ServiceConnection, this))
    client
        .OnConnectionChangedEvent()
        .setHandler(ConnectionChangedEventHandler(this@ServiceConnection, this))
    client
        .OnDisplayChangedEvent()
        .setHandler(DisplayChangedEventHandler(this@ServiceConnection, this))
    client
        .OnAudioChangedEvent()
        .setHandler(AudioChangedEventHandler(this@ServiceConnection, this))
    client
        .OnStatisticsChangedEvent()
        .setHandler(StatisticsChangedEventHandler(this@ServiceConnection, this))
    client
        .OnBadNetworkQualityEvent()
        .setHandler(BadNetworkChangedEventHandler(this@ServiceConnection, this))
    client
        .OnUserActivityEvent()
        .setHandler(ServiceConnectionUserActivityEventHandler(this@ServiceConnection, this))
    client
        .OnCursorImageChangedEvent()
        .setHandler(CursorImageChangedEventHandler(this@ServiceConnection, this))
    client
        .OnPCMouseEvent()
        .setHandler(PCMouseEventHandler(this@ServiceConnection, this))
    client
        .OnPCKeyboardEvent()
        .setHandler(PCKeyboardEventHandler(this@ServiceConnection, this))
    client
        .OnPCTrackpadEvent()
        .setHandler(PCTrackpadEventHandler(this@ServiceConnection, this))
    client
        .OnPCInputFocusEvent()
        .setHandler(PCInputFocusEventHandler(this@ServiceConnection, this))

    client
        .OnStreamingCharacteristicsUpdateEvent()
        .setHandler(StreamingCharacteristicsUpdateEventHandler(this@ServiceConnection, this))

    // request connection creation
    val requestId = newRequestId()
    // A fresh request id per connect attempt; that id is also the key the response handler uses to
    // resume the wait below.
    val connectInfo = MrdsTypes.MrdsIPCConnectInfo()
    connectInfo.request = newRequest(client, requestId)
    connectInfo.remoteServerId = computerId
    connectInfo.connectionId = connId
    connectInfo.connectionType = connType
    connectInfo.connectionMedium = connMedium

    connectInfo.userActivityThrottleWindowMs = userActivityThrottleWindow
    connectInfo.streamingCharacteristicsUpdateThrottleWindowMs =
        streamingCharacteristicsUpdateThrottleWindow
    connectInfo.skipAuthentication = skipAuth
    // Stored before the request is sent, so telemetry from the response handler already carries
    // the new id.
    connectionId = connId
    displaysEvents.clear()

    // The reply's Result is discarded: success and failure both proceed to awaitClose, and
    // failures surface only through errorHandler. Collecting the flow therefore does not end on a
    // failed connect.
    suspendCancellableCoroutine<Result<Unit, RdssResult>> { continuation ->
      emptyResponseContinuations[requestId] = continuation
      continuation.invokeOnCancellation { emptyResponseContinuations.remove(requestId) }
      val completeOnError = client.createMrdsConnection(connectInfo)
      completeCoroutineIfRequired(completeOnError, "createMrdsConnection", requestId)
    }

    // shutdown action
    awaitClose(AwaitCloseAction(this@ServiceConnection, computerId))
  }

  /**
   * The continuation is registered before disconnectFromServer_ sends the destroy request. It
   * survives the cleanup there because its id is passed as the id to keep.
   */
  override suspend fun disconnectFromServer(
      computerId: String,
      reason: String
  ): Result<Unit, RdssResult> = suspendCancellableCoroutine { continuation ->
    BLog.i(TAG, "disconnectFromServer")

    val requestId = newRequestId()
    emptyResponseContinuations[requestId] = continuation
    continuation.invokeOnCancellation { emptyResponseContinuations.remove(requestId) }

    disconnectFromServer_(requestId, computerId, reason)
  }

  /**
   * Handlers are removed after the destroy request is sent. Every other continuation still
   * registered is then resumed with ERROR_INSTANCE_NOT_CONNECTED; the one under requestId is left
   * for the destroy request's own response.
   */
  internal fun disconnectFromServer_(
      requestId: Long,
      computerId: String,
      reason: String
  ) {
    BLog.i(
        TAG,
        "disconnectFromServer_, computerId [$computerId], reason [$reason], requestId [${requestId}]")

    val destroyMrdsConnectionInfo = MrdsTypes.MrdsIPCRemoteServerIdInfo()
    destroyMrdsConnectionInfo.request = newRequest(client, requestId, computerId)
    destroyMrdsConnectionInfo.remoteServerId = computerId
    destroyMrdsConnectionInfo.disconnectReason = reason
    // Cleared before the destroy request is sent, so telemetry emitted afterwards no longer
    // carries the old connection id.
    connectionId = ""
    displaysEvents.clear()
    val completeOnError = client.destroyMrdsConnection(destroyMrdsConnectionInfo)

    // If the send failed, this caller is resumed here, so keeping its id in
    // cancelPendingContinuations does not leave it waiting.
    completeCoroutineIfRequired(completeOnError, "disconnectFromServer_", requestId)
    eraseHandlers()
    cancelPendingContinuations(requestId)
  }

  /**
   * Resumes every waiting caller in both maps with ERROR_INSTANCE_NOT_CONNECTED and leaves both
   * maps empty, except an empty-response caller under keptRequestId. On empty maps it only logs.
   */
  private fun cancelPendingContinuations(keptRequestId: Long? = null) {
    // For example, with empty-response ids {5, 7}, display id {9} and keptRequestId 7, callers 5
    // and 9 are resumed with failure and only 7 stays in the maps.
    val result = RdssResult.from(RdssResultCode.ERROR_INSTANCE_NOT_CONNECTED)
    BLog.i(
        TAG,
        "cancelPendingContinuations, " +
            "empty [${emptyResponseContinuations.size}], " +
            "display [${displayInfoResponseContinuations.size}]")
    // The filter produces a copied list of keys, so removing entries during forEach does not
    // disturb the iteration; remove returning null skips any entry another path already claimed.
    emptyResponseContinuations.keys.filter { it != keptRequestId }.forEach {
      emptyResponseContinuations.remove(it)?.resume(Failure(result))
    }
    // Display waiters are never kept, because the only id ever kept comes from
    // disconnectFromServer_, which registers in the empty-response map.
    displayInfoResponseContinuations.keys.toList().forEach {
      displayInfoResponseContinuations.remove(it)?.resume(Failure(result))
    }
  }

  /**
   * Unsets the same thirteen handlers that connectToRemoteServer installs. The response handler
   * from init and the discovery handler stay in place.
   */
  private fun eraseHandlers() {
    client.OnConnectionStateChangedEvent().unsetHandler()
    client.OnConnectionChangedEvent().unsetHandler()
    client.OnDisplayChangedEvent().unsetHandler()
    client.OnAudioChangedEvent().unsetHandler()
    client.OnStatisticsChangedEvent().unsetHandler()
    client.OnBadNetworkQualityEvent().unsetHandler()
    client.OnUserActivityEvent().unsetHandler()
    client.OnCursorImageChangedEvent().unsetHandler()
    client.OnPCMouseEvent().unsetHandler()
    client.OnPCKeyboardEvent().unsetHandler()
    client.OnPCTrackpadEvent().unsetHandler()
    client.OnPCInputFocusEvent().unsetHandler()
    client.OnStreamingCharacteristicsUpdateEvent().unsetHandler()
  }

  override suspend fun showDisplay(
      computerId: String,
      displayId: Long,
      preferredWidth: Int,
      preferredHeight: Int,
      surface: Surface,
      displayWindow: MrdsDisplayWindow,
      displays: List<DisplayLayout>
  ): Result<Unit, RdssResult> = suspendCancellableCoroutine { continuation ->
    val requestId = newRequestId()
    BLog.i(
        TAG,
        "showDisplay, displayId [$displayId]," +
            " width [$preferredWidth]," +
            " height [$preferredHeight]," +
            " requestId [$requestId]," +
            " displays [${displays.size}]")
    emptyResponseContinuations[requestId] = continuation
    continuation.invokeOnCancellation { emptyResponseContinuations.remove(requestId) }

    val completeOnError =
        showDisplay(
            client = client,
            requestId = requestId,
            computerId = computerId,
            displayId = displayId,
            preferredWidth = preferredWidth,
            preferredHeight = preferredHeight,
            surface = surface,
            displayWindow = displayWindow,
            displays = displays)

    completeCoroutineIfRequired(completeOnError, "showDisplay", requestId)
  }

  override suspend fun createAndShowVirtualDisplay(
      computerId: String,
      width: Int,
      height: Int,
      surface: Surface,
      displayWindow: MrdsDisplayWindow,
      newDisplay: DisplayLayout?,
      displays: List<DisplayLayout>,
      supportedResolutions: List<MrdsStreamResolution>
  ): Result<DisplayChangedEvent, RdssResult> = suspendCancellableCoroutine { continuation ->
    val requestId = newRequestId()
    BLog.i(
        TAG,
        "createAndShowVirtualDisplay, requestId [$requestId]," +
            " newDisplay.displayId [${newDisplay?.displayId ?: 0}]")
    // The display map is used so that a successful reply returns the newest DisplayChangedEvent
    // rather than Unit.
    displayInfoResponseContinuations[requestId] = continuation
    continuation.invokeOnCancellation { displayInfoResponseContinuations.remove(requestId) }

    val completeOnError =
        createAndShowVirtualDisplay(
            client = client,
            requestId = requestId,
            computerId = computerId,
            preferredWidth = width,
            preferredHeight = height,
            surface = surface,
            displayWindow = displayWindow,
            newDisplay = newDisplay,
            displays = displays,
            supportedResolutions = supportedResolutions)

    completeCoroutineIfRequired(completeOnError, "createAndShowVirtualDisplay", requestId)
  }

  override suspend fun hideDisplay(
      computerId: String,
      displayId: Long
  ): Result<Unit, RdssResult> = suspendCancellableCoroutine { continuation ->
    val requestId = newRequestId()
    BLog.i(TAG, "hideDisplay, displayId [$displayId], requestId [$requestId]")
    emptyResponseContinuations[requestId] = continuation
    continuation.invokeOnCancellation { emptyResponseContinuations.remove(requestId) }

    // A reply of ERROR_DISPLAY_ALREADY_HIDDEN reaches this caller as Failure without triggering
    // errorHandler.
    val completeOnError = hideDisplay(client, requestId, computerId, displayId)

    completeCoroutineIfRequired(completeOnError, "hideDisplay", requestId)
  }

  override suspend fun removeVirtualDisplay(
      computerId: String,
      displayId: Long
  ): Result<Unit, RdssResult> = suspendCancellableCoroutine { continuation ->
    val requestId = newRequestId()
    BLog.i(TAG, "removeVirtualDisplay, displayId [$displayId], requestId [$requestId]")
    emptyResponseContinuations[requestId] = continuation
    continuation.invokeOnCancellation { emptyResponseContinuations.remove(requestId) }

    val completeOnError = removeVirtualDisplay(client, requestId, computerId, displayId)

    completeCoroutineIfRequired(completeOnError, "removeVirtualDisplay", requestId)
  }

  override suspend fun setResolution(
      computerId: String,
      displayId: Long,
      width: Int,
      height: Int
  ): Result<Unit, RdssResult> = suspendCancellableCoroutine { continuation ->
    val requestId = newRequestId()
    BLog.i(
        TAG,
        "setResolution, displayId [$displayId]," +
            " requestId [$requestId]," +
            " resolution [$width x $height]")
    emptyResponseContinuations[requestId] = continuation
    continuation.invokeOnCancellation { emptyResponseContinuations.remove(requestId) }

    val completeOnError = setResolution(client, requestId, computerId, displayId, width, height)

    completeCoroutineIfRequired(completeOnError, "setResolution", requestId)
  }

  override suspend fun spatialDisplaysLayout(
      computerId: String,
      windows: Map<Long, MrdsDisplayWindow>,
      displays: List<DisplayLayout>
  ): Result<Unit, RdssResult> = suspendCancellableCoroutine { continuation ->
    val requestId = newRequestId()
    emptyResponseContinuations[requestId] = continuation
    continuation.invokeOnCancellation { emptyResponseContinuations.remove(requestId) }

    val completeOnError = spatialDisplaysLayout(client, requestId, computerId, windows, displays)

    completeCoroutineIfRequired(completeOnError, "spatialDisplaysLayout", requestId)
  }

  override suspend fun pauseDisplay(
      computerId: String,
      displayId: Long
  ): Result<Unit, RdssResult> = suspendCancellableCoroutine { continuation ->
    val requestId = newRequestId()
    BLog.i(TAG, "pauseDisplay, displayId [$displayId], requestId [$requestId]")
    emptyResponseContinuations[requestId] = continuation
    continuation.invokeOnCancellation { emptyResponseContinuations.remove(requestId) }

    // The member name differs from the function it calls, pauseDisplayStreaming, and resumeDisplay
    // follows the same pattern with resumeDisplayStreaming.
    val completeOnError = pauseDisplayStreaming(client, requestId, computerId, displayId)

    completeCoroutineIfRequired(completeOnError, "pauseDisplay", requestId)
  }

  override suspend fun resumeDisplay(
      computerId: String,
      displayId: Long
  ): Result<Unit, RdssResult> = suspendCancellableCoroutine { continuation ->
    val requestId = newRequestId()
    BLog.i(TAG, "resumeDisplay, displayId [$displayId], requestId [$requestId]")
    emptyResponseContinuations[requestId] = continuation
    continuation.invokeOnCancellation { emptyResponseContinuations.remove(requestId) }

    val completeOnError = resumeDisplayStreaming(client, requestId, computerId, displayId)

    completeCoroutineIfRequired(completeOnError, "resumeDisplay", requestId)
  }

  override suspend fun forwardAudio(
      computerId: String,
      forward: Boolean,
      volume: Float
  ): Result<Unit, RdssResult> = suspendCancellableCoroutine { continuation ->
    val requestId = newRequestId()
    BLog.i(
        TAG, "forwardAudio, forward [$forward], volume [$volume], requestId [$requestId]")
    emptyResponseContinuations[requestId] = continuation
    continuation.invokeOnCancellation { emptyResponseContinuations.remove(requestId) }

    // A reply of ERROR_AUDIO_STREAM_ALREADY_DISABLED reaches this caller as Failure without
    // triggering errorHandler.
    val completeOnError =
        forwardAudio(client, requestId, computerId, audioChannelId, forward, volume)

    completeCoroutineIfRequired(completeOnError, "forwardAudio", requestId)
  }

  override suspend fun changeAudioVolume(
      computerId: String,
      volume: Float
  ): Result<Unit, RdssResult> = suspendCancellableCoroutine { continuation ->
    val requestId = newRequestId()
    BLog.i(TAG, "changeAudioVolume, volume [$volume], requestId [$requestId]")
    emptyResponseContinuations[requestId] = continuation
    continuation.invokeOnCancellation { emptyResponseContinuations.remove(requestId) }

    val completeOnError =
        changeRemoteAudioCharacteristics(client, requestId, computerId, audioChannelId, volume)

    completeCoroutineIfRequired(completeOnError, "changeAudioVolume", requestId)
  }

  override suspend fun remoteKeyEventInput(
      computerId: String,
      keyEvent: KeyEvent,
      latency: Latency
  ): Result<Unit, RdssResult> = suspendCancellableCoroutine { continuation ->
    val requestId = newRequestId()
    // No continuation is registered, so this resumes as soon as the send returns. Success means
    // only that the send did not return an error, and the service's reply for this id is dropped.
    // remoteTextInput and remoteMotionEventInput behave the same way.
    val completeOnError = remoteKeyEventInput(client, requestId, computerId, keyEvent, latency)
    // A send error here is returned as ERROR_INSTANCE_NOT_CONNECTED without calling errorHandler,
    // unlike the paths that use completeCoroutineIfRequired.
    continuation.resume(
        if (completeOnError.isErr())
            Failure(RdssResult.from(RdssResultCode.ERROR_INSTANCE_NOT_CONNECTED))
        else Success(Unit))
  }

  override suspend fun remoteTextInput(
      computerId: String,
      text: String,
      latency: Latency
  ): Result<Unit, RdssResult> = suspendCancellableCoroutine { continuation ->
    val requestId = newRequestId()
    val completeOnError = remoteTextInput(client, requestId, computerId, text, latency)
    continuation.resume(
        if (completeOnError.isErr())
            Failure(RdssResult.from(RdssResultCode.ERROR_INSTANCE_NOT_CONNECTED))
        else Success(Unit))
  }

  override suspend fun remoteMotionEventInput(
      computerId: String,
      motionEvent: MotionEvent,
      latency: Latency
  ): Result<Unit, RdssResult> = suspendCancellableCoroutine { continuation ->
    val requestId = newRequestId()
    val completeOnError =
        remoteMotionEventInput(client, requestId, computerId, motionEvent, latency)
    continuation.resume(
        if (completeOnError.isErr())
            Failure(RdssResult.from(RdssResultCode.ERROR_INSTANCE_NOT_CONNECTED))
        else Success(Unit))
  }

  override suspend fun setPCVRInput(
      computerId: String,
      state: PCVRInputState
  ): Result<Unit, RdssResult> = suspendCancellableCoroutine { continuation ->
    val requestId = newRequestId()
    BLog.i(TAG, "setPCVRInput, state [$state] requestId [$requestId]")
    emptyResponseContinuations[requestId] = continuation
    continuation.invokeOnCancellation { emptyResponseContinuations.remove(requestId) }

    val completeOnError = setPCVRInput(client, requestId, computerId, state)
    completeCoroutineIfRequired(completeOnError, "setPCVRInput", requestId)
  }

  /**
   * Returns directly instead of suspending on a continuation, so its result reflects only whether
   * the send returned an error.
   */
  override suspend fun notifyWindowState(
      computerId: String,
      state: WindowState
  ): Result<Unit, RdssResult> {
    val requestId = newRequestId()

    BLog.d(TAG, "[IF] ServiceConnection: notifyWindowState requestId [$requestId]")

    val completeOnError = notifyWindowState(client, requestId, computerId, state)
    if (completeOnError.isErr()) {
      return Failure(RdssResult.from(RdssResultCode.ERROR_INSTANCE_NOT_CONNECTED))
    }
    return Success(Unit)
  }

  override suspend fun setCursorVisibility(
      computerId: String,
      visible: Boolean
  ): Result<Unit, RdssResult> = suspendCancellableCoroutine { continuation ->
    val requestId = newRequestId()
    BLog.i(TAG, "setCursorVisibility, visible [$visible] requestId [$requestId]")
    emptyResponseContinuations[requestId] = continuation
    continuation.invokeOnCancellation { emptyResponseContinuations.remove(requestId) }

    val completeOnError = setCursorVisibility(client, requestId, computerId, visible)

    completeCoroutineIfRequired(completeOnError, "setCursorVisibility", requestId)
  }

  /**
   * Does nothing on a successful send, leaving the caller for the response handler. On error it
   * resumes the caller from whichever map holds requestId with ERROR_INSTANCE_NOT_CONNECTED, then
   * reports that result with errorSource.
   */
  private fun completeCoroutineIfRequired(
      completeOnError: Expected<Void, out CallServerRPCResult>,
      errorSource: String,
      requestId: Long
  ) {
    if (completeOnError.isErr()) {
      val error = RdssResult.from(RdssResultCode.ERROR_INSTANCE_NOT_CONNECTED)
      // Only one of the two removes finds the entry, and the other returns null. If the response
      // handler or a cancellation already claimed it, neither resumes.
      emptyResponseContinuations.remove(requestId)?.resume(Failure(error))
      displayInfoResponseContinuations.remove(requestId)?.resume(Failure(error))
      // errorHandler runs on every send error, even when no waiter was found to resume.
      errorHandler(error, errorSource, -1)
    }
  }
}
