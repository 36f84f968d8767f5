package com.lorletix.runtimeipc

import android.content.Context
import android.util.Log

import java.io.IOException

@Deprecated(
    message = "Use ripcc_kotlin_target() instead of ripcc_java_target() for new builds. " +
        "Java codegen lacks async RPC support."
)
/**
 * Base class for runtime IPC clients.
 */
open class RuntimeIPCClientBaseJava @JvmOverloads constructor(
    private val api: IRuntimeIPCApi = RuntimeIPCApi
) {
  companion object {
    private const val TAG = "RuntimeIPCClientBaseJava"
    private const val MAX_DEFERRED_INIT_RETRIES = 5
  }

  /**
   * Connects this client to a runtime IPC server; Once connected, this client can use the server's
   * ripcc-defined functions such as callServerRPC, getClientState/getServerState and registerEvent.
   *
   * @param parms Configuration parameters for connecting to the server.
   *              See [InitClientParms] for available options.
   * @param context Current context of the application to get an Android system application context.
   * @return the result of onInitClient() if the client connected or if allowOfflineInitialization
   *         is enabled, allowing the client to work in offline mode. Returns `false` if the
   *         connection fails and allowOfflineInitialization is disabled, or if the client was
   *         already initialized.
   */
  fun initClient(context: Context?, parms: InitClientParms): Boolean {
    // This must be set before delegating, because the inner overload reads the flag.
    subscribeToClientEvents = parms.subscribeToClientEvents
    return initClient(
        context,
        ConnectToServerParms(
            packageName = parms.packageName,
            processName = parms.processName,
            serverName = parms.serverName,
            transportName = parms.transportName,
            clientName = parms.clientName,
            serviceComponentName = parms.serviceClassName,
            sessionId = parms.sessionId,
            silenceConnectLogs = parms.silenceConnectLogs,
            allowOfflineInitialization = parms.allowOfflineInitialization,
            maxWaitTimeInSeconds = parms.timeoutInSeconds,
            transportTimeoutInSeconds = parms.transportTimeoutInSeconds,
            allowClientMerge = parms.allowClientMerge,
            spawnProxyServer = parms.spawnProxyServer,
            ensureServiceStartedUserMode = parms.ensureServiceStartedUserMode))
  }

  /** Connects with an empty transport name and the default offline and timeout settings. */
  fun initClient(
      context: Context?,
      serverPackage: String,
      serverProcess: String,
      serverClass: String,
      serverName: String,
  ): Boolean = initClient(context, serverPackage, serverProcess, serverClass, serverName, "")

  /**
   * @param context Current context of the application to get an Android System application context.
   * @param serverPackage Server package to connect to; e.g. "com.lorletix.vrshell".
   * @param serverName Server name to connect to; e.g. "vrshell".
   * @param transportName Transport name to connect to. Usually left as empty and left for the runtime IPC service to resolve.
   */
  fun initClient(
      context: Context?,
      serverPackage: String,
      serverProcess: String,
      serverClass: String,
      serverName: String,
      transportName: String,
      allowOfflineInitialization: Boolean = false,
      timeoutInSeconds: Double = 10.0,
  ): Boolean =
      initClient(
          context,
          InitClientParms(
              packageName = serverPackage,
              processName = serverProcess,
              serverName = serverName,
              serviceClassName = serverClass,
              timeoutInSeconds = timeoutInSeconds,
              allowOfflineInitialization = allowOfflineInitialization,
              transportName = transportName,
          ))

  /**
   * @param context Current context of the application to get an Android System application context.
   * @param parms Parms for details on what package/process/name to attempt to connect to.
   * @return whether this client was initialized.
   */
  internal fun initClient(context: Context?, parms: ConnectToServerParms): Boolean {
    // A second call leaves the existing connection untouched.
    if (ipc != null) {
      Log.w(TAG, "Client was already initialized.")
      return false
    }

    // Lets the connection ask this client to drain its event queue. The handler is only added when
    // subscribing during init.
    val parmsWithPollHandler =
        if (subscribeToClientEvents) {
          parms.copy(clientEventNotificationCallback = { _: Int -> pollAndHandleClientEvents() })
        } else {
          parms
        }

    ipc =
        RuntimeReflectIPC(
                context,
                parms = parmsWithPollHandler,
                handler = nativeSystemEventHandler,
                api = api)

    // A client ID of 0 means no connection was made. With offline initialization allowed, the
    // client is kept anyway and stays invalid until a connect event supplies a real ID.
    if (ipc!!.clientId == 0 && !parms.allowOfflineInitialization) {
      Log.e(
          TAG,
          "Failed to connect client. " +
              "pkg=${parms.packageName}, process=${parms.processName}, name=${parms.serverName}",
      )
      // Dropping the failed connection lets a later initClient() call try again.
      ipc = null
      return false
    }

    val ret = onInitClient()

    // This must be set after onInitClient(), because pollAndHandleClientEvents() returns false
    // until it is true. Events that arrive during onInitClient() therefore wait in the queue until
    // the drain below.
    initializationComplete = true
    // Poll events that were queued before initialization completed.
    if (subscribeToClientEvents && isValid()) {
      pollAndHandleClientEvents()
    }

    return ret
  }

  protected open fun onInitClient(): Boolean = true

  /** Shuts down the client and invalidates its ID. */
  fun shutdown() {
    ipc?.shutdown()
    ipc = null
    initializationComplete = false
    // Clearing the flag makes runAfterConnect queue steps again until the next connect event.
    synchronized(this) {
      receivedConnectEvent = false
      runAfterConnectSteps.clear()
    }
  }

  /**
   * Sets the serialization version used for ClientState instances.
   * This must be called before any ClientState instances are created, typically in onInitClient().
   * The version determines which serializers are used when communicating client state updates
   * to the server.
   * @param version The serialization version to use. Invalid versions are ignored.
   */
  protected fun setDefaultSerializationVersionForClientState(version: Int) {
    // An invalid version keeps the current default, which starts at 2.
    if (RuntimeReflectIPC.isVersionValid(version)) {
      defaultSerializationVersionForClientState = version
    }
  }

  interface ISystemEventHandler {
    fun onSystemEvent(systemEvent: SystemEvent)
  }

  private var systemEventHandler: ISystemEventHandler? = null

  fun setSystemEventHandler(systemEventHandler: ISystemEventHandler?) {
    this.systemEventHandler = systemEventHandler
  }

  fun isValid(): Boolean = ipc != null && ipc!!.clientId != 0

  /**
   * Polls for any client events that the runtime IPC server sent to this client and hands them
   * to the registered event clients. Returns `true` once the event queue is drained and `false`
   * if the client is not ready or polling fails.
   */
  fun pollAndHandleClientEvents(): Boolean {
    if (!isValid() || !initializationComplete) {
      return false
    }

    while (true) {
      // An empty array means the queue is drained. If ipc is null, for example after shutdown(),
      // the loop stops with false.
      val bytes = ipc?.let { api.ipc_PollClientEvent2(it.clientId) } ?: return false
      if (bytes.isEmpty()) {
        return true
      }
      try {
        val reader = Reader.createClientReader(clientId, bytes)
        val version = reader.readShort()
        // An event with an unknown serialization version is skipped and polling moves on to the
        // next one.
        if (!RuntimeReflectIPC.isVersionValid(version.toInt())) {
          Log.w(TAG, "pollAndHandleClientEvents: Invalid version ${version.toInt()} received.")
          continue
        }
        reader.version = version.toInt()
        val hash = reader.readInt()
        // Events whose name hash has no registered client are consumed and dropped.
        val client = eventClients[hash]
        if (client != null) {
          val typeHash = reader.readInt()
          client.readAndHandle(reader, typeHash)
        }
      } catch (e: IOException) {
        Log.w(TAG, "Exception reading event data.", e)
      }
    }

    return false
  }

  /**
   * Manually subscribes to the client's event pipe. Typically called if initClient() is
   * called with subscribeToClientEvents=false.
   */
  fun subscribeToClientEvents(): Boolean {
    runAfterConnect {
      val subscribeResult =
          api.ipc_SubscribeToClientEvents(
              clientId,
              object : IPollClientEventHandler {
                override fun onPollClientEvent() {
                  pollAndHandleClientEvents()
                }
              },
          )
      if (!subscribeResult) {
        Log.w(TAG, "ipc_SubscribeToClientEvents FAILED: $clientId")
        return@runAfterConnect false
      }
      pollAndHandleClientEvents()
      true
    }
    // This returns true even when the subscription is only queued or has failed. A failed
    // subscription is logged and retried on later connect events.
    return true
  }

  /** Returns the client id of this IPC client. */
  val clientId: Int
    get() = ipc?.clientId ?: 0

  /**
   * Invokes a ServerRPC with the given handle, request data, request serialization info, and
   * response serialization info.
   */
  protected fun <Req, Res> callServerRPC(
      handle: Int,
      req: Req,
      requestTypeInfo: TypeInfo,
      responseTypeInfo: TypeInfo
  ): Expected<Res, CallServerRPCResult> =
      ipc?.callServerRPC(handle, req, requestTypeInfo, responseTypeInfo)
          ?: Err(CallServerRPCResult.ERROR_CLIENT_NOT_INITIALIZED)

  protected fun <T> getServerState(name: String, typeInfo: TypeInfo): ServerState<T> =
      ServerState(name, typeInfo)

  protected fun <T> getClientState(name: String, typeInfo: TypeInfo): ClientState<T> =
      ClientState<T>(name, typeInfo).apply {
        // The version is fixed when the state is created. Later calls to
        // setDefaultSerializationVersionForClientState do not change states that already exist.
        setSerializationVersion(defaultSerializationVersionForClientState)
      }

  protected fun <T> registerEvent(
      name: String,
      typeInfo: TypeInfo,
  ): IEventClient<T>? {
    val hash = Hash.hashString(name)
    // Events are keyed by the hash of the name, so a name whose hash matches one already
    // registered is rejected and null is returned.
    if (eventClients.containsKey(hash)) {
      Log.e(TAG, "Event $name was already registered.")
      return null
    }
    val client = EventClient<T>(this, typeInfo)
    eventClients.put(hash, client)
    return client
  }

  protected fun runAfterConnect(callback: () -> Boolean) {
    synchronized(this) {
      // The flag is checked under the lock so that a step can't be queued after handleConnectEvent
      // has already taken its snapshot. The callback itself runs outside the lock.
      if (!receivedConnectEvent) {
        runAfterConnectSteps.add(DeferredInitializationStep(callback))
        return
      }
    }
    if (!callback()) {
      // Failed callbacks are retried on the next connect event.
      synchronized(this) { runAfterConnectSteps.add(DeferredInitializationStep(callback, 1)) }
    }
  }


  private var initializationComplete = false
  private var ipc: RuntimeReflectIPC? = null
  private var receivedConnectEvent = false
  private var subscribeToClientEvents = false

  private val eventClients: HashMap<Int, EventClientBase> = HashMap()
  private var defaultSerializationVersionForClientState: Int = 2

  protected class DeferredInitializationStep(
      val callback: () -> Boolean,
      var failCount: Int = 0
  )

  private val runAfterConnectSteps: MutableList<DeferredInitializationStep> = ArrayList()

  /**
   * Replaces the ID so that an offline-initialized client (ID 0) becomes valid once the server
   * reports the connection. An ID of 0 in the event never overwrites the current one.
   */
  private fun handleConnectEvent(clientId: Int) {
    // Updates the client id from the connect event.
    if (ipc != null && clientId != 0) {
      ipc!!.clientId = clientId
    }

    /**
     * Steps are taken and the list is cleared under the lock, but they run outside it. A step may
     * call runAfterConnect itself, and that step lands in the live list rather than in this
     * snapshot.
     */
    val steps =
        synchronized(this) {
          receivedConnectEvent = true
          val copy = runAfterConnectSteps.toList()
          runAfterConnectSteps.clear()
          copy
        }

    val stepsToRetry: MutableList<DeferredInitializationStep> = ArrayList()
    for (step in steps) {
      if (!step.callback()) {
        // A queued step may run on up to five connect events. For example, at failCount 4 a fifth
        // failure makes it 5, which is not below MAX_DEFERRED_INIT_RETRIES, so the step is
        // dropped.
        step.failCount++
        if (step.failCount < MAX_DEFERRED_INIT_RETRIES) {
          stepsToRetry.add(step)
        }
      }
    }
    if (stepsToRetry.isNotEmpty()) {
      synchronized(this) { runAfterConnectSteps.addAll(stepsToRetry) }
    }

    /**
     * Drains events that may have queued while the client had no valid ID.
     */
    if (subscribeToClientEvents) {
      pollAndHandleClientEvents()
    }
  }

  fun resetSystemEventHandler() {
    systemEventHandler = null
  }

  private val nativeSystemEventHandler: INativeSystemEventHandler =
      object : INativeSystemEventHandler {
        override fun onEvent(
            eventId: Int,
            clientId: Int,
            packageName: String,
            processName: String
        ) {
          Log.d(
              TAG,
              "onEvent: $eventId clientId=$clientId pkg=$packageName process=$processName",
          )
          when (eventId) {
            // Client connected.
            0 -> {
              handleConnectEvent(clientId)
              systemEventHandler?.onSystemEvent(
                  SystemEvent.ClientConnected(
                      clientId = clientId, packageName = packageName, processName = processName))
            }
            // Client disconnected.
            1 -> {
              systemEventHandler?.onSystemEvent(
                  SystemEvent.ClientDisconnected(
                      clientId = clientId, packageName = packageName, processName = processName))
            }
            else -> Log.w(TAG, "Unknown event id: $eventId")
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
            sessionId: String,
        ) {
          // Connect handling runs even when no system event handler is set. Only the forwarding
          // below depends on the handler.
          if (eventId == 0) {
            handleConnectEvent(clientId)
          }

          if (systemEventHandler == null) {
            return
          }

          when (eventId) {
            0 ->
                systemEventHandler?.onSystemEvent(
                    SystemEvent.ClientConnectedExt(
                        clientId,
                        packageName,
                        processName,
                        processNameWithPid,
                        processId,
                        uid,
                    ))
            1 ->
                systemEventHandler?.onSystemEvent(
                    SystemEvent.ClientDisconnectedExt(
                        clientId,
                        packageName,
                        processName,
                        processNameWithPid,
                        processId,
                        uid,
                        clientName,
                        activeTransportName,
                        sessionId,
                    ))
            else -> Log.w(TAG, "Unknown event id: $eventId")
          }
        }
      }

  fun disconnectFromServer() {
    api.ipc_DisconnectFromServer(clientId)
  }

  protected abstract class EventClientBase(protected val client: RuntimeIPCClientBaseJava) {
    @Throws(IOException::class)
    abstract fun readAndHandle(reader: Reader, typeHash: Int)
  }

  protected class EventClient<T>(
      client: RuntimeIPCClientBaseJava,
      private val typeInfo: TypeInfo
  ) : IEventClient<T>, EventClientBase(client) {

    override fun setHandler(handler: IEventHandler<T>) {
      synchronized(handlerMutex) { this.handler = handler }
    }

    override fun unsetHandler() {
      synchronized(handlerMutex) { this.handler = null }
    }

    @Throws(IOException::class)
    override fun readAndHandle(reader: Reader, typeHash: Int) {
      // Events that arrive while the client has no valid ID are discarded.
      if (!client.isValid()) {
        return
      }
      val expectedHash = typeInfo.getHash()
      val hash = typeHash
      // Data of a different type than this event was registered with is dropped rather than
      // deserialized.
      if (expectedHash != hash) {
        Log.w(
            TAG,
            "RuntimeIPCClientBaseJava: Unexpected event data type hash received." +
                " (expected $expectedHash, got $hash)",
        )
        return
      }

      // Deserialization and the handler call run while holding handlerMutex. As a result,
      // unsetHandler() waits for any delivery in progress, and no delivery starts after it
      // returns.
      synchronized(handlerMutex) {
        val handler = this.handler ?: return
        // A null event, or a client that has been shut down, results in no call to the handler.
        @Suppress("UNCHECKED_CAST") val event = typeInfo.serializeFromBytes(reader) as T?
        event?.let { client.ipc?.let { ipc -> handler.handle(it, ipc.clientId) } }
      }
    }

    private var handler: IEventHandler<T>? = null
    private val handlerMutex = Object()
  }
}
