// Stand-in for the OS API horizonos.app.LifecycleExtension: the shell's glint and unglint of a
// panel (minimised to a glint and back), reported to the app's callback.
package horizonos.app;

import android.os.Bundle;

public final class LifecycleExtension {
  /** Told when the shell glints or unglints the panel. */
  public interface Callback {
    default void onGlint(Bundle bundle) {}

    default void onUnglint(Bundle bundle) {}
  }

  private volatile Callback callback;

  LifecycleExtension() {}

  public void setCallback(Callback callback) {
    this.callback = callback;
  }

  /** The shell minimises the panel to a glint. */
  public void glint(Bundle bundle) {
    Callback c = callback;
    if (c != null) {
      c.onGlint(bundle);
    }
  }

  /** The shell restores the panel from its glint. */
  public void unglint(Bundle bundle) {
    Callback c = callback;
    if (c != null) {
      c.onUnglint(bundle);
    }
  }
}
