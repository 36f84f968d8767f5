// Stand-in for the OS API horizonos.view.SurfaceControlExt: XR layer flags and stereo
// composition of a SurfaceControl layer, recorded per layer as the compositor would read them.
package horizonos.view;

import android.view.SurfaceControl;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class SurfaceControlExt {
  private static final Map<SurfaceControl, long[]> layers =
      Collections.synchronizedMap(new WeakHashMap<>());

  private SurfaceControlExt() {}

  private static long[] state(SurfaceControl sc) {
    synchronized (layers) {
      return layers.computeIfAbsent(sc, k -> new long[2]);
    }
  }

  public static SurfaceControl.Transaction setXrLayerFlags(
      SurfaceControl sc, SurfaceControl.Transaction t, long flags) {
    state(sc)[0] = flags;
    return t;
  }

  public static SurfaceControl.Transaction setStereoComposition(
      SurfaceControl sc, SurfaceControl.Transaction t, int composition) {
    state(sc)[1] = composition;
    return t;
  }

  public static long getXrLayerFlags(SurfaceControl sc) {
    return state(sc)[0];
  }

  public static int getStereoComposition(SurfaceControl sc) {
    return (int) state(sc)[1];
  }
}
