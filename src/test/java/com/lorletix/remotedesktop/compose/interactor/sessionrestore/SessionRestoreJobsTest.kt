package com.lorletix.remotedesktop.compose.interactor.sessionrestore

import android.app.Application
import android.util.Size
import com.facebook.ultralight.UL
import com.lorletix.rdss.model.display.MrdsDisplay
import com.lorletix.rdss.model.streamresolution.MrdsStreamResolution
import com.lorletix.remotedesktop.PanelHarness
import com.lorletix.remotedesktop.PanelHarness.computer
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.serverguidance.ServerGuidanceViewModel
import com.lorletix.remotedesktop.compose.viewmodels.discovery.DiscoveryViewModel
import com.lorletix.remotedesktop.data.model.streamingsession.SessionDisplay
import com.lorletix.remotedesktop.data.model.streamingsession.StreamingSession
import com.lorletix.remotedesktop.data.repo.usersettings.UserSettingsStorage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The rules behind saving and restoring a computer's panel layout (J14). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SessionRestoreJobsTest {
  @After fun tearDown() = PanelHarness.stop()

  private val sessions: SessionRestoreInteractor
    get() =
        PanelHarness.inject(
            UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_sessionrestore_SessionRestoreInteractor_ULSEP_BINDING_ID)

  private val storage: UserSettingsStorage
    get() =
        PanelHarness.inject(
            UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_usersettings_UserSettingsStorage_ULSEP_BINDING_ID)

  private fun monitor(id: Long, x: Int = 0) =
      MrdsDisplay(id, "Monitor $id", true, false, MrdsStreamResolution(1920, 1080), arrayOf(), x, 0)

  /**
   * A layout is saved per computer and per set of physical monitors, and found again whatever
   * order the monitors come in; restoring it keeps the monitors still there, rebuilds the virtual
   * displays at their saved resolution, left to right, and "reset session" on the card drops it.
   */
  @Test
  fun savedLayoutComesBackForTheSameMonitorsUntilReset() {
    PanelHarness.start("name=Atelier Mac; platform=Mac; address=atelier; paired=true")
    val mac = computer("Atelier Mac")!!
    val monitors = listOf(monitor(5), monitor(2, x = -1920))
    val name = sessions.getSessionNameBasedOnDisplays(monitors + monitor(9).copy(isPhysical = false))
    assertEquals("2-5", name)
    val saved =
        listOf(
            SessionDisplay(12, "Virtual 12", false, 2560, 1440, 1400, 800, positionX = 1500),
            SessionDisplay(5, "Monitor 5", true, 1920, 1080, 1200, 700, positionX = 0),
            SessionDisplay(2, "Monitor 2", true, 1920, 1080, 1200, 700, positionX = -1300),
            SessionDisplay(11, "Virtual 11", false, 1280, 800, 900, 600, positionX = 1300, theaterModeEnabled = true))
    storage.storeStreamingSession(StreamingSession(name, mac.persistedServerId, saved))

    val stored =
        storage.getStreamingSession(mac.persistedServerId, sessions.getSessionNameBasedOnDisplays(monitors.reversed()))!!.displays
    assertEquals(saved, stored)
    assertTrue(sessions.canRestorePhysicalDisplays(monitors, stored))
    val restored = sessions.getDisplaysToRestore(monitors, stored)
    assertEquals(listOf(2L, 5L, 11L, 12L), restored.map { it.display.displayId })
    assertEquals(MrdsStreamResolution(1280, 800), restored[2].display.currentResolution)
    assertEquals(Size(900, 600), restored[2].size)
    assertTrue(restored[2].theaterViewEnabled)

    // with monitor 5 gone, the saved physical layout cannot be restored and 5 is not offered
    assertFalse(sessions.canRestorePhysicalDisplays(listOf(monitor(2)), stored))
    assertEquals(listOf(2L, 11L, 12L), sessions.getDisplaysToRestore(listOf(monitor(2)), stored).map { it.display.displayId })
    assertFalse(sessions.canRestorePhysicalDisplays(monitors, emptyList()))

    DiscoveryViewModel(PanelHarness.Window(), ServerGuidanceViewModel()).onRemoveStoredSession(mac)
    assertNull(storage.getStreamingSession(mac.persistedServerId, name))
  }

  /**
   * Virtual displays come back only at resolutions the stream accepts (whatever monitors are stored
   * beside them), and MR Link sessions move
   * display ids above 16 to free ones.
   */
  @Test
  fun virtualDisplaysNeedAcceptedResolutionsAndMrLinkIdsStayWithinSixteen() {
    PanelHarness.start("name=Annex Mac; platform=Mac; address=annex")
    fun virtual(id: Long, w: Int, h: Int) = SessionDisplay(id, "Virtual $id", false, w, h)
    assertTrue(sessions.canRestoreAllVirtualDisplays(listOf(virtual(1, 1920, 1080), virtual(2, 200, 200))))
    assertFalse(sessions.canRestoreAllVirtualDisplays(listOf(virtual(1, 1920, 1080), virtual(2, 199, 1080))))
    // the computer's monitors beside them are checked before, not here
    assertTrue(
        sessions.canRestoreAllVirtualDisplays(listOf(SessionDisplay(1, "Monitor 1", true, 1920, 1080), virtual(2, 1920, 1080))))

    assertEquals(
        listOf(3L, 1L, 2L, 16L),
        sessions.reassignInvalidDisplayIds(
                listOf(virtual(3, 1920, 1080), virtual(20, 1920, 1080), virtual(21, 1920, 1080), virtual(16, 1920, 1080)))
            .map { it.displayId })
  }
}
