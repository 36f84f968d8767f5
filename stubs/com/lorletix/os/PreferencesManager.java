// Stand-in for the OS SDK preferences client (com.lorletix.os.PreferencesManager), minimal for the
// UI kit (the hosts part owns the full one): typed reads answer (found, value) from a store kept
// in this process; an unset key answers (false, null).
package com.lorletix.os;

import android.util.Pair;
import java.util.HashMap;
import java.util.Map;

public class PreferencesManager {
  private static final Map<String, Object> sValues = new HashMap<>();

  public PreferencesManager() {}

  private static synchronized <T> Pair<Boolean, T> get(String key, Class<T> type) {
    Object value = sValues.get(key);
    return type.isInstance(value) ? new Pair<>(true, type.cast(value)) : new Pair<>(false, null);
  }

  public Pair<Boolean, Boolean> getBoolean(String key) { return get(key, Boolean.class); }

  public Pair<Boolean, Integer> getInteger(String key) { return get(key, Integer.class); }

  public synchronized boolean set(String key, boolean value) { sValues.put(key, value); return true; }

  public synchronized boolean set(String key, int value) { sValues.put(key, value); return true; }
}
