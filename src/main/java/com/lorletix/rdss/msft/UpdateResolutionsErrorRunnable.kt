/*
 * Holds a callback and a fixed layout error for resolution updates; each `run` passes that error
 * to the callback.
 */
package com.lorletix.rdss.msft

import com.microsoft.windowsapp.IRemoteDesktopService

class UpdateResolutionsErrorRunnable(
    private val callback: (IRemoteDesktopService.ISession.ApplyMonitorLayoutError?) -> Unit,
    private val error: IRemoteDesktopService.ISession.ApplyMonitorLayoutError
) : Runnable {
  override fun run() {
    callback.invoke(error)
  }
}
