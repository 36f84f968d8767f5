// Stand-in for the shell's display helpers (vrosx.display.DensityUtils): converts density
// independent pixels to pixels with the given display metrics.
package vrosx.display;

import android.util.DisplayMetrics;

public final class DensityUtils {
  private DensityUtils() {}

  public static int dipToPixelsInt(float dip, DisplayMetrics metrics) {
    return Math.round(dip * metrics.density);
  }
}
