package com.lorletix.rlui.compose.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.lorletix.rlui.compose.image.model.EmptyPainter
import com.lorletix.rlui.compose.image.model.ImageLoading
import com.lorletix.rlui.compose.image.model.ImageRequest
import com.lorletix.rlui.compose.image.model.RlImageModel
import com.lorletix.rlui.compose.image.model.RlImageTransition

/**
 * Default [ImageLoading] that resolves an [ImageRequest] to a painter; URL models fall back to the error drawable.
 */
val DefaultRlImageLoading = object : ImageLoading {

  // Composable because the drawable painter is remembered across recompositions.
  @Composable
  override fun rememberImageModelPainter(request: ImageRequest): Painter {
    // A when expression with no else must cover every model subtype, so a new subtype fails to
    // compile until handled here.
    return when (val rlImageModel = request.rlImageModel) {
      is RlImageModel.Color -> TODO()
      is RlImageModel.Resource -> if (rlImageModel.resId == 0) {
        EmptyPainter
      } else {
        painterResource(rlImageModel.resId)
      }

      is RlImageModel.BitmapMutable -> TODO()
      is RlImageModel.DrawableMutable -> rememberDrawablePainter(drawable = rlImageModel.drawable)

      // Remote loading is not supported; show the error drawable instead.
      is RlImageModel.Url -> rememberDrawablePainter(drawable = request.errorDrawable)
    }
  }
}

/**
 * A [RlImageTransition] implementation using an instance of [RlImageTransition.CrossfadeTransition] with its default parameters.
 */
val DefaultRlImageTransition = RlImageTransition.CrossfadeTransition()
