package vendor.meta.parfait.qpl

import android.app.Application
import com.facebook.quicklog.LwAlwaysOnQPLConfig
import com.facebook.quicklog.QuickPerformanceLoggerProvider
import com.facebook.quicklog.arvr.ArvrQPLFactory
import java.util.Collections
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowServiceManager
import vendor.meta.parfait.IConfigQuery
import vendor.meta.parfait.ITrigger
import vendor.meta.parfait.TriggerContext

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ParfaitQplListenerTest {
  @After
  fun clear() {
    QuickPerformanceLoggerProvider.mQuickPerformanceLogger = null
  }

  /**
   * The listener reads its markers from the parfait config after the logger is built, the logger
   * then reads them again, and a configured marker's start triggers its scenario. Entries before
   * a malformed one still count; other markers trigger nothing.
   */
  @Test
  fun configuredMarkerStartTriggersScenario() {
    val config =
        """[{"qpl_marker_id":4242,"sampling_rate_per_million":1000000,"scenario_name":"slow_connect"},
           {"qpl_marker_id":"not a number","sampling_rate_per_million":1,"scenario_name":"x"}]"""
    val traces = Collections.synchronizedList(ArrayList<String>())
    // the parfait daemon, as the service manager hands it out
    ShadowServiceManager.addBinderService(
        "vendor.meta.parfait.IConfigQuery/default",
        IConfigQuery::class.java,
        object : IConfigQuery.Stub() {
          override fun getQplConfig(processName: String?): String? = config.takeIf { processName == "panel" }
        })
    ShadowServiceManager.addBinderService(
        "vendor.meta.parfait.ITrigger/default",
        ITrigger::class.java,
        object : ITrigger.Stub() {
          override fun start(context: TriggerContext) {
            traces += "${context.scenario}#${context.id} ${context.targetProcess}"
          }
        })
    val builder = ArvrQPLFactory.createQPLBuilder(RuntimeEnvironment.getApplication(), LwAlwaysOnQPLConfig())
    builder.mQuickEventListeners.add(ParfaitQplListener("panel"))
    val qpl = builder.build()

    // the config is read on the IO dispatcher: start markers until the listener hears of one
    val deadline = System.currentTimeMillis() + 5000
    var key = 1
    while (traces.isEmpty() && System.currentTimeMillis() < deadline) {
      qpl.markerStart(77, key)
      qpl.markerDrop(77, key)
      qpl.markerStart(4242, key)
      qpl.markerDrop(4242, key++)
      Thread.sleep(20)
    }
    assertEquals("slow_connect#4242 panel", traces.first())
    assertEquals(1, traces.toSet().size)
  }
}
