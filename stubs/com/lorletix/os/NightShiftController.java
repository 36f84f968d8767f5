// Stand-in for the OS SDK class com.lorletix.os.NightShiftController (the OS night-shift (warm display) controller). The code here only builds it
// for dependency injection; nothing calls it beyond its constructor.
package com.lorletix.os;

import android.content.Context;

public class NightShiftController {
  private final Context context;

  public NightShiftController(Context context) {
    this.context = context;
  }

  public Context getContext() {
    return context;
  }
}
