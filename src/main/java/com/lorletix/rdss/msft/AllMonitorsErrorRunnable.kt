/*
 * Holds a layout error and, when run, reports it to the multi-monitor callback with a null list,
 * in the same shape as AllMonitorsEmptyErrorRunnable.
 */
package com.lorletix.rdss.msft

import com.microsoft.windowsapp.IRemoteDesktopService

internal class AllMonitorsErrorRunnable(
    private val callback:
        ((
            IRemoteDesktopService.ISession.ApplyMonitorLayoutError,
            List<IRemoteDesktopService.ISession.MonitorConfig>?,
        ) -> Unit),
    private val err: IRemoteDesktopService.ISession.ApplyMonitorLayoutError
) : Runnable {
  override fun run() {
    callback(err, null)
  }
}
