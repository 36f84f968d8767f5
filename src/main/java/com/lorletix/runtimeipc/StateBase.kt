/*
 * Implements the shared serialize, register, read and write flow for IPC states and leaves the
 * native transfers to subclass hooks. A state must first register as server or client, which sets
 * the nonzero memoryId that every later read and write checks. Values are encoded as a short
 * version header, an int type hash and the body. Reads repeat until the end hook confirms them,
 * while writes are refused on clients and first grow the region when the encoded value outgrows
 * the known size.
 */
package com.lorletix.runtimeipc

import android.util.Log
import java.io.IOException
import java.nio.ByteBuffer

public abstract class StateBase<T>(public val name: String, private val typeInfo: TypeInfo) {
  protected var clientId: Int = 0
    private set

  protected var memoryId: Int = 0
    private set

  protected var isClient: Boolean = false
    private set

  /**
   * Largest encoded size known so far. It is set from the default value at server registration,
   * raised after a resize and never lowered.
   */
  protected var maxSize: Int = 0
    private set

  private var _serializationVersion: Int = 2

  protected val serializationVersion: Int
    get() = _serializationVersion

  /**
   * Versions rejected by RuntimeReflectIPC.isVersionValid are ignored silently, which keeps the
   * current value, initially 2.
   */
  public fun setSerializationVersion(version: Int) {
    if (RuntimeReflectIPC.isVersionValid(version)) {
      _serializationVersion = version
    }
  }

  public fun registerServer(serverId: Int): Boolean {
    if (memoryId != 0) {
      Log.e(TAG, "Already registered.")
      return false
    }
    if (serverId == 0) {
      Log.e(TAG, "Invalid serverId")
      return false
    }

    val writer = Writer.createGlobalWriter()
    writer.version = serializationVersion
    // The default instance is serialized so the runtime gets an initial value and the region
    // starts at its size.
    val defaultObject = typeInfo.newInstance()
    if (!writeObject(defaultObject, writer)) {
      Log.e(TAG, "Failed to serialize object.")
      return false
    }
    val defaultValue = writer.toByteArray()
    if (defaultValue == null) {
      return false
    }
    maxSize = defaultValue.size
    memoryId = doRegisterServer(serverId, defaultValue)
    if (memoryId == 0) {
      Log.w(TAG, "doRegisterServer failed: " + serverId + ", " + name + ", " + maxSize)
    }
    return memoryId != 0
  }

  public fun registerClient(clientId: Int): Boolean {
    if (memoryId != 0) {
      Log.e(TAG, "Already registered.")
      return false
    }
    if (clientId == 0) {
      Log.e(TAG, "Invalid clientId")
      return false
    }

    // A client only looks up the region by name, so maxSize stays 0 there, and isClient later
    // blocks writes.
    val result = doRegisterClient(clientId)
    if (result == 0) {
      Log.e(TAG, "doRegisterClient failed: " + clientId + ", " + name)
      return false
    }
    isClient = true
    this.clientId = clientId
    memoryId = result

    return true
  }

  @Throws(IOException::class)
  protected fun getCopyImpl(clientId: Int): T? {
    if (memoryId == 0) {
      Log.e(TAG, "State was not successfully initialized.")
      return null
    }

    var result = EndResult.InvalidState
    val context = Context()
    var resultValue: T? = null
    // Each pass decodes a fresh buffer. InvalidState from doGetEnd restarts the read, and a null
    // buffer ends the loop with a null result.
    do {
      val buffer = doGetBegin(clientId, context)
      if (buffer == null) {
        break
      }

      resultValue = readObject(buffer)
      result = doGetEnd(clientId, buffer, context)
    } while (result == EndResult.InvalidState)

    return if (result == EndResult.Success) resultValue else null
  }

  protected fun setCopyImpl(clientId: Int, value: T?): Boolean {
    if (memoryId == 0) {
      Log.e(TAG, "State was not successfully initialized.")
      return false
    }
    if (isClient) {
      Log.e(TAG, "State can't be written at client side.")
      return false
    }

    // Serialize object to bytes
    val writer = Writer.createGlobalWriter()
    writer.version = serializationVersion
    if (!writeObject(value, writer)) {
      Log.e(TAG, "Failed to serialize object.")
      return false
    }
    val valueBytes = writer.toByteArray()
    if (valueBytes == null) {
      return false
    }

    // Resize memory if needed
    if (valueBytes.size > maxSize) {
      // Example: with maxSize 40, a 56-byte value resizes to 56 first, while a 30-byte value skips
      // resizing and keeps maxSize 40.
      if (!doResize(clientId, valueBytes.size)) {
        Log.e(TAG, "Resize failed. " + name + ", " + memoryId + ", " + valueBytes.size)
        return false
      }
      maxSize = valueBytes.size
    }

    // Set bytes
    val context = Context()
    val buffer = doSetBegin(clientId, context)
    if (buffer == null) {
      Log.e(
          TAG, "setCopyImpl: doSetBegin failed." + name + ", " + memoryId + ", " + maxSize)
      return false
    }
    buffer.put(valueBytes)
    // The size passed is maxSize, the tracked region size, which may exceed the bytes just put.
    if (!doSetEnd(clientId, buffer, maxSize, context)) {
      Log.e(
          TAG, "setCopyImpl: doSetEnd failed." + name + ", " + memoryId + ", " + maxSize)
      return false
    }

    return true
  }

  private fun readObject(data: ByteBuffer): T? {
    val bytes = ByteArray(data.remaining())
    data.get(bytes)
    val reader = Reader.createGlobalReader(bytes)

    // Read and validate meta data
    val metaInfo = try {
      reader.readShort()
    } catch (e: IOException) {
      Log.w(TAG, "GetCopy: Failed to read version.", e)
      return null
    }

    // Check version
    var version = metaInfo.toInt() and 0x0F
    if (version > 3) {
      version = (metaInfo.toInt() ushr 4) and 0x0F
    }
    if (!RuntimeReflectIPC.isVersionValid(version)) {
      Log.w(TAG, "Invalid reflect version: " + version)
      return null
    }

    // Reject data that uses platform times
    val usePlatformTimeZone = (metaInfo.toInt() ushr 8) and 0xFF and 0x01
    if (usePlatformTimeZone != 0) {
      Log.w(TAG, "Platform times not supported")
      return null
    }

    reader.version = version

    // Check hash
    val hash = try {
      reader.readInt()
    } catch (e: IOException) {
      Log.w(TAG, "GetCopy: Failed to read hash.", e)
      return null
    }
    // The stored hash must equal this TypeInfo's hash, otherwise nothing is decoded.
    if (hash != typeInfo.getHash()) {
      Log.w(TAG, "GetCopy: Hash doesn't match" + typeInfo.getHash() + ", " + hash)
      return null
    }

    // Read object
    return typeInfo.serializeFromBytes(reader) as T?
  }

  /**
   * Writes the header in the order readObject expects (version as a short, then type hash as an
   * int, then the body), and any failed write returns false.
   */
  protected fun writeObject(value: Any?, writer: Writer): Boolean {
    if (!writer.writeShort(serializationVersion)) {
      return false
    }
    if (!writer.writeInt(typeInfo.getHash())) {
      return false
    }
    return typeInfo.serializeToBytes(value, writer)
  }

  protected abstract fun doRegisterServer(serverId: Int, serializedDefaultValue: ByteArray): Int

  protected abstract fun doRegisterClient(clientId: Int): Int

  /** Returns true on success  */
  protected abstract fun doResize(clientId: Int, size: Int): Boolean

  /** Returns the data buffer or null on failure  */
  protected abstract fun doGetBegin(clientId: Int, context: Context): ByteBuffer?

  /** Returns Success, Error, or InvalidState when the read has to be retried  */
  protected abstract fun doGetEnd(clientId: Int, buffer: ByteBuffer?, context: Context):
      EndResult

  /** Returns the data buffer or null on failure  */
  protected abstract fun doSetBegin(clientId: Int, context: Context): ByteBuffer?

  /** Returns true on success  */
  protected abstract fun doSetEnd(
    clientId: Int,
    buffer: ByteBuffer?,
    size: Int,
    context: Context
  ): Boolean

  protected enum class EndResult {
    Success,
    Error,
    InvalidState
  }

  /**
   * Carries values from a begin hook to its matching end hook within one read or write.
   */
  protected class Context {
    var token: Int = 0
    var lockContext: Long = 0
  }

  public companion object {
    public const val TAG: String = "StateBase"
    /**
     * Runtime version queried once when the companion initializes and checked by subclasses, such
     * as ServerState before writing.
     */
    @JvmStatic
    protected var ipcVersion: Int = RuntimeIPCApi.ipc_GetRuntimeVersion()
  }
}
