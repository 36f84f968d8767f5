/*
 * Groups ten MrdsDisplayPose values named as paired conversions between a raw frame and the window
 * or one of its four sides. The constructor has no defaults, so callers must supply all ten.
 */
package com.lorletix.rdss.model.displaypose

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode

@DataClassGenerate(toString = Mode.KEEP)
data class MrdsDisplayWindowComparisonHelper(
  val toRawFromWindow: MrdsDisplayPose,
  val toWindowFromRaw: MrdsDisplayPose,
  val toRawFromLeft: MrdsDisplayPose,
  val toRawFromRight: MrdsDisplayPose,
  val toRawFromBottom: MrdsDisplayPose,
  val toRawFromTop: MrdsDisplayPose,
  val toBottomFromRaw: MrdsDisplayPose,
  val toTopFromRaw: MrdsDisplayPose,
  val toLeftFromRaw: MrdsDisplayPose,
  val toRightFromRaw: MrdsDisplayPose
)
