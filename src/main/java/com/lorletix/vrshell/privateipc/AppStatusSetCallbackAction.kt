package com.lorletix.vrshell.privateipc

/** Queued operation that registers the app status callback with the IPC service */
internal class AppStatusSetCallbackAction : () -> Unit {
  lateinit var manager: AppStatusIPCManager

  /**
   * Throws if manager was never assigned; does nothing while ipcService is null.
   */
  override fun invoke() {
    (manager.ipcService as IAppStatusIPCService?)?.registerCallbackWithUnifiedToken(
        manager.volumetricWindowToken,
        manager.appStatusCallback as IAppStatusCallback?)
  }
}
