// Stand-in for the maker's image loader (Fresco Vito): callbacks for one image request.
package com.facebook.fresco.vito.listener

import android.graphics.drawable.Drawable

interface ImageListener {
  fun onSubmit()

  fun onFinalImageSet(drawable: Drawable?)

  fun onFailure(drawable: Drawable?)
}
