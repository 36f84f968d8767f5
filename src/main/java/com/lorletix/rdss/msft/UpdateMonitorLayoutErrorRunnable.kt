/*
 * Holds a monitor layout callback and a fixed error; each `run` passes that same error to the
 * callback.
 */
package com.lorletix.rdss.msft

import com.microsoft.windowsapp.IRemoteDesktopService

class UpdateMonitorLayoutErrorRunnable(
    private val callback: (IRemoteDesktopService.ISession.ApplyMonitorLayoutError?) -> Unit,
    private val error: IRemoteDesktopService.ISession.ApplyMonitorLayoutError
) : Runnable {
  override fun run() {
    callback.invoke(error)
  }
}
