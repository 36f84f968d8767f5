// Stand-in for the OS's registration of its own system services: on the device,
// Context.getSystemService(VolumetricWindowManager.class) hands out the shell's window manager,
// Context.getSystemService(horizonos.os.preferences.PreferencesManager.class) the system
// preferences, Context.getSystemService(horizonos.media.UsbMediaKeysManager.class) the DP-in
// media keys, Context.getSystemService(WorldManager.class) the home world's type and
// Context.getSystemService(VirtualInputDeviceManager.class) the virtual input devices, which the
// plain framework does not know. This shadow of the framework's ContextImpl
// (keeping all of Robolectric's own ContextImpl behaviour) names those services and hands out one
// stand-in of each (stubs/horizonos/...) per context.
package com.lorletix.hoststandins;

import android.app.SystemServiceRegistry;
import android.content.Context;
import horizonos.app.volumetricwindow.VolumetricWindowManager;
import horizonos.app.world.WorldManager;
import horizonos.media.UsbMediaKeysManager;
import horizonos.os.preferences.PreferencesManager;
import vros.spatial.input.VirtualInputDeviceManager;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowOsSystemServices extends ShadowContextImpl {
  public static final String VOLUMETRIC_WINDOW_SERVICE = "volumetric_window";
  public static final String PREFERENCES_SERVICE = "horizonos_preferences";
  public static final String USB_MEDIA_KEYS_SERVICE = "usb_media_keys";
  public static final String WORLD_SERVICE = "world";
  public static final String VIRTUAL_INPUT_SERVICE = "virtual_input_device";

  @RealObject private Context context;
  private final Map<String, Object> osServices = new HashMap<>();

  @Implementation
  protected String getSystemServiceName(Class<?> serviceClass) {
    if (serviceClass == VolumetricWindowManager.class) {
      return VOLUMETRIC_WINDOW_SERVICE;
    }
    if (serviceClass == PreferencesManager.class) {
      return PREFERENCES_SERVICE;
    }
    if (serviceClass == UsbMediaKeysManager.class) {
      return USB_MEDIA_KEYS_SERVICE;
    }
    if (serviceClass == WorldManager.class) {
      return WORLD_SERVICE;
    }
    if (serviceClass == VirtualInputDeviceManager.class) {
      return VIRTUAL_INPUT_SERVICE;
    }
    return SystemServiceRegistry.getSystemServiceName(serviceClass);
  }

  @Implementation
  @Override
  protected Object getSystemService(String name) {
    synchronized (osServices) {
      if (VOLUMETRIC_WINDOW_SERVICE.equals(name)) {
        return osServices.computeIfAbsent(name, n -> new VolumetricWindowManager(context));
      }
      if (PREFERENCES_SERVICE.equals(name)) {
        return osServices.computeIfAbsent(name, n -> new PreferencesManager());
      }
      if (USB_MEDIA_KEYS_SERVICE.equals(name)) {
        return osServices.computeIfAbsent(name, n -> new UsbMediaKeysManager(context));
      }
      if (WORLD_SERVICE.equals(name)) {
        return osServices.computeIfAbsent(name, n -> new WorldManager(context));
      }
      if (VIRTUAL_INPUT_SERVICE.equals(name)) {
        return osServices.computeIfAbsent(name, n -> new VirtualInputDeviceManager(context));
      }
    }
    return super.getSystemService(name);
  }

  @Resetter
  public static void reset() {
    ShadowContextImpl.reset();
  }
}
