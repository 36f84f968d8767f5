package com.facebook.kinject

import android.content.Context

/** Unscoped bindings: each returned [Lazy] builds its own instance on first read. */
object Ultralight {

  @JvmStatic
  fun <T> get(bindingId: Int, context: Context): Lazy<T> =
      Lazy(com.facebook.inject.Ultralight.Lazy<T>(bindingId, context, 0))
}
