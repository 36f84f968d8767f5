/*
 * Describes one display: its id, name, physical and shown flags, current and supported
 * resolutions, and a position that defaults to the origin.
 */
package com.lorletix.rdss.model.display

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode
import com.lorletix.rdss.model.streamresolution.MrdsStreamResolution

@DataClassGenerate(toString = Mode.KEEP, equalsHashCode = Mode.OMIT)
data class MrdsDisplay(
  val displayId: Long,
  val name: String,
  val isPhysical: Boolean,
  val isShown: Boolean,
  val currentResolution: MrdsStreamResolution,
  val supportedResolutions: Array<MrdsStreamResolution>,
  val positionX: Int = 0,
  val positionY: Int = 0,
) {
  /**
   * Computed on each read; ids above -1 pass, so the unknown and invalid markers fail.
   */
  val isValidDisplay: Boolean
    get() = isValidDisplayId(displayId)
}
