/*
 * Wraps a Context so callers can ask whether a named permission is granted to the calling process
 * or to this app.
 */
package com.facebook.wifiscan;

import android.content.Context;
import android.content.pm.PackageManager;

import com.facebook.infer.annotation.Nullsafe;

/** Eligibility checks for operation of WifiScanner and related classes */
@Nullsafe(Nullsafe.Mode.LOCAL)
public final class WifiScanEligibilityUtil {
  final Context mContext;

  public WifiScanEligibilityUtil(Context context) {
    mContext = context;
  }

  /**
   * Returns true only when checkCallingOrSelfPermission reports PERMISSION_GRANTED, and false for
   * any denial.
   */
  final boolean hasPermission(String permissionName) {
    return mContext.checkCallingOrSelfPermission(permissionName)
        == PackageManager.PERMISSION_GRANTED;
  }
}
