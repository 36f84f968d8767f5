/*
 * Adapts a StateFlow of sizes to WindowLayerInterface. Width and height read the flow's current
 * value. A resize listener is a coroutine in the given scope that collects the flow, and setting a
 * new one cancels the previous collection.
 */
package com.lorletix.remotedesktop.externalsdk.coresdk

import android.util.Size

import com.lorletix.remotedesktop.externalsdk.LayerResizeListener
import com.lorletix.remotedesktop.externalsdk.WindowLayerInterface

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class SurfaceLayer(
    private val layerSizeFlow: StateFlow<Size>,
    private val scope: CoroutineScope,
) : WindowLayerInterface {
  override val widthInPixels: Int
    get() = layerSizeFlow.value.width

  override val heightInPixels: Int
    get() = layerSizeFlow.value.height

  private var listenerJob: Job? = null

  override fun setOnResizeListener(listener: LayerResizeListener) {
    listenerJob?.cancel()
    // A StateFlow emits its current value when collection starts, so onResize fires once right
    // after registration. After that it fires on each change to a different size.
    listenerJob =
        scope.launch { layerSizeFlow.collect { listener.onResize() } }
  }

  override fun removeOnResizeListener() {
    listenerJob?.cancel()
    listenerJob = null
  }
}
