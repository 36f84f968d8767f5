// Stand-in for the maker's access to hidden framework APIs (com.facebook.androidinternals):
// calls the hidden android.os.Trace.setAppTracingAllowed by reflection, when it exists.
package com.facebook.androidinternals.android.os;

import java.lang.reflect.Method;

public final class TraceInternal {
  private TraceInternal() {}

  public static void setAppTracingAllowed() {
    try {
      Method method = Class.forName("android.os.Trace").getMethod("setAppTracingAllowed", boolean.class);
      method.invoke(null, true);
    } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
      // not available on this framework
    }
  }
}
