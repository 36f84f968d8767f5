// Stand-in for the maker's image loader (Fresco drawee): how an image is fitted into its bounds.
package com.facebook.drawee.drawable

object ScalingUtils {
  enum class ScaleType {
    FIT_XY,
    FIT_CENTER,
    CENTER_INSIDE,
    CENTER_CROP,
  }
}
