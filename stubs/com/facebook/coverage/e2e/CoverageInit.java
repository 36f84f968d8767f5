// Stand-in for the maker's test-coverage start-up (com.facebook.coverage.e2e): calls the named
// static set-up method of a coverage class, when the build has one, and logs the outcome.
package com.facebook.coverage.e2e;

import android.content.Context;
import android.util.Log;
import java.lang.reflect.Method;

public final class CoverageInit {
  private static final String TAG = "CoverageInit";

  private CoverageInit() {}

  public static void initSubsystem(
      Class<?> setupClass, String methodName, Context context, String appName, String description) {
    try {
      Method method = setupClass.getMethod(methodName, Context.class);
      method.invoke(null, context);
      Log.i(TAG, appName + ": " + description + " set up");
    } catch (ReflectiveOperationException | RuntimeException e) {
      Log.w(TAG, appName + ": " + description + " not set up", e);
    }
  }
}
