/*
 * Runs suppressConnectButton on runTest's virtual clock. It broadcasts a suppress intent to the
 * streaming service app at once and repeats it on a timer for as long as the coroutine lives. When
 * the coroutine is cancelled, it broadcasts an unsuppress intent with the same source.
 */
package com.lorletix.remotedesktop.rdlauncher

import android.app.Application
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RDSuppressionTest {

  @Test
  fun suppressionIsRenewedForTheServiceAppAndLiftedWhenCancelled() = runTest {
    val app = RuntimeEnvironment.getApplication()
    fun broadcasts() = shadowOf(app).broadcastIntents

    // suppressConnectButton keeps running until it is cancelled, so it is launched as a job the
    // test can cancel.
    val job = launch { RDSuppression.suppressConnectButton(app, SuppressionSource.COMPLETING_SETUP) }
    runCurrent()

    // The service app's receiver drops a suppression without a source name or with a zero expiry.
    val first = broadcasts().single()
    assertEquals(
        "com.lorletix.intent.action.REMOTE_DESKTOP_SUPPRESS_SPATIAL_CONNECT_BUTTON", first.action)
    assertEquals(RDPackages.RDSS_PACKAGE_NAME, first.`package`)
    assertEquals("COMPLETING_SETUP", first.getStringExtra("suppression_source"))
    // The default of 0 makes a missing expiry fail the check rather than pass it.
    assertEquals(60_000L, first.getLongExtra("suppression_expiry_ms", 0L))

    // Renewed every 45 s, before the 60 s expiry runs out.
    advanceTimeBy(45_001)
    assertEquals(2, broadcasts().size)

    job.cancel()
    // runCurrent lets the cancelled job run its cleanup, and that cleanup sends the unsuppress
    // broadcast.
    runCurrent()
    val last = broadcasts().last()
    assertEquals(
        "com.lorletix.intent.action.REMOTE_DESKTOP_UNSUPPRESS_SPATIAL_CONNECT_BUTTON", last.action)
    assertEquals("COMPLETING_SETUP", last.getStringExtra("suppression_source"))
  }
}
