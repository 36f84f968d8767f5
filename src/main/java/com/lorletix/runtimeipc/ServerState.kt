/*
 * Backs a named shared state with runtime IPC native calls and supplies the hooks that StateBase
 * drives for registration, reading, writing and resizing. Reads and writes run as begin/end pairs,
 * and a Context carries the token and lock context from each begin into its matching end. Every
 * data call is keyed by the memoryId stored at registration, and the public copy and setCopy
 * always pass client id 0.
 */
package com.lorletix.runtimeipc

import android.util.Log
import java.io.IOException
import java.nio.ByteBuffer

public class ServerState<T>(name: String, typeInfo: TypeInfo) : StateBase<T>(name,
    typeInfo), IServerStateServer<T> {
  private var _groupId: Int
  private var _historyFlag: Boolean
  val SERVER_STATE_REFLECT_VERSION: Short = 1

  /**
   * History depth passed at registration, while writes use _historyFlag, which init fixes to
   * false.
   */
  private val _historySize: Int = 1

  override fun doRegisterServer(serverId: Int, serializedDefaultValue: ByteArray): Int {
    return RuntimeIPCApi.ipc_RegisterServerStateWithHistory(serverId, name, _groupId, serializedDefaultValue,
        serializedDefaultValue.size, _historySize)
  }

  override fun doRegisterClient(clientId: Int): Int {
    return RuntimeIPCApi.ipc_GetServerState(clientId, name)
  }

  override fun doGetBegin(clientId: Int, context: Context): ByteBuffer? {
    // Single-element arrays act as out-parameters that the native call fills.
    val offset = IntArray(1)
    val lockContext = LongArray(1)
    val dataBuffer = RuntimeIPCApi.ipc_GetServerStateDataBegin_V2(memoryId, offset, lockContext)
    context.token = offset.get(0)
    context.lockContext = lockContext.get(0)

    return dataBuffer
  }

  override fun doGetEnd(clientId: Int, buffer: ByteBuffer?, context: Context):
      EndResult {
    val success = BooleanArray(1)
    if (!RuntimeIPCApi.ipc_GetServerStateDataEnd_V2(memoryId, context.token, context.lockContext,
        success)) {
      return EndResult.Error
    }

    // A false success flag yields InvalidState, which makes getCopyImpl repeat the whole read.
    if (success.get(0)) {
      return EndResult.Success
    }

    return EndResult.InvalidState
  }

  override fun doSetBegin(clientId: Int, context: Context): ByteBuffer? {
    // Below runtime version 45, writing is refused by returning null, which setCopyImpl logs as a
    // failed begin.
    if (ipcVersion < 45) {
      Log.e(TAG, "ServerState setCopy requires at least version 45 (current version is $ipcVersion)")
      return null
    }
    var lockContext = LongArray(1)
    var dataBuffer = RuntimeIPCApi.ipc_SetServerStateDataBegin_V2(memoryId, maxSize, _historyFlag, lockContext)
    context.lockContext = lockContext.get(0)
    return dataBuffer
  }

  override fun doSetEnd(
    clientId: Int,
    buffer: ByteBuffer?,
    size: Int,
    context: Context
  ): Boolean {
    return RuntimeIPCApi.ipc_SetServerStateDataEnd_V2(memoryId, buffer, size, _historyFlag,
        context.lockContext)
  }

  override fun doResize(clientId: Int, size: Int): Boolean {
    return RuntimeIPCApi.ipc_ResizeServerStateEntry(memoryId, size, _historyFlag)
  }

  override val copy: T?
    @Throws(IOException::class)
    get() = getCopyImpl(0)

  override fun setCopy(value: T): Boolean {
    return setCopyImpl(0, value)
  }

  public companion object {
    public const val TAG: String = "ServerState"
  }

  init {
    _groupId = 0
    _historyFlag = false
  }
}
