/*
 * Forwards an acquired Surface to the stored callback on the manager's main handler, and removes
 * its own map entry under the manager's lock.
 */
package com.lorletix.vrshell.multilayer

import android.view.Surface
import com.lorletix.vrshell.privateipc.multilayer.IOnLayerAcquiredCallback

// Used for acquireLayer requests.
internal class LayerAcquiredCallback(
    private var ipcManager: MultiLayerIPCManager?,
    private var callback: MultiLayerIPCManager.Callback?,
) : IOnLayerAcquiredCallback.Stub() {

  override fun onLayerAcquired(layer: Surface, name: String) {
    ipcManager?.let {
      it.mainHandler.post {
        callback?.onLayerAcquired(layer)
        // Once this has run, later calls find ipcManager null and do nothing.
        destroy()
      }
      synchronized(it) { it.acquireLayerCallbacks.remove(name) }
    }
  }

  fun destroy() {
    ipcManager = null
    callback = null
  }
}
