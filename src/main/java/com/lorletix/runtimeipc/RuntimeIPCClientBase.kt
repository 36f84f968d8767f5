package com.lorletix.runtimeipc

import android.content.Context
import android.util.Log
import java.io.IOException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * An IPC client, used for read/write/listening to [ServerState]s and invoking
 * [ServerRPC]s.
 */
open class RuntimeIPCClientBase constructor(private val api: IRuntimeIPCApi = RuntimeIPCApi) {

  private var ipc: RuntimeReflectIPC? = null
  private val eventClients: HashMap<Int, EventClientBase> = HashMap()
  private var subscribeToClientEvents = false
  private var allowOfflineInitialization = false
  private var allowConcurrentEventHandling = false
  private var groupPermissionCallback: ((Int, Boolean) -> Unit)? = null
  private var systemEventHandler: ISystemEventHandler? = null
  var serverPackageName = ""
    private set
  var serverProcessName = ""
    private set
  var serverName = ""
    private set
  private var defaultSerializationVersionForClientState = 2
  private var receivedConnectEvent = false

  /** Steps to run, or to retry, once the connect event has been received. */
  private val runAfterConnectSteps: MutableList<DeferredInitializationStep> = ArrayList()
  private var serverVersion = RuntimeReflectIPCVersion()
  private val serverVersionLock = Object()
  private var initializationComplete = false

  /**
   * A deferred step that returns true when done. failCount counts the attempts that returned
   * false.
   */
  private class DeferredInitializationStep(
      val callback: () -> Boolean,
      var failCount: Int = 0
  )

  /**
   * Registers an event client for the event [name].
   * Returns null if an event with this name was already registered.
   */
  protected fun <T> registerEvent(
      name: String,
      typeInfo: TypeInfo
  ): IEventClient<T>? {
    /**
     * Events are keyed by the name's hash, so two names with equal hashes cannot both be
     * registered.
     */
    val hash = Hash.hashString(name)
    if (eventClients.containsKey(hash)) {
      Log.e(TAG, "Event $name was already registered.")
      return null
    }

    val result = EventClient<T>(this, typeInfo)
    eventClients[hash] = result
    return result
  }

  /**
   * Attempts to connect to the server with an empty transport name.
   */
  fun initClient(
      context: Context?,
      serverPackage: String,
      serverProcess: String,
      serverClass: String,
      serverName: String
  ): Boolean {
    return initClient(context, serverPackage, serverProcess, serverClass, serverName, "")
  }

  /**
   * Attempts to connect to the server. This must be called successfully before other functions of
   * this client are functional.
   *
   * [serverPackage] The apk containing the IPC server.
   *
   * [serverProcess] The process containing the IPC server.
   *
   * [serverName] The unique name for this specific IPC server.
   *
   * [serverClass] The fully qualified name of the service that the client is connecting to.
   *
   * If [allowOfflineInitialization] is true, then initClient will still initialize the client if a
   * connection cannot be established with the server.
   *
   * The default timeout is 10 seconds.
   *
   * [transportName] The name of the transport to use.
   */
  fun initClient(
      context: Context?,
      serverPackage: String,
      serverProcess: String,
      serverClass: String,
      serverName: String,
      transportName: String,
      allowOfflineInitialization: Boolean = false,
      timeoutInSeconds: Double = 10.0
  ): Boolean {

    return initClient(
        context,
        InitClientParms(
            serverPackage,
            serverProcess,
            serverName,
            serverClass,
            timeoutInSeconds,
            allowOfflineInitialization = allowOfflineInitialization,
            transportName = transportName))
  }

  fun initClient(context: Context?, parms: InitClientParms): Boolean {
    // Only this overload updates subscribeToClientEvents. Calling the ConnectToServerParms
    // overload directly keeps whatever value was set before.
    subscribeToClientEvents = parms.subscribeToClientEvents

    return initClient(
        context,
        ConnectToServerParms(
            packageName = parms.packageName,
            processName = parms.processName,
            serverName = parms.serverName,
            serviceComponentName = parms.serviceClassName,
            transportName = parms.transportName,
            clientName = parms.clientName,
            sessionId = parms.sessionId,
            silenceConnectLogs = parms.silenceConnectLogs,
            allowOfflineInitialization = parms.allowOfflineInitialization,
            maxWaitTimeInSeconds = parms.timeoutInSeconds,
            transportTimeoutInSeconds = parms.transportTimeoutInSeconds,
            allowClientMerge = parms.allowClientMerge,
            spawnProxyServer = parms.spawnProxyServer,
            ensureServiceStartedUserMode = parms.ensureServiceStartedUserMode))
  }

  internal fun initClient(context: Context?, parms: ConnectToServerParms): Boolean {
    // A second init fails without touching the existing connection. Call shutdown first to
    // reconnect with other parameters.
    if (ipc != null) {
      Log.w(TAG, "Client was already initialized.")
      return false
    }

    allowOfflineInitialization = parms.allowOfflineInitialization
    serverPackageName = parms.packageName
    serverProcessName = parms.processName
    serverName = parms.serverName

    // The group permission callback is captured here. Calling setGroupPermissionCallback after
    // init does not affect this connection. The adapter drops the first Int argument.
    val modifiedParms =
        parms.copy(
            groupPermissionChangeCallback =
                groupPermissionCallback?.let { callback ->
                  { _: Int, groupId: Int, granted: Boolean -> callback(groupId, granted) }
                },
            clientVersionData =
                intArrayOf(
                    internalVersion, internalVersionPatch, customVersion, customVersionPatch))

    // If client wants to subscribe to client events,
    // also hook up event handling.
    val modifiedParms2 =
        if (subscribeToClientEvents) {
          // The callback's argument is ignored. Each notification drains all pending client
          // events.
          modifiedParms.copy(clientEventNotificationCallback = { _: Int -> pollAndHandleClientEvents() })
        } else {
          modifiedParms
        }
    ipc = RuntimeReflectIPC(context, modifiedParms2, nativeSystemEventHandler, api)

    // A client id of 0 means no connection. With offline initialization the ipc is kept at id 0,
    // so isValid stays false until a connect event supplies a non-zero id.
    if (ipc?.clientId == 0 &&
        !parms.allowOfflineInitialization) {
      Log.e(
          TAG,
          "Failed to connect client. pkg=${parms.packageName}, process=${parms.processName}, name=${parms.serverName}")
      ipc = null
      return false
    }

    val result = onInitClient()

    // This is set only after onInitClient returns. pollAndHandleClientEvents rejects polls until
    // then, so subclasses can register events and handlers before any event is dispatched.
    initializationComplete = true

    // if we already received the connect event, try polling client events manually
    if (subscribeToClientEvents && isValid()) {
      pollAndHandleClientEvents()
    }

    return result
  }

  fun setGroupPermissionCallback(callback: (Int, Boolean) -> Unit) {
    this.groupPermissionCallback = callback
  }

  fun setAllowConcurrentEventHandling(allow: Boolean) {
    this.allowConcurrentEventHandling = allow
  }

  /**
   * Disconnects from the server and resets the connection state of this client.
   */
  fun shutdown() {
    ipc?.shutdown()
    ipc = null

    initializationComplete = false
    // Pending steps are discarded and receivedConnectEvent is reset. After re-init, later
    // runAfterConnect calls queue again until the next connect event.
    synchronized(this) {
      receivedConnectEvent = false
      runAfterConnectSteps.clear()
    }
    synchronized(serverVersionLock) { serverVersion = RuntimeReflectIPCVersion() }
    serverPackageName = ""
    serverProcessName = ""
    serverName = ""
  }

  /**
   * Defines the default serialization version to use for data read from [ClientState]s.
   * This can be overriden by the serialization version set per [ClientState].
   * @param version ignored unless it passes [RuntimeReflectIPC.isVersionValid]
   * @see [ClientState.setSerializationVersion]
   */
  protected fun setDefaultSerializationVersionForClientState(version: Int) {
    // An invalid version is ignored, and the previous default, initially 2, is kept.
    if (RuntimeReflectIPC.isVersionValid(version)) {
      defaultSerializationVersionForClientState = version
    }
  }

  /**
   * returns true if the client is initialized with a valid client id
   */
  fun isValid(): Boolean {
    // The local copy makes the null check and the clientId read use the same instance, even if
    // shutdown clears the field meanwhile.
    val ipc = ipc
    return ipc != null && ipc.clientId != 0
  }

  /**
   * Return true if this client is currently connected to its server.
   */
  fun isConnected(): Boolean {
    return isValid() && api.ipc_IsClientConnected(clientId)
  }

  /**
   * Returns true if this client has received the connect event.
   */
  fun receivedConnectEvent(): Boolean {
    return receivedConnectEvent
  }

  /**
   * Set timeout for this client to reconnect.
   */
  fun setReconnectTimeout(timeoutInSeconds: Double) {
    if (!isValid()) {
      // Don't try to call api.ipc_SetReconnectTimeout with an invalid client id.
      Log.w(TAG, "setReconnectTimeout: Client not initialized")
      return
    }
    api.ipc_SetReconnectTimeout(clientId, timeoutInSeconds)
  }

  /**
   * Disables automatic reconnect behavior for _this client_.
   *
   * @returns true if updating client options was successful, else false.
   */
  fun disableAutoReconnect(): Boolean {
    // Options are read, modified and written back, so flags other than this one are kept.
    val prevClientOptions = api.ipc_GetClientOptions(clientId)
    val newClientOptions = prevClientOptions.withOption(IPCClientOption.DISABLE_AUTO_RECONNECT)
    return api.ipc_SetClientOptions(clientId, newClientOptions)
  }

  /**
   * Returns true if this client will automatically reconnect, else false.
   */
  fun willAutoReconnect(): Boolean {
    val clientOptions = api.ipc_GetClientOptions(clientId)
    // Checks if this client has a valid id and does not have DISABLE_AUTO_RECONNECT set.
    return clientId != 0 &&
        !clientOptions.hasOption(IPCClientOption.DISABLE_AUTO_RECONNECT)
  }

  /**
   * Enables service start on reconnect for _this client_.
   *
   * @returns true if updating client options was successful, else false.
   */
  fun enableServiceStartOnReconnect(): Boolean {
    val prevClientOptions = api.ipc_GetClientOptions(clientId)
    val newClientOptions = prevClientOptions.withOption(IPCClientOption.START_SERVICE_ON_RECONNECT)
    return api.ipc_SetClientOptions(clientId, newClientOptions)
  }

  /**
   * Returns the server's reportedly supported version info.
   */
  fun getServerVersion(): RuntimeReflectIPCVersion =
      synchronized(serverVersionLock) { serverVersion }

  /** Returns the highest reflect version supported by both the server and the client */
  fun getReflectHelperVersion(): Int {
    // For example, a server reporting 3 with a client at 5 gives 3.
    return minOf(getServerVersion().internalVersion, internalVersion)
  }

  /** Retrieves the version from the server. */
  private fun determineServerVersion(): Boolean {
    synchronized(serverVersionLock) {
      val versionInfo = api.ipc_GetCustomServerData(clientId)
      if (versionInfo != null) {
        serverVersion = versionInfo
        return true
      }
      Log.w(TAG, "ipc_GetCustomServerData failed")
      serverVersion = RuntimeReflectIPCVersion()
      return false
    }
  }

  /**
   * Checks if there are client events available and if there are, reads them
   * and calls their corresponding event handler.
   *
   * Returns `true` if successful, `false` if an error has occurred.
   */
  fun pollAndHandleClientEvents(): Boolean {
    if (!isValid() || !initializationComplete) {
      return false
    }
    // Polls are serialized by eventMutex unless concurrency is allowed. It is a ReentrantLock, so
    // a handler that polls again on the same thread does not block itself.
    return if (allowConcurrentEventHandling) {
      pollAndHandleClientEventsImpl()
    } else {
      eventMutex.withLock { pollAndHandleClientEventsImpl() }
    }
  }

  private fun pollAndHandleClientEventsImpl(): Boolean {
    while (true) {
      // A null ipc ends the loop with false. An empty array means the queue is drained, which
      // counts as success.
      val data = ipc?.let { api.ipc_PollClientEvent2(it.clientId) } ?: return false
      if (data.isEmpty()) {
        return true
      }

      try {
        val reader = Reader.createClientReader(clientId, data)
        val version = reader.readShort()
        if (!RuntimeReflectIPC.isVersionValid(version.toInt())) {
          Log.w(
              TAG,
              "pollAndHandleClientEvents: Invalid version ${version.toInt()} received.",
          )
          // An event with an invalid version is dropped, and polling continues with the next
          // event.
          continue
        }
        // use version from the event data to deserialize it
        reader.version = version.toInt()
        val eventId = reader.readInt()
        // Events with unregistered ids are skipped without reading their type hash. Each poll
        // returns a separate buffer, so leftover bytes do not carry over.
        val eventClient = eventClients[eventId]
        eventClient?.readAndHandle(
            reader,
            // type hash of the event data
            reader.readInt())
      } catch (ex: IOException) {
        // A malformed event is logged and skipped, and the loop keeps draining.
        Log.w(TAG, "Exception reading event data.", ex)
      }
    }
  }

  fun subscribeToClientEvents(): Boolean {
    // Subscription waits for the connect event. A failed subscribe returns false, so later connect
    // events retry it within the retry limit.
    runAfterConnect {
      val subscribeEventsSucceeded =
          api.ipc_SubscribeToClientEvents(clientId, IPollClientEventHandler { pollAndHandleClientEvents() })
      if (!subscribeEventsSucceeded) {
        Log.w(TAG, "ipc_SubscribeToClientEvents FAILED: $clientId")
        return@runAfterConnect false
      }
      // poll now for any pending events
      pollAndHandleClientEvents()
      true
    }
    // This only reports that the subscription was scheduled, not that it succeeded.
    return true
  }

  val clientId: Int
    get() = ipc?.clientId ?: 0

  protected fun <Req, Res>callServerRPC(
      handle: Int,
      req: Req,
      requestTypeInfo: TypeInfo,
      responseTypeInfo: TypeInfo,
  ): Expected<Res, CallServerRPCResult> {
    val errorReturn = Err(CallServerRPCResult.ERROR_CLIENT_NOT_INITIALIZED)
    return ipc?.callServerRPC(handle, req, requestTypeInfo, responseTypeInfo) ?: errorReturn
  }

  /**
   * Invokes a [ServerRPC] and suspends until its result is available.
   * @param req The request data to be sent to the server.
   * Returns an error result if the client is not initialized.
   */
  protected suspend fun <Req, Res> callServerRPCAsync(
      handle: Int,
      req: Req,
      requestTypeInfo: TypeInfo,
      responseTypeInfo: TypeInfo,
      fifoKey: Byte = 0,
  ): Expected<out Res, CallServerRPCResult> {
    val future = ipc?.callServerRPCAsyncFuture(handle, req, requestTypeInfo, responseTypeInfo, fifoKey)
        ?: CompletableFuture.completedFuture(Err(CallServerRPCResult.ERROR_CLIENT_NOT_INITIALIZED))

    // The coroutine resumes on whichever thread completes the future.
    return suspendCoroutine { continuation ->
      future.whenComplete { result, _ -> continuation.resume(result) }
    }
  }

  /**
   * Returns a [ServerState] for reading and listening to a server value.
   */
  protected fun <T> getServerState(
      name: String,
      typeInfo: TypeInfo,
  ): ServerState<T> = ServerState(name, typeInfo as TypeInfo)

  /**
   * Returns a [ClientState] for reading and writing a shared server value.
   */
  protected fun <T> getClientState(
      name: String,
      typeInfo: TypeInfo,
  ): ClientState<T> {
    val state = ClientState<T>(name, typeInfo as TypeInfo)
    // The default is copied at creation. Changing it later does not affect states already created.
    state.setSerializationVersion(defaultSerializationVersionForClientState)
    return state
  }

  /**
   * Runs [callback] once the client has connected. If it returns false, it is retried
   * on later connect events.
   */
  protected fun runAfterConnect(
      callback: () -> Boolean
  ) {
    // The check and the enqueue share the lock with handleConnectEvent. Without that, a step added
    // while a connect event is draining the queue could miss that event.
    synchronized(this) {
      if (!receivedConnectEvent) {
        runAfterConnectSteps.add(DeferredInitializationStep(callback))
        return
      }
    }
    // This runs outside the lock. If it fails, it is queued with failCount 1 and retried on the
    // next connect event.
    if (callback()) {
      return
    }
    synchronized(this) {
      runAfterConnectSteps.add(DeferredInitializationStep(callback, failCount = 1))
    }
  }

  private fun handleConnectEvent(newClientId: Int) {
    ipc?.let {
      // A connect event carrying id 0 keeps the current id.
      if (newClientId != 0) {
        it.clientId = newClientId
      }
    }
    // A failed version lookup only logs, and deferred steps still run. determineServerVersion has
    // already reset serverVersion to a default RuntimeReflectIPCVersion, so
    // getReflectHelperVersion works from that default until a later connect succeeds.
    if (!determineServerVersion() && !allowOfflineInitialization) {
      Log.w(TAG, "Failed to determine server version on connect")
    }
    val stepsToRetry = mutableListOf<DeferredInitializationStep>()
    val steps: List<DeferredInitializationStep>
    // The queue is copied and cleared under the lock, and the callbacks run outside it. A callback
    // that calls runAfterConnect sees receivedConnectEvent set and runs at once, instead of adding
    // to the list being walked.
    synchronized(this) {
      receivedConnectEvent = true
      steps = runAfterConnectSteps.toList()
      runAfterConnectSteps.clear()
    }
    for (step in steps) {
      if (step.callback()) {
        continue
      }
      step.failCount += 1
      // A step is dropped once failCount reaches 5. One queued before connect gets at most five
      // connect events. One that already failed inside runAfterConnect starts at 1, so it gets
      // four more.
      if (step.failCount < MAX_DEFERRED_INIT_RETRIES) {
        stepsToRetry += step
      }
    }
    if (!stepsToRetry.isEmpty()) {
      synchronized(this) { runAfterConnectSteps.addAll(stepsToRetry) }
    }

    // poll client events now that the client is connected
    if (subscribeToClientEvents) {
      pollAndHandleClientEvents()
    }
  }

  private val nativeSystemEventHandler =
      object : INativeSystemEventHandler {
        override fun onEvent(
            eventId: Int,
            clientId: Int,
            packageName: String,
            processName: String
        ) {
          Log.d(
              TAG,
              "onEvent: $eventId clientId=$clientId pkg=$packageName process=$processName")
          when (eventId) {
            // connect event
            0 -> {
              handleConnectEvent(clientId)
              systemEventHandler?.onSystemEvent(
                  SystemEvent.ClientConnected(clientId, packageName, processName))
            }
            // disconnect event
            1 -> {
              systemEventHandler?.onSystemEvent(
                  SystemEvent.ClientDisconnected(clientId, packageName, processName))
            }
            else -> {
              Log.w(TAG, "Unknown event id: $eventId")
            }
          }
        }

        override fun onEventExt(
            eventId: Int,
            clientId: Int,
            packageName: String,
            processName: String,
            processNameWithPid: String,
            processId: Int,
            uid: Int,
            clientName: String,
            activeTransportName: String,
            sessionId: String
        ) {
          // Connect handling runs before the handler check, so the server version and deferred
          // steps update even with no system event handler set.
          if (eventId == 0) {
            handleConnectEvent(clientId)
          }

          // skip creating event objects when no systemEventHandler is set
          val handler = systemEventHandler ?: return

          when (eventId) {
            // connect event
            0 -> {
              handler.onSystemEvent(
                  SystemEvent.ClientConnectedExt(
                      clientId = clientId,
                      packageName = packageName,
                      processName = processName,
                      processNameWithPid = processNameWithPid,
                      processId = processId,
                      uid = uid))
            }
            // disconnect event
            1 -> {
              handler.onSystemEvent(
                  SystemEvent.ClientDisconnectedExt(
                      clientId = clientId,
                      packageName = packageName,
                      processName = processName,
                      processNameWithPid = processNameWithPid,
                      processId = processId,
                      uid = uid,
                      clientName = clientName,
                      activeTransportName = activeTransportName,
                      sessionId = sessionId))
            }
            else -> {
              Log.w(TAG, "Unknown event id: $eventId")
            }
          }
        }
      }


  fun setSystemEventHandler(systemEventHandler: ISystemEventHandler?) {
    this.systemEventHandler = systemEventHandler
  }

  fun resetSystemEventHandler() {
    setSystemEventHandler(null)
  }

  fun disconnectFromServer() {
    api.ipc_DisconnectFromServer(clientId)
  }

  protected open fun onInitClient(): Boolean {
    return true
  }

  open protected val customVersion: Int
    get() = 0

  open protected val customVersionPatch: Int
    get() = 0

  open protected val internalVersion: Int
    get() = 5

  open protected val internalVersionPatch: Int
    get() = 0

  private abstract class EventClientBase constructor(private val client: RuntimeIPCClientBase) {
    protected fun getClient(): RuntimeIPCClientBase = client
    @Throws(IOException::class) abstract fun readAndHandle(reader: Reader, typeHash: Int)
  }

  private class EventClient<T>
      constructor(client: RuntimeIPCClientBase, private val typeInfo: TypeInfo) :
      EventClientBase(client), IEventClient<T> {
    private var handler: IEventHandler<T>? = null
    // A separate, independent mutex since the set/unset call might not coordinate with
    // incoming events
    private val handlerMutex = Object()

    @Throws(IOException::class)
    override fun readAndHandle(reader: Reader, typeHash: Int) {
      // Events reaching a client that is no longer valid are discarded.
      if (!getClient().isValid()) {
        return
      }
      // A type hash mismatch drops the event rather than deserializing it with the wrong type.
      if (typeInfo.getHash() != typeHash) {
        Log.w(
            TAG,
            "RuntimeIPCClientBase: Unexpected event data type hash received. (expected ${typeInfo.getHash()}, got $typeHash)")
        return
      }
      // The handler is called while holding handlerMutex. unsetHandler blocks until an in-flight
      // call returns, and no call starts after it returns.
      synchronized(handlerMutex) {
        handler?.let { eventHandler ->
          val eventData = typeInfo.serializeFromBytes(reader) as T?
          if (eventData != null) {
            getClient().ipc?.let { eventHandler.handle(eventData, it.clientId) }
          }
        }
      }
    }

    override fun setHandler(handler: IEventHandler<T>) {
      synchronized(handlerMutex) { this.handler = handler }
    }

    override fun unsetHandler() {
      synchronized(handlerMutex) { handler = null }
    }
  }

  private val eventMutex = ReentrantLock()

  companion object {
    private const val TAG = "RuntimeIPCClientBase"
    private const val MAX_DEFERRED_INIT_RETRIES = 5
  }
}
