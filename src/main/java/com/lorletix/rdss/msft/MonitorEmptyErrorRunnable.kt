/*
 * Defers a single-monitor layout error: when run, it hands the stored error to the callback with a
 * null config, so it can be posted as a Runnable.
 */
package com.lorletix.rdss.msft

import com.microsoft.windowsapp.IRemoteDesktopService

internal class MonitorEmptyErrorRunnable(
    private val callback:
        ((
            IRemoteDesktopService.ISession.ApplyMonitorLayoutError,
            IRemoteDesktopService.ISession.MonitorConfig?,
        ) -> Unit),
    private val error: IRemoteDesktopService.ISession.ApplyMonitorLayoutError,
) : Runnable {
  override fun run() {
    callback(error, null)
  }
}
