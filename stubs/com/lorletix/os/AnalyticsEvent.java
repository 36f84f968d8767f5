// Stand-in for the OS SDK's analytics event com.lorletix.os.AnalyticsEvent: a named event with its
// extras in a PersistableBundle.
package com.lorletix.os;

import android.os.PersistableBundle;

public class AnalyticsEvent {
  private final String mName;
  private final PersistableBundle mExtras = new PersistableBundle();

  public AnalyticsEvent(String name) {
    mName = name;
  }

  public String getName() {
    return mName;
  }

  public PersistableBundle getExtras() {
    return mExtras;
  }

  /** Strings, numbers and booleans are kept as their own types; anything else as its text. */
  public AnalyticsEvent setExtra(String key, Object value) {
    if (value instanceof String) {
      mExtras.putString(key, (String) value);
    } else if (value instanceof Integer) {
      mExtras.putInt(key, (Integer) value);
    } else if (value instanceof Long) {
      mExtras.putLong(key, (Long) value);
    } else if (value instanceof Double || value instanceof Float) {
      mExtras.putDouble(key, ((Number) value).doubleValue());
    } else if (value instanceof Boolean) {
      mExtras.putBoolean(key, (Boolean) value);
    } else {
      mExtras.putString(key, String.valueOf(value));
    }
    return this;
  }
}
