// Stand-in for the OS system service vros.spatial.input.SpatialInputManager: the spatial cursor
// of a panel (its morph scale, and the mouse position the shell places on the panel, as a
// fraction of its width and height).
package vros.spatial.input;

import android.content.Context;

public class SpatialInputManager {
  private volatile float morphCursorScale = 1f;
  private volatile float mouseX = -1f;
  private volatile float mouseY = -1f;

  public SpatialInputManager(Context context) {}

  public void setMorphCursorScale(float scale) {
    if (scale <= 0f) {
      throw new IllegalArgumentException("cursor scale must be positive: " + scale);
    }
    morphCursorScale = scale;
  }

  public float getMorphCursorScale() {
    return morphCursorScale;
  }

  /** x and y from 0 (left, top) to 1 (right, bottom); out-of-range values are clamped. */
  public void setMousePositionOnPanel(float x, float y) {
    mouseX = Math.max(0f, Math.min(1f, x));
    mouseY = Math.max(0f, Math.min(1f, y));
  }

  public float getMouseX() {
    return mouseX;
  }

  public float getMouseY() {
    return mouseY;
  }
}
