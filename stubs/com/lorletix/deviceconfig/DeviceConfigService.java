// Stand-in for the device-config service (the OS app that serves config parameters and
// gatekeepers to com.lorletix.deviceconfigclient). It serves the values of its input and tells
// subscribers when one changes.
//
// Input: the Java system property "deviceconfig.values" (or the environment variable
// DEVICE_CONFIG_VALUES) names a properties file of "config:param=value" lines, or holds such
// lines itself separated by ','. A parameter the input does not name has no value here, and the
// client answers its default.
package com.lorletix.deviceconfig;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DeviceConfigService {
  public static final String PROPERTY = "deviceconfig.values";
  public static final String ENV = "DEVICE_CONFIG_VALUES";

  /** A subscriber told of each changed parameter. */
  public interface ChangeListener {
    void onParamChanged(String name, String previousValue, String newValue);
  }

  private static final Map<String, String> values = new ConcurrentHashMap<>();
  private static final CopyOnWriteArrayList<ChangeListener> listeners = new CopyOnWriteArrayList<>();
  private static volatile String loadedFrom;

  private DeviceConfigService() {}

  private static synchronized void load() {
    String src = System.getProperty(PROPERTY);
    if (src == null) {
      src = System.getenv(ENV);
    }
    if (src == null) {
      src = "";
    }
    if (src.equals(loadedFrom)) {
      return;
    }
    Properties p = new Properties();
    File f = new File(src);
    try (Reader r = f.isFile() ? new FileReader(f) : new StringReader(src.replace(',', '\n'))) {
      p.load(r);
    } catch (IOException e) {
      throw new IllegalStateException("cannot read device config values from " + src, e);
    }
    values.clear();
    for (String name : p.stringPropertyNames()) {
      values.put(name, p.getProperty(name).trim());
    }
    loadedFrom = src;
  }

  /** Subscribes a client; returns false when the service has no input it can read. */
  public static boolean subscribe(ChangeListener listener) {
    load();
    listeners.addIfAbsent(listener);
    return true;
  }

  public static void unsubscribe(ChangeListener listener) {
    listeners.remove(listener);
  }

  /** The served value of a parameter, or null when the service has none. */
  public static String get(String name) {
    load();
    return values.get(name);
  }

  /** A new value pushed by the service (a config update); subscribers are told. */
  public static void set(String name, String value) {
    load();
    String previous = value == null ? values.remove(name) : values.put(name, value);
    for (ChangeListener l : listeners) {
      l.onParamChanged(name, previous, value);
    }
  }
}
