// Stand-in for the maker's image loader (Fresco image pipeline): remembers the context it was
// set up with; images are shown from drawables and resources, so there is nothing to fetch.
package com.facebook.imagepipeline.core

import android.content.Context

class ImagePipelineFactory private constructor(val context: Context) {
  companion object {
    @Volatile private var instance: ImagePipelineFactory? = null

    @JvmStatic
    fun initialize(context: Context) {
      instance = ImagePipelineFactory(context.applicationContext ?: context)
    }

    @JvmStatic fun hasBeenInitialized(): Boolean = instance != null

    @JvmStatic
    fun getInstance(): ImagePipelineFactory =
        checkNotNull(instance) { "ImagePipelineFactory was not initialized" }
  }
}
