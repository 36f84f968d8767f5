package com.lorletix.vrshell.privateipc

import android.content.Context
import android.os.IBinder

/**
 * Tells the shell's app menu about the window of the given activity context: the name of the
 * content it shows, and the display the menu's navigation environment is to follow.
 */
class AppMenuIPCManager(context: Context) : IPCManager(context) {
  override val serviceName: String = IAppMenuIPCService.DESCRIPTOR

  override fun onServiceConnected(service: IBinder): Any =
      IAppMenuIPCService.Stub.asInterface(service)

  fun setContentDisplayName(displayName: String) {
    callOrQueue {
      (ipcService as IAppMenuIPCService?)
          ?.setContentDisplayNameWithUnifiedToken(volumetricWindowToken, displayName)
    }
  }

  /**
   * The shell's menu (menuPackageName) follows displayId until the window goes; source names the
   * caller for the shell's logs.
   */
  fun startUpdatingHorizonNavigationEnvironment(
      context: Context,
      menuPackageName: String,
      displayId: Long,
      source: String,
  ) {
    callOrQueue {
      (ipcService as IAppMenuIPCService?)
          ?.startUpdatingNavigationEnvironmentWithUnifiedToken(
              volumetricWindowToken, menuPackageName, displayId.toInt(), source)
    }
  }
}
