package com.lorletix.runtimeipc

import android.util.Log
import java.io.IOException
import java.util.Optional

class TypeInfo_Optional(private val itemTypeInfo: TypeInfo) :
    TypeInfo(Optional::class.java, "std::optional<>") {
  init {
    // Optional is not a fixed size type since the item is omitted when it is empty.
    isFixedSize = false
  }

  /* Format for serialized optional value:
   *   uint8_t  isValid; // 0 or 1
   *   T        value; // Serialized value of item. (omitted if isValid == 0)
   */
  override fun serializeToBytes(value: Any?, writer: Writer): Boolean {
    // A null or non-Optional value fails before any byte is written.
    val optional = value as? Optional<*> ?: return false

    val isValid = if (optional.isPresent) 1 else 0
    if (!writer.writeByte(isValid.toByte())) {
      Log.e(TAG, "Failed to write isValid ${fullName}")
      return false
    }
    if (isValid == 1 && !itemTypeInfo.serializeToBytes(optional.get(), writer)) {
      Log.e(TAG, "Failed to write item ${fullName}")
      return false
    }
    return true
  }

  override fun serializeFromBytes(reader: Reader): Any? {
    Log.v(TAG, "serializeFromBytes${fullName}")
    return try {
      val isValid = reader.readByte().toInt()

      // Any flag byte other than 1 is read as empty, and an item that reads back as null also
      // gives an empty Optional.
      if (isValid == 1) {
        val item = itemTypeInfo.serializeFromBytes(reader)
        if (item != null) {
          return Optional.of(item)
        }
      }
      return Optional.empty<Any>()
    } catch (e: IOException) {
      Log.e(TAG, "Failed to read ${fullName}", e)
      // Null here means the read failed, which callers can tell apart from an empty Optional.
      null
    }
  }

  companion object {
    private const val TAG = "TypeInfo_Optional"
  }
}
