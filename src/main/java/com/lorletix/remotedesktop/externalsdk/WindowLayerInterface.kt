package com.lorletix.remotedesktop.externalsdk

/** Provides an abstraction around how to interact with layer events via the external SDK. */
interface WindowLayerInterface {
  /** The width of the layer, in pixels. */
  val widthInPixels: Int

  /** The height of the layer, in pixels. */
  val heightInPixels: Int

  /**
   * Register a listener to be notified when the layer's size changes. Only one listener can be
   * registered at a time; subsequent calls should override the old listener.
   */
  fun setOnResizeListener(listener: LayerResizeListener)

  /** The active resize listener (if any) will be removed. */
  fun removeOnResizeListener()
}
