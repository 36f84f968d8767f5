package com.lorletix.ocui.compose.popup

public object OCDialog {
  /**
   * Image header height, kept as a raw Float rather than Dp.
   */
  private val imageHeaderHeight = 208f
}
