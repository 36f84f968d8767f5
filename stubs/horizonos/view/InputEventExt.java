// Stand-in for the OS API horizonos.view.InputEventExt: the spatial source (controller, hand,
// gaze) of an input event. Here an event's spatial source is kept in its InputDevice source bits
// above the Android ones; plain Android events have none.
package horizonos.view;

import android.view.InputEvent;

public final class InputEventExt {
  public static final int SPATIAL_SOURCE_TYPE_NONE = 0;
  public static final int SPATIAL_SOURCE_TYPE_CONTROLLER = 1;
  public static final int SPATIAL_SOURCE_TYPE_HAND = 2;
  public static final int SPATIAL_SOURCE_TYPE_GAZE = 4;

  private static final java.util.Map<InputEvent, Integer> sources =
      java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

  private InputEventExt() {}

  /** The OS side marks an event with its spatial source. */
  public static void setSpatialSourceType(InputEvent event, int type) {
    sources.put(event, type);
  }

  public static int getSpatialSourceType(InputEvent event) {
    Integer type = sources.get(event);
    return type == null ? SPATIAL_SOURCE_TYPE_NONE : type;
  }
}
