package com.lorletix.vrshell.multilayer

/** Shows content on one named layer of the window; destroy gives the layer back to the shell. */
class MultiLayerPresenter(
    private val ipcManager: MultiLayerIPCManager,
    val layerName: String,
) {
  fun destroy(onComplete: (() -> Unit)?) {
    ipcManager.destroyLayer(layerName)
    onComplete?.invoke()
  }
}
