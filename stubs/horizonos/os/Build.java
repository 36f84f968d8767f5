// Stand-in for the OS API horizonos.os.Build: the OS SDK version. Input: the Java system property
// "horizonos.sdk.version" (default 81, the first version with every API this code calls).
package horizonos.os;

public final class Build {
  private Build() {}

  public static final class HorizonOsSdk {
    public static final String PROPERTY = "horizonos.sdk.version";

    private HorizonOsSdk() {}

    public static int getVersion() {
      return Integer.getInteger(PROPERTY, 81);
    }
  }
}
