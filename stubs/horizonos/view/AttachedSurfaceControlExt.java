// Stand-in for the OS API horizonos.view.AttachedSurfaceControlExt: builds the transaction that
// reparents a layer under a window's root surface (AttachedSurfaceControl.buildReparentTransaction).
package horizonos.view;

import android.view.AttachedSurfaceControl;
import android.view.SurfaceControl;

public final class AttachedSurfaceControlExt {
  private AttachedSurfaceControlExt() {}

  /** Null when the window has no surface to reparent into. */
  public static SurfaceControl.Transaction buildReparentTransaction(
      AttachedSurfaceControl root, SurfaceControl child, boolean aboveParent) {
    if (root == null || child == null) {
      return null;
    }
    return root.buildReparentTransaction(child);
  }
}
