/*
 * Builds RoundedCornerShape values that round the chosen corners by 16 dp and leave the rest
 * square.
 */
package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

class ShapeUtils {
  companion object {
    fun getMenuItemShape(isFirst: Boolean, isLast: Boolean): RoundedCornerShape {
      // The first item rounds its top corners and the last item its bottom corners. A lone item
      // (both flags true) rounds all four corners, and a middle item rounds none.
      return getCornerShape(isFirst, isFirst, isLast, isLast)
    }

    /** Utility function to return a shape based on which corners should be rounded */
    fun getCornerShape(
        isTopLeft: Boolean,
        isTopRight: Boolean,
        isBottomLeft: Boolean,
        isBottomRight: Boolean,
    ): RoundedCornerShape {
      // topStart and topEnd follow the layout direction, so in right-to-left layouts the "Left"
      // flags round the right-hand corners.
      return RoundedCornerShape(
          topStart = if (isTopLeft) 16.dp else 0.dp,
          topEnd = if (isTopRight) 16.dp else 0.dp,
          bottomEnd = if (isBottomRight) 16.dp else 0.dp,
          bottomStart = if (isBottomLeft) 16.dp else 0.dp,
      )
    }
  }
}
