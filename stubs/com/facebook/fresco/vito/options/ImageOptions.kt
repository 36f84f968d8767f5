// Stand-in for the maker's image loader (Fresco Vito): placeholder, error image, scaling,
// rounding and size of one image request.
package com.facebook.fresco.vito.options

import android.graphics.drawable.Drawable
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.imagepipeline.common.ResizeOptions

class ImageOptions private constructor(builder: Builder) {
  val placeholderDrawable: Drawable? = builder._placeholderDrawable
  val placeholderColor: Int? = builder._placeholderColor
  val placeholderRes: Int = builder._placeholderRes
  val placeholderScaleType: ScalingUtils.ScaleType = builder._placeholderScaleType
  val errorDrawable: Drawable? = builder._errorDrawable
  val errorColor: Int? = builder._errorColor
  val errorRes: Int = builder._errorRes
  val errorScaleType: ScalingUtils.ScaleType = builder._errorScaleType
  val fadeDurationMs: Int = builder._fadeDurationMs
  val scaleType: ScalingUtils.ScaleType = builder._scaleType
  val roundingOptions: RoundingOptions? = builder._roundingOptions
  val resizeOptions: ResizeOptions? = builder._resizeOptions

  /**
   * Only the scale types, rounding and resizing have setters on this builder. Placeholder, error
   * image, colors and fade duration are set through its public underscore fields. Fresco Vito's
   * builder instead has methods such as placeholderRes, errorRes and fadeDurationMs, along with
   * options this stub lacks.
   */
  class Builder internal constructor(from: ImageOptions?) {
    var _placeholderDrawable: Drawable? = from?.placeholderDrawable
    var _placeholderColor: Int? = from?.placeholderColor
    var _placeholderRes: Int = from?.placeholderRes ?: 0
    var _placeholderScaleType: ScalingUtils.ScaleType =
        from?.placeholderScaleType ?: ScalingUtils.ScaleType.CENTER_INSIDE
    var _errorDrawable: Drawable? = from?.errorDrawable
    var _errorColor: Int? = from?.errorColor
    var _errorRes: Int = from?.errorRes ?: 0
    var _errorScaleType: ScalingUtils.ScaleType =
        from?.errorScaleType ?: ScalingUtils.ScaleType.CENTER_INSIDE
    var _fadeDurationMs: Int = from?.fadeDurationMs ?: 0
    var _scaleType: ScalingUtils.ScaleType = from?.scaleType ?: ScalingUtils.ScaleType.CENTER_CROP
    var _roundingOptions: RoundingOptions? = from?.roundingOptions
    var _resizeOptions: ResizeOptions? = from?.resizeOptions

    fun scale(scaleType: ScalingUtils.ScaleType): Builder = apply { _scaleType = scaleType }

    fun placeholderScaleType(scaleType: ScalingUtils.ScaleType): Builder = apply {
      _placeholderScaleType = scaleType
    }

    fun errorScaleType(scaleType: ScalingUtils.ScaleType): Builder = apply {
      _errorScaleType = scaleType
    }

    fun round(roundingOptions: RoundingOptions?): Builder = apply {
      _roundingOptions = roundingOptions
    }

    fun resize(resizeOptions: ResizeOptions?): Builder = apply { _resizeOptions = resizeOptions }

    fun build(): ImageOptions = ImageOptions(this)
  }

  companion object {
    @JvmStatic val defaultImageOptions: ImageOptions = Builder(null).build()

    @JvmStatic fun extend(imageOptions: ImageOptions): Builder = Builder(imageOptions)
  }
}
