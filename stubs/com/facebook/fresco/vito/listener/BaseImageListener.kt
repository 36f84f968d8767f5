// Stand-in for the maker's image loader (Fresco Vito): a listener that ignores every callback.
package com.facebook.fresco.vito.listener

import android.graphics.drawable.Drawable

open class BaseImageListener : ImageListener {
  override fun onSubmit() = Unit

  override fun onFinalImageSet(drawable: Drawable?) = Unit

  override fun onFailure(drawable: Drawable?) = Unit
}
