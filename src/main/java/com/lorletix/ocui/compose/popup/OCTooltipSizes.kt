/*
 * Holds tooltip size constants. pointerHeight is passed when OCTooltip computes its anchored popup
 * alignment.
 */
package com.lorletix.ocui.compose.popup

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.lorletix.ocui.compose.social.OCProfilePhotoSize

internal object OCTooltip {
  private val headerProfileSize = OCProfilePhotoSize.Size24

  internal val pointerHeight: Dp = 8.dp
  private val pointerWidth: Dp = 16.dp
}
