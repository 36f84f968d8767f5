/*
 * Sends the app's command broadcasts to itself, scoped to its own package, and reads the results
 * from application-scoped repositories fetched through the UL injector. One test checks that the
 * suppress command changes state only when it carries both a known source and an expiry. The other
 * checks that the paired-computers flag follows its boolean extra and that a broadcast without the
 * extra clears it.
 */
package com.lorletix.mrds.commandsreceiver

import android.app.Application
import android.content.Intent
import android.os.Looper
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.mrds.MrdsTestRunner
import com.lorletix.mrds.repository.ObjectDetectionRepository
import com.lorletix.mrds.repository.SuppressionRepository
import com.meta.common.appcontext.AppContext
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(MrdsTestRunner::class)
@Config(application = Application::class)
class CommandsBroadcastReceiverTest {
  private val app: Application = RuntimeEnvironment.getApplication()

  private fun send(action: String, build: Intent.() -> Unit = {}) {
    app.sendBroadcast(Intent("com.lorletix.intent.action.$action").setPackage(app.packageName).apply(build))
    // Idling the main looper delivers the broadcast to the receiver, so the repository has been
    // updated before the caller reads it.
    shadowOf(Looper.getMainLooper()).idle()
  }

  @Test
  fun suppressionNeedsAKnownSourceAndAnExpiry() {
    // The app context is set before the repository is looked up.
    AppContext.set(app)
    val suppression: SuppressionRepository by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_mrds_repository_SuppressionRepository_ULSEP_BINDING_ID)
    val suppress = "REMOTE_DESKTOP_SUPPRESS_SPATIAL_CONNECT_BUTTON"

    // Each of the next three broadcasts lacks one part: the first has no source, the second a
    // source that is no SuppressionSource name, the third no expiry. None of them may turn
    // suppression on.
    send(suppress) { putExtra("suppression_expiry_ms", 60_000L) }
    send(suppress) { putExtra("suppression_source", "NOT_A_SOURCE"); putExtra("suppression_expiry_ms", 60_000L) }
    send(suppress) { putExtra("suppression_source", com.lorletix.remotedesktop.rdlauncher.SuppressionSource.entries.first().name) }
    assertFalse(suppression.isSuppressedStateFlow.value)

    // With the first SuppressionSource name and a 60 000 ms expiry, the same command now turns
    // suppression on.
    send(suppress) {
      putExtra("suppression_source", com.lorletix.remotedesktop.rdlauncher.SuppressionSource.entries.first().name)
      putExtra("suppression_expiry_ms", 60_000L)
    }
    assertTrue(suppression.isSuppressedStateFlow.value)
  }

  @Test
  fun pairedComputersFlagFollowsTheExtraAndAMissingExtraClearsIt() {
    AppContext.set(app)
    val detection: ObjectDetectionRepository by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_mrds_repository_ObjectDetectionRepository_ULSEP_BINDING_ID)
    send("REMOTE_DESKTOP_UPDATE_HAS_USER_PAIRED_COMPUTERS") { putExtra("userHasPairedComputers", true) }
    assertTrue(detection.userHasPairedDevices.value)
    // With no extra the flag is read as false, so the true set just before is cleared.
    send("REMOTE_DESKTOP_UPDATE_HAS_USER_PAIRED_COMPUTERS")
    assertFalse(detection.userHasPairedDevices.value)
  }
}
