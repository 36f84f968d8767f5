package com.lorletix.remotedesktop.usereducation

import android.app.Application
import android.content.Intent
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols.UserEducationViewModel
import com.lorletix.remotedesktop.data.repo.usersettings.UserSettingsStorage
import com.lorletix.remotedesktop.testing.PanelConfig
import com.lorletix.remotedesktop.testing.awaitMain
import com.meta.common.appcontext.AppContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The in-stream education tips (J27), one at a time, in their order. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = [PanelConfig.SANDBOX])
class UserEducationManagerTest {
  private val app = RuntimeEnvironment.getApplication()
  private val manager: UserEducationManager by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_usereducation_UserEducationManager_ULSEP_BINDING_ID)
  private val storage: UserSettingsStorage by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_usersettings_UserSettingsStorage_ULSEP_BINDING_ID)

  @After
  fun tearDown() {
    worldType(0)
    storage.updateGTKEnabled(false)
    manager.resetEducations()
  }

  private fun worldType(type: Int) {
    app.sendBroadcast(
        Intent("com.lorletix.intent.action.WORLD_CHANGE")
            .setPackage(app.packageName)
            .putExtra("worldType", type))
  }

  @Test
  fun tipsShowOneAfterAnotherAndTheKeyboardTipWaitsForPassthroughToEnd() {
    AppContext.set(app)
    manager.resetEducations()
    val viewModel = UserEducationViewModel()
    awaitMain("keyboard tip") { viewModel.educationType.value == EducationType.GTK }
    assertFalse(viewModel.isShowingMenuEducation())

    // In the MR home world (passthrough on) the keyboard tip gives way to the menu tips.
    worldType(1)
    awaitMain("menu tip") { viewModel.educationType.value == EducationType.InAppControls }
    assertTrue(viewModel.isShowingMenuEducation())
    viewModel.onUserEducationClose(EducationType.InAppControls)
    assertEquals(EducationType.RemoteInput, viewModel.educationType.value)
    assertTrue(viewModel.isRemoteInputPending())
    viewModel.onUserEducationClose(EducationType.RemoteInput)
    assertEquals(EducationType.None, viewModel.educationType.value)

    // Back in a virtual world the keyboard tip returns, until the keyboard is set up.
    worldType(2)
    awaitMain("keyboard tip again") { viewModel.educationType.value == EducationType.GTK }
    manager.setGTKEnabled(true)
    assertEquals(EducationType.None, viewModel.educationType.value)
    assertTrue(storage.isGTKEnabled())

    // The debug overlay's "reset educations" shows the menu tips again, not the keyboard tip
    // while the keyboard is on.
    manager.resetEducations()
    assertEquals(EducationType.InAppControls, viewModel.educationType.value)
    assertTrue(viewModel.isRemoteInputPending())
  }
}
