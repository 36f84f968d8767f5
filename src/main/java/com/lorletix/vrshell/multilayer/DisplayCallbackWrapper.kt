package com.lorletix.vrshell.multilayer

import android.hardware.display.VirtualDisplay

// Comes as an optional parameter in createVirtualDisplay.
internal class DisplayCallbackWrapper : VirtualDisplay.Callback() {

  // Reference to the presenter for cleanup purposes if the surface has been destroyed.
  var presenter: MultiLayerPresenter? = null

  override fun onResumed() {}

  override fun onPaused() {}

  /**
   * If presenter was never set, a stopped display releases nothing.
   */
  override fun onStopped() {
    // If an associated Surface has been destroyed, layer.destroy() needs to be called to get
    // rid of resources and to avoid a crash in Shell if the surface is not destroyed either.
    presenter?.destroy(null)
  }
}
