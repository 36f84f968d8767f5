package com.lorletix.remotedesktop.externalsdk

/** Listener to receive layer resize events via the external SDK. */
interface LayerResizeListener {
  /** Called when the layer size has changed. */
  fun onResize()
}
