/*
 * Launches the service app inside a test run. It creates the streaming service class by name,
 * starts it and prints whether a foreground notification was posted. Then it sets up the connect
 * activity, lets the main looper run five seconds and writes the window to
 * target/service-start.png, printing its texts.
 */
package start

import android.app.Activity
import android.app.Service
import android.content.Intent
import com.lorletix.mrds.MrdsTestRunner
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the service app as Android would: the Application from its manifest, the streaming
 * service in the foreground, then the connect activity. Run: see README.md, "Start each program".
 */
@RunWith(MrdsTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-mdpi")
class StartServiceApp {
  @Test
  fun start() {
    val app = RuntimeEnvironment.getApplication()
    println("application: ${app.javaClass.name}")
    // Both classes are loaded by name from the app under test, so a renamed class fails here at
    // run time rather than at compile time.
    val serviceClass = Class.forName("com.lorletix.mrds.MrdsService").asSubclass(Service::class.java)
    // startCommand passes no flags and start id 1; the foreground notification is read straight
    // after, before any idling.
    val service = Robolectric.buildService(serviceClass, Intent(app, serviceClass)).create().startCommand(0, 1).get()
    val notification = shadowOf(service).lastForegroundNotification
    println("service ${serviceClass.name} in the foreground: ${notification != null}")
    val activityClass =
        Class.forName("com.lorletix.mrds.msft.connectactivity.ConnectActivity").asSubclass(Activity::class.java)
    val controller = Robolectric.buildActivity(activityClass, Intent(app, activityClass)).setup()
    Screen.settle(5)
    Screen.show(controller.get(), File("target/service-start.png"))
  }
}
