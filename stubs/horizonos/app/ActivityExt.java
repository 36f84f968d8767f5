// Stand-in for the OS API horizonos.app.ActivityExt: the shell's per-activity extensions (volumetric
// window token, UI mode, lifecycle of the panel in the shell).
package horizonos.app;

import android.app.Activity;
import android.content.Context;
import horizonos.app.volumetricwindow.VolumetricWindowManager;
import horizonos.view.VolumetricWindowToken;
import java.util.Map;
import java.util.WeakHashMap;

public final class ActivityExt {
  private static final Map<Activity, UiModeExtension> uiModes = new WeakHashMap<>();
  private static final Map<Activity, LifecycleExtension> lifecycles = new WeakHashMap<>();

  private ActivityExt() {}

  public static VolumetricWindowToken getVolumetricWindowToken(Context context) {
    return context instanceof Activity ? VolumetricWindowManager.tokenOf((Activity) context) : null;
  }

  public static synchronized UiModeExtension getUiModeExtension(Activity activity) {
    return uiModes.computeIfAbsent(activity, a -> new UiModeExtension());
  }

  public static synchronized LifecycleExtension getLifecycleExtension(Activity activity) {
    return lifecycles.computeIfAbsent(activity, a -> new LifecycleExtension());
  }
}
