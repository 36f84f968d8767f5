/*
 * Adapts the layer-manager contract onto a shell IPC manager, forwarding each call by layer name
 * while keeping the last requested width and height locally. That stored size links the methods:
 * acquireLayer and resize record it, and scale reads it to decide whether to skip setting density.
 * acquireLayer connects before acquiring, and resize chains two IPC resizes before reporting
 * completion. Reparent, offset and setStereo do nothing here.
 */
package com.lorletix.remotedesktop.externalsdk.layer

import android.content.Context
import android.view.Surface
import com.facebook.debug.log.BLog
import com.lorletix.vrshell.multilayer.LayerShapeEnum
import com.lorletix.vrshell.multilayer.LayerStereoEnum
import com.lorletix.vrshell.multilayer.MultiLayerIPCManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * A 1x1 size marks the reset state, in which density is pinned to RESET_PANEL_DENSITY.
 */
private const val RESET_PANEL_SIDE_SIZE = 1
private const val RESET_PANEL_DENSITY = 1f

class CompositorLayerManager(private val context: Context) :
    LayerManagerInterface {
  init {
    BLog.i(TAG, "Using shell surface for streaming")
  }

  private val multiLayerIPCManager: MultiLayerIPCManager = MultiLayerIPCManager(context)
  /**
   * Last size passed to acquireLayer or resize; it starts at the reset size, so scale is skipped
   * until a real size arrives.
   */
  private var width_: Int = RESET_PANEL_SIDE_SIZE
  private var height_: Int = RESET_PANEL_SIDE_SIZE
  private val _layerProperties = MutableStateFlow(LayerProperties())
  override val layerProperties: StateFlow<LayerProperties> = _layerProperties.asStateFlow()

  override fun acquireLayer(
      layerName: String,
      width: Int,
      height: Int,
      callback: (Surface) -> Unit
  ) {
    // Connects before every acquire, so repeated calls connect again.
    multiLayerIPCManager.connect()
    width_ = width
    height_ = height
    multiLayerIPCManager.acquireLayer(layerName, width, height, object : MultiLayerIPCManager.Callback {
      override fun onLayerAcquired(layer: Surface) {
        callback(layer)
      }
    })
  }

  override fun config(config: String) {
    multiLayerIPCManager.config(config)
  }

  override fun visibility(layerName: String, visible: Boolean) {
    multiLayerIPCManager.visibility(layerName, visible, null)
  }

  override fun scale(layerName: String, scaleX: Float, scaleY: Float) {
    if (width_ == RESET_PANEL_SIDE_SIZE && height_ == RESET_PANEL_SIDE_SIZE) {
      BLog.i(
          TAG, "scale: Resetting $layerName skipping set scale density as it is 1.0 already")
      return
    } else {
      // Density is the inverse of the horizontal scale, e.g. scaleX 2 gives 0.5; scaleY is not
      // used.
      multiLayerIPCManager.scaleDensity(layerName, 1f / scaleX)
    }
  }

  override fun reparent(layerName: String, ignoreErrors: Boolean): Boolean {
    // Do Nothing
    return true
  }

  override fun resize(layerName: String, width: Int, height: Int, onComplete: () -> Unit) {
    width_ = width
    height_ = height

    if (width == RESET_PANEL_SIDE_SIZE && height == RESET_PANEL_SIDE_SIZE) {
      BLog.i(TAG, "resize: Resetting $layerName set scale density to 1.0")
      multiLayerIPCManager.scaleDensity(layerName, RESET_PANEL_DENSITY)
    }

    multiLayerIPCManager.
    resize(
        layerName = layerName,
        width = width,
        height = height,
        shape = LayerShapeEnum.CURRENT,
        stereo = LayerStereoEnum.CURRENT) {
      // Runs only once the first resize completes, and onComplete fires only after this second
      // request's callback.
      multiLayerIPCManager.resize(
          layerName = layerName, 0, 0, LayerShapeEnum.LANDSCAPE_CYLINDER, LayerStereoEnum.CURRENT) {
            onComplete()
          }
    }
  }

  override fun offset(layerName: String, x: Int, y: Int) {
    // no op
  }

  override fun destroy() {
    multiLayerIPCManager.destroy()
  }

  override fun setStereo(layerName: String, mode: StereoMode) {
    // no op
  }

  companion object {
    private const val TAG = "CompositorLayerManager"
  }
}
