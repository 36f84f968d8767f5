/*
 * Declares the layer operations served by both CompositorLayerManager and ApplicationLayerManager,
 * so callers receive either one from providesLayerManager without knowing which; layerProperties
 * exposes state as a read-only flow.
 */
package com.lorletix.remotedesktop.externalsdk.layer

import android.view.Surface
import kotlinx.coroutines.flow.StateFlow

interface LayerManagerInterface {
  val layerProperties: StateFlow<LayerProperties>

  fun acquireLayer(layerName: String, width: Int, height: Int, callback: (Surface) -> Unit)

  fun config(config: String)

  fun visibility(layerName: String, visible: Boolean)

  fun scale(layerName: String, scaleX: Float, scaleY: Float)

  fun reparent(layerName: String, ignoreErrors: Boolean = false): Boolean

  fun resize(layerName: String, width: Int, height: Int, onComplete: () -> Unit)

  fun offset(layerName: String, x: Int, y: Int)

  fun destroy()

  fun setStereo(layerName: String, mode: StereoMode)
}
