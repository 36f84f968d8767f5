// Stand-in for the maker's image loader (Fresco Vito, Views): shows an image address in an
// ImageView through the framework (file, content and resource addresses); other addresses show
// the placeholder, or else the error image.
package com.facebook.fresco.vito.view

import android.content.ContentResolver
import android.net.Uri
import android.widget.ImageView
import com.facebook.fresco.vito.options.ImageOptions

object VitoView {
  private val LOCAL_SCHEMES =
      setOf(ContentResolver.SCHEME_FILE, ContentResolver.SCHEME_CONTENT, ContentResolver.SCHEME_ANDROID_RESOURCE)

  @JvmStatic
  fun show(uri: Uri?, imageOptions: ImageOptions, target: ImageView) {
    if (uri != null && uri.scheme in LOCAL_SCHEMES) {
      target.setImageURI(uri)
      if (target.drawable != null) {
        return
      }
    }
    when {
      imageOptions.placeholderDrawable != null ->
          target.setImageDrawable(imageOptions.placeholderDrawable)
      imageOptions.placeholderRes != 0 -> target.setImageResource(imageOptions.placeholderRes)
      imageOptions.errorDrawable != null -> target.setImageDrawable(imageOptions.errorDrawable)
      imageOptions.errorRes != 0 -> target.setImageResource(imageOptions.errorRes)
      else -> target.setImageDrawable(null)
    }
  }
}
