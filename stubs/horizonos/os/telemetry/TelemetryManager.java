// Stand-in for the OS telemetry service client horizonos.os.telemetry.TelemetryManager. It keeps
// each reported platform event (atom id and the serialized atom the supplier gives) so that a test
// or the start harness can read back what the app logged. Returns 0 (accepted), or -1 when the
// supplier gives no bytes.
package horizonos.os.telemetry;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public final class TelemetryManager {
  private static final List<ReportedEvent> sReported = new ArrayList<>();

  private TelemetryManager() {}

  public static int reportPlatformEvent(int atomId, Supplier<byte[]> atomSupplier) {
    byte[] atom = atomSupplier.get();
    if (atom == null) {
      return -1;
    }
    synchronized (sReported) {
      sReported.add(new ReportedEvent(atomId, atom));
    }
    return 0;
  }

  /** The events reported so far, oldest first. */
  public static List<ReportedEvent> reportedEvents() {
    synchronized (sReported) {
      return new ArrayList<>(sReported);
    }
  }

  public static void clearReportedEvents() {
    synchronized (sReported) {
      sReported.clear();
    }
  }

  public static final class ReportedEvent {
    public final int atomId;
    public final byte[] atom;

    ReportedEvent(int atomId, byte[] atom) {
      this.atomId = atomId;
      this.atom = atom;
    }
  }
}
