/*
 * Wraps a layout callback in a Runnable that invokes it with a null error.
 */
package com.lorletix.rdss.msft

import com.microsoft.windowsapp.IRemoteDesktopService

class UpdateMonitorLayoutCallbackRunnable1(
    private val callback: (IRemoteDesktopService.ISession.ApplyMonitorLayoutError?) -> Unit
) : Runnable {
  override fun run() {
    callback.invoke(null)
  }
}
