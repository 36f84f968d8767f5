/*
 * Keeps one named state in the IPC runtime and moves it as serialized bytes. The server registers
 * the state with a serialized default value, and a client looks up a handle by name. A read is a
 * begin/end pair: begin gets a buffer, a token and a lock context, and end must hand that same
 * token and lock context back. A write sends the whole value in one call.
 */
package com.lorletix.runtimeipc

import android.util.Log
import java.io.IOException
import java.nio.ByteBuffer

class ClientState<T>(name: String, typeInfo: TypeInfo): StateBase<T>(name, typeInfo),
        IClientStateClient<T>, IClientStateServer<T> {

  companion object {
    const val TAG = "ClientState"
  }

  val CLIENT_STATE_REFLECT_VERSION = 1.toShort()

  override fun doRegisterServer(serverId: Int, serializedDefaultValue: ByteArray): Int {
    // Both registration hooks return 0 instead of a handle when the runtime IPC version is below
    // 47.
    if (ipcVersion < 47) {
      Log.e(TAG, "ClientState requires runtime version 47 (found $ipcVersion)")
      return 0
    }
    return RuntimeIPCApi.ipc_RegisterClientState(serverId, name,
                                                 serializedDefaultValue,
                                                 serializedDefaultValue.size)
  }

  override fun doRegisterClient(clientId: Int): Int {
    if (ipcVersion < 47) {
      Log.e(TAG, "ClientState requires runtime version 47 (found $ipcVersion)")
      return 0
    }
    return RuntimeIPCApi.ipc_GetClientStateHandle(clientId, name)
  }

  override fun doSetBegin(clientId: Int, context: Context): ByteBuffer? {
    return null
  }

  override fun doSetEnd(clientId: Int, buffer: ByteBuffer?, size: Int,
                        context: Context): Boolean {
    return false
  }

  override fun doGetBegin(clientId: Int, context: Context): ByteBuffer? {
    val tokenArr = IntArray(1)
    val lockContextArr = LongArray(1)

    // The one-slot arrays are out-parameters. The token and lock context go into the context
    // because doGetEnd has to pass the same pair back.
    val buffer =
        RuntimeIPCApi.ipc_GetClientStateDataBegin_V2(clientId, memoryId, tokenArr, lockContextArr)
    if (null == buffer) {
      Log.w(TAG, "ipc_GetClientStateDataBegin_V2 returned null. " + clientId.toString())
      return null
    }

    context.token = tokenArr[0]
    context.lockContext = lockContextArr[0]

    return buffer
  }

  override fun doGetEnd(clientId: Int, buffer: ByteBuffer?, context: Context): EndResult {
    val successArr = BooleanArray(1)

    // There are two levels of result. A false return from the call gives Error. A true return with
    // a false flag gives InvalidState, and only a true flag gives Success.
    val success = RuntimeIPCApi.ipc_GetClientStateDataEnd_V2(clientId, memoryId, context.token,
                                                             context.lockContext, successArr)
    if (!success) {
      return EndResult.Error
    }

    if (successArr[0]) {
      return EndResult.Success
    }

    return EndResult.InvalidState
  }

  /**
   * Uses this object's own clientId.
   */
  override fun setCopy(value: T): Boolean {
    return setCopy(clientId, value)
  }

  override fun setCopy(clientId: Int, value: T): Boolean {
    // Serializes the value with the current serializationVersion and sends the full byte array. No
    // begin/end buffer or lock is involved.
    val writer = Writer.createGlobalWriter()
    writer.version = serializationVersion
    writeObject(value, writer)
    return RuntimeIPCApi.ipc_SetClientStateData(clientId, memoryId, writer.toByteArray())
  }

  @Throws(IOException::class)
  override fun getCopy(): T? {
    // The no-argument form is for clients only. On the server side it logs, then throws
    // IllegalStateException.
    if (!isClient) {
      Log.e(TAG, "getCopy() supported only on client side.")
      throw IllegalStateException("getCopy() supported only on client side.")
    }

    return getCopyImpl(clientId)
  }

  @Throws(IOException::class)
  override fun getCopy(clientId: Int): T? {
    // This form is the reverse of getCopy(): it is for the server only and throws on the client
    // side.
    if (isClient) {
      Log.e(TAG, "getCopy(clientId) supported only on server side.")
      throw IllegalStateException("getCopy(clientId) supported only on server side.")
    }

    return getCopyImpl(clientId)
  }

  override fun doResize(clientId: Int, size: Int): Boolean {
    return false
  }
}
