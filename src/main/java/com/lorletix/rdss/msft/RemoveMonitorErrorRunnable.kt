/*
 * Defers a layout error: when run, it passes the stored error to a callback that takes only the
 * error.
 */
package com.lorletix.rdss.msft

import com.microsoft.windowsapp.IRemoteDesktopService

internal class RemoveMonitorErrorRunnable(
    private val callback: (IRemoteDesktopService.ISession.ApplyMonitorLayoutError) -> Unit,
    private val error: IRemoteDesktopService.ISession.ApplyMonitorLayoutError
) : Runnable {
  override fun run() {
    callback(error)
  }
}
