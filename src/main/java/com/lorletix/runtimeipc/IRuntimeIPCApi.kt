/*
 * Declares the native IPC calls for both roles: servers register, publish state and post client
 * events, while clients connect, read state, call RPCs and trade file descriptors and Surfaces.
 * Integer ids from registration and connect calls key most later calls. State access is bracketed:
 * a Begin_V2 call yields a ByteBuffer and hands back a token and lock context through
 * caller-supplied arrays, and the matching End_V2 takes those values back.
 */
package com.lorletix.runtimeipc

import android.content.Context
import android.view.Surface
import java.nio.ByteBuffer
import java.util.concurrent.CompletableFuture

interface IRuntimeIPCApi {
  fun ipc_GetCurrentUserId(context: Context?): Int
  fun ipc_Initialize(inContext: Context?): Boolean
  fun ipc_GetFdAsServer(serverId: Int, clientId: Int, handle: Int): Int
  fun ipc_SetFdAsClient(clientId: Int, handle: Int, fd: Int): Int
  fun ipc_GetFdAsClient(clientId: Int, handle: Int): Int
  fun ipc_SetFdAsServer(
      serverId: Int,
      clientId: Int,
      handle: Int,
      fd: Int
  ): Int

  fun ipc_RegisterClientState(serverId: Int, name: String, defaultValue: ByteArray, maxSize: Int): Int

  fun ipc_GetClientStateHandle(clientId: Int, memoryName: String): Int
  /**
   * After this returns, read the token and lock context out of the passed arrays and pass them to
   * ipc_GetClientStateDataEnd_V2, which reports validity through isStateValidAsArray.
   */
  fun ipc_GetClientStateDataBegin_V2(
      clientId: Int,
      memoryId: Int,
      tokenAsArray: IntArray,
      lockContextAsArray: LongArray
  ): ByteBuffer?

  fun ipc_GetClientStateDataEnd_V2(
      clientId: Int,
      memoryId: Int,
      token: Int,
      lockContext: Long,
      isStateValidAsArray: BooleanArray
  ): Boolean

  fun ipc_IsClientConnected(clientId: Int): Boolean
  fun ipc_GetServerState(clientId: Int, memoryName: String): Int
  fun ipc_SetClientStateData(clientId: Int, memoryId: Int, data: ByteArray?): Boolean
  /**
   * Returns the reply directly, possibly null; the Async form completes the supplied future and
   * returns a Boolean, taking a fifoKey byte, while OneWay returns nothing.
   */
  fun ipc_CallServerRPC(clientId: Int, request: ByteArray): ByteArray?
  fun ipc_CallServerRPCAsync(
      clientId: Int,
      request: ByteArray,
      fifoKey: Byte,
      future: CompletableFuture<ByteArray>
  ): Boolean

  fun ipc_CallServerRPCOneWay(clientId: Int, request: ByteArray)
  fun ipc_SendSurface(serverId: Int, clientId: Int, surface: Surface?): Int
  fun ipc_ReadSurface(serverId: Int, clientId: Int, handle: Int): Surface?
  fun ipc_FinalizeServer(serverId: Int): Boolean
  fun ipc_RegisterServerStateWithHistory(
      serverId: Int,
      name: String,
      groupId: Int,
      defaultValue: ByteArray,
      maxSize: Int,
      historySize: Int
  ): Int

  fun ipc_PostClientEvent(serverId: Int, clientId: Int, eventData: ByteArray): Boolean
  fun ipc_DisconnectFromServer(clientId: Int): Boolean
  /**
   * Server-side counterpart of the client Begin/End pair, addressed by memoryId alone with no
   * clientId.
   */
  fun ipc_GetServerStateDataBegin_V2(
      memoryId: Int,
      tokenAsArray: IntArray,
      lockContextAsArray: LongArray
  ): ByteBuffer?

  fun ipc_GetServerStateDataEnd_V2(
      memoryId: Int,
      token: Int,
      lockContext: Long,
      isStateValidAsArray: BooleanArray
  ): Boolean

  fun ipc_SetReconnectTimeout(clientId: Int, timeoutInSeconds: Double)
  fun ipc_SetClientBuildType(clientId: Int)
  fun ipc_GetRuntimeVersion(): Int
  /**
   * The defaults live on this interface declaration because Kotlin overrides cannot redeclare
   * them, so an omitted argument means no offline initialization and a 10-second timeout.
   */
  fun ipc_ConnectToServer(
      packageName: String,
      processName: String,
      serverName: String,
      transportName: String,
      clazz: Class<*>,
      handler: INativeSystemEventHandler,
      allowOfflineInitialization: Boolean = false,
      timeoutInSeconds: Double = 10.0
  ): Int

  fun ipc_ConnectToServerWithParms(
      parms: ConnectToServerParms,
      handler: INativeSystemEventHandler
  ): Int

  /**
   * The mask combines IPCClientOption bits, e.g. 0 withOption DISABLE_AUTO_RECONNECT gives 1;
   * ipc_GetClientOptions returns a mask that hasOption can test.
   */
  fun ipc_SetClientOptions(clientId: Int, optionFlags: Int): Boolean
  fun ipc_RegisterServer(
      serverName: String,
      callbacks: RuntimeIPCApi.IServerCallbacks,
      serverVersionData: IntArray? = null
  ): Int

  fun ipc_SetServerPackageVersion(serverId: Int, serverPackageVersion: String)
  fun ipc_SetServerBuildType(serverId: Int)
  fun ipc_GetCustomServerData(clientId: Int): RuntimeReflectIPCVersion?
  fun ipc_SetServerStateDataBegin_V2(
      memoryId: Int,
      maxSize: Int,
      historyFlag: Boolean,
      lockContext: LongArray
  ): ByteBuffer?

  fun ipc_SetServerStateDataEnd_V2(
      memoryId: Int,
      buffer: ByteBuffer?,
      size: Int,
      historyFlag: Boolean,
      lockContext: Long
  ): Boolean

  fun ipc_ResizeServerStateEntry(memoryId: Int, size: Int, historyFlag: Boolean): Boolean
  /**
   * The handler receives no arguments, so event bytes have to be fetched separately, e.g. through
   * ipc_PollClientEvent2, which may return null.
   */
  fun ipc_SubscribeToClientEvents(clientId: Int, pollClientEventHandler: IPollClientEventHandler): Boolean
  fun ipc_PollClientEvent2(clientId: Int): ByteArray?
  fun ipc_EnsureServiceStarted(packageName: String, serviceCompName: String): Int
  fun ipc_GetClientOptions(clientId: Int): Int
  fun ipc_Shutdown()
}
