package com.lorletix.vrshell.multilayer

import android.content.Context
import android.os.IBinder
import android.view.Surface
import com.lorletix.vrshell.privateipc.IPCManager
import com.lorletix.vrshell.privateipc.multilayer.IMultiLayerIPCService

/**
 * Client of the shell's multilayer service: extra layers of the app's window, each a surface the
 * shell composes, named by the app. Replies come back on the main thread; a pending callback is
 * kept until its reply (acquire callbacks by layer name, change callbacks by their binder) and
 * dropped on destroy.
 */
class MultiLayerIPCManager(context: Context) : IPCManager(context) {
  interface Callback {
    fun onLayerAcquired(layer: Surface)
  }

  override val serviceName: String = IMultiLayerIPCService.DESCRIPTOR

  internal val acquireLayerCallbacks: MutableMap<String, LayerAcquiredCallback> = HashMap()
  internal val layerConfigChangedCallbacks: MutableMap<IBinder, LayerChangedCallback> = HashMap()

  override fun onServiceConnected(service: IBinder): Any =
      IMultiLayerIPCService.Stub.asInterface(service)

  fun acquireLayer(layerName: String, width: Int, height: Int, callback: Callback) {
    val layerCallback = LayerAcquiredCallback(this, callback)
    synchronized(this) { acquireLayerCallbacks.put(layerName, layerCallback) }?.destroy()
    callOrQueue {
      service()?.acquireLayer(volumetricWindowToken, layerName, width, height, layerCallback)
    }
  }

  fun config(config: String) {
    callOrQueue { service()?.config(volumetricWindowToken, config) }
  }

  fun visibility(layerName: String, visible: Boolean, onComplete: (() -> Unit)?) {
    val changed = changedCallback(onComplete)
    callOrQueue { service()?.setVisibility(volumetricWindowToken, layerName, visible, changed) }
  }

  fun scaleDensity(layerName: String, density: Float) {
    callOrQueue { service()?.setScaleDensity(volumetricWindowToken, layerName, density) }
  }

  /** Width and height 0 keep the layer's size; CURRENT shape and stereo keep the layer's own. */
  fun resize(
      layerName: String,
      width: Int,
      height: Int,
      shape: LayerShapeEnum,
      stereo: LayerStereoEnum,
      onComplete: (() -> Unit)?,
  ) {
    val changed = changedCallback(onComplete)
    callOrQueue {
      service()
          ?.resize(
              volumetricWindowToken,
              layerName,
              width,
              height,
              shape.shellValue,
              stereo.shellValue,
              changed)
    }
  }

  fun destroyLayer(layerName: String) {
    synchronized(this) { acquireLayerCallbacks.remove(layerName) }?.destroy()
    callOrQueue { service()?.destroyLayer(volumetricWindowToken, layerName) }
  }

  override fun onDestroy() {
    synchronized(this) {
      acquireLayerCallbacks.values.forEach { it.destroy() }
      acquireLayerCallbacks.clear()
      layerConfigChangedCallbacks.values.forEach { it.destroy() }
      layerConfigChangedCallbacks.clear()
    }
  }

  private fun service(): IMultiLayerIPCService? = ipcService as IMultiLayerIPCService?

  /** No completion means no callback to the shell. */
  private fun changedCallback(onComplete: (() -> Unit)?): LayerChangedCallback? {
    if (onComplete == null) {
      return null
    }
    val changed = LayerChangedCallback(this, onComplete)
    synchronized(this) { layerConfigChangedCallbacks[changed.asBinder()] = changed }
    return changed
  }
}
