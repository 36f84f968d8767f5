/*
 * Carries a layout outcome to the multi-monitor callback: run passes the stored error value
 * together with the non-null list of added configs, so one Runnable can report a finished layout
 * change.
 */
package com.lorletix.rdss.msft

import com.microsoft.windowsapp.IRemoteDesktopService

internal class AllMonitorsResultRunnable(
    private val callback:
        ((
            IRemoteDesktopService.ISession.ApplyMonitorLayoutError,
            List<IRemoteDesktopService.ISession.MonitorConfig>?,
        ) -> Unit),
    private val error: IRemoteDesktopService.ISession.ApplyMonitorLayoutError,
    private val addedConfigs: List<IRemoteDesktopService.ISession.MonitorConfig>
) : Runnable {
  override fun run() {
    callback(error, addedConfigs)
  }
}
