/*
 * Holds one list entry: a label, an optional icon and subtitle, a selection flag, and an action
 * that does nothing by default.
 */
package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

import com.lorletix.ocui.compose.icon.OCIconModel

class ListItem(
    val name: String,
    val icon: OCIconModel?,
    val isSelected: Boolean,
    val subtitle: String? = null,
    val action: () -> Unit = {},
)
