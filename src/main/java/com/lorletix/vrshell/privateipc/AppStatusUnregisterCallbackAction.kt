/*
 * Unregisters the manager's window token from the app status service, doing nothing while
 * ipcService is null.
 */
package com.lorletix.vrshell.privateipc

internal class AppStatusUnregisterCallbackAction(
    private val manager: AppStatusIPCManager
) : () -> Unit {
  override fun invoke() {
    (manager.ipcService as IAppStatusIPCService?)
        ?.unregisterCallbackWithUnifiedToken(manager.volumetricWindowToken)
  }
}
