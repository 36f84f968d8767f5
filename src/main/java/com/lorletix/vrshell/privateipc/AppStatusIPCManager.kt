/*
 * Wraps the app status IPC service binder, found by its descriptor, in its interface proxy; on
 * destroy it drops the local callback, then passes an unregister action to callOrQueue.
 */
package com.lorletix.vrshell.privateipc

import android.os.IBinder

class AppStatusIPCManager protected constructor() : IPCManager(null) {
  internal var appStatusCallback: StandaloneAppStatusCallback? = null
  override val serviceName: String = IAppStatusIPCService.DESCRIPTOR

  override fun onServiceConnected(service: IBinder): Any {
    return IAppStatusIPCService.Stub.asInterface(service)
  }

  override fun onDestroy() {
    this.appStatusCallback?.callback = null
    callOrQueue(AppStatusUnregisterCallbackAction(this))
  }

  override fun shouldOnlyUseToken(): Boolean {
    return true
  }
}
