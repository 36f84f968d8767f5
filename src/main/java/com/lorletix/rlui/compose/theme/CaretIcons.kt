/*
 * Immutable group of three caret icon models, down, downSmall and right, held in RlIcons under
 * caret.
 */
package com.lorletix.rlui.compose.theme

import androidx.compose.runtime.Immutable
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.lorletix.rlui.common.icon.RlIconModel

@DataClassGenerate
@Immutable
data class CaretIcons(
  val down: RlIconModel,
  val downSmall: RlIconModel,
  val right: RlIconModel,
)
