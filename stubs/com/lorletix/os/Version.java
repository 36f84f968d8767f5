// Stand-in for the OS SDK class com.lorletix.os.Version: the SDK version of the OS it runs on,
// the one horizonos.os.Build.HorizonOsSdk reports.
package com.lorletix.os;

public final class Version {
  public static final Integer CURRENT_SDK_VERSION = horizonos.os.Build.HorizonOsSdk.getVersion();

  private Version() {}
}
