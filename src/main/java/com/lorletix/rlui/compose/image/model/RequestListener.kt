/*
 * Callbacks for load start and completion; both default to doing nothing.
 */
package com.lorletix.rlui.compose.image.model

interface RequestListener {
  fun onStarted(request: ImageRequest) = Unit

  fun onCompleted(result: ImageResult) = Unit
}
