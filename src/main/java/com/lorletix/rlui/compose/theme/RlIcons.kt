/*
 * Immutable theme icon bundle: caret icons plus toggleable-state icons, provided through
 * LocalRlIcons.
 */
package com.lorletix.rlui.compose.theme

import androidx.compose.runtime.Immutable
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate

@DataClassGenerate
@Immutable
data class RlIcons(
  val caret: CaretIcons,
  val toggleableState: ToggleableStateIcons,
)
