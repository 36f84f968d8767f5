/*
 * Delivers a single-monitor layout outcome: run passes the stored error value and the non-null
 * added config to the callback, so the result can be posted as a Runnable.
 */
package com.lorletix.rdss.msft

import com.microsoft.windowsapp.IRemoteDesktopService

internal class MonitorResultRunnable(
    private val callback:
        ((
            IRemoteDesktopService.ISession.ApplyMonitorLayoutError,
            IRemoteDesktopService.ISession.MonitorConfig?,
        ) -> Unit),
    private val error: IRemoteDesktopService.ISession.ApplyMonitorLayoutError,
    private val addedConfig: IRemoteDesktopService.ISession.MonitorConfig
) : Runnable {
  override fun run() {
    callback(error, addedConfig)
  }
}
