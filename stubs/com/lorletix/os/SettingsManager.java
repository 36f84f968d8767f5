// Stand-in for the OS SDK class com.lorletix.os.SettingsManager (the OS settings service). The code here only builds it
// for dependency injection; nothing calls it beyond its constructor.
package com.lorletix.os;

import android.content.Context;

public class SettingsManager {
  private final Context context;

  public SettingsManager(Context context) {
    this.context = context;
  }

  public Context getContext() {
    return context;
  }
}
