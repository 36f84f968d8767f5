/*
 * Holds one cursor image's size, hotspot offset and raw pixel bytes, keeping generated toString
 * while equals and hashCode are omitted.
 */
package com.lorletix.rdss.model.cursor

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode

@DataClassGenerate(toString = Mode.KEEP, equalsHashCode = Mode.OMIT)
data class CursorImageInfo(
  val width: Int,
  val height: Int,
  val hotspotX: Int,
  val hotspotY: Int,
  val pixels: ByteArray,
) {}
