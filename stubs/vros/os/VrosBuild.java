// Stand-in for the OS build information (vros.os.VrosBuild): the OS SDK version, read from the
// system property ro.vros.build.version.sdk (0 when unset). (Minimal form written for the
// performance logger; the hosts part owns the full stand-in.)
package vros.os;

import com.facebook.androidinternals.android.os.SystemPropertiesInternal;

public final class VrosBuild {
  private VrosBuild() {}

  public static int getSdkVersion() {
    return SystemPropertiesInternal.getInt("ro.vros.build.version.sdk", 0);
  }
}
