/*
 * Drives the AppManagerClient singleton against an in-process IAppManager fake, attached to a
 * Binder and served for the app manager's bind intent. The order matters. An install before
 * connect yields null. Connect is awaited through a latch, and a local listener is registered.
 * Only then does an install cross to the fake, and a job report travel back through the listener
 * the fake was handed. Removing the last local listener unregisters the service listener. A
 * disconnect by a second connection listener reports nothing while the first one still holds the
 * connection.
 */
package com.meta.libraries.appmanager

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Binder
import android.os.Looper
import com.lorletix.ocms.installer2.common.InstallOption
import com.meta.libraries.appmanager.aidl.AssetRequestPayload
import com.meta.libraries.appmanager.aidl.IAppManager
import com.meta.libraries.appmanager.aidl.IAppManagerListenerOneway
import com.meta.libraries.appmanager.aidl.InstallJobResult
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppManagerClientTest {
  private val calls = mutableListOf<String>()
  /**
   * Set by the fake when the client registers its service-side listener; the test calls it to act
   * as the service reporting a finished job.
   */
  private var serviceListener: IAppManagerListenerOneway? = null

  /** The app manager service: it takes installs and reports jobs to the registered listener. */
  private val appManager =
      object : IAppManager.Default() {
        override fun getVersion(): String = "1.0"

        override fun registerAsyncListener(listener: IAppManagerListenerOneway?): Boolean {
          serviceListener = listener
          calls += "register"
          return true
        }

        override fun unregisterListener(): Boolean {
          serviceListener = null
          calls += "unregister"
          return true
        }

        override fun install(
            packageName: String,
            installTypeValue: Int,
            assetRequestPayload: AssetRequestPayload?
        ): String {
          calls += "install $packageName $installTypeValue"
          // A fixed request id, expected both as install's return value and in the job report
          // passed back.
          return "request-1"
        }
      }

  /**
   * Alternates idling the main looper, where binding callbacks are delivered, with a 50 ms wait on
   * the latch. After 100 rounds, about five seconds, it fails the test.
   */
  private fun await(latch: CountDownLatch) {
    repeat(100) {
      shadowOf(Looper.getMainLooper()).idle()
      if (latch.await(50, TimeUnit.MILLISECONDS)) return
    }
    throw AssertionError("timed out")
  }

  @Test
  fun installGoesToTheAppManagerAndItsJobIsReportedBack() {
    val context = RuntimeEnvironment.getApplication()
    // Before any connection there is no binder: the call fails and yields the default.
    assertNull(AppManagerClient.install("com.example.app", InstallOption.Prioritize))

    // attachInterface makes queryLocalInterface on this binder return the fake, so an AIDL
    // asInterface lookup gets the fake itself in process.
    val binder = Binder().apply { attachInterface(appManager, IAppManager.DESCRIPTOR) }
    shadowOf(context)
        .setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.lorletix.ocms.am.service.AppManagerService.BIND")
                .setClassName("com.lorletix.ocms", "com.lorletix.ocms.am.service.AppManagerService"),
            ComponentName("com.lorletix.ocms", "com.lorletix.ocms.am.service.AppManagerService"),
            binder)
    val connected = CountDownLatch(1)
    val connection =
        object : AppManagerConnectionListener {
          override fun onServiceConnected() {
            connected.countDown()
          }
        }
    AppManagerClient.connect(context, connection)
    await(connected)

    val completed = mutableListOf<String?>()
    val listener =
        object : AppManagerListener() {
          override fun onInstallJobCompleted(result: InstallJobResult?) {
            completed += result?.requestId
          }
        }
    assertTrue(AppManagerClient.registerListener(listener))
    // The same listener twice is refused.
    assertTrue(!AppManagerClient.registerListener(listener))

    val requestId = AppManagerClient.install("com.example.app", InstallOption.Prioritize)
    assertEquals("request-1", requestId)
    // The option crosses as its ordinal.
    assertEquals(listOf("register", "install com.example.app 2"), calls)

    // Acts as the service: the listener the client registered forwards the report to the local
    // listener, and the next line checks it without idling.
    serviceListener!!.onInstallJobCompleted(InstallJobResult().apply { this.requestId = requestId })
    assertEquals(listOf("request-1"), completed)

    // The last local listener gone, the service listener goes too.
    AppManagerClient.unregisterListener(listener)
    assertEquals("unregister", calls.last())
    // Counted down only if this second listener is told of a disconnect.
    val disconnected = CountDownLatch(1)
    AppManagerClient.disconnect(
        context,
        object : AppManagerConnectionListener {
          override fun onServiceConnected() {}

          override fun onServiceDisconnected(cause: String) {
            disconnected.countDown()
          }
        })
    // The first listener still holds the connection, so nothing is unbound yet.
    assertTrue(!disconnected.await(200, TimeUnit.MILLISECONDS))
    AppManagerClient.disconnect(context, connection)
  }
}
