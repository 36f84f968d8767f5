package com.lorletix.vrshell.privateipc

/** Queued operation that registers the full FOV content state callback with the IPC service */
internal class FullFovContentStateSetCallbackAction : () -> Unit {
  lateinit var manager: FullFovContentStateIPCManager

  /**
   * Throws if manager was never assigned; does nothing while ipcService is null.
   */
  override fun invoke() {
    (manager.ipcService as I360ContentStateIPCService?)?.registerCallbackWithUnifiedToken(
        manager.volumetricWindowToken,
        manager.fullFovContentStateCallback as I360ContentStateCallback?
    )
  }
}
