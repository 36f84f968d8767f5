/*
 * Turns an ImageRequest into a Painter backed by Fresco Vito. The composable wraps the request's
 * context chain and maps the image model to an ImageSource. It builds FIT_XY image options from
 * the request's placeholder, error drawable and fade duration, and can adapt the request listener
 * into a Vito ImageListener. Each piece is remembered on its own inputs. The VitoPainter is
 * remembered against the resources, caller context, source, options and listener, so a change in
 * any of them gives a new painter.
 */
package com.lorletix.rlui.compose.image.fresco

import android.graphics.drawable.Drawable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import com.facebook.common.callercontext.CallerContext
import com.facebook.common.callercontext.ContextChain
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.fresco.vito.compose.VitoPainter
import com.facebook.fresco.vito.listener.BaseImageListener
import com.facebook.fresco.vito.listener.ImageListener
import com.facebook.fresco.vito.options.ImageOptions
import com.facebook.fresco.vito.source.DrawableImageSource
import com.facebook.fresco.vito.source.DrawableResImageSource
import com.facebook.fresco.vito.source.ImageSource
import com.facebook.fresco.vito.source.ImageSourceProvider
import com.lorletix.rlui.compose.image.model.ImageLoading
import com.lorletix.rlui.compose.image.model.ImageRequest
import com.lorletix.rlui.compose.image.model.ImageResult
import com.lorletix.rlui.compose.image.model.RequestListener
import com.lorletix.rlui.compose.image.model.RlImageModel

object FrescoImageLoading : ImageLoading {

    @Composable
    override fun rememberImageModelPainter(request: ImageRequest): Painter {
        // The wrapping chain is rebuilt only when the request's own context chain changes, so
        // recompositions reuse the same instance.
        val newContextChain = remember(request.contextChain) {
            ContextChain(
                "i",
                "compose_fresco_arvr",
                request.contextChain
            )
        }
        // Built on every composition rather than remembered; it carries the wrapped context chain
        // and is one of the painter's remember keys.
        val callerContext = CallerContext(
            /* moduleTag = */ "FrescoImageLoading",
            /* obj = */ null,
            /* tag = */ null,
            /* instanceTag = */ null,
            /* contextChain = */ newContextChain
        )
        // Keyed only on the image model, so a new model gives a new source, and that in turn gives
        // a new painter.
        val imageSource: ImageSource = remember(request.rlImageModel) {
            when (val model = request.rlImageModel) {
                is RlImageModel.Url -> ImageSourceProvider.forUri(model.url)
                is RlImageModel.Resource -> DrawableResImageSource(model.resId)
                // Color and bitmap models are not supported by this loader
                is RlImageModel.Color -> throw NullPointerException()
                is RlImageModel.BitmapMutable -> throw NullPointerException()
                is RlImageModel.DrawableMutable -> DrawableImageSource(model.drawable)
            }
        }
        val placeholderDrawable = request.placeholder
        val drawableErrorImage = request.errorDrawable
        // Rebuilt only when the placeholder or error drawable changes; the fade duration is read
        // from the request at that moment.
        val imageOptions = remember(placeholderDrawable, drawableErrorImage) {
            ImageOptions
                .extend(ImageOptions.defaultImageOptions)
                .apply {
                    // A drawable placeholder replaces any color or resource placeholder
                    _placeholderDrawable = placeholderDrawable
                    _placeholderColor = null
                    _placeholderRes = 0
                    // Same for the error image
                    _errorColor = null
                    _errorRes = 0
                    _errorDrawable = drawableErrorImage
                    // The fade length comes from the request's transition duration, in
                    // milliseconds as the Vito option expects.
                    _fadeDurationMs = request.transition.duration
                }
                .scale(ScalingUtils.ScaleType.FIT_XY)
                .placeholderScaleType(ScalingUtils.ScaleType.FIT_XY)
                .errorScaleType(ScalingUtils.ScaleType.FIT_XY)
                .build()
        }
        // Null when the request has no listener, and the painter then gets no Vito listener.
        val frescoImageListener = request.listener
            ?.let { requestListener ->
                rememberVitoImageListener(requestListener, request)
            }
        // Taken from the current Android context, so the painter resolves resource sources against
        // it.
        val resources = LocalContext.current.resources
        return remember(resources, callerContext, imageSource, imageOptions, frescoImageListener) {
            VitoPainter(
                resources,
                callerContext,
                imageSource,
                imageOptions,
                newContextChain,
                frescoImageListener,
            )
        }
    }
}

/**
 * Adapts a RequestListener to Vito callbacks: a submit maps to onStarted, a final image to a
 * Success result and a failure to an Error result, each carrying the drawable Vito reports.
 */
@Composable
private fun rememberVitoImageListener(
    listener: RequestListener,
    request: ImageRequest,
): ImageListener {
    // Holds the newest request, so a listener created earlier still reports the current request
    // rather than the one captured at creation.
    val latestRequest = rememberUpdatedState(request)
    // The adapter is recreated only when the listener instance changes, which keeps the painter's
    // listener key stable otherwise.
    return remember(listener) {
        object : BaseImageListener() {
            override fun onSubmit() {
                listener.onStarted(latestRequest.value)
            }

            override fun onFinalImageSet(drawable: Drawable?) {
                listener.onCompleted(ImageResult.Success(latestRequest.value, drawable))
            }

            override fun onFailure(drawable: Drawable?) {
                listener.onCompleted(ImageResult.Error(latestRequest.value, drawable))
            }
        }
    }
}
