package com.lorletix.remotedesktop.compose.viewmodels.navigation

import android.app.Application
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.lorletix.hoststandins.RemoteComputers
import com.lorletix.remotedesktop.PanelHarness
import com.lorletix.remotedesktop.PanelHarness.await
import com.lorletix.remotedesktop.PanelHarness.computer
import com.lorletix.remotedesktop.PanelHarness.connections
import com.lorletix.remotedesktop.PanelHarness.rdss
import com.lorletix.remotedesktop.R
import com.lorletix.remotedesktop.compose.screens.offline.OfflineScreen
import com.lorletix.remotedesktop.compose.theme.RdpaTheme
import com.lorletix.remotedesktop.compose.viewmodels.defaultserver.DefaultServerViewModel
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.forgetserver.ForgetServerViewModel
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.serverguidance.ServerGuidanceViewModel
import com.lorletix.remotedesktop.compose.viewmodels.discovery.DiscoveryViewModel
import com.lorletix.remotedesktop.compose.viewmodels.msftupgrade.MSFTUpgradeViewModel
import com.lorletix.remotedesktop.data.model.api.DisconnectReason
import com.lorletix.remotedesktop.windowcontext.LaunchOptions
import com.lorletix.ocui.compose.theme.OCComposeRootView
import com.lorletix.ocui.theme.OCTheme
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Where the panel's navigation takes the user: offline, default computer, forget, upgrade offer. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w1280dp-h800dp")
class NavigationJobsTest {
  private val app = PanelHarness.app

  /**
   * Runs after each test, failed ones included.
   */
  @After fun tearDown() = PanelHarness.stop()

  /**
   * Binds the view model to the given window, whose loadingMessage and launchOptions the tests
   * read later.
   */
  private fun navigation(window: PanelHarness.Window) =
      PanelHarness.viewModel(NavigationViewModel::class.java, NavigationViewModel.getFactory(window))

  /**
   * The await message names both the wanted and the current screen, for example "screen Streaming
   * (now Connections)".
   */
  private fun NavigationViewModel.awaitScreen(screen: RdpaScreenId) =
      await("screen $screen (now ${currentScreenId.value})") { currentScreenId.value == screen }

  /** J2: without a network the panel shows the offline screen, whose button opens the Wi-Fi settings. */
  @Test
  fun offlineScreenOpensWifiSettingsAndGivesWayOnceOnline() {
    PanelHarness.start("name=Attic Mac; platform=Mac; address=attic; paired=true")
    // The network is off before the navigation is built, so the first screen it settles on is
    // Offline.
    PanelHarness.setNetwork(false)
    val navigation = navigation(PanelHarness.Window())
    navigation.awaitScreen(RdpaScreenId.Offline)

    // Renders OfflineScreen on its own in a plain activity under the app's themes. The idle lets
    // composition run so that a semantics tree exists to search.
    val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    OCTheme.applyTheme(activity)
    val view = OCComposeRootView(activity)
    view.setContent(activity) { RdpaTheme { OfflineScreen() } }
    activity.setContentView(view)
    PanelHarness.idle()
    // The button is found by its label among the merged semantics nodes that also carry a click
    // action, and its click action is then invoked directly.
    val button = app.getString(com.lorletix.remotedesktop.compose.screens.offline.R.string.connect_wifi_button)
    (view.getChildAt(0) as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
        .first { node ->
          node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == button } &&
              node.config.getOrNull(SemanticsActions.OnClick) != null
        }
        .config[SemanticsActions.OnClick].action!!.invoke()
    // Robolectric records the intent that the click started.
    assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).nextStartedActivity.action)

    // back online, the paired computer's list is shown
    PanelHarness.setNetwork(true)
    // The same view model is reused, so it must leave Offline purely because the network came
    // back.
    navigation.awaitScreen(RdpaScreenId.Connections)
  }

  /** J13: at launch the default computer is connected without a tap, behind "Connecting to …". */
  @Test
  fun defaultComputerIsConnectedAtLaunch() {
    PanelHarness.start(
        "name=Den Mac; platform=Mac; address=den; paired=true|" +
            "name=Hall Mac; platform=Mac; address=hall; paired=true")
    val den = computer("Den Mac")!!
    // The default is stored before the navigation view model exists, so any connection seen later
    // happens without a tap.
    DefaultServerViewModel(den.serverUri).setDefaultServer()
    await("default set") { rdss.settingsService.defaultServer.value == den.serverUri }

    val window = PanelHarness.Window()
    val navigation = navigation(window)
    // The connection is awaited before the screen, and by then the spinner's "Connecting to"
    // message must already be set.
    await("auto-connect") { connections.connectedDevice.value?.server?.serverUri == den.serverUri }
    assertEquals(app.getString(R.string.loading_message_connecting, "Den Mac"), window.loadingMessage.value)
    navigation.awaitScreen(RdpaScreenId.Streaming)
  }

  /** J12: forgetting unpairs the computer, and clears the default only when it named that computer. */
  @Test
  fun forgettingUnpairsAndClearsTheDefaultOnlyWhenItNamedTheComputer() {
    PanelHarness.start(
        "name=Loft Mac; platform=Mac; address=loft; paired=true|" +
            "name=Porch Mac; platform=Mac; address=porch; paired=true")
    val loft = computer("Loft Mac")!!
    val porch = computer("Porch Mac")!!
    DefaultServerViewModel(loft.serverUri).setDefaultServer()
    await("default set") { DefaultServerViewModel(loft.serverUri).isDefaultServer() }

    // Porch is not the default, so forgetting it unpairs it and drops it from the list but leaves
    // Loft as the default.
    ForgetServerViewModel(porch.serverUri, porch.persistedServerId).forgetServer()
    await("porch forgotten") { !RemoteComputers.find(porch.serverUri)!!.paired }
    await("porch off the list") { computer("Porch Mac") == null }
    assertEquals(loft.serverUri, rdss.settingsService.defaultServer.value)

    ForgetServerViewModel(loft.serverUri, loft.persistedServerId).forgetServer()
    // Forgetting Loft, the computer the default names, empties the default.
    await("default cleared") { rdss.settingsService.defaultServer.value.isEmpty() }
    assertFalse(RemoteComputers.find(loft.serverUri)!!.paired)
  }

  /**
   * J15: a Windows PC that MR Link could serve gets the upgrade offer on connecting, at most three
   * times for that PC; "upgrade" drops the pending connection for the MR Link intro, "not now"
   * connects.
   */
  @Test
  fun windowsPcIsOfferedTheUpgradeAtMostThreeTimes() {
    PanelHarness.start("name=Office Tower; platform=Windows; address=tower; paired=true")
    val tower = computer("Office Tower")!!
    // This is a precondition: without it, tapping the tower would never lead to MSFTUpgrade.
    assertTrue(tower.shouldUpgradeToMrLink)
    val window = PanelHarness.Window()
    val navigation = navigation(window)
    navigation.awaitScreen(RdpaScreenId.Connections)
    val guidance = ServerGuidanceViewModel()
    val discovery = DiscoveryViewModel(window, guidance)
    val upgrade = MSFTUpgradeViewModel(navigation, guidance, window)

    // Two rounds of "upgrade" use up two of the three offers for this PC.
    repeat(2) {
      discovery.onComputerSelected(tower)
      navigation.awaitScreen(RdpaScreenId.MSFTUpgrade)
      upgrade.onUpgradeClicked()
      // After "upgrade" no connection is made, and the window is marked for the MR Link intro.
      assertEquals(null, connections.connectedDevice.value)
      assertTrue(window.launchOptions.mrLinkIntroFlow)
      navigation.awaitScreen(RdpaScreenId.UnifiedDownloadMRLinkApp)
      // back from the intro
      upgrade.forgetUpgradeAttempt()
      navigation.navigateToConnectionsScreen()
    }

    discovery.onComputerSelected(tower)
    navigation.awaitScreen(RdpaScreenId.MSFTUpgrade)
    // The third offer is declined, which connects behind the "Connecting to" message.
    upgrade.onNotNowClicked(app)
    assertEquals(app.getString(R.string.loading_message_connecting, "Office Tower"), window.loadingMessage.value)
    navigation.awaitScreen(RdpaScreenId.Streaming)
    // The stream is closed and the list is shown again before the fourth tap.
    connections.closeConnection(success = true, disconnectReason = DisconnectReason.UserPressedDisconnectButton)
    navigation.navigateToConnectionsScreen()

    // the fourth time it connects straight away
    discovery.onComputerSelected(tower)
    // With three offers already made, the fourth tap goes straight to Streaming without
    // MSFTUpgrade.
    navigation.awaitScreen(RdpaScreenId.Streaming)
    assertEquals(tower.serverUri, connections.connectedDevice.value?.server?.serverUri)
  }

  /** J8 from a launch: a window opened for one computer (extra computerId) connects to it at once. */
  @Test
  fun windowLaunchedForAComputerConnectsToIt() {
    PanelHarness.start(
        "name=Vault Mac; platform=Mac; address=vault; paired=true|" +
            "name=Gate Mac; platform=Mac; address=gate; paired=true")
    val gate = computer("Gate Mac")!!
    // The window is launched for Gate, the second computer in the list, so the connection has to
    // follow the launch's serverUri and not the list order.
    val window = PanelHarness.Window(LaunchOptions(serverUri = gate.serverUri))
    val navigation = navigation(window)

    await("connect") { connections.connectedDevice.value?.server?.serverUri == gate.serverUri }
    assertEquals(app.getString(R.string.loading_message_connecting, "Gate Mac"), window.loadingMessage.value)
    navigation.awaitScreen(RdpaScreenId.Streaming)
  }

}
