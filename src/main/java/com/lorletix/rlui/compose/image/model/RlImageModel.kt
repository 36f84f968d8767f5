/*
 * Closed set of image sources: color, mutable bitmap, drawable, drawable resource id or URL.
 * Resource values can only be built inside this module.
 */
package com.lorletix.rlui.compose.image.model

import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.compose.runtime.Immutable

sealed interface RlImageModel {
  @Immutable class Color : RlImageModel

  class BitmapMutable : RlImageModel

  @JvmInline value class DrawableMutable(val drawable: Drawable) : RlImageModel

  @JvmInline
  @Immutable
  value class Resource internal constructor(@DrawableRes val resId: Int) : RlImageModel

  @JvmInline
  @Immutable
  value class Url(val url: String) : RlImageModel {}
}
