/*
 * Serializes android.view.Surface values by delegating to the Writer's and Reader's surface
 * methods, with one shared instance kept in the companion.
 */
package com.lorletix.runtimeipc

import android.util.Log
import android.view.Surface
import java.io.IOException

class TypeInfo_AndroidSurface : TypeInfo(Surface::class.java, "AndroidSurface") {

    override fun serializeToBytes(`object`: Any?, writer: Writer): Boolean {
        // A null or non-Surface argument writes nothing and reports false.
        val obj = `object` as? Surface
        return if (obj != null) {
            writer.writeSurface(obj)
        } else {
            false
        }
    }

    override fun serializeFromBytes(reader: Reader): Any? {
        var surface: Surface? = null
        try {
            surface = reader.readAndroidSurface()
        } catch (e: IOException) {
            // A read failure is logged and becomes a null result instead of propagating the
            // IOException.
            Log.e(TAG, "Failed to read surface", e)
        }

        return surface
    }

    companion object {
        val TAG = "TypeInfo_AndroidSurface"
        @JvmField
        val instance = TypeInfo_AndroidSurface()
    }
}
