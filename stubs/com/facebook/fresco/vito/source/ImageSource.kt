// Stand-in for the maker's image loader (Fresco Vito): what an image is loaded from.
package com.facebook.fresco.vito.source

import android.graphics.drawable.Drawable
import android.net.Uri

interface ImageSource

class DrawableImageSource(val drawable: Drawable) : ImageSource

class DrawableResImageSource(val resId: Int) : ImageSource

class UriImageSource(val imageUri: Uri) : ImageSource

object EmptyImageSource : ImageSource

object ImageSourceProvider {
  @JvmStatic
  fun forUri(uri: String?): ImageSource =
      if (uri.isNullOrEmpty()) EmptyImageSource else UriImageSource(Uri.parse(uri))

  @JvmStatic fun forUri(uri: Uri?): ImageSource = if (uri == null) EmptyImageSource else UriImageSource(uri)
}
