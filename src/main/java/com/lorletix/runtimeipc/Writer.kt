/*
 * Serializes primitives, byte arrays, file descriptors and surfaces into a little-endian byte
 * buffer, or, when isComputingSize is set, only advances a counter by the bytes each write would
 * take, so a payload can be measured before it is written. Every write returns a Boolean, and
 * size-computing writes always return true. The serverId and clientId chosen by the companion
 * factories decide how descriptors and surfaces are handed to runtimeIPCApi, and a clientId of 0
 * rejects them. Inner and size-computing writers copy version but start with an empty buffer and a
 * zero counter.
 */
package com.lorletix.runtimeipc

import android.os.ParcelFileDescriptor
import android.util.Log
import android.view.Surface
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.lang.Double.doubleToLongBits
import java.lang.Float.floatToIntBits
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import kotlin.math.min

class Writer private constructor(
    private val serverId: Int,
    private val clientId: Int,
    val isComputingSize: Boolean,
    private val runtimeIPCApi: IRuntimeIPCApi
) {
  var isV3TagForcedReadWriteEnabled = false

  /**
   * Read from defaultVersion when the writer is constructed, so later changes to defaultVersion do
   * not reach existing writers.
   */
  var version = defaultVersion

  fun createInnerWriter(): Writer {
    val innerWriter = Writer(serverId, clientId, isComputingSize, runtimeIPCApi)
    innerWriter.version = version
    return innerWriter
  }

  fun createSizeComputingWriter(): Writer {
    val sizeComputingWriter = Writer(serverId, clientId, true, runtimeIPCApi)
    sizeComputingWriter.version = version
    return sizeComputingWriter
  }

  private val stream = ByteArrayOutputStream()

  private var computingSizePos: Int = 0

  /**
   * In size mode this is the running total of counted bytes; otherwise it is the number of bytes
   * actually buffered.
   */
  val position: Int
    get() = if (isComputingSize) computingSizePos else stream.size()

  /**
   * Writes zeros from the shared padding array in chunks of at most 8; for example, 13 writes 8
   * and then 5. A zero or negative count writes nothing.
   */
  fun skip(bytes: Int): Boolean {
    if (isComputingSize) return computingSizeAdd(bytes)

    var remaining = bytes
    while (remaining > 0) {
      stream.write(padding, 0, min(8, remaining))
      remaining -= 8
    }
    return true
  }

  fun writeByte(value: Byte): Boolean {
    if (isComputingSize) return computingSizeAdd(1)
    stream.write(value.toInt())
    return true
  }

  /**
   * Only the low 16 bits are kept, low byte first; for example, 0x1234 becomes 0x34 then 0x12.
   */
  fun writeShort(value: Int): Boolean {
    if (isComputingSize) return computingSizeAdd(2)
    stream.write(value shr 0 and 0xFF)
    stream.write(value shr 8 and 0xFF)
    return true
  }

  fun writeInt(value: Int): Boolean {
    if (isComputingSize) return computingSizeAdd(4)
    stream.write(value shr 0 and 0xFF)
    stream.write(value shr 8 and 0xFF)
    stream.write(value shr 16 and 0xFF)
    stream.write(value shr 24 and 0xFF)
    return true
  }

  /**
   * Scratch array reused by every writeLong call, so each long is emitted with a single bulk write
   * and no allocation.
   */
  private val writeBuffer = ByteArray(8)

  fun writeLong(value: Long): Boolean {
    if (isComputingSize) return computingSizeAdd(8)

    writeBuffer[0] = (value shr 0).toByte()
    writeBuffer[1] = (value shr 8).toByte()
    writeBuffer[2] = (value shr 16).toByte()
    writeBuffer[3] = (value shr 24).toByte()
    writeBuffer[4] = (value shr 32).toByte()
    writeBuffer[5] = (value shr 40).toByte()
    writeBuffer[6] = (value shr 48).toByte()
    writeBuffer[7] = (value shr 56).toByte()
    stream.write(writeBuffer, 0, 8)
    return true
  }

  fun writeVariableLength(value: Int): Boolean {
    if (isComputingSize) {
      // The expression gives the index of the highest set bit divided by 7, plus 1. For 300 the
      // highest bit is 8, giving 2 bytes; 0 is ORed to 1, giving 1 byte; a negative value has bit
      // 31, giving 5 bytes.
      return computingSizeAdd((31 - Integer.numberOfLeadingZeros(value or 1)) / 7 + 1)
    }
    var continuation: Boolean // True if this isn't the last octect
    var remaining = value
    // Emits seven bits per octet, low bits first, and sets bit 7 on every octet except the last.
    // For 300 this gives 0xAC then 0x02. ushr lets negative values end after five octets.
    do {
      continuation = (remaining and 0x7F.inv()) != 0
      var octet = remaining and 0x7F
      if (continuation) {
        octet = octet or (1 shl 7)
        remaining = remaining ushr 7
      }
      if (!writeByte(octet.toByte())) {
        return false
      }
    } while (continuation)
    return true
  }

  fun writeFloat(value: Float): Boolean {
    if (isComputingSize) return computingSizeAdd(4)
    // The IEEE bit pattern is written through writeInt, so it takes the same 4 little-endian bytes
    // as an Int.
    return writeInt(floatToIntBits(value))
  }

  fun writeDouble(value: Double): Boolean {
    if (isComputingSize) return computingSizeAdd(8)
    return writeLong(doubleToLongBits(value))
  }

  fun writeBoolean(value: Boolean): Boolean {
    if (isComputingSize) return computingSizeAdd(1)
    stream.write(if (value) 1 else 0)
    return true
  }

  fun writeBytes(bytes: ByteArray): Boolean {
    if (isComputingSize) return computingSizeAdd(bytes.size)
    return try {
      stream.write(bytes)
      true
    } catch (e: IOException) {
      Log.e("RipcJavaWriter", "Failed to write bytes.", e)
      false
    }
  }

  fun writeFileDescriptor(fd: ParcelFileDescriptor): Boolean {
    if (isComputingSize) return computingSizeAdd(4)
    // A clientId of 0 marks a global writer, which cannot pass descriptors; the write fails and
    // nothing is buffered.
    if (clientId == 0) {
      Log.e("RipcJavaWriter", "Can't write file descriptors using a global writer.")
      return false
    }
    // The descriptor is registered through runtimeIPCApi, client-side when serverId is 0, and the
    // Int that call returns is written as the 4-byte value.
    return writeInt(
        if (serverId == 0) runtimeIPCApi.ipc_SetFdAsClient(clientId, 0, fd.fd)
        else runtimeIPCApi.ipc_SetFdAsServer(serverId, clientId, 0, fd.fd))
  }

  @Suppress("WeakerAccess")
  fun writeSurface(surface: Surface): Boolean {
    if (isComputingSize) return computingSizeAdd(4)
    if (clientId == 0) {
      Log.e("RipcJavaWriter", "Can't write surfaces using a global writer.")
      return false
    }
    // The Int returned by ipc_SendSurface is what gets written; serverId is passed as is, even
    // when it is 0.
    return writeInt(runtimeIPCApi.ipc_SendSurface(serverId, clientId, surface))
  }

  /**
   * Returns null only if flush throws. A size-computing writer never buffers, so it yields an
   * empty array.
   */
  fun toByteArray(): ByteArray? {
    return try {
      stream.flush()
      stream.toByteArray()
    } catch (e: IOException) {
      Log.e("RipcJavaWriter", "Failed to flush the stream.", e)
      null
    }
  }

  /**
   * Patches an integer value at a specific offset in the buffer.
   *
   * @param bytes The byte array to patch
   * @param offset The position in the buffer where the integer should be written
   * @param value The integer value to write (will be written using little-endian byte order)
   * @return The patched buffer (same array, modified in place)
   */
  fun patchIntAtOffset(bytes: ByteArray, offset: Int, value: Int): ByteArray {
    // Validate offset and buffer size
    if (offset < 0 || offset + 4 > bytes.size) {
      // An offset that does not leave 4 bytes is rejected; with a 6-byte array, offset 3 needs 7
      // bytes, so the array is returned unchanged.
      Log.e(
          "RipcJavaWriter",
          "patchIntAtOffset: Invalid offset $offset for buffer size ${bytes.size}")
      return bytes
    }

    // Write int as 4 bytes in little-endian order
    bytes[offset] = (value shr 0).toByte()
    bytes[offset + 1] = (value shr 8).toByte()
    bytes[offset + 2] = (value shr 16).toByte()
    bytes[offset + 3] = (value shr 24).toByte()

    return bytes
  }

  /**
   * Counting cannot fail, which is why every size-mode write reports success.
   */
  private fun computingSizeAdd(size: Int): Boolean {
    computingSizePos += size
    return true
  }

  companion object {
    // Default version for new Writer instances. Can be modified at runtime.
    var defaultVersion = 2
      set(value) {
        // An invalid version throws IllegalArgumentException and keeps the previous default.
        require(RuntimeReflectIPC.isVersionValid(value)) { "Invalid version: $value" }
        field = value
      }

    private val padding = ByteArray(8)

    /**
     * A server writer keeps both ids, a client writer uses serverId 0, and a global writer uses 0
     * for both, so the global writer rejects descriptors and surfaces.
     */
    @JvmStatic @JvmOverloads
    fun createServerWriter(
        serverId: Int,
        clientId: Int,
        runtimeIPCApi: IRuntimeIPCApi = RuntimeIPCApi
    ): Writer {
      return Writer(serverId, clientId, false, runtimeIPCApi)
    }

    @JvmStatic @JvmOverloads
    fun createClientWriter(clientId: Int, runtimeIPCApi: IRuntimeIPCApi = RuntimeIPCApi): Writer {
      return Writer(0, clientId, false, runtimeIPCApi)
    }

    @JvmStatic @JvmOverloads
    fun createGlobalWriter(runtimeIPCApi: IRuntimeIPCApi = RuntimeIPCApi): Writer {
      return Writer(0, 0, false, runtimeIPCApi)
    }
  }
}
