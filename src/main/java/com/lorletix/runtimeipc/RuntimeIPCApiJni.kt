/*
 * Declares the JNI bridge for an IPC runtime as a Kotlin singleton whose native library is loaded
 * once, on first access to the object. It covers connecting clients to servers, registering
 * servers and their state entries, shared state reads and writes, RPC calls, events, and passing
 * surfaces and file descriptors. The server and client state accessors with the _V2 suffix come in
 * Begin/End pairs. Each Begin returns a ByteBuffer and fills one-element arrays. Each End takes a
 * plain token or lock context of the same types. Callers therefore have to keep the values that
 * Begin wrote and pass them to the matching End.
 */
package com.lorletix.runtimeipc

import android.content.Context
import android.view.Surface
import java.nio.ByteBuffer
import java.util.concurrent.CompletableFuture

object RuntimeIPCApiJni {

    /**
     * The init block runs before any external function here can be called, so every native symbol
     * is bound first; if the library cannot be found, System.loadLibrary throws
     * UnsatisfiedLinkError and the first access to the object fails.
     */
    init {
        System.loadLibrary("runtimeipcapi_jni")
    }

    external fun nativeInitialize(context: Context?): Boolean
    external fun nativeShutdown()
    external fun nativeGetRuntimeVersion(): Int
    external fun nativeSetServerStateDataEnd_V2(memoryId: Int, buffer: ByteBuffer?, size: Int, historyFlag: Boolean, lockContext: Long): Boolean
    /**
     * The lockContext LongArray acts as an out-slot: its Long is what
     * nativeSetServerStateDataEnd_V2 takes back, together with the buffer and the number of bytes
     * written into it.
     */
    external fun nativeSetServerStateDataBegin_V2(memoryId: Int, maxSize: Int, historyFlag: Boolean, lockContext: LongArray): ByteBuffer?
    external fun nativeGetServerStateDataEnd_V2(memoryId: Int, token: Int, lockContext: Long, isStateValidAsArray: BooleanArray): Boolean
    /**
     * The token and lock context land in the one-element arrays for
     * nativeGetServerStateDataEnd_V2, which reports state validity through its own BooleanArray
     * slot rather than its Boolean return.
     */
    external fun nativeGetServerStateDataBegin_V2(memoryId: Int, tokenAsArray: IntArray, lockContextAsArray: LongArray): ByteBuffer?
    external fun nativeSetServerBuildType(serverId: Int)
    external fun nativeIsClientConnected(clientId: Int): Boolean
    external fun nativeGetClientOptions(clientId: Int): Int
    external fun nativeSetClientOptions(clientId: Int, optionFlags: Int): Boolean
    external fun nativeGetClientStateHandle(clientId: Int, memoryName: String): Int
    /**
     * Both the callbacks object and its interface Class are passed; serverVersionData may be null,
     * and the returned Int is the serverId the other server calls take.
     */
    external fun nativeRegisterServer(serverName: String, callbacksClass: Class<RuntimeIPCApi.IServerCallbacks>, callbacks: RuntimeIPCApi.IServerCallbacks, serverVersionData: IntArray?): Int
    external fun nativeRegisterServerStateWithHistory(serverId: Int, name: String, groupId: Int, defaultValue: ByteArray, maxSize: Int, historySize: Int): Int
    external fun nativeFinalizeServer(serverId: Int): Boolean
    external fun nativeSetFdAsServer(serverId: Int, clientId: Int, handle: Int, fd: Int): Int
    external fun nativeGetFdAsClient(clientId: Int, handle: Int): Int
    external fun nativeSetServerPackageVersion(serverId: Int, serverPackageVersion: String)
    external fun nativePollClientEvent2(clientId: Int): ByteArray?
    external fun nativeSetNativeSurfaceAsClient(clientId: Int, handle: Int, surface: Surface): Int
    external fun nativeRegisterClientState(serverId: Int, name: String, defaultValue: ByteArray, maxSize: Int): Int
    external fun nativeCallServerRPC(clientId: Int, request: ByteArray): ByteArray?
    external fun nativeCallServerRPCOneWay(clientId: Int, request: ByteArray)
    /**
     * The reply type appears only as the CompletableFuture's ByteArray, while the call itself
     * returns just a Boolean.
     */
    external fun nativeCallServerRPCAsync(clientId: Int, request: ByteArray, fifoKey: Byte, future: CompletableFuture<ByteArray>): Boolean
    external fun nativePostClientEvent(serverId: Int, clientId: Int, eventData: ByteArray): Boolean
    /**
     * Kotlin function types reach native code as Function1 and Function3 objects, and either
     * callback may be null.
     */
    external fun nativeConnectToServerWithParms(packageName: String, processName: String, serverName: String, transportName: String, clientName: String, serviceComponentName: String, sessionId: String, silenceConnectLogs: Boolean, allowOfflineInitialization: Boolean, maxWaitTimeInSeconds: Double, transportTimeoutInSeconds: Float, allowClientMerge: Boolean, spawnProxyServer: Int, ensureServiceStartedUserMode: Int, handler: INativeSystemEventHandler, clientEventNotificationCallback: ((Int) -> Unit)?, groupPermissionChangeCallback: ((Int, Int, Boolean) -> Unit)?, clientVersionData: IntArray?): Int
    external fun nativeConnectToServer(packageName: String, processName: String, serverName: String, transportName: String, clazz: Class<*>, api: INativeSystemEventHandler, allowOfflineInitialization: Boolean, timeoutInSeconds: Double): Int
    external fun nativeSetSurfaceAsServer(serverId: Int, clientId: Int, handle: Int, surface: Surface): Int
    external fun nativeResizeServerStateEntry(memoryId: Int, size: Int, historyFlag: Boolean): Boolean
    external fun nativeGetSurfaceAsClient(clientId: Int, handle: Int): Surface?
    external fun nativeGetNativeSurfaceAsServer(serverId: Int, clientId: Int, handle: Int): Surface?
    external fun nativeGetNativeSurfaceAsClient(clientId: Int, handle: Int): Surface?
    external fun nativeGetServerState(clientId: Int, memoryName: String): Int
    external fun nativeGetSurfaceAsServer(serverId: Int, clientId: Int, handle: Int): Surface?
    external fun nativeSubscribeToClientEvents(clientId: Int, clazz: Class<*>, pollClientEventHandler: IPollClientEventHandler): Boolean
    external fun nativeDisconnectFromServer(clientId: Int): Boolean
    external fun nativeSetClientStateData(clientId: Int, memoryId: Int, data: ByteArray?): Boolean
    external fun nativeSetClientBuildType(clientId: Int)
    external fun nativeGetClientStateDataEnd_V2(clientId: Int, memoryId: Int, token: Int, lockContext: Long, isStateValidAsArray: BooleanArray): Boolean
    /**
     * Mirrors the server read pair with an added clientId, and returns its token and lock context
     * the same way through one-element arrays for nativeGetClientStateDataEnd_V2.
     */
    external fun nativeGetClientStateDataBegin_V2(clientId: Int, memoryId: Int, tokenAsArray: IntArray, lockContextAsArray: LongArray): ByteBuffer?
    external fun nativeSetSurfaceAsClient(clientId: Int, handle: Int, surface: Surface): Int
    external fun nativeSetFdAsClient(clientId: Int, handle: Int, fd: Int): Int
    external fun nativeGetFdAsServer(serverId: Int, clientId: Int, handle: Int): Int
    external fun nativeSetReconnectTimeout(clientId: Int, timeoutInSeconds: Double)
    external fun nativeEnsureServiceStarted(packageName: String, serviceCompName: String): Int
    external fun nativeSetNativeSurfaceAsServer(serverId: Int, clientId: Int, handle: Int, surface: Surface): Int
    external fun nativeGetCurrentUserId(): Int
    /**
     * The return is nullable, so callers must handle a null IntArray.
     */
    external fun nativeGetCustomServerData(clientId: Int): IntArray?
}
