/*
 * Checks that closing an mrdsv2 Service connection unbinds the Android service it bound. A no-op
 * IRDSSService stub is registered with Robolectric's shadow application for the RDSS_ACTION
 * intent, so the bind request reaches it. bind runs on a background thread inside runBlocking, and
 * the test thread waits in awaitOnMain for the future to complete and then for an unbind to be
 * recorded.
 */
package com.lorletix.rdss.mrdsv2

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import com.lorletix.hoststandins.awaitOnMain
import com.lorletix.rdss.IService
import com.lorletix.rdss.IServiceConnection
import com.meta.rdss.ConnectInfo
import com.meta.rdss.IDiscoveryCallback
import com.meta.rdss.IRDSSService
import java.util.concurrent.CompletableFuture
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MrdsV2ServiceConnectionTest {
  private val app = RuntimeEnvironment.getApplication()

  @Test
  fun closingTheConnectionUnbindsTheService() {
    // All four methods do nothing: the test needs a binder to bind to, not any behaviour.
    val rdss =
        object : IRDSSService.Stub() {
          override fun create() {}

          override fun startDiscovery(networkAvailable: Boolean, callback: IDiscoveryCallback?) {}

          override fun stopDiscovery() {}

          override fun connect(connectInfo: ConnectInfo?) {}
        }
    // Bind requests for this action and package receive the stub under the given component name.
    shadowOf(app)
        .setComponentNameAndServiceForBindServiceForIntent(
            Intent(RDSS_ACTION).setPackage(RDSS_PACKAGE_NAME),
            ComponentName(RDSS_PACKAGE_NAME, "Rdss"),
            rdss)
    val bound = CompletableFuture<IServiceConnection?>()
    // bind runs off the test thread, which stays free to wait in awaitOnMain.
    thread {
      bound.complete(runBlocking { Service().bind(IService.BindOptions(app, "session", "debug")) { _, _, _ -> } })
    }
    awaitOnMain("the bind") { bound.isDone }

    // The non-null assertion turns a failed bind into a NullPointerException here.
    bound.get()!!.close()
    awaitOnMain("the unbind") { shadowOf(app).unboundServiceConnections.isNotEmpty() }
    // Exactly one unbind: close releases its single binding and nothing more.
    assertEquals(1, shadowOf(app).unboundServiceConnections.size)
  }
}
