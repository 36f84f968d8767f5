/*
 * Sends world-change broadcasts to the app's own package and, after each one, reads
 * passthroughEnabledFlow from the WorldUtil held in ApplicationScope.
 */
package com.lorletix.remotedesktop.worldbroadcastreceiver

import android.app.Application
import android.content.Intent
import android.os.Looper
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.remotedesktop.usereducation.WorldUtil
import com.meta.common.appcontext.AppContext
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
class RdpaWorldChangeBroadcastReceiverTest {

  /** The manifest's receiver turns passthrough on for the MR home world (1) only. */
  @Test
  fun worldChangeBroadcastTurnsPassthroughOnOnlyInTheMrHomeWorld() {
    val app = RuntimeEnvironment.getApplication()
    AppContext.set(app)
    val worldUtil: WorldUtil by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_usereducation_WorldUtil_ULSEP_BINDING_ID)
    fun broadcast(worldType: Int?) {
      val intent = Intent("com.lorletix.intent.action.WORLD_CHANGE").setPackage(app.packageName)
      // With null the extra is left out entirely rather than set to some value.
      worldType?.let { intent.putExtra("worldType", it) }
      app.sendBroadcast(intent)
      // Idling the main looper runs the receiver before the test reads the flow.
      shadowOf(Looper.getMainLooper()).idle()
    }

    broadcast(1)
    assertTrue(worldUtil.passthroughEnabledFlow.value)
    broadcast(2)
    assertFalse(worldUtil.passthroughEnabledFlow.value)
    // Turns passthrough back on first, so the next assert shows that the broadcast without an
    // extra turns it off, rather than it simply staying off after world 2.
    broadcast(1)
    // A broadcast without the world type reads as no MR home world.
    broadcast(null)
    assertFalse(worldUtil.passthroughEnabledFlow.value)
  }
}
