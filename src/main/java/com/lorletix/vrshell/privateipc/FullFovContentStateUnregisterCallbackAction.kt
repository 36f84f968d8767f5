/*
 * Unregisters the manager's window token from the 360 content state service; a null ipcService
 * makes it a no-op.
 */
package com.lorletix.vrshell.privateipc

internal class FullFovContentStateUnregisterCallbackAction(
    private val manager: FullFovContentStateIPCManager
) : () -> Unit {
  override fun invoke() {
    (manager.ipcService as I360ContentStateIPCService?)
        ?.unregisterCallbackWithUnifiedToken(manager.volumetricWindowToken)
  }
}
