// Stand-in for the OS SDK class com.lorletix.os.PreferencesManager (the legacy OS preferences
// service): typed device-wide preferences, and preferences of the current user, shared by every
// client in the process; one listener per client, told of changed keys it filters for.
package com.lorletix.os;

import android.util.Pair;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PreferencesManager implements AutoCloseable {
  public enum Type {
    INTEGER,
    DOUBLE,
    STRING,
    LONG,
    BOOLEAN,
    FLOAT,
    UNKNOWN
  }

  public interface PreferencesListener {
    void onChanged(String[] keys);

    void onConnectionEstablished();

    void onConnectionLost();
  }

  private static final Map<String, Object> device = new ConcurrentHashMap<>();
  private static final Map<String, Object> currentUser = new ConcurrentHashMap<>();
  private static final CopyOnWriteArrayList<PreferencesManager> clients = new CopyOnWriteArrayList<>();

  private volatile PreferencesListener listener;
  private volatile Set<String> keyFilter;

  public PreferencesManager() {}

  private static boolean put(Map<String, Object> store, String key, Object value) {
    if (key == null || key.isEmpty() || value == null) {
      return false;
    }
    Object old = store.get(key);
    if (old != null && old.getClass() != value.getClass()) {
      return false; // a preference keeps the type it was first set with
    }
    store.put(key, value);
    for (PreferencesManager c : clients) {
      c.notifyChanged(key);
    }
    return true;
  }

  private void notifyChanged(String key) {
    PreferencesListener l = listener;
    Set<String> filter = keyFilter;
    if (l != null && (filter == null || filter.isEmpty() || filter.contains(key))) {
      l.onChanged(new String[] {key});
    }
  }

  @SuppressWarnings("unchecked")
  private static <T> Pair<Boolean, T> get(Map<String, Object> store, String key, Class<T> type) {
    Object value = store.get(key);
    if (type.isInstance(value)) {
      return new Pair<>(true, (T) value);
    }
    return new Pair<>(false, null);
  }

  public boolean set(String key, int value) { return put(device, key, value); }
  public boolean set(String key, double value) { return put(device, key, value); }
  public boolean set(String key, String value) { return put(device, key, value); }
  public boolean set(String key, long value) { return put(device, key, value); }
  public boolean set(String key, boolean value) { return put(device, key, value); }
  public boolean set(String key, float value) { return put(device, key, value); }

  public Pair<Boolean, Integer> getInteger(String key) { return get(device, key, Integer.class); }
  public Pair<Boolean, Double> getDouble(String key) { return get(device, key, Double.class); }
  public Pair<Boolean, String> getString(String key) { return get(device, key, String.class); }
  public Pair<Boolean, Long> getLong(String key) { return get(device, key, Long.class); }
  public Pair<Boolean, Boolean> getBoolean(String key) { return get(device, key, Boolean.class); }
  public Pair<Boolean, Float> getFloat(String key) { return get(device, key, Float.class); }

  public boolean setIntegerCurrent(String key, int value) { return put(currentUser, key, value); }
  public boolean setDoubleCurrent(String key, double value) { return put(currentUser, key, value); }
  public boolean setStringCurrent(String key, String value) { return put(currentUser, key, value); }
  public boolean setLongCurrent(String key, long value) { return put(currentUser, key, value); }
  public boolean setBooleanCurrent(String key, boolean value) { return put(currentUser, key, value); }
  public boolean setFloatCurrent(String key, float value) { return put(currentUser, key, value); }

  public Pair<Boolean, Integer> getIntegerCurrent(String key) { return get(currentUser, key, Integer.class); }
  public Pair<Boolean, Double> getDoubleCurrent(String key) { return get(currentUser, key, Double.class); }
  public Pair<Boolean, String> getStringCurrent(String key) { return get(currentUser, key, String.class); }
  public Pair<Boolean, Long> getLongCurrent(String key) { return get(currentUser, key, Long.class); }
  public Pair<Boolean, Boolean> getBooleanCurrent(String key) { return get(currentUser, key, Boolean.class); }
  public Pair<Boolean, Float> getFloatCurrent(String key) { return get(currentUser, key, Float.class); }

  public Pair<Boolean, Type> getType(String key) {
    Object value = device.get(key);
    if (value instanceof Integer) return new Pair<>(true, Type.INTEGER);
    if (value instanceof Double) return new Pair<>(true, Type.DOUBLE);
    if (value instanceof String) return new Pair<>(true, Type.STRING);
    if (value instanceof Long) return new Pair<>(true, Type.LONG);
    if (value instanceof Boolean) return new Pair<>(true, Type.BOOLEAN);
    if (value instanceof Float) return new Pair<>(true, Type.FLOAT);
    return new Pair<>(false, Type.UNKNOWN);
  }

  public boolean reset(String key) {
    boolean removed = device.remove(key) != null;
    if (removed) {
      for (PreferencesManager c : clients) {
        c.notifyChanged(key);
      }
    }
    return removed;
  }

  public boolean setListener(PreferencesListener listener, String[] keyFilter) {
    this.keyFilter = keyFilter == null ? null : new HashSet<>(Arrays.asList(keyFilter));
    this.listener = listener;
    clients.addIfAbsent(this);
    if (listener != null) {
      listener.onConnectionEstablished();
    }
    return true;
  }

  public boolean clearListener() {
    listener = null;
    keyFilter = null;
    clients.remove(this);
    return true;
  }

  @Override
  public void close() {
    PreferencesListener l = listener;
    clearListener();
    if (l != null) {
      l.onConnectionLost();
    }
  }
}
