/*
 * Holds a fixed dialog size: the image header height.
 */
package com.lorletix.ocui.compose.popup

import androidx.compose.ui.unit.dp

public object OCDialog {
  /** Image header height. */
  internal val imageHeaderHeight = 208.dp
}
