// Stand-in for the Horizon OS view extension API (horizonos.view.ViewExt), which the OS framework
// provides on the headset. It keeps the interaction importance per view, as the host would.
package horizonos.view;

import android.view.View;
import java.util.Map;
import java.util.WeakHashMap;

public final class ViewExt {
  private static final Map<View, Integer> sImportantForInteraction = new WeakHashMap<>();

  private ViewExt() {}

  public static synchronized void setImportantForInteraction(View view, int mode) {
    sImportantForInteraction.put(view, mode);
  }

  public static synchronized int getImportantForInteraction(View view) {
    Integer mode = sImportantForInteraction.get(view);
    return mode == null ? 0 : mode;
  }
}
