// Stand-in for the OS API horizonos.app.ActivityOptionsExt: the shell's launch options of a panel
// (its size, and where the shell places it), kept with the ActivityOptions they were set on.
package horizonos.app;

import android.app.ActivityOptions;
import android.util.Size;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class ActivityOptionsExt {
  private static final Map<ActivityOptions, Size> sizes = Collections.synchronizedMap(new WeakHashMap<>());
  private static final Map<ActivityOptions, String> targets =
      Collections.synchronizedMap(new WeakHashMap<>());

  private ActivityOptionsExt() {}

  public static void setLaunchSize(ActivityOptions options, int width, int height) {
    sizes.put(options, new Size(width, height));
  }

  public static void setShellLaunchCommandTarget(ActivityOptions options, String target) {
    targets.put(options, target);
  }

  public static Size getLaunchSize(ActivityOptions options) {
    return sizes.get(options);
  }

  public static String getShellLaunchCommandTarget(ActivityOptions options) {
    return targets.get(options);
  }
}
