// Stand-in for the Horizon OS build information (horizonos.os.Build), minimal for the UI kit (the
// hosts part owns the full one). The SDK version comes from the system property
// "horizonos.sdk.version"; this host has no Horizon OS SDK, so it is 0 unless set.
package horizonos.os;

public final class Build {
  private Build() {}

  public static final class HorizonOsSdk {
    private HorizonOsSdk() {}

    public static int getVersion() {
      return Integer.getInteger("horizonos.sdk.version", 0);
    }
  }
}
