/*
 * Defines a composable lambda that draws the filled USB-C icon at 16dp, tinted with the secondary
 * text color. Its (String) -> Unit shape matches the content slot of InlineTextContent, which
 * passes alternate text, and the body ignores that argument.
 */
package com.lorletix.remotedesktop.compose.screens.modal

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lorletix.common.ocui.R
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.ocui.compose.icon.OCTintedIcon
import com.lorletix.ocui.compose.theme.OCColor

internal val usbCIcon: @Composable (String) -> Unit = {
    OCTintedIcon(
        model = OCIconModel.IconRes(R.drawable.oc_icon_usb_c_filled_24),
        tint = OCColor(R.attr.ocSemanticTextSecondary).toColor(),
        modifier = Modifier.size(16.dp),
    )
}
