// Stand-in for the image pipeline's ResizeOptions (Fresco, the maker's image library, not used
// here): the size an image is decoded to.
package com.facebook.imagepipeline.common;

public final class ResizeOptions {
  public final int width;
  public final int height;

  public ResizeOptions(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public static ResizeOptions forDimensions(int width, int height) {
    return new ResizeOptions(width, height);
  }

  public static ResizeOptions forSquareSize(int size) {
    return new ResizeOptions(size, size);
  }
}
