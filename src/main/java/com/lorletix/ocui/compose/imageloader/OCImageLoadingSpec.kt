/*
 * Builds an image-loading setting that sends URL images to a supplied remote loader and all other
 * image models to the default loader, paired with a transition. rememberSpec wraps the remote
 * loader in a dispatching ImageLoading and keeps one spec per loader across recompositions.
 * Equality, hashing and text are written by hand over the two fields.
 */
package com.lorletix.ocui.compose.imageloader

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.painter.Painter
import com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass.DataClassSuper
import com.lorletix.rlui.compose.image.model.ImageLoading
import com.lorletix.rlui.compose.image.model.ImageRequest
import com.lorletix.rlui.compose.image.model.RlImageModel
import com.lorletix.rlui.compose.theme.DefaultRlImageLoading

class OCImageLoadingSpec(
    val imageLoading: ImageLoading,
    val transition: OCImageTransition,
) : DataClassSuper() {
  companion object {
    @Composable
    internal fun rememberSpec(remoteImageLoading: ImageLoading): OCImageLoadingSpec {
      val transition = OCImageTransition.Default
      // The transition is fixed, so this cache in effect depends only on remoteImageLoading;
      // passing a different loader yields a new spec.
      return remember(remoteImageLoading, transition) {
        OCImageLoadingSpec(
            imageLoading =
                object : ImageLoading {
                  @Composable
                  override fun rememberImageModelPainter(request: ImageRequest): Painter {
                    // Only URL images go through the remote loader; local models use the default.
                    val imageLoading =
                        when (request.rlImageModel) {
                          is RlImageModel.Url -> remoteImageLoading
                          is RlImageModel.Resource,
                          is RlImageModel.Color,
                          is RlImageModel.BitmapMutable,
                          is RlImageModel.DrawableMutable -> DefaultRlImageLoading
                        }
                    // The when above has no else branch, so a new image model type fails to
                    // compile until it is routed there.
                    return imageLoading.rememberImageModelPainter(request)
                  }
                },
            transition = OCImageTransition.Default,
        )
      }
    }
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is OCImageLoadingSpec) {
      return false
    }
    // The wrapping loader is an anonymous object with no equals of its own, so this compares
    // identity; specs from separate rememberSpec calls differ even when they wrap the same remote
    // loader.
    if (imageLoading != other.imageLoading) {
      return false
    }
    if (transition != other.transition) {
      return false
    }
    return true
  }

  override fun hashCode(): Int {
    var result = imageLoading.hashCode()
    result = 31 * result + transition.hashCode()
    return result
  }

  override fun toString(): String {
    return "OCImageLoadingSpec(imageLoading=$imageLoading, transition=$transition)"
  }
}
