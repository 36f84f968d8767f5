// Stand-in for the OS API horizonos.app.volumetricwindow.VolumetricWindowTransaction: changes to
// volumetric windows (layout, size, removal) applied together by VolumetricWindowManager.
package horizonos.app.volumetricwindow;

import android.util.Size;
import horizonos.view.VolumetricWindowToken;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class VolumetricWindowTransaction {
  /** One change of one window. */
  static final class Change {
    final VolumetricWindowToken token;
    final VolumetricWindowLayoutParams layoutParams;
    final Size size;
    final boolean remove;

    Change(VolumetricWindowToken token, VolumetricWindowLayoutParams lp, Size size, boolean remove) {
      this.token = token;
      this.layoutParams = lp;
      this.size = size;
      this.remove = remove;
    }
  }

  final List<Change> changes;

  private VolumetricWindowTransaction(List<Change> changes) {
    this.changes = Collections.unmodifiableList(new ArrayList<>(changes));
  }

  public static final class Builder {
    private final List<Change> changes = new ArrayList<>();

    public Builder setLayoutParams(VolumetricWindowToken token, VolumetricWindowLayoutParams lp) {
      changes.add(new Change(token, lp, null, false));
      return this;
    }

    public Builder setSize(VolumetricWindowToken token, Size size) {
      changes.add(new Change(token, null, size, false));
      return this;
    }

    public Builder remove(VolumetricWindowToken token) {
      changes.add(new Change(token, null, null, true));
      return this;
    }

    public VolumetricWindowTransaction build() {
      return new VolumetricWindowTransaction(changes);
    }
  }
}
