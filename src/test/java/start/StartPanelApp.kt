package start

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.lorletix.hoststandins.Shell
import com.lorletix.remotedesktop.testing.ServiceApp
import java.io.File
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Starts the panel app as Android would: the Application from the manifest, then the launcher
 * activity with its launcher intent, on a headset whose shell serves window layers, whose service
 * app is installed and whose network is up. The remote computers are those the system property
 * rdss.remoteComputers names (see RemoteComputers), none when unset; the device config is the
 * panel's values (src/test/resources/panel/deviceconfig.values) unless "deviceconfig.values" is
 * given. Run: see README.md, "Start each program".
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-mdpi")
class StartPanelApp {
  @Test
  fun start() {
    val app = RuntimeEnvironment.getApplication()
    println("application: ${app.javaClass.name}")
    Shell.install(app)
    ServiceApp.install(app)
    val cm = app.getSystemService(ConnectivityManager::class.java)!!
    val capabilities = ShadowNetworkCapabilities.newInstance()
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities)

    val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    val activity = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
    val controller = Robolectric.buildActivity(activity, launch).setup()
    Screen.settle(5)
    Screen.show(controller.get(), File("target/panel-start.png"))
  }

  companion object {
    /** The panel's device config, served as MrdsTestRunner serves the service app's, unless given. */
    @JvmStatic
    @BeforeClass
    fun serveConfig() {
      if (System.getProperty("deviceconfig.values") == null && System.getenv("DEVICE_CONFIG_VALUES") == null) {
        System.setProperty("deviceconfig.values", "src/test/resources/panel/deviceconfig.values")
      }
    }
  }
}
