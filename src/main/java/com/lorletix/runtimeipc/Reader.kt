/*
 * Reads little-endian primitives, varint lengths, file descriptors and surfaces from a byte array
 * through a ByteArrayInputStream. The factories set the mode by zeroing ids: a client reader has
 * serverId 0, and a global reader has both ids 0. Descriptor and surface reads go through
 * IRuntimeIPCApi only when clientId is nonzero. Child readers either copy a bounded chunk into a
 * new buffer or reopen the whole buffer at the current position, and both inherit version.
 */
package com.lorletix.runtimeipc

import android.os.ParcelFileDescriptor
import android.util.Log
import android.view.Surface
import java.io.ByteArrayInputStream
import java.io.EOFException
import java.io.IOException
import kotlin.jvm.JvmStatic

public class Reader
private constructor(
    private val serverId: Int,
    private val clientId: Int,
    private val buf: ByteArray,
    offset: Int,
    public val length: Int,
    private val runtimeIPCApi: IRuntimeIPCApi,
) {
  private val stream: ByteArrayInputStream = ByteArrayInputStream(buf, offset, length)

  // Taken from the companion's defaultVersion when the Reader is built, so later changes to the
  // default leave existing readers alone.
  public var version: Int = defaultVersion

  public var headerDisabled: Boolean = false

  public val headerEnabled: Boolean
    get() = !headerDisabled

  // Starts as this reader, and while headerDisabled is true the getter returns this whatever was
  // assigned.
  public var headerReader: Reader = this
    get() = if (headerDisabled) this else field

  public var isFixed: Boolean = false

  public var isV3TagForcedReadWriteEnabled: Boolean = false

  // Scratch space reused by every fixed-size read, so overlapping reads on one Reader would
  // overwrite each other's bytes.
  private val readBuffer: ByteArray = ByteArray(8)

  // Offset from the start of this reader's slice, derived from the remaining bytes. Setting it
  // rewinds to the stream's initial mark, which is the slice start, then skips forward and stops
  // at the end.
  public var readPos: Int
    get() = length - stream.available()
    set(value) {
      stream.reset()
      stream.skip(value.toLong())
    }

  // Consumes size bytes from this reader and copies them into a new buffer. It returns null for a
  // negative size, a size above available(), or a short read. The child keeps the ids and version
  // but not the header or flag settings.
  public fun createInnerReader(size: Int): Reader? {
    if (size < 0 || size > available()) {
      Log.d(TAG, "createInnerReader: invalid size $size, ${available()} bytes available.")
      return null
    }
    val innerBuffer = ByteArray(size)
    val read =
        try {
          read(innerBuffer)
        } catch (e: IOException) {
          Log.d(TAG, "createInnerReader: failed to read $size bytes.", e)
          return null
        }
    if (read != size) {
      Log.d(TAG, "createInnerReader: read $read instead of $size.")
      return null
    }
    val reader = Reader(serverId, clientId, innerBuffer, 0, innerBuffer.size, runtimeIPCApi)
    reader.version = version
    return reader
  }

  // Opens a second reader over the whole buffer at this reader's position without consuming
  // anything from this one.
  public fun createHeaderReader(): Reader {
    val currentReadPosition = readPos
    val headerReader = Reader(serverId, clientId, buf, 0, buf.size, runtimeIPCApi)
    headerReader.version = version
    headerReader.readPos = currentReadPosition
    return headerReader
  }

  // Loops because one stream read may return fewer bytes than asked. Running out early throws
  // EOFException and leaves the partly copied bytes in b.
  @Throws(IOException::class)
  public fun readFully(b: ByteArray, off: Int, len: Int) {
    if (len < 0) throw IndexOutOfBoundsException()
    var n = 0
    while (n < len) {
      val count = stream.read(b, off + n, len - n)
      if (count < 0) {
        throw EOFException()
      }
      n += count
    }
  }

  // Returns false when the data ends before the requested count, after skipping what was left.
  public fun skip(bytes: Int): Boolean {
    val skipped = stream.skip(bytes.toLong())
    return skipped == bytes.toLong()
  }

  @Throws(IOException::class)
  public fun read(b: ByteArray): Int {
    return stream.read(b)
  }

  @Throws(IOException::class)
  public fun readByte(): Byte {
    readFully(readBuffer, 0, 1)
    return readBuffer[0]
  }

  @Throws(IOException::class)
  public fun readShort(): Short {
    readFully(readBuffer, 0, 2)
    // Least significant byte first: bytes 0x34, 0x12 yield 0x1234.
    return (((readBuffer[1].toInt() and 0xFF) shl 8) + ((readBuffer[0].toInt() and 0xFF) shl 0))
        .toShort()
  }

  @Throws(IOException::class)
  public fun readInt(): Int {
    readFully(readBuffer, 0, 4)
    return (((readBuffer[3].toInt() and 0xFF) shl 24) +
        ((readBuffer[2].toInt() and 0xFF) shl 16) +
        ((readBuffer[1].toInt() and 0xFF) shl 8) +
        ((readBuffer[0].toInt() and 0xFF) shl 0))
  }

  @Throws(IOException::class)
  public fun readLong(): Long {
    readFully(readBuffer, 0, 8)
    // The top byte needs no mask because shifting by 56 drops its sign-extended upper bits.
    return (((readBuffer[7].toLong()) shl 56) +
        ((readBuffer[6].toLong() and 0xFF) shl 48) +
        ((readBuffer[5].toLong() and 0xFF) shl 40) +
        ((readBuffer[4].toLong() and 0xFF) shl 32) +
        ((readBuffer[3].toLong() and 0xFF) shl 24) +
        ((readBuffer[2].toLong() and 0xFF) shl 16) +
        ((readBuffer[1].toLong() and 0xFF) shl 8) +
        ((readBuffer[0].toLong() and 0xFF) shl 0))
  }

  // Each byte carries 7 bits, lowest group first, and a set high bit means another byte follows.
  // For example, bytes 0xAC, 0x02 give 0x2C + (2 shl 7) = 300. A fifth byte that still has its
  // high bit set throws IOException.
  @Throws(IOException::class)
  public fun readVariableLength(): Int {
    var size = 0
    for (i in 0 until 5) {
      val varLenByte =
          readByte().toInt() // Byte is signed, so convert to int to handle correctly
      size = size or ((varLenByte and 0x7F) shl (7 * i))
      if ((varLenByte and 0x80) == 0) {
        // Reach end
        return size
      }
    }
    throw IOException("readVariableLength: Read past maximum possible bytes")
  }

  @Throws(IOException::class)
  public fun readBoolean(): Boolean {
    val ch = stream.read()
    if (ch < 0) throw EOFException()
    // Any nonzero byte reads as true.
    return ch != 0
  }

  @Throws(IOException::class)
  public fun readFloat(): Float {
    return Float.fromBits(readInt())
  }

  @Throws(IOException::class)
  public fun readDouble(): Double {
    return Double.fromBits(readLong())
  }

  // Needs a nonzero clientId. Reads a descriptor index, gets the real descriptor through the
  // client or server call depending on serverId, writes 0 for that index, then hands the
  // descriptor to adoptFd, which takes ownership.
  @Throws(IOException::class)
  public fun readFileDescriptor(): ParcelFileDescriptor? {
    if (clientId == 0) {
      Log.e(TAG, "Can't read file descriptors using a global writer.")
      return null
    }
    val fd = readInt()
    val javaFd: Int
    if (serverId == 0) {
      javaFd = runtimeIPCApi.ipc_GetFdAsClient(clientId, fd)
      runtimeIPCApi.ipc_SetFdAsClient(clientId, fd, 0)
    } else {
      javaFd = runtimeIPCApi.ipc_GetFdAsServer(serverId, clientId, fd)
      runtimeIPCApi.ipc_SetFdAsServer(serverId, clientId, fd, 0)
    }
    return ParcelFileDescriptor.adoptFd(javaFd)
  }

  @Throws(IOException::class)
  public fun readAndroidSurface(): Surface? {
    if (clientId == 0) {
      Log.e(TAG, "Can't read AndroidSurfaces using a global reader.")
      return null
    }
    val fd = readInt()
    // Index 0 means no surface was sent.
    if (fd == 0) return null
    return runtimeIPCApi.ipc_ReadSurface(serverId, clientId, fd)
  }

  public fun available(): Int {
    return stream.available()
  }

  public companion object {
    private const val TAG: String = "RIPCJavaReader"

    @JvmStatic
    @JvmOverloads
    public fun createServerReader(
        serverId: Int,
        clientId: Int,
        buf: ByteArray?,
        runtimeIPCApi: IRuntimeIPCApi = RuntimeIPCApi,
    ): Reader {
      return Reader(serverId, clientId, requireNotNull(buf), 0, buf.size, runtimeIPCApi)
    }

    @JvmStatic
    @JvmOverloads
    public fun createClientReader(
        clientId: Int,
        buf: ByteArray?,
        runtimeIPCApi: IRuntimeIPCApi = RuntimeIPCApi,
    ): Reader {
      return Reader(0, clientId, requireNotNull(buf), 0, buf.size, runtimeIPCApi)
    }

    @JvmStatic
    @JvmOverloads
    public fun createGlobalReader(
        buf: ByteArray?,
        runtimeIPCApi: IRuntimeIPCApi = RuntimeIPCApi,
    ): Reader {
      return Reader(0, 0, requireNotNull(buf), 0, buf.size, runtimeIPCApi)
    }

    /**
     * Used by readers created afterwards. A value that isVersionValid rejects throws
     * IllegalArgumentException and keeps the old default.
     */
    public var defaultVersion: Int = 2
      set(value) {
        require(RuntimeReflectIPC.Companion.isVersionValid(value)) {
          "Invalid version: $value"
        }
        field = value
      }
  }
}
