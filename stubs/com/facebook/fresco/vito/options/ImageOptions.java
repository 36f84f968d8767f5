// Stand-in for Fresco Vito's ImageOptions (the maker's image library, not used here): how an
// image is shown (rounding, decode size).
package com.facebook.fresco.vito.options;

import androidx.annotation.Nullable;
import com.facebook.imagepipeline.common.ResizeOptions;

public final class ImageOptions {
  public static final ImageOptions defaultImageOptions = new ImageOptions(null, null);

  @Nullable public final RoundingOptions roundingOptions;
  @Nullable public final ResizeOptions resizeOptions;

  private ImageOptions(@Nullable RoundingOptions rounding, @Nullable ResizeOptions resize) {
    roundingOptions = rounding;
    resizeOptions = resize;
  }

  public static Builder extend(ImageOptions options) {
    return new Builder(options);
  }

  public static final class Builder {
    @Nullable private RoundingOptions mRounding;
    @Nullable private ResizeOptions mResize;

    Builder(ImageOptions options) {
      mRounding = options.roundingOptions;
      mResize = options.resizeOptions;
    }

    public Builder round(@Nullable RoundingOptions rounding) {
      mRounding = rounding;
      return this;
    }

    public Builder resize(@Nullable ResizeOptions resize) {
      mResize = resize;
      return this;
    }

    public ImageOptions build() {
      return new ImageOptions(mRounding, mResize);
    }
  }
}
