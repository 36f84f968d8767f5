/*
 * Checks that the launcher's intent builders and the main window's LaunchOptions agree. Each
 * started window intent is read back through LaunchOptions.fromIntent and must give the same
 * server URI, source and flow flags. The second test checks the two broadcasts to the streaming
 * service app for their action, target package and extra.
 */
package com.lorletix.remotedesktop.rdlauncher

import android.app.Application
import android.content.Intent
import com.lorletix.remotedesktop.windowcontext.LaunchOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RDIntentsTest {

  private val app = RuntimeEnvironment.getApplication()

  /**
   * Takes the next started activity the shadow application recorded and removes it, so successive
   * calls return the launches in the order they were made.
   */
  private fun nextWindow(): Intent = shadowOf(app).nextStartedActivity

  @Test
  fun launchIntentsAreReadBackByTheMainWindowsLaunchOptions() {
    // The modal's "start streaming": a new main window that connects to the chosen computer.
    RDIntents.startStreaming(app, "mrds://computer-1", RDLauncherSource.RDPA_MODAL_START_STREAMING)
    val streaming = nextWindow()
    assertEquals(RDPackages.RDPA_PACKAGE_NAME, streaming.component!!.packageName)
    assertEquals(
        "com.lorletix.remotedesktop.activity.main.RemoteDesktopMainActivity",
        streaming.component!!.className)
    // Started from outside an activity, the window needs its own task.
    assertTrue(streaming.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    val options = LaunchOptions.fromIntent(streaming, isDebug = false)
    assertEquals("mrds://computer-1", options.serverUri)
    assertEquals(RDLauncherSource.RDPA_MODAL_START_STREAMING, options.source)
    assertFalse(options.mrLinkPairingFlow)

    // A source whose string differs from its constant name still round-trips.
    RDIntents.startMRLinkPairingFlow(app, RDLauncherSource.RDPA_PAIRING_FROM_WINDOWS_APP)
    val pairing = LaunchOptions.fromIntent(nextWindow(), isDebug = false)
    assertEquals(RDLauncherSource.RDPA_PAIRING_FROM_WINDOWS_APP, pairing.source)
    assertTrue(pairing.mrLinkPairingFlow)
    // The pairing launch carries no server, and its URI reads back as the empty string.
    assertEquals("", pairing.serverUri)

    RDIntents.startMRLinkIntroFlow(app, RDLauncherSource.RDPA_MODAL_START_MR_LINK_PAIRING)
    // The intro flow is read back as its own flag, apart from the pairing flag.
    assertTrue(LaunchOptions.fromIntent(nextWindow(), isDebug = false).mrLinkIntroFlow)
  }

  @Test
  fun serviceAppBroadcastsCarryTheExtrasItsReceiverReads() {
    RDIntents.setHasUserPairedDevices(app, true)
    RDIntents.broadcastRefreshPairedComputers(app)
    // Destructuring takes the first two recorded broadcasts, so it relies on these two being sent
    // first and in this order.
    val (paired, refresh) = shadowOf(app).broadcastIntents
    assertEquals(
        "com.lorletix.intent.action.REMOTE_DESKTOP_UPDATE_HAS_USER_PAIRED_COMPUTERS", paired.action)
    // The default is false, so a missing extra fails the check.
    assertTrue(paired.getBooleanExtra("userHasPairedComputers", false))
    assertEquals(
        "com.lorletix.intent.action.REMOTE_DESKTOP_REFRESH_PAIRED_COMPUTERS", refresh.action)
    // Both go only to the streaming service app.
    assertEquals(RDPackages.RDSS_PACKAGE_NAME, paired.`package`)
    assertEquals(RDPackages.RDSS_PACKAGE_NAME, refresh.`package`)
  }
}
