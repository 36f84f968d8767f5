/*
 * Guidance prompt data for a server that can't connect: its status, its type, a title string
 * resource and an optional primary button string.
 */
package com.lorletix.remotedesktop.compose.viewmodels.modaldiscovery

import androidx.annotation.StringRes

import com.lorletix.rdss.model.computer.MrdsServiceType

data class ServerGuidanceInfo(
    val serverStatus: ServerStatus?,
    val serverType: MrdsServiceType,
    @StringRes val titleResId: Int,
    @StringRes val primaryActionButtonResId: Int? = null
)
