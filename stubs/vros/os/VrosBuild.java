// Stand-in for the OS API vros.os.VrosBuild: the older OS SDK version, the same number the OS
// reports through horizonos.os.Build.HorizonOsSdk.
package vros.os;

public final class VrosBuild {
  private VrosBuild() {}

  public static int getSdkVersion() {
    return horizonos.os.Build.HorizonOsSdk.getVersion();
  }
}
