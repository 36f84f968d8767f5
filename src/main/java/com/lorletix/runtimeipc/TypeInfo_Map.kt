/*
 * Writes a map as an entry count followed by each key and value, each through its own type info,
 * and reads it back into a map made by the subclass's createMap. Only version 2 uses a
 * variable-length count; every other version uses a plain int.
 */
package com.lorletix.runtimeipc

import android.util.Log

abstract class TypeInfo_Map protected constructor(
    clazz: Class<*>,
    name: String,
    val keyType: TypeInfo,
    val valueType: TypeInfo
) : TypeInfo(clazz, name) {

    init {
        isFixedSize = false
    }

    companion object {
        private const val TAG = "TypeInfo_Map"
    }

    override fun serializeToBytes(obj: Any?, writer: Writer): Boolean {
        // A null or non-Map argument throws here instead of returning false.
        val map = obj as Map<*, *>
        if (writer.version == 2) {
            if (!writer.writeVariableLength(map.size)) {
                Log.w(TAG, "$fullName failed to serialize numItems")
                return false
            }
        } else {
            if (!writer.writeInt(map.size)) {
                Log.w(TAG, "$fullName failed to serialize numItems")
                return false
            }
        }
        for (entry in map.entries) {
            val key = entry.key
            val value = entry.value
            if (!keyType.serializeToBytes(key, writer)) {
                Log.w(TAG, "$fullName failed to serialize key")
                return false
            }
            if (!valueType.serializeToBytes(value, writer)) {
                Log.w(TAG, "$fullName failed to serialize value")
                return false
            }
        }
        return true
    }

    override fun serializeFromBytes(reader: Reader): Any? {
        try {
            // Must match the count width chosen in serializeToBytes; a negative count skips the
            // loop and yields an empty map.
            val numItems = if (reader.version == 2) {
                reader.readVariableLength()
            } else {
                reader.readInt()
            }
            val container = createMap()
            var i = 0
            while (i < numItems) {
                // A null key or value aborts through an exception that is caught below, so the
                // whole map comes back null; a repeated key keeps the later value.
                val key = keyType.serializeFromBytes(reader)
                    ?: throw IllegalArgumentException("$fullName failed to deserialize key")
                val value = valueType.serializeFromBytes(reader)
                    ?: throw IllegalArgumentException("$fullName failed to deserialize value")
                container[key] = value
                i++
            }
            return container
        } catch (e: Exception) {
            Log.e(TAG, "Failed to deserialize $fullName", e)
            return null
        }
    }

    abstract fun createMap(): MutableMap<Any, Any?>
}
