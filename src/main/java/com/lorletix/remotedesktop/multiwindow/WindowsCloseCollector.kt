/*
 * A true value closes every window; a false value keeps the last window and resets its size, with
 * one exception.
 */
package com.lorletix.remotedesktop.multiwindow

import com.facebook.debug.log.BLog
import kotlinx.coroutines.flow.FlowCollector

internal class WindowsCloseCollector(private val manager: MultiWindowManager) : FlowCollector<Boolean> {
    override suspend fun emit(closeNeeded: Boolean) {
      if (closeNeeded) {
        manager.closeAllWindows()
      } else {
        val totalNumberOfWindows = manager.windowsList.value.size
        val foregroundWindows = manager.windowsList.value.filter { it.isForeground.value }
        // Example: three windows with two in the foreground closes all of them, while three
        // windows with one in the foreground keeps the last.
        if (totalNumberOfWindows == 3 && foregroundWindows.size == 2) {
          BLog.i("MultiWindowManager", "we will proceed and close all panels")
          manager.closeAllWindows()
        } else {
          manager.closeWindowsExceptLast()
          manager.resetLastWindowSize()
        }
      }
    }
  }
