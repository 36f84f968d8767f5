// Stand-in for the maker's app-context holder (com.meta.common.appcontext): keeps the Application
// that the program's Application class hands it at start-up.
package com.meta.common.appcontext;

import android.app.Application;

public final class AppContext {
  private static volatile Application sApplication;

  private AppContext() {}

  public static void set(Application application) {
    sApplication = application;
  }

  public static Application get() {
    return sApplication;
  }

  public static Application requireApplication() {
    Application application = sApplication;
    if (application == null) {
      throw new IllegalStateException("AppContext.set has not been called");
    }
    return application;
  }
}
