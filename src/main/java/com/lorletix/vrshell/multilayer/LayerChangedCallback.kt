package com.lorletix.vrshell.multilayer

import com.lorletix.vrshell.privateipc.multilayer.IOnLayerChangedCallback

// Used for calling back a method when a particular layer has changed.
internal class LayerChangedCallback(
    private var ipcManager: MultiLayerIPCManager?,
    private var callback: (() -> Unit)?,
) : IOnLayerChangedCallback.Stub() {

  /**
   * Delivery is posted to the main thread; registration is dropped immediately under the manager's
   * lock.
   */
  override fun onLayerChanged(name: String) {
    ipcManager?.let {
      it.mainHandler.post {
        callback?.invoke()
        destroy()
      }
      // This entry is keyed by this callback's binder, whereas acquire callbacks are keyed by
      // layer name.
      synchronized(it) { it.layerConfigChangedCallbacks.remove(this.asBinder()) }
    }
  }

  fun destroy() {
    ipcManager = null
    callback = null
  }
}
