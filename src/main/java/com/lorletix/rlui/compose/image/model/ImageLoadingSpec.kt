package com.lorletix.rlui.compose.image.model

import android.graphics.drawable.Drawable

data class ImageLoadingSpec
/**
 * The constructor is internal; callers outside this module use the companion's default spec.
 */
internal constructor(
    val imageLoading: ImageLoading,
    val placeholder: Drawable?,
    val errorDrawable: Drawable?,
    val transition: RlImageTransition,
) {
  companion object {
    /**
     * No loader, no placeholder or error drawable, no transition.
     */
    val NoImageLoadingSpec =
        ImageLoadingSpec(NoImageLoading, null, null, RlImageTransition.NoTransition)
  }
}
