// Stand-in for the OS API horizonos.app.volumetricwindow.VolumetricWindowInfo: a snapshot of a
// volumetric window's pose and bounds.
package horizonos.app.volumetricwindow;

import horizonos.graphics.Extent3f;
import horizonos.graphics.Pose;
import horizonos.view.VolumetricWindowToken;

public final class VolumetricWindowInfo {
  private final VolumetricWindowToken token;
  private final Pose pose;
  private final Extent3f bounds;

  public VolumetricWindowInfo(VolumetricWindowToken token, Pose pose, Extent3f bounds) {
    this.token = token;
    this.pose = pose;
    this.bounds = bounds;
  }

  public VolumetricWindowToken getVolumetricWindowToken() {
    return token;
  }

  public Pose getPose() {
    return pose;
  }

  public Extent3f getBounds() {
    return bounds;
  }
}
