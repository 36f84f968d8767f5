// Stand-in for the Horizon OS preferences service (horizonos.os.preferences.PreferencesManager),
// a system-wide typed key/value store on the headset. Here the store lives in this process:
// values set through it are read back, unset keys throw as the service does for a missing key.
package horizonos.os.preferences;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class PreferencesManager {
  public interface PreferencesListener {
    void onChanged(Set<String> keys);
  }

  private static final Map<String, Object> sValues = new HashMap<>();
  private static final CopyOnWriteArrayList<Object[]> sListeners = new CopyOnWriteArrayList<>();

  public PreferencesManager() {}

  private static synchronized <T> T get(String key, Class<T> type) {
    Object value = sValues.get(key);
    if (value == null) {
      throw new IllegalArgumentException("No preference " + key);
    }
    if (!type.isInstance(value)) {
      throw new IllegalArgumentException("Preference " + key + " is not a " + type.getSimpleName());
    }
    return type.cast(value);
  }

  private static void put(String key, Object value) {
    synchronized (PreferencesManager.class) {
      sValues.put(key, value);
    }
    notifyChanged(key);
  }

  @SuppressWarnings("unchecked")
  private static void notifyChanged(String key) {
    for (Object[] entry : sListeners) {
      Set<String> filter = (Set<String>) entry[0];
      if (filter == null || filter.isEmpty() || filter.contains(key)) {
        Set<String> keys = new HashSet<>();
        keys.add(key);
        ((PreferencesListener) entry[1]).onChanged(keys);
      }
    }
  }

  public boolean getBoolean(String key) { return get(key, Boolean.class); }
  public int getInt(String key) { return get(key, Integer.class); }
  public long getLong(String key) { return get(key, Long.class); }
  public float getFloat(String key) { return get(key, Float.class); }
  public double getDouble(String key) { return get(key, Double.class); }
  public String getString(String key) { return get(key, String.class); }

  public void setBoolean(String key, boolean value) { put(key, value); }
  public void setInt(String key, int value) { put(key, value); }
  public void setLong(String key, long value) { put(key, value); }
  public void setFloat(String key, float value) { put(key, value); }
  public void setDouble(String key, double value) { put(key, value); }
  public void setString(String key, String value) { put(key, value); }

  public void reset(String key) {
    synchronized (PreferencesManager.class) {
      sValues.remove(key);
    }
    notifyChanged(key);
  }

  public void addListener(Set<String> keys, PreferencesListener listener) {
    sListeners.add(new Object[] {keys, listener});
  }

  public void removeListener(PreferencesListener listener) {
    sListeners.removeIf(entry -> entry[1] == listener);
  }
}
