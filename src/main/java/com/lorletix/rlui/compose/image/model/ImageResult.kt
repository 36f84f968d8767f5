/*
 * Outcome of a load, either success or error, each privately keeping its request and an optional
 * drawable.
 */
package com.lorletix.rlui.compose.image.model

import android.graphics.drawable.Drawable

sealed interface ImageResult {
  data class Success(private val request: ImageRequest, private val drawable: Drawable?) :
      ImageResult

  data class Error(private val request: ImageRequest, private val drawable: Drawable?) :
      ImageResult
}
