/*
 * Checks two shell IPC clients against fake shell services registered with Robolectric's
 * bindService shadow. The resize client holds a call made before the binding completes and sends
 * it, with the activity's volumetric window token, once bound. The layer manager forwards acquire,
 * density and resize requests to the multilayer service. Each fake records what it receives as
 * strings in the shared calls list. The tests compare that list after idling the main looper,
 * which is where the binding and the completion callbacks are delivered.
 */
package com.lorletix.vrshell

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.graphics.SurfaceTexture
import android.os.IBinder
import android.os.Looper
import android.view.Surface
import com.lorletix.vrshell.compat.LaunchCompat
import com.lorletix.remotedesktop.externalsdk.layer.CompositorLayerManager
import com.lorletix.vrshell.privateipc.IResizeIPCService
import com.lorletix.vrshell.privateipc.ResizeIPCManager
import com.lorletix.vrshell.privateipc.multilayer.IMultiLayerIPCService
import com.lorletix.vrshell.privateipc.multilayer.IOnLayerAcquiredCallback
import com.lorletix.vrshell.privateipc.multilayer.IOnLayerChangedCallback
import horizonos.app.ActivityExt
import horizonos.view.VolumetricWindowToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShellIpcTest {
  /**
   * Built and set up once per test instance; its volumetric window token is what the fake services
   * are expected to receive.
   */
  private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
  /**
   * Filled only by the fake services, in the order their methods are called.
   */
  private val calls = mutableListOf<String>()

  /**
   * Makes bindService succeed with the given binder for an intent carrying this action and
   * restricted to the shell package, under a component named after the action. A client binding
   * with a different intent is not served this binder.
   */
  private fun serveShell(action: String, binder: IBinder) {
    shadowOf(RuntimeEnvironment.getApplication())
        .setComponentNameAndServiceForBindServiceForIntent(
            Intent(action).setPackage(LaunchCompat.SHELL_PACKAGE),
            ComponentName(LaunchCompat.SHELL_PACKAGE, action),
            binder)
  }

  private fun idle() = shadowOf(Looper.getMainLooper()).idle()

  @Test
  fun resizeAskedBeforeTheShellAnswersReachesItForTheActivitysWindow() {
    serveShell(
        IResizeIPCService.DESCRIPTOR,
        object : IResizeIPCService.Stub() {
          override fun resizeActivityWithUnifiedToken(
              windowToken: VolumetricWindowToken?,
              width: Int,
              height: Int
          ) {
            calls += "resize $windowToken ${width}x$height"
          }
        })
    val manager = ResizeIPCManager(activity)
    manager.connect()
    // Not bound yet: the call waits in the queue.
    manager.resizeActivity(984, 240)
    assertEquals(emptyList<String>(), calls)

    // Idling delivers the connection, after which the queued 984x240 call arrives together with
    // the token read from the activity.
    idle()
    val token = ActivityExt.getVolumetricWindowToken(activity)
    assertEquals(listOf("resize $token 984x240"), calls)
    manager.resizeActivity(1200, 800)
    assertEquals("resize $token 1200x800", calls.last())
    // The stats entry at index 4 equals the two resize calls that reached the shell.
    assertEquals(2L, manager.stats.getAndReset()!![4])

    // After destroy, a resize neither arrives nor waits. Even after idling only the two earlier
    // calls are recorded, and the connection shows up as unbound.
    manager.destroy()
    manager.resizeActivity(1, 1)
    idle()
    assertEquals(2, calls.size)
    assertTrue(shadowOf(RuntimeEnvironment.getApplication()).unboundServiceConnections.isNotEmpty())
  }

  @Test
  fun panelLayersAreAcquiredAndResizedThroughTheShell() {
    val shell =
        object : IMultiLayerIPCService.Stub() {
          val changed = mutableListOf<IOnLayerChangedCallback>()

          override fun acquireLayer(
              windowToken: VolumetricWindowToken?,
              name: String,
              width: Int,
              height: Int,
              callback: IOnLayerAcquiredCallback
          ) {
            calls += "acquire $name ${width}x$height"
            // Answers at once with a fresh Surface, which the layer manager passes to the acquire
            // callback asserted below.
            callback.onLayerAcquired(Surface(SurfaceTexture(0)), name)
          }

          override fun config(windowToken: VolumetricWindowToken?, config: String) {}

          override fun setVisibility(
              windowToken: VolumetricWindowToken?,
              name: String,
              visible: Boolean,
              callback: IOnLayerChangedCallback?
          ) {}

          override fun setScaleDensity(windowToken: VolumetricWindowToken?, name: String, density: Float) {
            calls += "density $name $density"
          }

          override fun resize(
              windowToken: VolumetricWindowToken?,
              name: String,
              width: Int,
              height: Int,
              shape: Int,
              stereo: Int,
              callback: IOnLayerChangedCallback
          ) {
            calls += "resize $name ${width}x$height shape=$shape stereo=$stereo"
            // Keeps each resize's completion callback so the test can fire them one at a time:
            // index 0 is the test's 1x1 resize, index 1 the follow-up resize the manager sends.
            changed += callback
          }

          override fun destroyLayer(windowToken: VolumetricWindowToken?, name: String) {}
        }
    serveShell(IMultiLayerIPCService.DESCRIPTOR, shell)
    // The panel's shell-surface layer manager drives the multilayer client.
    val layers = CompositorLayerManager(activity)
    var surface: Surface? = null
    // Only requests the layer here; the surface arrives after idling lets the binding complete.
    layers.acquireLayer("stream", 1920, 1080) { surface = it }
    var completed = 0
    // Asked before the service is bound; the call list shows it is sent after the acquire and
    // after a density of 1.0 for the same layer.
    layers.resize("stream", 1, 1) { completed++ }
    idle()
    assertNotNull(surface)
    // Shapes and stereo modes travel as the shell's values, CURRENT as -1.
    assertEquals(
        listOf("acquire stream 1920x1080", "density stream 1.0", "resize stream 1x1 shape=-1 stereo=-1"),
        calls)

    // The completion comes back on the main thread; the second resize waits for the first.
    shell.changed[0].onLayerChanged("stream")
    idle()
    // Completing the first resize makes the manager send another, 0x0 with shape 2, while the
    // caller's callback still waits.
    assertEquals("resize stream 0x0 shape=2 stereo=-1", calls.last())
    assertEquals(0, completed)
    shell.changed[1].onLayerChanged("stream")
    idle()
    // Only the completion of that second resize reaches the caller's callback.
    assertEquals(1, completed)
    // A completion fires once only.
    shell.changed[1].onLayerChanged("stream")
    idle()
    assertEquals(1, completed)
    layers.destroy()
  }
}
