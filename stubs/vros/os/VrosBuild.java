// Stand-in for the older VR OS build information (vros.os.VrosBuild), minimal for the UI kit (the
// hosts part owns the full one). The SDK version comes from the system property
// "vros.sdk.version"; 0 unless set.
package vros.os;

public final class VrosBuild {
  private VrosBuild() {}

  public static int getSdkVersion() {
    return Integer.getInteger("vros.sdk.version", 0);
  }
}
