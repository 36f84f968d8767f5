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
import com.lorletix.vrshell.multilayer.LayerShapeEnum
import com.lorletix.vrshell.multilayer.LayerStereoEnum
import com.lorletix.vrshell.multilayer.MultiLayerIPCManager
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
  private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
  private val calls = mutableListOf<String>()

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

    idle()
    val token = ActivityExt.getVolumetricWindowToken(activity)
    assertEquals(listOf("resize $token 984x240"), calls)
    manager.resizeActivity(1200, 800)
    assertEquals("resize $token 1200x800", calls.last())
    assertEquals(2L, manager.stats.getAndReset()!![4])

    manager.destroy()
    manager.resizeActivity(1, 1)
    idle()
    assertEquals(2, calls.size)
    assertTrue(shadowOf(RuntimeEnvironment.getApplication()).unboundServiceConnections.isNotEmpty())
  }

  @Test
  fun layersAreAcquiredAndResizedThroughTheShell() {
    val shell =
        object : IMultiLayerIPCService.Stub() {
          var changed = mutableListOf<IOnLayerChangedCallback>()

          override fun acquireLayer(
              windowToken: VolumetricWindowToken?,
              name: String,
              width: Int,
              height: Int,
              callback: IOnLayerAcquiredCallback
          ) {
            calls += "acquire $name ${width}x$height"
            callback.onLayerAcquired(Surface(SurfaceTexture(0)), name)
          }

          override fun config(windowToken: VolumetricWindowToken?, config: String) {}

          override fun setVisibility(
              windowToken: VolumetricWindowToken?,
              name: String,
              visible: Boolean,
              callback: IOnLayerChangedCallback?
          ) {}

          override fun setScaleDensity(windowToken: VolumetricWindowToken?, name: String, density: Float) {}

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
            changed += callback
          }

          override fun destroyLayer(windowToken: VolumetricWindowToken?, name: String) {
            calls += "destroy $name"
          }
        }
    serveShell(IMultiLayerIPCService.DESCRIPTOR, shell)
    val manager = MultiLayerIPCManager(activity)
    manager.connect()
    var surface: Surface? = null
    manager.acquireLayer(
        "stream",
        1920,
        1080,
        object : MultiLayerIPCManager.Callback {
          override fun onLayerAcquired(layer: Surface) {
            surface = layer
          }
        })
    var completed = 0
    manager.resize("stream", 0, 0, LayerShapeEnum.LANDSCAPE_CYLINDER, LayerStereoEnum.CURRENT) {
      completed++
    }
    idle()
    assertNotNull(surface)
    // Shapes and stereo modes travel as the shell's values, CURRENT as -1.
    assertEquals("resize stream 0x0 shape=2 stereo=-1", calls[1])

    // The completion runs on the main thread, and once only.
    shell.changed.single().onLayerChanged("stream")
    assertEquals(0, completed)
    idle()
    shell.changed.single().onLayerChanged("stream")
    idle()
    assertEquals(1, completed)

    manager.destroyLayer("stream")
    assertEquals("destroy stream", calls.last())
    manager.destroy()
  }
}
