/*
 * Mirrors the app status manager for the 360 content state service: the binder is wrapped in its
 * proxy, and on destroy the local callback is cleared before an unregister action goes to
 * callOrQueue.
 */
package com.lorletix.vrshell.privateipc

import android.os.IBinder

class FullFovContentStateIPCManager protected constructor() :
    IPCManager(null) {
  internal var fullFovContentStateCallback: StandaloneFullFovContentStateCallback? = null
  override val serviceName: String = I360ContentStateIPCService.DESCRIPTOR

  override fun onServiceConnected(service: IBinder): Any {
    return I360ContentStateIPCService.Stub.asInterface(service)
  }

  override fun onDestroy() {
    this.fullFovContentStateCallback?.callback = null
    callOrQueue(FullFovContentStateUnregisterCallbackAction(this))
  }

  override fun shouldOnlyUseToken(): Boolean {
    return true
  }
}
