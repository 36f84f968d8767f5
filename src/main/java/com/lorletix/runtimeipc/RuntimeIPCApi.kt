/*
 * Adapts the IRuntimeIPCApi calls to the native transport. Almost every method hands its arguments
 * unchanged to one RuntimeIPCApiJni function and returns that function's result. Two exceptions do
 * small work in Kotlin first: the surface calls pick the client or server native function by
 * whether serverId is 0, and custom server data is unpacked into a RuntimeReflectIPCVersion.
 * Shared state is reached through Begin and End pairs: Begin takes the token and lock context as
 * arrays and End takes them as plain values, so a caller carries them from one call to the other.
 * Servers are registered with an IServerCallbacks instance that the native side calls back into.
 */
package com.lorletix.runtimeipc

import android.content.Context
import android.view.Surface
import java.nio.ByteBuffer
import java.util.concurrent.CompletableFuture

/**
 * The default IRuntimeIPCApi: each call goes to the native transport in RuntimeIPCApiJni.
 */
object RuntimeIPCApi : IRuntimeIPCApi {

    /** Called by the native server for each request and each client that comes or goes. */
    interface IServerCallbacks {
        /**
         * The reply is nullable, so an implementation may answer a request with no bytes; serverId
         * and clientId say which registered server got the request and from which client.
         */
        fun handleRequest(serverId: Int, clientId: Int, request: ByteArray): ByteArray?

        fun addClient(
            clientId: Int,
            packageName: String,
            processName: String,
            processNameWithPid: String,
            processId: Int,
            uid: Int,
            clientName: String,
        )

        /**
         * Gets the same identity fields as addClient, so an implementation can find the client it
         * recorded on arrival by clientId and drop it.
         */
        fun removeClient(
            clientId: Int,
            packageName: String,
            processName: String,
            processNameWithPid: String,
            processId: Int,
            uid: Int,
            clientName: String,
        )
    }

    override fun ipc_GetCurrentUserId(context: Context?): Int = RuntimeIPCApiJni.nativeGetCurrentUserId()

    override fun ipc_Initialize(inContext: Context?): Boolean = RuntimeIPCApiJni.nativeInitialize(inContext)

    /**
     * The fd and surface calls come in client and server forms; the server forms take a serverId
     * as well as the clientId to say which server's connection to that client is meant.
     */
    override fun ipc_GetFdAsServer(serverId: Int, clientId: Int, handle: Int): Int =
        RuntimeIPCApiJni.nativeGetFdAsServer(serverId, clientId, handle)

    override fun ipc_SetFdAsClient(clientId: Int, handle: Int, fd: Int): Int =
        RuntimeIPCApiJni.nativeSetFdAsClient(clientId, handle, fd)

    override fun ipc_GetFdAsClient(clientId: Int, handle: Int): Int =
        RuntimeIPCApiJni.nativeGetFdAsClient(clientId, handle)

    override fun ipc_SetFdAsServer(serverId: Int, clientId: Int, handle: Int, fd: Int): Int =
        RuntimeIPCApiJni.nativeSetFdAsServer(serverId, clientId, handle, fd)

    override fun ipc_RegisterClientState(serverId: Int, name: String, defaultValue: ByteArray, maxSize: Int): Int =
        RuntimeIPCApiJni.nativeRegisterClientState(serverId, name, defaultValue, maxSize)

    override fun ipc_GetClientStateHandle(clientId: Int, memoryName: String): Int =
        RuntimeIPCApiJni.nativeGetClientStateHandle(clientId, memoryName)

    /**
     * Begin returns a ByteBuffer over the client state entry named by memoryId, or null, and takes
     * its token and lock context as arrays; the caller passes the values found there to
     * ipc_GetClientStateDataEnd_V2 for the same clientId and memoryId.
     */
    override fun ipc_GetClientStateDataBegin_V2(
        clientId: Int,
        memoryId: Int,
        tokenAsArray: IntArray,
        lockContextAsArray: LongArray
    ): ByteBuffer? = RuntimeIPCApiJni.nativeGetClientStateDataBegin_V2(clientId, memoryId, tokenAsArray, lockContextAsArray)

    /**
     * End reports two things: its Boolean result, and a validity flag through isStateValidAsArray.
     */
    override fun ipc_GetClientStateDataEnd_V2(
        clientId: Int,
        memoryId: Int,
        token: Int,
        lockContext: Long,
        isStateValidAsArray: BooleanArray
    ): Boolean = RuntimeIPCApiJni.nativeGetClientStateDataEnd_V2(clientId, memoryId, token, lockContext, isStateValidAsArray)

    override fun ipc_IsClientConnected(clientId: Int): Boolean = RuntimeIPCApiJni.nativeIsClientConnected(clientId)

    override fun ipc_GetServerState(clientId: Int, memoryName: String): Int =
        RuntimeIPCApiJni.nativeGetServerState(clientId, memoryName)

    override fun ipc_SetClientStateData(clientId: Int, memoryId: Int, data: ByteArray?): Boolean =
        RuntimeIPCApiJni.nativeSetClientStateData(clientId, memoryId, data)

    override fun ipc_CallServerRPC(clientId: Int, request: ByteArray): ByteArray? =
        RuntimeIPCApiJni.nativeCallServerRPC(clientId, request)

    /**
     * The reply does not come back as the return value: it goes through the given future, and the
     * Boolean reports only on the call itself; fifoKey travels with the request.
     */
    override fun ipc_CallServerRPCAsync(
        clientId: Int,
        request: ByteArray,
        fifoKey: Byte,
        future: CompletableFuture<ByteArray>
    ): Boolean = RuntimeIPCApiJni.nativeCallServerRPCAsync(clientId, request, fifoKey, future)

    override fun ipc_CallServerRPCOneWay(clientId: Int, request: ByteArray) =
        RuntimeIPCApiJni.nativeCallServerRPCOneWay(clientId, request)

    /** Hands the surface to the transport; the handle it returns (0 for none) goes on the wire. */
    override fun ipc_SendSurface(serverId: Int, clientId: Int, surface: Surface?): Int {
        // A null surface yields handle 0 without reaching the native side, the same value that
        // means no surface on the wire.
        if (surface == null) return 0
        // serverId 0 marks the caller as a client, so the client function is used with just
        // clientId; any other serverId sends as that server. Example: (0, 7, s) calls
        // nativeSetSurfaceAsClient(7, 0, s), while (3, 7, s) calls nativeSetSurfaceAsServer(3, 7,
        // 0, s).
        return if (serverId == 0) RuntimeIPCApiJni.nativeSetSurfaceAsClient(clientId, 0, surface)
        else RuntimeIPCApiJni.nativeSetSurfaceAsServer(serverId, clientId, 0, surface)
    }

    /**
     * Mirrors ipc_SendSurface: serverId 0 reads the handle as a client, any other value as that
     * server.
     */
    override fun ipc_ReadSurface(serverId: Int, clientId: Int, handle: Int): Surface? =
        if (serverId == 0) RuntimeIPCApiJni.nativeGetSurfaceAsClient(clientId, handle)
        else RuntimeIPCApiJni.nativeGetSurfaceAsServer(serverId, clientId, handle)

    override fun ipc_FinalizeServer(serverId: Int): Boolean = RuntimeIPCApiJni.nativeFinalizeServer(serverId)

    override fun ipc_RegisterServerStateWithHistory(
        serverId: Int,
        name: String,
        groupId: Int,
        defaultValue: ByteArray,
        maxSize: Int,
        historySize: Int
    ): Int = RuntimeIPCApiJni.nativeRegisterServerStateWithHistory(serverId, name, groupId, defaultValue, maxSize, historySize)

    override fun ipc_PostClientEvent(serverId: Int, clientId: Int, eventData: ByteArray): Boolean =
        RuntimeIPCApiJni.nativePostClientEvent(serverId, clientId, eventData)

    override fun ipc_DisconnectFromServer(clientId: Int): Boolean = RuntimeIPCApiJni.nativeDisconnectFromServer(clientId)

    /**
     * The server-side reads take no clientId, only memoryId; the token and lock context move to
     * ipc_GetServerStateDataEnd_V2 as with the client pair.
     */
    override fun ipc_GetServerStateDataBegin_V2(
        memoryId: Int,
        tokenAsArray: IntArray,
        lockContextAsArray: LongArray
    ): ByteBuffer? = RuntimeIPCApiJni.nativeGetServerStateDataBegin_V2(memoryId, tokenAsArray, lockContextAsArray)

    override fun ipc_GetServerStateDataEnd_V2(
        memoryId: Int,
        token: Int,
        lockContext: Long,
        isStateValidAsArray: BooleanArray
    ): Boolean = RuntimeIPCApiJni.nativeGetServerStateDataEnd_V2(memoryId, token, lockContext, isStateValidAsArray)

    override fun ipc_SetReconnectTimeout(clientId: Int, timeoutInSeconds: Double) =
        RuntimeIPCApiJni.nativeSetReconnectTimeout(clientId, timeoutInSeconds)

    override fun ipc_SetClientBuildType(clientId: Int) = RuntimeIPCApiJni.nativeSetClientBuildType(clientId)

    override fun ipc_GetRuntimeVersion(): Int = RuntimeIPCApiJni.nativeGetRuntimeVersion()

    override fun ipc_ConnectToServer(
        packageName: String,
        processName: String,
        serverName: String,
        transportName: String,
        clazz: Class<*>,
        handler: INativeSystemEventHandler,
        allowOfflineInitialization: Boolean,
        timeoutInSeconds: Double
    ): Int = RuntimeIPCApiJni.nativeConnectToServer(
        packageName, processName, serverName, transportName, clazz, handler, allowOfflineInitialization, timeoutInSeconds)

    /**
     * Flattens parms into positional native arguments, in the native function's parameter order;
     * spawnProxyServer and ensureServiceStartedUserMode go over as their value fields, not as the
     * wrapping objects. A field added to ConnectToServerParms only reaches the transport once it
     * is added here in its place.
     */
    override fun ipc_ConnectToServerWithParms(parms: ConnectToServerParms, handler: INativeSystemEventHandler): Int =
        RuntimeIPCApiJni.nativeConnectToServerWithParms(
            parms.packageName,
            parms.processName,
            parms.serverName,
            parms.transportName,
            parms.clientName,
            parms.serviceComponentName,
            parms.sessionId,
            parms.silenceConnectLogs,
            parms.allowOfflineInitialization,
            parms.maxWaitTimeInSeconds,
            parms.transportTimeoutInSeconds,
            parms.allowClientMerge,
            parms.spawnProxyServer.value,
            parms.ensureServiceStartedUserMode.value,
            handler,
            parms.clientEventNotificationCallback,
            parms.groupPermissionChangeCallback,
            parms.clientVersionData)

    override fun ipc_SetClientOptions(clientId: Int, optionFlags: Int): Boolean =
        RuntimeIPCApiJni.nativeSetClientOptions(clientId, optionFlags)

    /**
     * The interface's Class object is passed along with the instance, as in
     * ipc_SubscribeToClientEvents.
     */
    override fun ipc_RegisterServer(serverName: String, callbacks: IServerCallbacks, serverVersionData: IntArray?): Int =
        RuntimeIPCApiJni.nativeRegisterServer(serverName, IServerCallbacks::class.java, callbacks, serverVersionData)

    override fun ipc_SetServerPackageVersion(serverId: Int, serverPackageVersion: String) =
        RuntimeIPCApiJni.nativeSetServerPackageVersion(serverId, serverPackageVersion)

    override fun ipc_SetServerBuildType(serverId: Int) = RuntimeIPCApiJni.nativeSetServerBuildType(serverId)

    override fun ipc_GetCustomServerData(clientId: Int): RuntimeReflectIPCVersion? {
        // No data from the native side means no version.
        val data = RuntimeIPCApiJni.nativeGetCustomServerData(clientId) ?: return null
        // Fewer than four bytes can't fill the four version fields, so they give null too; bytes
        // past the fourth are ignored, e.g. [1, 2, 3, 9, 5] becomes RuntimeReflectIPCVersion(1, 2,
        // 3, 9).
        if (data.size < 4) return null
        return RuntimeReflectIPCVersion(data[0], data[1], data[2], data[3])
    }

    /**
     * A write goes Begin then End: Begin returns the buffer to fill and takes the lock context as
     * an array, while End takes that buffer, the size used and the lock context as a plain value.
     */
    override fun ipc_SetServerStateDataBegin_V2(
        memoryId: Int,
        maxSize: Int,
        historyFlag: Boolean,
        lockContext: LongArray
    ): ByteBuffer? = RuntimeIPCApiJni.nativeSetServerStateDataBegin_V2(memoryId, maxSize, historyFlag, lockContext)

    override fun ipc_SetServerStateDataEnd_V2(
        memoryId: Int,
        buffer: ByteBuffer?,
        size: Int,
        historyFlag: Boolean,
        lockContext: Long
    ): Boolean = RuntimeIPCApiJni.nativeSetServerStateDataEnd_V2(memoryId, buffer, size, historyFlag, lockContext)

    override fun ipc_ResizeServerStateEntry(memoryId: Int, size: Int, historyFlag: Boolean): Boolean =
        RuntimeIPCApiJni.nativeResizeServerStateEntry(memoryId, size, historyFlag)

    override fun ipc_SubscribeToClientEvents(clientId: Int, pollClientEventHandler: IPollClientEventHandler): Boolean =
        RuntimeIPCApiJni.nativeSubscribeToClientEvents(clientId, IPollClientEventHandler::class.java, pollClientEventHandler)

    override fun ipc_PollClientEvent2(clientId: Int): ByteArray? = RuntimeIPCApiJni.nativePollClientEvent2(clientId)

    override fun ipc_EnsureServiceStarted(packageName: String, serviceCompName: String): Int =
        RuntimeIPCApiJni.nativeEnsureServiceStarted(packageName, serviceCompName)

    override fun ipc_GetClientOptions(clientId: Int): Int = RuntimeIPCApiJni.nativeGetClientOptions(clientId)

    override fun ipc_Shutdown() = RuntimeIPCApiJni.nativeShutdown()
}
