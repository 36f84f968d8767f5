/*
 * Pairs one icon model for the checked state with one for the indeterminate state, both kept
 * private to the class.
 */
package com.lorletix.rlui.compose.theme

import androidx.compose.runtime.Immutable
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.lorletix.rlui.common.icon.RlIconModel

@Immutable
@DataClassGenerate
data class ToggleableStateIcons(
    private val checked: RlIconModel,
    private val indeterminate: RlIconModel,
)
