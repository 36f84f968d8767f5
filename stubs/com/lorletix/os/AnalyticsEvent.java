// Stand-in for the OS SDK's telemetry event (com.lorletix.os.AnalyticsEvent): a named event whose
// fields are kept in a PersistableBundle of extras. (Minimal form written for the performance
// logger; the hosts part owns the full stand-in.)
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

  public AnalyticsEvent setExtra(String key, String value) {
    mExtras.putString(key, value);
    return this;
  }

  @Override
  public String toString() {
    return "AnalyticsEvent(" + mName + ", " + mExtras + ")";
  }
}
