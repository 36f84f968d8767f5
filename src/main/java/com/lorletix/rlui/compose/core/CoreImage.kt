/*
 * Renders an RlImageModel in Compose by building a load request and drawing the painter that the
 * current loading spec produces for it. CoreImage reads the spec from a composition local, keeps
 * one ModifierSizeResolver per composition and wraps the model with its display options in a
 * remembered ImageRequest. The same resolver instance goes into both the request and the image's
 * modifier chain, tying the request to this image's layout. The painter is then drawn by a thin
 * wrapper around the foundation Image.
 */
package com.lorletix.rlui.compose.core

import android.graphics.drawable.Drawable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import com.facebook.common.callercontext.ContextChain
import com.lorletix.rlui.compose.image.model.ImageRequest
import com.lorletix.rlui.compose.image.model.LocalRlImageLoadingSpec
import com.lorletix.rlui.compose.image.model.ModifierSizeResolver
import com.lorletix.rlui.compose.image.model.RequestListener
import com.lorletix.rlui.compose.image.model.RlImageModel
import com.lorletix.rlui.compose.image.model.RlImageTransition

@Composable
private fun CoreImageImage(
    painter: Painter,
    contentDescription: String?,
    modifier: Modifier,
    alignment: Alignment,
    scale: ContentScale,
    alpha: Float,
    colorFilter: ColorFilter?,
) {
  // Arguments are positional, so they must follow the foundation Image order: painter,
  // contentDescription, modifier, alignment, contentScale, alpha, colorFilter.
  androidx.compose.foundation.Image(
      painter,
      contentDescription,
      modifier,
      alignment,
      scale,
      alpha,
      colorFilter,
  )
}

/** Call this to render an image */
@Composable
fun CoreImage(
    imageModel: RlImageModel,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    placeholder: Drawable? = LocalRlImageLoadingSpec.current.placeholder,
    errorDrawable: Drawable? = LocalRlImageLoadingSpec.current.errorDrawable,
    transition: RlImageTransition? = LocalRlImageLoadingSpec.current.transition,
    alignment: Alignment = Alignment.Center,
    scale: ContentScale = ContentScale.Fit,
    alpha: Float = 1f,
    colorFilter: ColorFilter? = null,
    requestListener: RequestListener? = null,
    contextChain: ContextChain? = null,
) {
  // Load up appropriate rendering implementation
  val rlImageLoadingSpec = LocalRlImageLoadingSpec.current

  // Figure out how big the image should be based on the modifiers on the image
  val sizeResolver = remember { ModifierSizeResolver() }

  // Create the request
  val request =
      remember(
          imageModel,
          requestListener,
          placeholder,
          errorDrawable,
          transition,
          scale,
          contextChain,
      ) {
        // The request is rebuilt only when a listed key changes; alpha, alignment and colorFilter
        // only affect drawing, so they are left out. The resolver needs no key because it is
        // remembered once. A null transition becomes NoTransition.
        ImageRequest(
            rlImageModel = imageModel,
            sizeResolver = sizeResolver,
            listener = requestListener,
            placeholder = placeholder,
            errorDrawable = errorDrawable,
            transition = transition ?: RlImageTransition.NoTransition,
            contentScale = scale,
            contextChain = contextChain,
        )
      }

  // The resolver is appended after the caller's modifiers, so it is part of this image's own
  // modifier chain.
  CoreImageImage(
      painter = rlImageLoadingSpec.imageLoading.rememberImageModelPainter(request = request),
      contentDescription = contentDescription,
      modifier = modifier.then(sizeResolver),
      alignment = alignment,
      scale = scale,
      alpha = alpha,
      colorFilter = colorFilter,
  )
}
