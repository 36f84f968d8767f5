package com.lorletix.ocui.compose.base.popup

import androidx.compose.foundation.shape.RoundedCornerShape
import com.lorletix.ocui.compose.theme.OCShapes

/**
 * statusDotRadius is a public const, so other modules inline it and need rebuilding.
 */
object OCBaseContextMenuItem {
  internal val shape: RoundedCornerShape = OCShapes.CornerRadius12
  internal const val horizontalItemPadding = 12f
  internal const val itemSpacing = 10f

  // Default appearance values
  const val statusDotRadius = 10f
}
