package com.lorletix.remotedesktop.msft.permissions

import com.microsoft.windowsapp.IRemoteDesktopService

/**
 * Holds a pending permission request awaiting user approval in the Windows App.
 */
internal data class PendingRequest(
    val callback: IRemoteDesktopService.IRuntimePermissionsDelegate.IRequestPermissionsCallback,
    val permissions: Array<String>,
)
