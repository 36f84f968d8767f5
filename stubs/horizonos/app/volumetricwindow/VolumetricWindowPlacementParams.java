// Stand-in for the OS API horizonos.app.volumetricwindow.VolumetricWindowPlacementParams: what a
// new child volumetric window shows (a SurfacePackage), its size, layout and parent.
package horizonos.app.volumetricwindow;

import android.util.Size;
import android.view.SurfaceControlViewHost;
import horizonos.view.VolumetricWindowToken;

public final class VolumetricWindowPlacementParams {
  public final Size requestedSurfaceSize;
  public final VolumetricWindowLayoutParams layoutParams;
  public final VolumetricWindowToken parentWindowToken;
  public final SurfaceControlViewHost.SurfacePackage surfacePackage;

  private VolumetricWindowPlacementParams(Builder b) {
    requestedSurfaceSize = b.size;
    layoutParams = b.layoutParams;
    parentWindowToken = b.parent;
    surfacePackage = b.surfacePackage;
  }

  public static final class Builder {
    private Size size;
    private VolumetricWindowLayoutParams layoutParams;
    private VolumetricWindowToken parent;
    private SurfaceControlViewHost.SurfacePackage surfacePackage;

    public Builder setRequestedSurfaceSize(Size size) {
      this.size = size;
      return this;
    }

    public Builder setLayoutParams(VolumetricWindowLayoutParams layoutParams) {
      this.layoutParams = layoutParams;
      return this;
    }

    public Builder setParentWindowToken(VolumetricWindowToken parent) {
      this.parent = parent;
      return this;
    }

    public Builder setSurfacePackage(SurfaceControlViewHost.SurfacePackage surfacePackage) {
      this.surfacePackage = surfacePackage;
      return this;
    }

    public VolumetricWindowPlacementParams build() {
      return new VolumetricWindowPlacementParams(this);
    }
  }
}
