/*
 * Pairs a monitor configuration with a Surface, with equality and copying provided by the data
 * class.
 */
package com.lorletix.rdss.msft

import android.view.Surface
import com.microsoft.windowsapp.IRemoteDesktopService

data class VisibleMonitor(
    val monitorConfig: IRemoteDesktopService.ISession.MonitorConfig,
    val surface: Surface,
)
