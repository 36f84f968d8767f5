/*
 * Defines TypeInfo subclasses for the scalar types, strings, an empty void type and an error-code
 * wrapper, each pairing a Java class with a native type name and setting canMemCopy and alignment.
 * Scalars pass straight to the matching Writer and Reader calls. Strings are the one variable-size
 * type here: a length prefix, whose encoding depends on the stream version, followed by UTF-8
 * bytes. Shared instances are published as static fields at the end.
 */
package com.lorletix.runtimeipc

import android.util.Log
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.charset.StandardCharsets
import kotlin.jvm.JvmField

object TypeInfo_Primitives {
  class TypeInfo_Boolean : TypeInfo(Boolean::class.javaPrimitiveType!!, "bool") {
    init {
      canMemCopy = true
      alignment = 1
    }

    /**
     * Casts without a check, so a value that is not a Boolean throws instead of returning false;
     * the other scalar types cast the same way.
     */
    override fun serializeToBytes(value: Any?, writer: Writer): Boolean =
        writer.writeBoolean(value as Boolean)

    override fun serializeFromBytes(reader: Reader): Any? {
      return try {
        // An IOException from the reader is logged and turned into null, and every scalar type
        // below follows the same pattern.
        reader.readBoolean()
      } catch (e: IOException) {
        Log.e(TAG, "serializeFromBytes threw an exception.", e)
        null
      }
    }
  }

  class TypeInfo_String : TypeInfo(String::class.java, "std::string") {
    init {
      canMemCopy = false
      alignment = 1
      // The encoded size depends on the string's content, so it cannot be known from the type
      // alone.
      isFixedSize = false
    }

    override fun serializeToBytes(value: Any?, writer: Writer): Boolean {
      // A null or non-String value is written as an empty string, which on the wire is a zero
      // length with no payload bytes.
      val str = value as? String ?: ""
      val encoded = str.toByteArray(StandardCharsets.UTF_8)
      // The prefix counts UTF-8 bytes, not characters ("é" counts as 2). Version 1 uses a plain
      // int and any other version uses the variable-length encoding, so the reader must see the
      // same version.
      val success =
          if (writer.version == 1) writer.writeInt(encoded.size)
          else writer.writeVariableLength(encoded.size)
      // Short-circuits, so no payload is written once the prefix write fails.
      return success && writer.writeBytes(encoded)
    }

    override fun serializeFromBytes(reader: Reader): Any? {
      return try {
        val encodedLength =
            if (reader.version == 1) {
              reader.readInt()
            } else {
              reader.readVariableLength()
            }
        // A zero length returns an empty string without reading further, and a negative length is
        // rejected with null.
        return when (encodedLength) {
          0 -> ""
          else -> {
            if (encodedLength < 0) {
              Log.e(TAG, "serializeFromBytes of string read invalid length $encodedLength.")
              return null
            }
            // Reads in pieces of at most READ_CHUNK_SIZE bytes, so a large claimed length does not
            // allocate one buffer of that size up front. For 20000 bytes the pieces are 8192, 8192
            // and then a fresh 3616-byte array for the tail.
            val chunk = ByteArray(minOf(encodedLength, READ_CHUNK_SIZE))
            val encoded = ByteArrayOutputStream(chunk.size)
            var remaining = encodedLength
            while (remaining > 0) {
              val toRead = minOf(remaining, chunk.size)
              // The full-size chunk is reused, and only a shorter final piece gets its own array,
              // because the check below compares the count read against buffer.size.
              val buffer = if (toRead == chunk.size) chunk else ByteArray(toRead)
              val readAmount = reader.read(buffer)
              // Any short read, including end of stream, yields null rather than a truncated
              // string.
              if (readAmount != buffer.size) {
                return null
              }
              encoded.write(buffer, 0, readAmount)
              remaining -= readAmount
            }
            String(encoded.toByteArray(), StandardCharsets.UTF_8)
          }
        }
      } catch (e: IOException) {
        Log.e(TAG, "serializeFromBytes of string threw an exception.", e)
        null
      }
    }
  }

  /**
   * Signed and unsigned variants share the Java type and the serialization calls, and the flag
   * changes only the native type name. The same holds for the 16-, 32- and 64-bit classes below.
   */
  class TypeInfo_Int8(unsigned: Boolean) :
      TypeInfo(
          Byte::class.javaPrimitiveType!!,
          if (unsigned) "uint8_t" else "int8_t",
      ) {
    init {
      canMemCopy = true
      alignment = 1
    }

    override fun serializeToBytes(value: Any?, writer: Writer): Boolean =
        writer.writeByte(value as Byte)

    override fun serializeFromBytes(reader: Reader): Any? {
      return try {
        reader.readByte()
      } catch (e: IOException) {
        Log.e(TAG, "serializeFromBytes threw an exception.", e)
        null
      }
    }
  }

  class TypeInfo_Int16(unsigned: Boolean) :
      TypeInfo(
          Short::class.javaPrimitiveType!!,
          if (unsigned) "uint16_t" else "int16_t",
      ) {
    init {
      canMemCopy = true
      alignment = 2
    }

    override fun serializeToBytes(value: Any?, writer: Writer): Boolean =
        writer.writeShort((value as Short).toInt())

    override fun serializeFromBytes(reader: Reader): Any? {
      return try {
        reader.readShort()
      } catch (e: IOException) {
        Log.e(TAG, "serializeFromBytes threw an exception.", e)
        null
      }
    }
  }

  class TypeInfo_Int32(unsigned: Boolean) :
      TypeInfo(
          Int::class.javaPrimitiveType!!,
          if (unsigned) "uint32_t" else "int32_t",
      ) {
    init {
      canMemCopy = true
      alignment = 4
    }

    override fun serializeToBytes(value: Any?, writer: Writer): Boolean =
        writer.writeInt(value as Int)

    override fun serializeFromBytes(reader: Reader): Any? {
      return try {
        reader.readInt()
      } catch (e: IOException) {
        Log.e(TAG, "serializeFromBytes threw an exception.", e)
        null
      }
    }
  }

  class TypeInfo_Int64(unsigned: Boolean) :
      TypeInfo(
          Long::class.javaPrimitiveType!!,
          if (unsigned) "uint64_t" else "int64_t",
      ) {
    init {
      canMemCopy = true
      alignment = 8
    }

    override fun serializeToBytes(value: Any?, writer: Writer): Boolean =
        writer.writeLong(value as Long)

    override fun serializeFromBytes(reader: Reader): Any? {
      return try {
        reader.readLong()
      } catch (e: IOException) {
        Log.e(TAG, "serializeFromBytes threw an exception.", e)
        null
      }
    }
  }

  class TypeInfo_Float : TypeInfo(Float::class.javaPrimitiveType!!, "float") {
    init {
      canMemCopy = true
      alignment = 4
    }

    override fun serializeToBytes(value: Any?, writer: Writer): Boolean =
        writer.writeFloat(value as Float)

    override fun serializeFromBytes(reader: Reader): Any? {
      return try {
        reader.readFloat()
      } catch (e: IOException) {
        Log.e(TAG, "serializeFromBytes threw an exception.", e)
        null
      }
    }
  }

  class TypeInfo_Double : TypeInfo(Double::class.javaPrimitiveType!!, "double") {
    init {
      canMemCopy = true
      alignment = 8
    }

    override fun serializeToBytes(value: Any?, writer: Writer): Boolean =
        writer.writeDouble(value as Double)

    override fun serializeFromBytes(reader: Reader): Any? {
      return try {
        reader.readDouble()
      } catch (e: IOException) {
        Log.e(TAG, "serializeFromBytes threw an exception.", e)
        null
      }
    }
  }

  /**
   * Carried as its int errorCode alone, so it is written, read and aligned exactly like an int32.
   */
  class TypeInfo_InvalidResponse : TypeInfo(InvalidResponse::class.java, "::RIPC_NS::InvalidResponse") {
    init {
      canMemCopy = true
      alignment = 4
    }

    override fun serializeToBytes(value: Any?, writer: Writer): Boolean =
        writer.writeInt((value as InvalidResponse).errorCode)

    override fun serializeFromBytes(reader: Reader): Any? {
      return try {
        InvalidResponse(reader.readInt())
      } catch (e: IOException) {
        Log.e(TAG, "serializeFromBytes of InvalidResponse threw an exception.", e)
        null
      }
    }
  }

  /**
   * Writes nothing and consumes nothing, and every read returns the same shared Void instance.
   */
  class TypeInfo_Void : TypeInfo(Void::class.java, "Void") {
    init {
      canMemCopy = true
      alignment = 1
    }

    override fun serializeToBytes(value: Any?, writer: Writer): Boolean = true

    override fun serializeFromBytes(reader: Reader): Any? {
      return instance
    }

    companion object {
      private val instance = Void()
    }
  }

  private const val TAG = "TypeInfo_Primitives"
  /**
   * Largest buffer allocated per read while decoding a string.
   */
  private const val READ_CHUNK_SIZE = 8192

  /**
   * The unsigned entries come back as Java signed values, so a uint8 of 200 reads as the byte -56.
   */
  @JvmField val Type_int8: TypeInfo = TypeInfo_Int8(false)
  @JvmField val Type_int16: TypeInfo = TypeInfo_Int16(false)
  @JvmField val Type_int32: TypeInfo = TypeInfo_Int32(false)
  @JvmField val Type_int64: TypeInfo = TypeInfo_Int64(false)
  @JvmField val Type_uint8: TypeInfo = TypeInfo_Int8(true)
  @JvmField val Type_uint16: TypeInfo = TypeInfo_Int16(true)
  @JvmField val Type_uint32: TypeInfo = TypeInfo_Int32(true)
  @JvmField val Type_uint64: TypeInfo = TypeInfo_Int64(true)
  @JvmField val Type_bool: TypeInfo = TypeInfo_Boolean()
  @JvmField val Type_float: TypeInfo = TypeInfo_Float()
  @JvmField val Type_double: TypeInfo = TypeInfo_Double()
  @JvmField val Type_string: TypeInfo = TypeInfo_String()
  @JvmField val Type_void: TypeInfo = TypeInfo_Void()
  @JvmField val Type_invalidResponse: TypeInfo = TypeInfo_InvalidResponse()
}
