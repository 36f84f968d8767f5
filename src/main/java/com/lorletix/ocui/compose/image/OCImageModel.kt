package com.lorletix.ocui.compose.image

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.compose.runtime.Immutable

/**
 * Data model for [OCImage]. This is used to pass a model to the OCUI image composable to provide a
 * consistent API for displaying images.
 */
sealed interface OCImageModel {

  /**
   * Http request Uri to load the image from.
   *
   * @property url Http request Uri to load the image from.
   */
  @Immutable @JvmInline value class Url(val url: String) : OCImageModel

  /**
   * Mutable Bitmap version of [OCImageModel].
   *
   * @property bitmap Mutable Bitmap Reference.
   */
  @JvmInline value class BitmapMutable(val bitmap: Bitmap) : OCImageModel

  /**
   * Mutable Drawable version of [OCImageModel].
   *
   * @property drawable Mutable Drawable reference.
   */
  @JvmInline value class DrawableMutable(val drawable: Drawable) : OCImageModel

  /**
   * Color version of [OCImageModel].
   *
   * @property color Color integer.
   */
  @Immutable @JvmInline value class Color(val color: Int) : OCImageModel

  /**
   * Resource id version of [OCImageModel].
   *
   * @property resId Android resource id.
   */
  @Immutable @JvmInline value class Resource(@DrawableRes val resId: Int) : OCImageModel
}
