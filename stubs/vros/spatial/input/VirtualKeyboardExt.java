// Stand-in for the OS API vros.spatial.input.VirtualKeyboardExt: a virtual keyboard; the key
// events it injects are kept in order until it is closed.
package vros.spatial.input;

import java.util.ArrayList;
import java.util.List;

public class VirtualKeyboardExt implements AutoCloseable {
  private final List<int[]> keys = new ArrayList<>();
  private boolean closed;

  VirtualKeyboardExt() {}

  public synchronized void sendKeyEvent(int keyCode, int action, long timestamp) {
    if (closed) {
      throw new IllegalStateException("virtual keyboard is closed");
    }
    keys.add(new int[] {keyCode, action});
  }

  /** The injected keys as {keyCode, action} pairs. */
  public synchronized List<int[]> getInjectedKeys() {
    return new ArrayList<>(keys);
  }

  @Override
  public synchronized void close() {
    closed = true;
  }
}
