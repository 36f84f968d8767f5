/*
 * Stores a layout error and, when run, reports it to the single-monitor callback with a null
 * config, like MonitorEmptyErrorRunnable.
 */
package com.lorletix.rdss.msft

import com.microsoft.windowsapp.IRemoteDesktopService

internal class MonitorErrorRunnable(
    private val callback:
        ((
            IRemoteDesktopService.ISession.ApplyMonitorLayoutError,
            IRemoteDesktopService.ISession.MonitorConfig?,
        ) -> Unit),
    private val err: IRemoteDesktopService.ISession.ApplyMonitorLayoutError
) : Runnable {
  override fun run() {
    callback(err, null)
  }
}
