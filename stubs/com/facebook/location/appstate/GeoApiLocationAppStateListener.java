// Stand-in for the maker's location app-state tracker (com.facebook.location.appstate): one per
// process, telling whether the app is in the foreground from the activities started and stopped.
package com.facebook.location.appstate;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public final class GeoApiLocationAppStateListener implements Application.ActivityLifecycleCallbacks {
  private static GeoApiLocationAppStateListener sInstance;

  private int mStarted;

  private GeoApiLocationAppStateListener() {}

  public static synchronized GeoApiLocationAppStateListener getInstance(Context context) {
    if (sInstance == null) {
      sInstance = new GeoApiLocationAppStateListener();
      Context app = context.getApplicationContext();
      if (app instanceof Application) {
        ((Application) app).registerActivityLifecycleCallbacks(sInstance);
      }
    }
    return sInstance;
  }

  public synchronized boolean isAppInForeground() {
    return mStarted > 0;
  }

  @Override
  public synchronized void onActivityStarted(Activity activity) {
    mStarted++;
  }

  @Override
  public synchronized void onActivityStopped(Activity activity) {
    mStarted = Math.max(0, mStarted - 1);
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

  @Override
  public void onActivityResumed(Activity activity) {}

  @Override
  public void onActivityPaused(Activity activity) {}

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

  @Override
  public void onActivityDestroyed(Activity activity) {}
}
