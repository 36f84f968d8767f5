/*
 * Tests the debug overlay's action list against one PanelTestWindow and the application-scoped
 * settings storage. Every list that debugActions emits is collected on the window's scope, the
 * latest list supplies the labels, and a click finds the single button whose label starts with a
 * prefix and calls it with the window. The checks cover the detached-menu toggle, the USB banner
 * reset and the Stereo Mode entry that appears once the streaming layer has a display.
 */
package com.lorletix.remotedesktop.compose.viewmodels.debugoverlay

import android.app.Application
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.rdss.model.display.MrdsDisplay
import com.lorletix.rdss.model.streamresolution.MrdsStreamResolution
import com.lorletix.remotedesktop.data.repo.usersettings.UserSettingsStorage
import com.lorletix.remotedesktop.testing.PanelConfig
import com.lorletix.remotedesktop.testing.PanelTestWindow
import com.lorletix.remotedesktop.testing.awaitMain
import com.meta.common.appcontext.AppContext
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.launch
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The debug panel of a window (J35): its actions follow the window and the stored settings. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = [PanelConfig.SANDBOX])
class DebugOverlayViewModelTest {
  private val storage: UserSettingsStorage by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_usersettings_UserSettingsStorage_ULSEP_BINDING_ID)

  @Test
  fun actionsChangeTheSettingsTheyNameAndStereoNeedsAShownDisplay() {
    AppContext.set(RuntimeEnvironment.getApplication())
    PanelConfig.serve()
    val window = Robolectric.buildActivity(PanelTestWindow::class.java).setup().get()
    val viewModel = DebugOverlayViewModel(window)
    val lists = CopyOnWriteArrayList<List<DebugAction>>()
    // CopyOnWriteArrayList lets the collector append while the test reads the labels.
    window.windowScope.launch { viewModel.debugActions.collect { lists += it } }
    fun labels() = lists.lastOrNull().orEmpty().map { it.label }
    // Fails if the prefix matches no action or several, and fails if the matched action is not a
    // SimpleButton.
    fun click(prefix: String) =
        (lists.last().single { it.label.startsWith(prefix) } as DebugAction.SimpleButton)
            .onClick(window)

    awaitMain("actions") { "Reset USB Banner" in labels() }
    assertFalse("Stereo Mode" in labels())
    // The expected label depends on the stored value: for example, if it starts false, the label
    // after one click reads "Toggle Detached Menu: ON".
    val detached = storage.isDetachedSettingsEnabled()
    click("Toggle Detached Menu")
    awaitMain("toggled") {
      "Toggle Detached Menu: ${if (detached) "OFF" else "ON"}" in labels()
    }
    // The second click puts the shared setting back to the value it had before.
    click("Toggle Detached Menu")

    storage.dismissUsbBanner()
    click("Reset USB Banner")
    // Checked right after the click with no wait, so the reset takes effect at once in the stored
    // flow.
    assertFalse(storage.usbBannerDismissedFlow.value)

    window.streamingLayer.display =
        MrdsDisplay(3, "Display 3", true, true, MrdsStreamResolution(1920, 1080), emptyArray())
    awaitMain("stereo choice") { "Stereo Mode" in labels() }
    // Stereo Mode is inserted after the debug-image toggle, not at the end of the list.
    assertTrue(labels().indexOf("Stereo Mode") > labels().indexOf("Toggle debug image"))
    window.finish()
    PanelConfig.clear()
  }
}
