/*
 * Places one display, by its id, at a position with a stream resolution; the annotation omits
 * generated toString, equals and hashCode.
 */
package com.lorletix.rdss.model.display

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode
import com.lorletix.rdss.model.streamresolution.MrdsStreamResolution

@DataClassGenerate(toString = Mode.OMIT, equalsHashCode = Mode.OMIT)
data class DisplayLayout(
  val displayId: Long,
  val position: DisplayPosition,
  val resolution: MrdsStreamResolution,
)
