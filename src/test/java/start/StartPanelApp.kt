package start

import android.app.Activity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the panel app as Android would: the Application from the manifest, then the launcher
 * activity with its launcher intent. Run: see README.md, "Start each program".
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-mdpi")
class StartPanelApp {
  @Test
  fun start() {
    val app = RuntimeEnvironment.getApplication()
    println("application: ${app.javaClass.name}")
    val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    val activity = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
    val controller = Robolectric.buildActivity(activity, launch).setup()
    Screen.settle(5)
    Screen.show(controller.get(), File("target/panel-start.png"))
  }
}
