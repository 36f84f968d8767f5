// Stand-in for the maker's image loader (Fresco image pipeline): the size to decode to.
package com.facebook.imagepipeline.common

data class ResizeOptions(val width: Int, val height: Int) {
  companion object {
    @JvmStatic fun forDimensions(width: Int, height: Int): ResizeOptions? =
        if (width <= 0 || height <= 0) null else ResizeOptions(width, height)

    @JvmStatic fun forSquareSize(size: Int): ResizeOptions? = forDimensions(size, size)
  }
}
