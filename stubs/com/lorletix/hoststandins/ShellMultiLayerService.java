// Stand-in for the shell's multilayer service (action IMultiLayerIPCService.DESCRIPTOR in the shell
// package com.lorletix.vrshell): the extra layers of an app's window, each a surface the shell
// composes. It hands out a surface of the asked size per window and layer name, and keeps each
// layer's visibility, density, size, shape and stereo mode, answering changes when applied.
package com.lorletix.hoststandins;

import android.graphics.SurfaceTexture;
import android.os.RemoteException;
import android.view.Surface;
import com.lorletix.vrshell.privateipc.multilayer.IMultiLayerIPCService;
import com.lorletix.vrshell.privateipc.multilayer.IOnLayerAcquiredCallback;
import com.lorletix.vrshell.privateipc.multilayer.IOnLayerChangedCallback;
import horizonos.view.VolumetricWindowToken;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ShellMultiLayerService extends IMultiLayerIPCService.Stub {

  /** One layer of a window as the shell keeps it. */
  public static final class Layer {
    public final Surface surface;
    public volatile int width;
    public volatile int height;
    public volatile boolean visible = true;
    public volatile float density = 1f;
    public volatile int shape = -1;
    public volatile int stereo = -1;

    Layer(int width, int height) {
      this.width = width;
      this.height = height;
      SurfaceTexture texture = new SurfaceTexture(0);
      texture.setDefaultBufferSize(Math.max(width, 1), Math.max(height, 1));
      this.surface = new Surface(texture);
    }
  }

  private final Map<String, Layer> layers = new ConcurrentHashMap<>();
  private final Map<VolumetricWindowToken, String> windowConfigs = new ConcurrentHashMap<>();

  private static String key(VolumetricWindowToken window, String name) {
    return window + "/" + name;
  }

  /** The layer a window acquired under [name], or null. */
  public Layer layer(VolumetricWindowToken window, String name) {
    return layers.get(key(window, name));
  }

  public String config(VolumetricWindowToken window) {
    return windowConfigs.get(window);
  }

  @Override
  public void acquireLayer(
      VolumetricWindowToken windowToken,
      String name,
      int width,
      int height,
      IOnLayerAcquiredCallback callback)
      throws RemoteException {
    Layer layer = layers.computeIfAbsent(key(windowToken, name), k -> new Layer(width, height));
    if (callback != null) {
      callback.onLayerAcquired(layer.surface, name);
    }
  }

  @Override
  public void config(VolumetricWindowToken windowToken, String config) {
    if (windowToken != null && config != null) {
      windowConfigs.put(windowToken, config);
    }
  }

  @Override
  public void setVisibility(
      VolumetricWindowToken windowToken, String name, boolean visible, IOnLayerChangedCallback callback)
      throws RemoteException {
    Layer layer = layer(windowToken, name);
    if (layer != null) {
      layer.visible = visible;
    }
    if (callback != null) {
      callback.onLayerChanged(name);
    }
  }

  @Override
  public void setScaleDensity(VolumetricWindowToken windowToken, String name, float density) {
    Layer layer = layer(windowToken, name);
    if (layer != null) {
      layer.density = density;
    }
  }

  @Override
  public void resize(
      VolumetricWindowToken windowToken,
      String name,
      int width,
      int height,
      int shape,
      int stereo,
      IOnLayerChangedCallback callback)
      throws RemoteException {
    Layer layer = layer(windowToken, name);
    if (layer != null) {
      // 0 keeps the size, -1 (CURRENT) keeps the shape and stereo mode
      if (width > 0 && height > 0) {
        layer.width = width;
        layer.height = height;
      }
      if (shape != -1) {
        layer.shape = shape;
      }
      if (stereo != -1) {
        layer.stereo = stereo;
      }
    }
    if (callback != null) {
      callback.onLayerChanged(name);
    }
  }

  @Override
  public void destroyLayer(VolumetricWindowToken windowToken, String name) {
    Layer layer = layers.remove(key(windowToken, name));
    if (layer != null) {
      layer.surface.release();
    }
  }
}
