package com.facebook.secure.packagemanager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import com.facebook.infer.annotation.Nullsafe;

/** Package manager look-ups that the secure scopes make. */
@Nullsafe(Nullsafe.Mode.LOCAL)
public final class PackageManagerCompat {
  private PackageManagerCompat() {}

  /** The permission's declaration; throws when no installed package declares it. */
  public static PermissionInfo getPermissionInfo(Context context, String permissionName)
      throws PackageManager.NameNotFoundException {
    return context.getPackageManager().getPermissionInfo(permissionName, 0);
  }
}
