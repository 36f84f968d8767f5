/*
 * Holds everything needed to draw one dialog button: a label, an optional icon and style, an
 * enabled flag, an optional test tag and the click callback.
 */
package com.lorletix.ocui.compose.popup

import androidx.compose.runtime.Stable
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.lorletix.ocui.compose.button.OCButtonStyle
import com.lorletix.ocui.compose.icon.OCIconModel

@DataClassGenerate
@Stable
data class OCDialogButtonConfig(
    val text: String,
    val icon: OCIconModel? = null,
    val enabled: Boolean = true,
    val style: OCButtonStyle? = null,
    val testTag: String? = null,
    val onClick: () -> Unit,
)
