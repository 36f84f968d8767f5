/*
 * Maps enum values to and from a 4-byte integer taken from each constant's public asInteger
 * method, which is found by reflection when the type info is built. Writing checks that the value
 * is one of the class's constants and writes its integer. Reading scans the constants for the
 * first one whose integer matches.
 */
package com.lorletix.runtimeipc

import android.util.Log
import java.lang.reflect.Method

class TypeInfo_Enum(clazz: Class<*>, name: String) : TypeInfo(clazz, name) {
    private val asInteger: Method?
    private val constants: Array<Any>?

    init {
        if (!clazz.isEnum) {
            throw IllegalArgumentException(
                "Can't create TypeInfo_Enum for class $name because it is not an enum"
            )
        }

        // A class without a public asInteger method makes construction throw, so every built
        // instance holds that method.
        try {
            asInteger = clazz.getMethod("asInteger")
        } catch (e: NoSuchMethodException) {
            Log.e(TAG, "Can't create TypeInfo_Enum for class $name because it is not a generated enum", e)
            throw IllegalStateException(
                "Can't create TypeInfo_Enum for class $name because it is not a generated enum"
            )
        }

        canMemCopy = true
        // An alignment of 4 matches the single int written for each value.
        alignment = 4

        @Suppress("UNCHECKED_CAST")
        constants = clazz.enumConstants as? Array<Any>
    }

    override fun serializeToBytes(obj: Any?, writer: Writer): Boolean {
        if (obj == null) {
            Log.e(TAG, "Can't serialize null enum")
            return false
        }
        if (!obj.javaClass.isEnum) {
            Log.e(TAG, "Can't serialize enum because it is not an enum")
            return false
        }
        if (constants == null) {
            Log.e(TAG, "TypeInfo_Enum is not properly initialized")
            return false
        }
        if (asInteger == null) {
            Log.e(TAG, "TypeInfo_Enum is not properly initialized")
            return false
        }

        var foundMatch = false
        // Comparing by equality against the class's own constants rejects values that are not
        // members of it, such as a constant of a different enum.
        for (constant in constants) {
            if (constant == obj) {
                foundMatch = true
                break
            }
        }

        if (!foundMatch) {
            Log.e(TAG, "Can't serialize enum because it is not a valid enum constant")
            return false
        }

        try {
            val mask = asInteger.invoke(obj) as Int
            writer.writeInt(mask)
            return true
        } catch (e: Exception) {
            Log.e(TAG, "Can't serialize enum because it is not a generated enum", e)
            return false
        }
    }

    override fun serializeFromBytes(reader: Reader): Any? {
        if (constants == null) {
            Log.e(TAG, "TypeInfo_Enum is not properly initialized")
            return null
        }
        if (asInteger == null) {
            Log.e(TAG, "TypeInfo_Enum is not properly initialized")
            return null
        }

        try {
            val mask = reader.readInt()

            // Returns the first constant whose integer equals the one read; an unknown integer, a
            // read failure or a failure in asInteger all give null.
            for (constant in constants) {
                val constValue = asInteger.invoke(constant) as Int
                if (constValue == mask) {
                    return constant
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "TypeInfo_Enum: serializeFromBytes threw an exception", e)
        }

        return null
    }

    companion object {
        private const val TAG = "TypeInfo_Enum"
    }
}
