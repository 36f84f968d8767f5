/*
 * Defers delivery of a monitor-layout error: run hands the stored error to the multi-monitor
 * callback with a null config list, so it can be posted as a Runnable.
 */
package com.lorletix.rdss.msft

import com.microsoft.windowsapp.IRemoteDesktopService

internal class AllMonitorsEmptyErrorRunnable(
    private val callback:
        ((
            IRemoteDesktopService.ISession.ApplyMonitorLayoutError,
            List<IRemoteDesktopService.ISession.MonitorConfig>?,
        ) -> Unit),
    private val error: IRemoteDesktopService.ISession.ApplyMonitorLayoutError,
) : Runnable {
  override fun run() {
    callback(error, null)
  }
}
