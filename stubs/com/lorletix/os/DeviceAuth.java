// Stand-in for the OS SDK class com.lorletix.os.DeviceAuth (the OS device authentication service). The code here only builds it
// for dependency injection; nothing calls it beyond its constructor.
package com.lorletix.os;

import android.content.Context;

public class DeviceAuth {
  private final Context context;

  public DeviceAuth(Context context) {
    this.context = context;
  }

  public Context getContext() {
    return context;
  }
}
