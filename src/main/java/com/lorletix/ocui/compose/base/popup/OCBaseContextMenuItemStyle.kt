/*
 * Holds the corner shape, horizontal padding and child spacing that context menu item rows read,
 * plus a status dot radius constant.
 */
package com.lorletix.ocui.compose.base.popup

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp
import com.lorletix.ocui.compose.theme.OCShapes

object OCBaseContextMenuItem {
  internal val shape: RoundedCornerShape = OCShapes.CornerRadius12
  internal val horizontalItemPadding = 12.dp
  internal val itemSpacing = 10.dp

  // Default appearance values
  const val statusDotRadius = 10f
}
