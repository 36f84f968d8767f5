/*
 * Serializes a ParcelFileDescriptor by handing it to the Writer's own file-descriptor call and
 * reads it back through the Reader, logging and returning null if reading throws an IOException.
 */
package com.lorletix.runtimeipc

import android.os.ParcelFileDescriptor
import android.util.Log
import java.io.IOException
import kotlin.jvm.JvmField

object TypeInfo_ParcelFileDescriptor :
    TypeInfo(ParcelFileDescriptor::class.java, "FileDescriptor") {
  private const val TAG = "TypeInfo_ParcelFileDescriptor"

  /**
   * Exposes the singleton as a static field so Java callers can use it directly.
   */
  @JvmField val instance: TypeInfo_ParcelFileDescriptor = this

  init {
    canMemCopy = false
    alignment = 1
  }

  override fun serializeToBytes(value: Any?, writer: Writer): Boolean {
    val desc = value as? ParcelFileDescriptor ?: return false
    return writer.writeFileDescriptor(desc)
  }

  override fun serializeFromBytes(reader: Reader): Any? {
    return try {
      reader.readFileDescriptor()
    } catch (e: IOException) {
      Log.e(TAG, "Failed to read file descriptor.", e)
      null
    }
  }
}
