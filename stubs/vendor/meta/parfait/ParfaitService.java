// Stand-in for the parfait vendor service (the OS daemon behind vendor.meta.parfait.ITrigger and
// IConfigQuery): it records the traces it is asked to start, and answers each process's
// performance-logging config from its input, the Java system property
// "parfait.qplConfig.<process name>". register() publishes both binders with the service manager
// under the names the client looks up, as the daemon does at boot.
package vendor.meta.parfait;

import android.os.ServiceManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ParfaitService {
  public static final String TRIGGER_NAME = "vendor.meta.parfait.ITrigger/default";
  public static final String CONFIG_NAME = "vendor.meta.parfait.IConfigQuery/default";

  private static final List<String> traces = new ArrayList<>();

  private static final ITrigger.Stub trigger =
      new ITrigger.Stub() {
        @Override
        public void start(TriggerContext context) {
          if (context == null || context.scenario == null) {
            throw new IllegalArgumentException("a trace needs a scenario");
          }
          synchronized (traces) {
            traces.add(
                context.scenario + "#" + context.id + " " + context.targetProcess + " "
                    + (context.metadata == null ? "[]" : Arrays.toString(context.metadata)));
          }
        }
      };

  private static final IConfigQuery.Stub config =
      new IConfigQuery.Stub() {
        @Override
        public String getQplConfig(String processName) {
          return processName == null ? null : System.getProperty("parfait.qplConfig." + processName);
        }
      };

  private ParfaitService() {}

  public static void register() {
    ServiceManager.addService(TRIGGER_NAME, trigger);
    ServiceManager.addService(CONFIG_NAME, config);
  }

  /** The traces started so far, oldest first. */
  public static List<String> startedTraces() {
    synchronized (traces) {
      return new ArrayList<>(traces);
    }
  }
}
