// Stand-in for the OS system service horizonos.app.volumetricwindow.VolumetricWindowManager: the
// shell's registry of volumetric windows. Each activity window gets a window on first ask, placed
// in front of the user (POSE_Z metres ahead, 1 px = 1 mm); child windows are placed against their
// parent and follow the transactions applied to them; a child window shows the view its surface
// package hosts (childrenOf, contentOf: what a person sees of them); an activity's window takes the
// size the shell resizes it to (resizeActivityWindow).
package horizonos.app.volumetricwindow;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.SurfaceControlViewHost;
import android.view.View;
import horizonos.graphics.Extent3f;
import horizonos.graphics.Pose;
import horizonos.graphics.Vector3f;
import horizonos.graphics.Vector4f;
import horizonos.view.VolumetricWindowToken;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicLong;

public class VolumetricWindowManager {
  public static final float POSE_Z = -1.0f;
  private static final float METRES_PER_PIXEL = 0.001f;
  /** Rendering extensions the shell enables for a window (bit 2: spatialized content). */
  public static final int EXTENSION_SPATIALIZED_CONTENT = 2;

  public interface VolumetricWindowPlacementCallback {
    void onSuccess(VolumetricWindowToken volumetricWindowToken);

    void onFailure(int errorCode, String errorMessage);
  }

  /** A window the shell shows. */
  static final class Window {
    final VolumetricWindowToken token;
    final VolumetricWindowToken parent;
    final int virtualDisplayId;
    volatile float x;
    volatile float y;
    volatile Size size;
    volatile VolumetricWindowLayoutParams layoutParams;
    volatile int renderingExtensions;
    volatile SurfaceControlViewHost.SurfacePackage surfacePackage;

    Window(VolumetricWindowToken token, VolumetricWindowToken parent, int displayId, Size size) {
      this.token = token;
      this.parent = parent;
      this.virtualDisplayId = displayId;
      this.size = size;
    }
  }

  private static final AtomicLong nextId = new AtomicLong(1);
  private static final Map<VolumetricWindowToken, Window> windows = new ConcurrentHashMap<>();
  private static final Map<Activity, VolumetricWindowToken> activityWindows = new WeakHashMap<>();

  public VolumetricWindowManager(Context context) {}

  /** The window of an activity (the shell's side of ActivityExt.getVolumetricWindowToken). */
  public static VolumetricWindowToken tokenOf(Activity activity) {
    synchronized (activityWindows) {
      VolumetricWindowToken token = activityWindows.get(activity);
      if (token == null) {
        DisplayMetrics m = activity.getResources().getDisplayMetrics();
        token = new VolumetricWindowToken(nextId.getAndIncrement());
        int displayId = activity.getWindowManager().getDefaultDisplay().getDisplayId();
        windows.put(token, new Window(token, null, displayId, new Size(m.widthPixels, m.heightPixels)));
        activityWindows.put(activity, token);
      }
      return token;
    }
  }

  /**
   * The shell resizes an activity's window (what its resize service does when the app asks): the
   * window takes the size, and the activity's views are laid out at it.
   */
  public static void resizeActivityWindow(VolumetricWindowToken token, int width, int height) {
    Window w = windows.get(token);
    Activity activity = null;
    synchronized (activityWindows) {
      for (Map.Entry<Activity, VolumetricWindowToken> e : activityWindows.entrySet()) {
        if (e.getValue().equals(token)) {
          activity = e.getKey();
        }
      }
    }
    if (w == null || activity == null) {
      return;
    }
    w.size = new Size(width, height);
    Activity resized = activity;
    new Handler(Looper.getMainLooper()).post(() -> resized.getWindow().setLayout(width, height));
  }

  private static Activity activityOf(Context context) {
    while (context instanceof ContextWrapper) {
      if (context instanceof Activity) {
        return (Activity) context;
      }
      context = ((ContextWrapper) context).getBaseContext();
    }
    return null;
  }

  public VolumetricWindowToken getVolumetricToken(Context context) {
    Activity activity = activityOf(context);
    return activity == null ? null : tokenOf(activity);
  }

  public int getVirtualDisplayId(VolumetricWindowToken token) {
    Window w = windows.get(token);
    return w == null ? -1 : w.virtualDisplayId;
  }

  public VolumetricWindowInfo getWindowInfo(VolumetricWindowToken token) {
    Window w = windows.get(token);
    if (w == null) {
      return null;
    }
    Size s = w.size;
    return new VolumetricWindowInfo(
        token,
        new Pose(new Vector4f(0f, 0f, 0f, 1f), new Vector3f(w.x, w.y, POSE_Z)),
        new Extent3f(s.getWidth() * METRES_PER_PIXEL, s.getHeight() * METRES_PER_PIXEL, 0f));
  }

  public int getRenderingEnabledExtensions(VolumetricWindowToken token) {
    Window w = windows.get(token);
    if (w == null) {
      throw new IllegalArgumentException("unknown window " + token);
    }
    return w.renderingExtensions;
  }

  /** The shell turns rendering extensions of a window on or off. */
  public void setRenderingEnabledExtensions(VolumetricWindowToken token, int extensions) {
    Window w = windows.get(token);
    if (w != null) {
      w.renderingExtensions = extensions;
    }
  }

  public void addWindow(
      VolumetricWindowPlacementParams params,
      Executor executor,
      VolumetricWindowPlacementCallback callback) {
    Window parent = params.parentWindowToken == null ? null : windows.get(params.parentWindowToken);
    if (parent == null) {
      executor.execute(() -> callback.onFailure(1, "unknown parent window"));
      return;
    }
    if (params.requestedSurfaceSize == null || params.surfacePackage == null) {
      executor.execute(() -> callback.onFailure(2, "no surface to show"));
      return;
    }
    VolumetricWindowToken token = new VolumetricWindowToken(nextId.getAndIncrement());
    Window w = new Window(token, parent.token, parent.virtualDisplayId, params.requestedSurfaceSize);
    w.surfacePackage = params.surfacePackage;
    place(w, parent, params.layoutParams);
    windows.put(token, w);
    executor.execute(() -> callback.onSuccess(token));
  }

  private static void place(Window w, Window parent, VolumetricWindowLayoutParams lp) {
    w.layoutParams = lp;
    float dx = 0f;
    float dy = 0f;
    if (lp != null && lp.pixelTranslationOverride != null) {
      dx = lp.pixelTranslationOverride.x * METRES_PER_PIXEL;
      dy = -lp.pixelTranslationOverride.y * METRES_PER_PIXEL;
    }
    w.x = parent.x + dx;
    w.y = parent.y + dy;
  }

  public void applyTransaction(VolumetricWindowTransaction transaction) {
    for (VolumetricWindowTransaction.Change c : transaction.changes) {
      Window w = windows.get(c.token);
      if (w == null) {
        continue;
      }
      if (c.remove) {
        windows.remove(c.token);
      } else if (c.size != null) {
        w.size = c.size;
      } else if (c.layoutParams != null && w.parent != null) {
        Window parent = windows.get(w.parent);
        if (parent != null) {
          place(w, parent, c.layoutParams);
        }
      }
    }
  }

  /** The child windows the shell shows against a parent, oldest first (what a person sees). */
  public List<VolumetricWindowToken> childrenOf(VolumetricWindowToken parent) {
    List<VolumetricWindowToken> children = new ArrayList<>();
    for (Window w : windows.values()) {
      if (parent.equals(w.parent)) {
        children.add(w.token);
      }
    }
    children.sort(Comparator.comparingLong(VolumetricWindowToken::getId));
    return children;
  }

  /**
   * What a child window shows: the view hosted behind its surface package. The host lives in this
   * process, so the package's remote interface is the host's own binder.
   */
  public View contentOf(VolumetricWindowToken token) {
    Window w = windows.get(token);
    if (w == null || w.surfacePackage == null) {
      return null;
    }
    Object remote = w.surfacePackage.getRemoteInterface();
    try {
      Field host = remote.getClass().getDeclaredField("this$0");
      host.setAccessible(true);
      return ((SurfaceControlViewHost) host.get(remote)).getView();
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("no view behind " + token, e);
    }
  }
}
