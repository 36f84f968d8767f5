package com.lorletix.ocui.compose.image

import android.graphics.drawable.Drawable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import com.lorletix.ocui.compose.contextchain.ContextChainAppender
import com.lorletix.ocui.compose.contextchain.LocalContextChain
import com.lorletix.rlui.compose.core.CoreImage
import com.lorletix.rlui.compose.image.model.RlImageModel

/**
 * A composable for displaying images.
 *
 * @param model The image model to be loaded using RlUi
 * @param contentDescription text used by accessibility services for OCImage. This field *must* be
 * non-null to ensure accessibility standards.
 * @param modifier Optional Modifier for this composable.
 * @param placeholder optional placeholder Drawable to display while the image loads and for any
 * invalid image data.
 * @param errorDrawable optional error Drawable to display when image loading fails
 * @param alignment optional alignment of the image within the container bounds
 * @param contentScale optional scale parameter used if the image needs to be scaled to fit the
 * view
 * @param alpha optional opacity to be applied to the image when it is rendered onscreen
 * @param colorFilter optional ColorFilter to apply to the image when it is rendered onscreen
 * @param requestListener optional RequestListener that will be called when the image has finished
 * loading or if there is an error.
 */
@Composable
fun OCImage(
    model: OCImageModel,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    placeholder: Drawable? =
        com.lorletix.rlui.compose.image.model.LocalRlImageLoadingSpec.current.placeholder,
    errorDrawable: Drawable? =
        com.lorletix.rlui.compose.image.model.LocalRlImageLoadingSpec.current.errorDrawable,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    alpha: Float = 1.0f,
    colorFilter: ColorFilter? = null,
    requestListener: OCImageRequestListener? = null,
) {
  // CoreImage is called inside this block so the LocalContextChain it reads is the one in scope
  // under this appender, not the caller's.
  ContextChainAppender("i", "OCImage") {
    // The when is exhaustive over the sealed OCImageModel, so a new subtype will not compile until
    // it is mapped here. Only Url and Resource have an RlImageModel counterpart.
    val rlImageModel =
        when (model) {
          is OCImageModel.Url -> RlImageModel.Url(model.url)
          is OCImageModel.Resource -> RlImageModel.Resource(model.resId)
          is OCImageModel.DrawableMutable,
          is OCImageModel.BitmapMutable,
          is OCImageModel.Color -> throw NullPointerException()
        }

    // A null requestListener passes null through; otherwise the wrapped RlUi listener is
    // unwrapped. Unset placeholder and errorDrawable come from LocalRlImageLoadingSpec at the call
    // site.
    CoreImage(
        imageModel = rlImageModel,
        contentDescription = contentDescription,
        modifier = modifier,
        placeholder = placeholder,
        errorDrawable = errorDrawable,
        alignment = alignment,
        scale = contentScale,
        alpha = alpha,
        colorFilter = colorFilter,
        requestListener = requestListener?.listener,
        contextChain = LocalContextChain.current,
    )
  }
}
