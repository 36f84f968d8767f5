// Stand-in for the OS API vros.spatial.input.VirtualMouseExt: a virtual mouse; the events it
// injects are kept in order (as the OS input queue would receive them) until it is closed.
package vros.spatial.input;

import java.util.ArrayList;
import java.util.List;

public class VirtualMouseExt implements AutoCloseable {
  private final List<String> events = new ArrayList<>();
  private boolean closed;

  VirtualMouseExt() {}

  private synchronized void inject(String event) {
    if (closed) {
      throw new IllegalStateException("virtual mouse is closed");
    }
    events.add(event);
  }

  public void sendButtonEvent(int button, int action, long timestamp) {
    inject("button " + button + " " + action + " @" + timestamp);
  }

  public void sendRelativeEvent(float dx, float dy, long timestamp) {
    inject("move " + dx + "," + dy + " @" + timestamp);
  }

  public void sendScrollEvent(float horizontal, float vertical, long timestamp) {
    inject("scroll " + horizontal + "," + vertical + " @" + timestamp);
  }

  public synchronized List<String> getInjectedEvents() {
    return new ArrayList<>(events);
  }

  @Override
  public synchronized void close() {
    closed = true;
  }
}
