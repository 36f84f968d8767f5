/*
 * Bundles everything one image load needs: the model, target-size resolution, an optional
 * listener, placeholder and error drawables, the transition, scaling and the caller context chain.
 */
package com.lorletix.rlui.compose.image.model

import android.graphics.drawable.Drawable
import androidx.compose.ui.layout.ContentScale
import com.facebook.common.callercontext.ContextChain

data class ImageRequest(
    val rlImageModel: RlImageModel,
    val sizeResolver: SizeResolver,
    val listener: RequestListener?,
    val placeholder: Drawable?,
    val errorDrawable: Drawable?,
    val transition: RlImageTransition,
    val contentScale: ContentScale,
    val contextChain: ContextChain?,
)
