// Stand-in for the OS API horizonos.app.UiModeExtension: theater mode and immersive app overlay
// mode of a panel, set by the shell and reported to the app's callback.
package horizonos.app;

import java.util.function.Consumer;

public final class UiModeExtension {
  /** Told when the shell changes the panel's mode. */
  public abstract static class Callback {
    public void onTheaterModeChanged(boolean isTheaterMode) {}

    public void onImmersiveAppOverlayModeChanged(boolean isInImmersiveAppOverlayMode) {}
  }

  private volatile boolean theaterMode;
  private volatile boolean immersiveAppOverlayMode;
  private volatile Callback callback;

  UiModeExtension() {}

  public boolean isInTheaterMode() {
    return theaterMode;
  }

  public boolean isInImmersiveAppOverlayMode() {
    return immersiveAppOverlayMode;
  }

  public void setCallback(Callback callback) {
    this.callback = callback;
  }

  /**
   * The app asks the shell for theater mode; the shell puts the panel in it and tells the caller
   * whether the panel is now in theater mode.
   */
  public void requestTheaterMode(Consumer<Boolean> onResult) {
    setTheaterMode(true);
    if (onResult != null) {
      onResult.accept(theaterMode);
    }
  }

  /** The shell puts the panel in or out of theater mode. */
  public void setTheaterMode(boolean on) {
    if (theaterMode == on) {
      return;
    }
    theaterMode = on;
    Callback c = callback;
    if (c != null) {
      c.onTheaterModeChanged(on);
    }
  }

  /** The shell shows the panel over an immersive app, or stops. */
  public void setImmersiveAppOverlayMode(boolean on) {
    if (immersiveAppOverlayMode == on) {
      return;
    }
    immersiveAppOverlayMode = on;
    Callback c = callback;
    if (c != null) {
      c.onImmersiveAppOverlayModeChanged(on);
    }
  }
}
