/*
 * Sets an ImageView's image from a URI: apk-scheme URIs load from another package's assets through
 * AssetLoader, and all others go to Vito, resized to the view's current size.
 */
package com.lorletix.ocui.view.utils

import android.net.Uri
import android.widget.ImageView
import com.facebook.fresco.vito.options.ImageOptions
import com.facebook.fresco.vito.view.VitoView
import com.facebook.imagepipeline.common.ResizeOptions

fun ImageView.setDrawableFromUri(uri: Uri) {
  if (uri.scheme == AssetLoader.APK_SCHEME) {
    AssetLoader(context).loadImage(uri, this)
  } else {
    VitoView.show(
        uri,
        ImageOptions.extend(ImageOptions.defaultImageOptions)
            .resize(ResizeOptions.forDimensions(width, height))
            .build(),
        this)
  }
}
