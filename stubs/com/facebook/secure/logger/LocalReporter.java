// Stand-in for the maker's security logger (com.facebook.secure.logger): reports to the log.
package com.facebook.secure.logger;

import com.facebook.debug.log.BLog;
import javax.annotation.Nullable;

public class LocalReporter implements Reporter {
  private static final String TAG = "SecureReporter";

  @Override
  public void report(String message) {
    BLog.w(TAG, message);
  }

  @Override
  public void report(String category, String message, @Nullable Throwable extra) {
    BLog.w(TAG, category + ": " + message, extra);
  }
}
