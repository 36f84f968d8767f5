// Stand-in for Fresco Vito's RoundingOptions (the maker's image library, not used here): how the
// corners of a shown image are rounded.
package com.facebook.fresco.vito.options;

import androidx.annotation.Nullable;

public final class RoundingOptions {
  public final boolean isCircular;
  public final float cornerRadius;
  @Nullable public final float[] cornerRadii;
  public final boolean isAntiAliased;
  public final boolean isForceRoundAtDecode;

  public RoundingOptions(
      boolean isCircular,
      float cornerRadius,
      @Nullable float[] cornerRadii,
      boolean isAntiAliased,
      boolean isForceRoundAtDecode) {
    this.isCircular = isCircular;
    this.cornerRadius = cornerRadius;
    this.cornerRadii = cornerRadii;
    this.isAntiAliased = isAntiAliased;
    this.isForceRoundAtDecode = isForceRoundAtDecode;
  }
}
