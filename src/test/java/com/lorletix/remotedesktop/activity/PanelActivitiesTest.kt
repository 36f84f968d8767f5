package com.lorletix.remotedesktop.activity

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import com.facebook.ultralight.UL
import com.lorletix.remotedesktop.PanelHarness
import com.lorletix.deviceconfig.DeviceConfigService
import com.lorletix.hoststandins.RemoteComputers
import com.lorletix.hoststandins.RemoteDesktopEngine
import com.lorletix.hoststandins.Shell
import com.lorletix.rdss.model.computer.MrdsRemoteComputer
import com.lorletix.rdss.model.status.ServerEvent
import com.lorletix.rdss.model.status.StreamingStatus
import com.lorletix.remotedesktop.activity.main.RemoteDesktopMainActivity
import com.lorletix.remotedesktop.activity.modal.RemoteDesktopWoMsftModalActivity
import com.lorletix.remotedesktop.compose.interactor.account.R as AccountR
import com.lorletix.remotedesktop.compose.screens.modal.R as ModalR
import com.lorletix.remotedesktop.compose.screens.unifieddownloadcompanionapp.R as CompanionAppR
import com.lorletix.remotedesktop.compose.viewmodels.modaldiscovery.ModalDiscoveryViewModel
import com.lorletix.remotedesktop.compose.viewmodels.modalnavigation.ModalNavigationViewModel
import com.lorletix.remotedesktop.compose.viewmodels.modalnavigation.RdpaModalScreenId
import com.lorletix.remotedesktop.multiwindow.MultiWindowManager
import com.lorletix.remotedesktop.rdlauncher.RDIntents
import com.lorletix.remotedesktop.rdlauncher.RDPackages
import com.lorletix.remotedesktop.testing.ServiceApp
import com.lorletix.remotedesktop.utils.errorhandler.impl.ErrorHandler
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import start.Screen

/**
 * The panel app's windows as Android starts them from the manifest (RemoteDesktopApplication, then
 * the activity), against the streaming engine's stand-in playing the computers given to it. The
 * app's objects (and Compose's frame clock) live for the whole sandbox, so each test runs in a
 * sandbox of its own: the package each instruments only sets it apart.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-mdpi")
class PanelActivitiesTest {
  private val app = RuntimeEnvironment.getApplication()
  private val started = mutableListOf<ActivityController<out Activity>>()

  @Before
  fun installHosts() {
    Shell.install(app)
    ServiceApp.install(app)
  }

  @After
  fun tearDown() {
    started.forEach { it.pause().stop().destroy() }
    System.clearProperty(RemoteComputers.PROPERTY)
    System.clearProperty(DeviceConfigService.PROPERTY)
  }

  private fun computers(list: String) = System.setProperty(RemoteComputers.PROPERTY, list)

  private fun <T : Activity> launch(type: Class<T>, intent: Intent): T {
    val controller = Robolectric.buildActivity(type, intent).setup()
    started += controller
    return controller.get()
  }

  private fun launchMain(): Activity {
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    assertEquals(RemoteDesktopMainActivity::class.java.name, intent.component!!.className)
    return launch(RemoteDesktopMainActivity::class.java, intent)
  }

  /**
   * Runs the program until [done]: its main looper's clock follows the real one, on which the
   * engine's threads run, so that no timeout of the program runs ahead of the engine.
   */
  private fun awaitScreen(activity: Activity, what: String, done: (List<String>) -> Boolean): List<String> {
    val end = System.currentTimeMillis() + 20_000
    var last = System.currentTimeMillis()
    while (true) {
      // by the real time the last loop took, at least 10 ms: on a loaded machine a loop takes
      // far longer, and a fixed step would leave the program's frames behind the engine
      val now = System.currentTimeMillis()
      shadowOf(Looper.getMainLooper()).idleFor(maxOf(10, now - last), TimeUnit.MILLISECONDS)
      last = now
      val texts = Screen.texts(activity.window.decorView)
      if (done(texts)) return texts
      check(System.currentTimeMillis() < end) { "no $what on screen; it shows $texts in ${views(activity.window.decorView)}" }
      Thread.sleep(10)
    }
  }

  private fun composeRoots(v: View): List<ViewRootForTest> =
      listOfNotNull(v as? ViewRootForTest) +
          (if (v is ViewGroup) (0 until v.childCount).flatMap { composeRoots(v.getChildAt(it)) } else emptyList())

  /** A tap on the control that shows [label] (or is tagged so), as the window's Compose semantics offer it. */
  private fun click(activity: Activity, label: String) {
    composeRoots(activity.window.decorView)
        .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
        .first { node ->
          (node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } ||
              node.config.getOrNull(SemanticsProperties.TestTag) == label) &&
              SemanticsActions.OnClick in node.config
        }
        .config[SemanticsActions.OnClick]
        .action!!
        .invoke()
  }

  private fun launchModal(): RemoteDesktopWoMsftModalActivity {
    // as the device's config has it: the list waits this long for computers before offering setup
    System.setProperty(
        DeviceConfigService.PROPERTY,
        "oculus_remote_desktop:remote_desktop_discovery_modal_timeout_in_seconds=2")
    val component = ComponentName(app, RemoteDesktopWoMsftModalActivity::class.java)
    return launch(RemoteDesktopWoMsftModalActivity::class.java, Intent().setComponent(component))
  }

  private fun views(v: View): String =
      v.javaClass.simpleName +
          (if (v is ViewGroup) (0 until v.childCount).joinToString(",", "[", "]") { views(v.getChildAt(it)) } else "")

  @Test
  @Config(instrumentedPackages = ["com.lorletix.remotedesktop.activity.main"])
  fun j01_launchRoutesToOfflineThenOnboardingThenConnections() {
    shadowOf(app.packageManager).setSystemFeature("oculus.software.mrlink", true)
    computers("")

    // no validated network: the offline screen
    PanelHarness.systemNetwork(validated = false)
    val offline = app.getString(com.lorletix.remotedesktop.compose.screens.offline.R.string.offline_message)
    awaitScreen(launchMain(), "offline screen") { offline in it }

    // online with no computer: the onboarding picker
    PanelHarness.systemNetwork(validated = true)
    val welcome =
        app.getString(com.lorletix.remotedesktop.compose.screens.platformpicker.R.string.welcome_to_remote_desktop_title)
    awaitScreen(launchMain(), "onboarding") { welcome in it }

    // a paired computer: the list of computers
    computers("name=Desk PC; platform=Windows; address=desk-pc; paired=true")
    awaitScreen(launchMain(), "connections") { "Desk PC" in it }
  }

  @Test
  @Config(instrumentedPackages = ["com.lorletix.remotedesktop.compose.screens.connections"])
  fun j07_connectionsListsThePairedComputersByName() {
    PanelHarness.systemNetwork(validated = true)
    computers(
        "name=Zeta PC; platform=Windows; address=zeta; paired=true|" +
            "name=Alpha Mac; platform=Mac; address=alpha; paired=true")
    val texts = awaitScreen(launchMain(), "both computers") { "Alpha Mac" in it && "Zeta PC" in it }
    assertEquals(listOf("Alpha Mac", "Zeta PC"), texts.filter { it == "Alpha Mac" || it == "Zeta PC" })
    val noDevice =
        app.getString(com.lorletix.remotedesktop.compose.interactor.account.R.string.no_device_available_prompt)
    assertTrue(texts.toString(), noDevice !in texts)
  }

  @Test
  @Config(instrumentedPackages = ["com.lorletix.remotedesktop.activity.modal"])
  fun j32_modalDeviceListStartsStreamingTheChosenComputer() {
    PanelHarness.systemNetwork(validated = true)
    computers("name=Studio Mac; platform=Mac; address=studio; paired=true")
    // as the device's config has it: the list waits this long for computers before offering setup
    System.setProperty(
        DeviceConfigService.PROPERTY,
        "oculus_remote_desktop:remote_desktop_discovery_modal_timeout_in_seconds=30")
    val component = ComponentName(app, RemoteDesktopWoMsftModalActivity::class.java)
    // declared in the manifest
    app.packageManager.getActivityInfo(component, 0)
    val modal = launch(RemoteDesktopWoMsftModalActivity::class.java, Intent().setComponent(component))
    val search =
        app.getString(com.lorletix.remotedesktop.compose.screens.modal.R.string.remote_desktop_modal_search_device_instruction)
    awaitScreen(modal, "the device list") { search in it }

    // the list's rows are what its view model lists; a row's tap calls onServerClick with its
    // computer (the rows themselves are lazily laid out, which this harness does not run)
    val list = ViewModelProvider(modal)[ModalDiscoveryViewModel::class.java]
    var computer: MrdsRemoteComputer? = null
    awaitScreen(modal, "Studio Mac in the list") {
      computer =
          runBlocking { withTimeoutOrNull(100) { list.notConnectedServers.first() } }
              ?.singleOrNull { it.serverName == "Studio Mac" }
      computer != null
    }
    list.onServerClick(computer!!, modal)
    var start: Intent? = null
    awaitScreen(modal, "the streaming window started") {
      start = shadowOf(app).nextStartedActivity
      start != null
    }
    assertEquals(RemoteDesktopMainActivity::class.java.name, start!!.component!!.className)
    assertEquals(computer!!.serverUri, start!!.getStringExtra("computerId"))
    assertEquals("RDPA_MODAL_START_STREAMING", start!!.getStringExtra("source"))
  }

  @Test
  @Config(instrumentedPackages = ["com.lorletix.remotedesktop.multiwindow.DiscoveryModalFlow"])
  fun j32_theModalAloneSuppressesTheConnectButtonUntilClosed() {
    PanelHarness.systemNetwork(validated = true)
    computers("")
    fun suppression() =
        shadowOf(app).broadcastIntents
            .filter { it.getStringExtra("suppression_source") == "DISCOVERY_MODAL" }
            .map { "${it.`package`} ${it.action!!.substringAfterLast('.')}" }
    // what the service app's connect button starts when several computers are there
    RDIntents.startDevicesList(app)
    val intent = shadowOf(app).nextStartedActivity
    val modal = Robolectric.buildActivity(RemoteDesktopWoMsftModalActivity::class.java, intent).setup()
    awaitScreen(modal.get(), "suppression") { suppression().isNotEmpty() }
    modal.pause().stop().destroy()
    awaitScreen(modal.get(), "release") { suppression().size == 2 }
    assertEquals(
        listOf("SUPPRESS", "UNSUPPRESS").map { "${RDPackages.RDSS_PACKAGE_NAME} REMOTE_DESKTOP_${it}_SPATIAL_CONNECT_BUTTON" },
        suppression())
  }

  @Test
  @Config(instrumentedPackages = ["com.lorletix.remotedesktop.compose.modal.devicesetup"])
  fun j33_modalSetupOfAWindows11PcStartsItsPairingOnceTheAppIsThere() {
    shadowOf(app.packageManager).setSystemFeature("oculus.software.mrlink", true)
    PanelHarness.systemNetwork(validated = true)
    computers("")
    val modal = launchModal()
    val navigation = ViewModelProvider(modal)[ModalNavigationViewModel::class.java]
    fun screen(id: RdpaModalScreenId, text: String) =
        awaitScreen(modal, "$id") {
          // as a drawn frame would: the picker's rows are laid out lazily, on measure (the device
          // list's rows, in a scrolled dialog, cannot be measured here: j32)
          @OptIn(ExperimentalComposeUiApi::class)
          composeRoots(modal.window.decorView).forEach { it.measureAndLayoutForTest() }
          navigation.currentScreenId.value == id && text in it
        }

    // no computer turns up in time: the device types to set up
    val windows11 = app.getString(ModalR.string.remote_desktop_modal_microsoft_windows)
    screen(RdpaModalScreenId.DEVICE_SETUP, windows11)
    click(modal, windows11)
    screen(RdpaModalScreenId.UNIFIED_SETUP_MRLINK_APP, app.getString(CompanionAppR.string.unified_download_mrlink_app_title))

    // the download link sent (SendAddComputerEmailTest), its screen's "I have the app" starts the
    // panel's MR Link pairing
    navigation.navigateToMRLinkEmailSentScreen()
    screen(RdpaModalScreenId.MRLINK_EMAIL_SENT, app.getString(CompanionAppR.string.email_sent_title))
    click(modal, app.getString(CompanionAppR.string.unified_download_companion_app_button_i_have_app))
    val start = shadowOf(app).nextStartedActivity
    assertEquals(RemoteDesktopMainActivity::class.java.name, start.component!!.className)
    assertTrue(start.getBooleanExtra("mrLinkPairingFlow", false))
    assertEquals("RDPA_MODAL_START_MR_LINK_PAIRING", start.getStringExtra("source"))
  }

  @Test
  @Config(instrumentedPackages = ["com.lorletix.remotedesktop.compose.modal.offline"])
  fun j33_modalOfflineThenCompanionAppSetupGivesWayToTheNewMac() {
    PanelHarness.systemNetwork(validated = false)
    computers("")
    val modal = launchModal()
    val navigation = ViewModelProvider(modal)[ModalNavigationViewModel::class.java]
    fun screen(id: RdpaModalScreenId, text: String) =
        awaitScreen(modal, "$id") { navigation.currentScreenId.value == id && text in it }

    // no network: the Wi-Fi settings are offered
    screen(RdpaModalScreenId.OFFLINE, app.getString(ModalR.string.remote_desktop_modal_no_wifi_title))
    click(modal, app.getString(ModalR.string.remote_desktop_modal_connect_wifi_button))
    assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).nextStartedActivity.action)

    // back online (as the system reports it) and no computer in time, without MR Link: the
    // companion app's setup, until a Mac running it shows up
    PanelHarness.systemNetwork(validated = true)
    val cm = app.getSystemService(ConnectivityManager::class.java)!!
    shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
    screen(
        RdpaModalScreenId.UNIFIED_SETUP_MQRD_APP,
        app.getString(CompanionAppR.string.unified_download_mqrd_app_title))
    computers("name=Garage Mac; platform=Mac; address=garage")
    // the list's rows are what its view model lists (see j32)
    val list = ViewModelProvider(modal)[ModalDiscoveryViewModel::class.java]
    awaitScreen(modal, "Garage Mac listed") {
      navigation.currentScreenId.value == RdpaModalScreenId.DEVICE_LIST &&
          app.getString(ModalR.string.remote_desktop_modal_search_device_instruction) in it &&
          runBlocking { withTimeoutOrNull(100) { list.notConnectedServers.first() } }
              .orEmpty()
              .any { it.serverName == "Garage Mac" }
    }

    // the "add new device" row, without MR Link enrolment: how to pair one with the companion app
    list.onAddNewDeviceClick()
    screen(RdpaModalScreenId.PROMPT_SETUP_MQRD, app.getString(ModalR.string.remote_desktop_modal_title_how_to_pair_your_computer))
  }

  /**
   * J23: of a stream on two panels, Disconnect on the bar closes the second panel and takes the
   * first back to the list of computers, with no error.
   */
  @Test
  @Config(instrumentedPackages = ["com.lorletix.remotedesktop.compose.viewmodels.settingsbar"])
  fun j23_disconnectLeavesOnePanelWithTheListAndNoError() {
    PanelHarness.systemNetwork(validated = true)
    System.setProperty(DeviceConfigService.PROPERTY, "src/test/resources/panel/deviceconfig.values")
    computers("name=Den PC; platform=Windows; address=den; paired=true")
    val first = launchMain()
    awaitScreen(first, "Den PC") { "Den PC" in it }
    click(first, "Den PC")
    val windows: MultiWindowManager =
        PanelHarness.inject(UL.id._UL__ULSEP_com_lorletix_remotedesktop_multiwindow_MultiWindowManager_ULSEP_BINDING_ID)
    awaitScreen(first, "the stream") { windows.windows.value.singleOrNull()?.isLoading?.value == false }
    click(first, "add_display_button")
    val second = launch(RemoteDesktopMainActivity::class.java, shadowOf(app).nextStartedActivity)
    awaitScreen(second, "the second panel's stream") { windows.windows.value.count { !it.isLoading.value } == 2 }

    click(first, "disconnect_button")
    awaitScreen(first, "the list") { "Den PC" in it && second.isFinishing }
    assertFalse(first.isFinishing)
    val errors: ErrorHandler =
        PanelHarness.inject(UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_errorhandler_impl_ErrorHandler_ULSEP_BINDING_ID)
    assertNull(errors.errors.value)
  }

  /**
   * J14: with session restore on, a Mac's two monitors open two panels; Disconnect saves
   * them both, and the next connect reopens both, with "Session restored".
   */
  @Test
  @Config(instrumentedPackages = ["com.lorletix.remotedesktop.compose.interactor.sessionrestore"])
  fun j14_sessionRestoreReopensBothMonitorPanels() {
    PanelHarness.systemNetwork(validated = true)
    System.setProperty(
        DeviceConfigService.PROPERTY,
        "oculus_remote_desktop:server_events_buffer_capacity=32,oculus_remote_desktop:challenge_confirmation_timeout=60," +
            "oculus_remote_desktop:enable_session_restore_mqrd_mac=true,oculus_remote_desktop:min_version_mac_mqrd_display_format=1")
    // the OS setting
    dorvonex.preferences.PreferencesManager(app).set("remote_desktop_layout_restoration_enabled", true)
    // the connecting spinner animates for ever: its frames would run the clock past the 30 s
    // first-frame timeout while the second panel starts
    org.robolectric.shadows.ShadowChoreographer.setPaused(true)
    computers("name=Loft Mac; platform=Mac; address=loft; paired=true; displays=1920x1080,2560x1440")
    val windows: MultiWindowManager =
        PanelHarness.inject(UL.id._UL__ULSEP_com_lorletix_remotedesktop_multiwindow_MultiWindowManager_ULSEP_BINDING_ID)
    val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
    fun titles() = notifications.allNotifications.map { it.extras.getString(Notification.EXTRA_TITLE) }
    // the displays whose first frame came: a user taps Disconnect on panels that show their streams
    val framed = ConcurrentHashMap.newKeySet<Long>()
    val frames = CoroutineScope(Dispatchers.Unconfined).launch {
      PanelHarness.rdss.streamingService.serverEvents.collect {
        if (it.status == StreamingStatus.FIRST_FRAME_RENDERED) framed += (it as ServerEvent.DisplayInfo).display.displayId
      }
    }
    // The engine answers at once, not over a network: [action], and what it leaves to the main
    // thread, run while the engine's lock is held, before the engine takes the next call
    fun <T> aheadOfTheEngine(action: () -> T): T {
      val engine = (RemoteDesktopEngine::class.java.getDeclaredField("instances").apply { isAccessible = true }
          .get(null) as Map<*, *>).values.single { (it as RemoteDesktopEngine).connected() != null }!!
      return synchronized(engine) { action().also { PanelHarness.idle() } }
    }
    val first = launchMain()
    fun connectBothPanels(): Activity {
      awaitScreen(first, "Loft Mac") { "Loft Mac" in it }
      click(first, "Loft Mac")
      var start: Intent? = null
      awaitScreen(first, "the second panel started") {
        start = shadowOf(app).nextStartedActivity
        start != null
      }
      // the panel is up before the display that the restore shows in it comes
      val second = aheadOfTheEngine { launch(RemoteDesktopMainActivity::class.java, start!!) }
      awaitScreen(second, "both panels' streams") { windows.windows.value.count { !it.isLoading.value } == 2 }
      return second
    }

    val second = connectBothPanels()
    // the bar comes with the first panel's first frame, a recomposition after its stream shows.
    // The tap's closing of the second panel runs before the engine answers: the save on the
    // closed stream would read it half done
    awaitScreen(first, "both panels' first frames") {
      windows.windows.value.map { it.streamingLayer.display.displayId }.let { it.size == 2 && framed.containsAll(it) }
    }
    awaitScreen(first, "the bar's Disconnect") { aheadOfTheEngine { runCatching { click(first, "disconnect_button") }.isSuccess } }
    awaitScreen(first, "the list") { "Loft Mac" in it && second.isFinishing && "Session saved" in titles() }
    // the finished panel ends, as Android ends a finished activity
    started.removeLast().pause().stop().destroy()

    connectBothPanels()
    awaitScreen(first, "Session restored") { "Session restored" in titles() }
    frames.cancel()
  }

  /**
   * J13: the default set from a card's menu is connected by itself at the next start,
   * after the window's close destroyed the engine instance; once removed, the next start lists.
   */
  @Test
  @Config(instrumentedPackages = ["com.lorletix.remotedesktop.compose.viewmodels.defaultserver"])
  fun j13_defaultComputerConnectsByItselfOnTheNextStart() {
    PanelHarness.systemNetwork(validated = true)
    System.setProperty(DeviceConfigService.PROPERTY, "src/test/resources/panel/deviceconfig.values")
    // the connecting spinner animates for ever (see j14)
    org.robolectric.shadows.ShadowChoreographer.setPaused(true)
    computers(
        "name=Attic Mac; platform=Mac; address=attic; paired=true|" +
            "name=Loft Mac; platform=Mac; address=loft; paired=true|" +
            "name=Den PC; platform=Windows; address=den; paired=true")
    val windows: MultiWindowManager =
        PanelHarness.inject(UL.id._UL__ULSEP_com_lorletix_remotedesktop_multiwindow_MultiWindowManager_ULSEP_BINDING_ID)
    val set = app.getString(AccountR.string.save_default_computer_menu_option)
    val remove = app.getString(AccountR.string.remove_default_computer_menu_option)
    val connecting = app.getString(com.lorletix.remotedesktop.R.string.loading_message_connecting, "Loft Mac")
    fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
    fun SemanticsNode.shows(text: String) =
        all().any { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
    fun openLoftMacMenu(panel: Activity, offering: String) {
      composeRoots(panel.window.decorView)
          .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false) }
          .first { it.config.getOrNull(SemanticsProperties.TestTag) == "card_view" && it.shows("Loft Mac") }
          .all()
          .first { it.config.getOrNull(SemanticsProperties.TestTag) == "card_context_menu" }
          .config[SemanticsActions.OnClick].action!!.invoke()
      awaitScreen(panel, "the menu offering $offering") { offering in it }
    }
    fun destroyed() =
        ShadowLog.getLogsForTag("RDSSNativeService").count { it.msg == "destroyInstanceInternal, completed" }
    fun closeAndStartAgain(panel: Activity): Activity {
      val before = destroyed()
      panel.finish()
      started.removeLast().pause().stop().destroy()
      awaitScreen(panel, "the engine instance destroyed") { destroyed() > before }
      return launchMain()
    }

    var panel = launchMain()
    awaitScreen(panel, "the list") { "Loft Mac" in it && "Attic Mac" in it }
    openLoftMacMenu(panel, set)
    click(panel, set)
    // the menu reads the default as it opens: it opens again once the engine reported it
    val default = PanelHarness.rdss.settingsService.defaultServer
    awaitScreen(panel, "the engine's default") { default.value.isNotEmpty() }
    openLoftMacMenu(panel, remove)
    panel = closeAndStartAgain(panel)
    awaitScreen(panel, connecting) { connecting in it }
    awaitScreen(panel, "the stream") { windows.windows.value.singleOrNull()?.isLoading?.value == false }

    awaitScreen(panel, "the bar's Disconnect") { runCatching { click(panel, "disconnect_button") }.isSuccess }
    awaitScreen(panel, "the list") { "Loft Mac" in it && "Attic Mac" in it }
    openLoftMacMenu(panel, remove)
    click(panel, remove)
    awaitScreen(panel, "the engine's default removed") { default.value.isEmpty() }
    panel = closeAndStartAgain(panel)
    val end = System.currentTimeMillis() + 4_000
    awaitScreen(panel, "the list for 4 s, with no connection") {
      assertFalse(it.toString(), it.any { t -> t.startsWith("Connecting to") })
      "Attic Mac" in it && System.currentTimeMillis() > end
    }
  }
}
