/*
 * Describes one button's settings as an immutable value.
 */
package com.lorletix.remotedesktop.compose.components.modal

import com.lorletix.ocui.compose.button.OCButtonStyle
import com.lorletix.ocui.compose.icon.OCIconModel

/**
 * Only textResId and onClick are required; icon, tooltip, style and test tag default to null, and
 * enabled defaults to true.
 */
data class ButtonConfig(
    val textResId: Int,
    val iconModel: OCIconModel? = null,
    val tooltipText: String? = null,
    val buttonStyle: OCButtonStyle? = null,
    val enabled: Boolean = true,
    val testTag: String? = null,
    val onClick: () -> Unit,
)
