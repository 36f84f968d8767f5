// Stand-in for the OS API vros.spatial.input.VirtualTouchpadExt: a virtual touchpad; the touches
// it injects are kept in order until it is closed.
package vros.spatial.input;

import java.util.ArrayList;
import java.util.List;

public class VirtualTouchpadExt implements AutoCloseable {
  private final List<float[]> touches = new ArrayList<>();
  private boolean closed;

  VirtualTouchpadExt() {}

  public synchronized void sendTouchEvent(
      int pointerId, int toolType, int action, float x, float y, float pressure, float size,
      long timestamp) {
    if (closed) {
      throw new IllegalStateException("virtual touchpad is closed");
    }
    touches.add(new float[] {pointerId, toolType, action, x, y, pressure, size});
  }

  public synchronized List<float[]> getInjectedTouches() {
    return new ArrayList<>(touches);
  }

  @Override
  public synchronized void close() {
    closed = true;
  }
}
