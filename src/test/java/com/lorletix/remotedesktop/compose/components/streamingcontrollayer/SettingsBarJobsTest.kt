/*
 * Tests each settings bar button's view model, built through its factory on objects from the
 * injector, against a panel Window defined here and a real connection to a listed computer.
 * streamInWindow() names one paired computer in a system property and keeps discovery and server
 * events running in a background scope. It then connects to the computer and returns a Window
 * whose streaming layer shows the first display. Some tests also compose the whole control layer
 * in an activity and tap its nodes by test tag. Both the main looper and the background scope must
 * advance, so waits poll in wall time while idling the looper between checks.
 */
package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.SurfaceTexture
import android.os.Looper
import android.provider.Settings
import android.util.Size
import android.view.Surface
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.facebook.kinject.ApplicationScope
import com.facebook.kinject.ContextScope
import com.facebook.ultralight.UL
import com.lorletix.deviceconfig.DeviceConfigService
import com.lorletix.deviceconfigclient.restartDeviceConfigClient
import com.lorletix.hoststandins.RemoteComputers
import com.lorletix.ocui.compose.theme.OCComposeRootView
import com.lorletix.ocui.theme.OCTheme
import com.lorletix.rdss.api.RDSSAPI
import com.lorletix.rdss.model.computer.MrdsRemoteComputer
import com.lorletix.rdss.model.computer.MrdsServiceType
import com.lorletix.rdss.model.displaypose.MrdsDisplayWindow
import com.lorletix.rdss.model.displaypose.ZERO_WINDOW
import com.lorletix.remotedesktop.R
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectionInteractor
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.DialogContext
import com.lorletix.remotedesktop.compose.viewmodels.dpin.DPINViewModel
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.AddDisplayButtonViewModel
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.AspectRatioButtonViewModel
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.AudioToggleViewModel
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.AudioVolumeSliderViewModel
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.ControlCentreButtonViewModel
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.DisconnectButtonViewModel
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.InputForwardButtonViewModel
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.InputForwardViewModel
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.ResolutionButtonViewModel
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.VirtualKeyboardButtonViewModel
import com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols.StreamingControlsViewModel
import com.lorletix.remotedesktop.data.model.resolution.DisplayFormat
import com.lorletix.remotedesktop.data.model.resolution.ResolutionLevel
import com.lorletix.remotedesktop.data.repo.usersettings.UserSettingsStorage
import com.lorletix.remotedesktop.externalsdk.coresdk.CoreSDK
import com.lorletix.remotedesktop.externalsdk.coresdk.SurfaceLayer
import com.lorletix.remotedesktop.inputforwarding.InputForwardingInteractor
import com.lorletix.remotedesktop.inputforwarding.VirtualKeyboardInteractor
import com.lorletix.remotedesktop.rdlauncher.RDLauncherSource
import com.lorletix.remotedesktop.ui.streaming.layer.StreamingLayer
import com.lorletix.remotedesktop.windowcontext.LaunchOptions
import com.lorletix.remotedesktop.windowcontext.WindowContext
import com.meta.common.appcontext.AppContext
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The in-stream settings bar and its buttons, built by their views' factories on the injector's
 * objects, acting on a panel window and on the stream of a computer of the streaming engine's
 * stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsBarJobsTest {
  private val app: Application = RuntimeEnvironment.getApplication()
  /**
   * Background scope for long-running collectors and connection calls; cancelled in tearDown only
   * after the connection is dropped.
   */
  private val scope = CoroutineScope(Dispatchers.Default)
  /**
   * Shared by every view model from build(); clearing it in tearDown calls each one's onCleared.
   */
  private val store = ViewModelStore()
  /**
   * Activities from activity() and showControlLayer(); tearDown destroys each.
   */
  private val activities = mutableListOf<ActivityController<out Activity>>()
  /**
   * Every Window adds itself from its init block, so tearDown can cancel each window's scope.
   */
  private val windows = mutableListOf<Window>()

  private val rdss: RDSSAPI by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_rdss_api_RDSSAPI_ULSEP_BINDING_ID)
  private val connection: ConnectionInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_connection_ConnectionInteractor_ULSEP_BINDING_ID)

  @Before
  fun setUp() {
    // The property is set before the client restarts so that the client reads these flags; the
    // 3000 ms fail-message delay is what the add-display test idles through.
    System.setProperty(
        DeviceConfigService.PROPERTY,
        "oculus_remote_desktop:server_events_buffer_capacity=4096," +
            "oculus_remote_desktop:add_display_fail_message_delay=3000")
    restartDeviceConfigClient()
    AppContext.set(app)
  }

  @After
  fun tearDown() {
    // Clearing the store first ends the test-built view models before their activities and windows
    // go away.
    store.clear()
    // the windows close as the panel does: compositions and window scopes end
    activities.forEach { it.pause().stop().destroy() }
    windows.forEach { it.windowScope.cancel() }
    // let the frames already asked for run, so the UI dispatcher is idle for the next test
    repeat(20) { idle(16) }
    connection.disconnectPendingConnection()
    // The keyboard flag lives on the interactor object itself rather than in a test object, so it
    // is reset here for the next test.
    VirtualKeyboardInteractor.setVirtualKeyboardVisibility(false)
    // Cancelled after the disconnect so the event listener and keepActive are still running while
    // the connection closes.
    scope.cancel()
    System.clearProperty(RemoteComputers.PROPERTY)
    System.clearProperty(DeviceConfigService.PROPERTY)
    // Restarting after clearing the property leaves the client without this test's flags.
    restartDeviceConfigClient()
  }


  /** A panel window (the activity's part): the program's streaming layer on a layer of its size. */
  private inner class Window(size: Size) : WindowContext {
    init {
      windows += this
    }

    /**
     * Every Window in this class reports the same id.
     */
    override val windowId = "settings-bar-window"
    /**
     * Runs on the main dispatcher, so its coroutines progress only as the main looper is idled.
     */
    override val windowScope = CoroutineScope(Dispatchers.Main)
    override val defaultPanelSizePx = size
    /**
     * Starts at the panel size; updateAppSize() writes it, and the display format test reads it
     * back as the panel's new size.
     */
    override val layerPixelSizeFlow = MutableStateFlow(size)
    /**
     * The layer draws on a Surface made from a SurfaceTexture, and its SurfaceLayer follows
     * layerPixelSizeFlow within windowScope.
     */
    override val streamingLayer =
        StreamingLayer(
            Surface(SurfaceTexture(0)),
            StreamingLayer.LAYER_NAME_PRIMARY,
            SurfaceLayer(layerPixelSizeFlow, windowScope),
            null)
    override val isForeground = MutableStateFlow(true)
    override val isFocused = MutableStateFlow(true)
    /**
     * Stays ZERO_WINDOW unless a test assigns it.
     */
    override var windowInfo: MrdsDisplayWindow = ZERO_WINDOW
    override val isInImmersiveMode = MutableStateFlow(false)
    override val isLoading = MutableStateFlow(false)
    override val loadingMessage = MutableStateFlow<String?>(null)
    override val isInTheaterMode = MutableStateFlow(false)
    override val launchOptions = LaunchOptions()

    /**
     * Only the layer size changes; defaultPanelSizePx keeps the size the Window was made with.
     */
    override fun updateAppSize(size: Size) {
      layerPixelSizeFlow.value = size
    }

    override fun setIsFocused(isFocused: Boolean) {
      this.isFocused.value = isFocused
    }

    /**
     * Only the flag is kept; the message is dropped and loadingMessage stays null.
     */
    override fun setLoadingView(loading: Boolean, message: String?) {
      isLoading.value = loading
    }

    override fun quit() = Unit

    // the shell turns the window into a theater view
    override fun openTheaterView() {
      // The display format test reads this flag after the ultra-wide dialog continues.
      isInTheaterMode.value = true
    }

    override fun resetLaunchOptions() = Unit

    override fun enableMrLinkIntroFlowInLaunchOptions() = Unit
  }

  /**
   * Advances the main looper clock by ms and runs every task due by then; with the default of 0 it
   * runs only the tasks already due.
   */
  private fun idle(ms: Long = 0) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
  }

  /**
   * Checks first, so a condition that already holds returns at once without idling.
   */
  private fun await(what: String, condition: () -> Boolean) {
    // The ten-second limit is wall time, not looper time, because work on Dispatchers.Default runs
    // on its own threads.
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
      check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
      // Each round idles the looper for main-thread work, then sleeps 10 ms for the background
      // threads; past the limit, check() throws with the waited-for name.
      idle()
      Thread.sleep(10)
    }
  }

  /**
   * Keyed by class in the shared store, so a second build of the same type in one test returns the
   * first instance and ignores the new factory.
   */
  private inline fun <reified T : ViewModel> build(factory: ViewModelProvider.Factory): T =
      ViewModelProvider(store, factory)[T::class.java]

  private fun activity(): Activity =
      Robolectric.buildActivity(Activity::class.java).also { activities += it }.setup().get()

  /**
   * Resolves CoreSDK eagerly in the activity's context scope; the cast fails if the binding yields
   * another type.
   */
  private fun coreSDK(activity: Activity) =
      ContextScope.getEager(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_externalsdk_coresdk_CoreSDK_ULSEP_BINDING_ID,
          activity) as CoreSDK

  /** Streams the named paired computer's first monitor in a window of [size]. */
  private fun streamInWindow(name: String, size: Size, fields: String = "platform=Windows"): Window {
    // fields defaults to a Windows platform; the address and paired values are fixed.
    System.setProperty(RemoteComputers.PROPERTY, "name=$name; $fields; address=desk; paired=true")
    scope.launch { rdss.keepActive() }
    scope.launch { connection.startListeningForServerEvents() }
    // single() below throws if no server or several servers carry the name, so discovery has to
    // list it first.
    await("discovery") { rdss.discoveryService.pairedServers.value.any { it.serverName == name } }
    val pc = rdss.discoveryService.pairedServers.value.single { it.serverName == name }
    // The pending connection is set before establishing, mirroring the order used when the device
    // list connects.
    connection.setPendingConnection(pc)
    scope.launch {
      connection.establishConnection(
          pc.serverUri, pc.persistedServerId, pc.serverType, pc.connectionType, pc.connectionMedium)
    }
    await("established") { connection.hasEstablishedConnection() }
    return Window(size).apply {
      // Takes the first display the streaming service reports; this throws if there are none.
      streamingLayer.display = rdss.streamingService.allDisplaysInfo.first()
    }
  }

  private fun connectedComputer() =
      RemoteComputers.find(connection.connectedDevice.value!!.server.serverUri)!!

  private fun streamedResolution() = rdss.streamingService.allDisplaysInfo.first().currentResolution

  @Test
  fun aPlugAndPlayDeviceHasNoResolutionChoiceAndItsDisconnectButtonCloses() {
    // This Window never streams; only the pending connection below describes the device.
    val window = Window(Size(1920, 1080))
    // as the HDMI capture card's interactor sets it when the card is plugged in
    connection.setPendingConnection(
        MrdsRemoteComputer.EMPTY.copy(
            serverName = "Capture card", serverUri = "hdmi://capture-card", serverTypeStr = MrdsServiceType.HDMI.value))
    // Built after the pending connection is set; idle() then runs their main-looper work before
    // the checks.
    val resolution: ResolutionButtonViewModel = build(ResolutionButtonViewModel.getFactory(window))
    val disconnect: DisconnectButtonViewModel = build(DisconnectButtonViewModel.getFactory())
    idle()
    assertFalse(resolution.isVisible.value)
    assertEquals(R.string.streaming_control_close, disconnect.tooltipPrimaryTextFlow.value)
  }

  /** Draws the control layer over the stream as the streaming screen does, on compose frames. */
  private fun showControlLayer(window: Window, refactor: Boolean): OCComposeRootView {
    // A ComponentActivity is needed because ViewModelProvider and setContent take it as the view
    // model store and lifecycle owner, which a plain Activity is not.
    val activity = Robolectric.buildActivity(ComponentActivity::class.java).also { activities += it }.setup().get()
    OCTheme.applyTheme(activity)
    val coreSDK = coreSDK(activity)
    // These view models belong to the activity, not to the test store, so destroying the activity
    // in tearDown clears them.
    val controls =
        ViewModelProvider(activity, StreamingControlsViewModel.getFactory(coreSDK, window))[
            StreamingControlsViewModel::class.java]
    val dpIn = ViewModelProvider(activity, DPINViewModel.getFactory())[DPINViewModel::class.java]
    val root = OCComposeRootView(activity)
    root.setContent(activity) { StreamingControlLayer(window, controls, dpIn, true, refactor, coreSDK) }
    activity.setContentView(root)
    // the bar slides in over half a second
    repeat(60) { idle(16) }
    return root
  }

  private fun OCComposeRootView.click(tag: String) {
    // The root view's first child is taken as the Compose root; first() throws if no node has the
    // tag.
    val node =
        (getChildAt(0) as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
            .first { it.config.getOrNull(SemanticsProperties.TestTag) == tag }
    // A disabled node fails here, naming the tag, instead of taking a tap that would do nothing.
    assertFalse("$tag is disabled", SemanticsProperties.Disabled in node.config)
    node.config[SemanticsActions.OnClick].action!!.invoke()
  }

  @Test
  fun eitherVersionOfTheBarOverTheStreamDisconnectsItAndHidesTheKeyboard() {
    // Both bar versions run in one test, each on its own computer name, so the second connection
    // does not find the first computer's state.
    for ((refactor, tag) in listOf(false to "disconnect_button", true to "settings_bar_disconnect")) {
      val window = streamInWindow("Bar PC $refactor", Size(1920, 1080))
      val pc = connectedComputer()
      // Shown before the tap so that the final check proves the disconnect hid it.
      VirtualKeyboardInteractor.setVirtualKeyboardVisibility(true)
      showControlLayer(window, refactor).click(tag)
      // Waits for both sides: the app has no connected device, and the computer reports that it is
      // no longer connected.
      await("disconnected") { connection.connectedDevice.value == null && !pc.connected }
      assertFalse(VirtualKeyboardInteractor.isVirtualKeyboardShown.value)
    }
  }

  @Test
  fun displayFormatResizesPanelAndStreamAndUltraWideWaitsForTheTheaterViewDialog() {
    val window = streamInWindow("Format PC", Size(1920, 1080))
    val activity = activity()
    val button: AspectRatioButtonViewModel =
        build(AspectRatioButtonViewModel.getFactory(coreSDK(activity), window))

    button.setDisplayFormat(DisplayFormat.Compact)
    // 200 ms of looper time lets the resize reach layerPixelSizeFlow.
    idle(200)
    assertEquals(
        Size(DisplayFormat.Compact.panelWidth, DisplayFormat.Compact.panelHeight),
        window.layerPixelSizeFlow.value)
    // The expected stream size is derived from Compact at the default level, then awaited because
    // the streaming service changes it in the background.
    val compact = DisplayFormat.Compact.getStreamResolution(ResolutionLevel.defaultResolutionLevel, false)
    await("compact stream") { streamedResolution() == compact }

    // ultra wide outside a theater view asks first; nothing changes until the person continues
    button.setDisplayFormat(DisplayFormat.UltraWide)
    idle(200)
    assertFalse(window.isInTheaterMode.value)
    val dialogs: DialogContext by
        ApplicationScope.get(
            UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_viewmodels_dialogs_DialogContext_ULSEP_BINDING_ID)
    // Waits at most 2 s for the first non-null dialog and throws a timeout otherwise; the !! only
    // narrows the nullable type.
    val dialog = runBlocking { withTimeout(2_000) { dialogs.dialog.first { it != null } } }!!
    // Continuing is the step that opens the theater view and keeps ultra wide selected.
    dialog.onContinue()
    idle(400)
    assertTrue(window.isInTheaterMode.value)
    assertEquals(DisplayFormat.UltraWide, button.selectedDisplayFormat.value)
  }

  @Test
  fun addDisplayOpensAnotherPanelUpToThreeAndTellsWhenItFails() {
    val activity = activity()
    val window = Window(Size(1280, 800))
    val button: AddDisplayButtonViewModel =
        build(AddDisplayButtonViewModel.getFactory(coreSDK(activity), window))
    val res = app.resources
    // the bar shows the button's text and state while it is composed
    scope.launch { button.tooltipPrimaryTextString.collect {} }
    scope.launch { button.isEnabled.collect {} }
    // Waits until the tooltip equals the resource's text, using that text as the wait's name.
    fun shows(text: Int) = await(res.getString(text)) {
      button.tooltipPrimaryTextString.value == res.getString(text)
    }

    button.addDisplay(activity)
    // Taken from the activity's record of started intents; the source extra shows it was launched
    // as an added monitor.
    val launched: Intent = shadowOf(activity).nextStartedActivity
    assertEquals(RDLauncherSource.RDPA_ADD_MONITOR.source, launched.getStringExtra("source"))
    shows(R.string.streaming_control_adding_display)
    // 3,000 ms matches add_display_fail_message_delay from setUp, so the failed text is due once
    // it has passed.
    idle(3_000)
    shows(R.string.streaming_control_adding_display_failed)

    // two panels leave room for a third; three are the most
    button.updateAddDisplayState(listOf(window, Window(Size(1280, 800))))
    shows(R.string.streaming_control_add_display_text)
    await("enabled") { button.isEnabled.value }
    // With three windows, the button reports that all displays are in use and becomes disabled.
    button.updateAddDisplayState(listOf(window, Window(Size(1280, 800)), Window(Size(1280, 800))))
    shows(R.string.streaming_control_all_display_in_use_title)
    await("disabled") { !button.isEnabled.value }
  }

  @Test
  fun controlCentreOpensTheLinkSettingsPage() {
    val activity = activity()
    val button: ControlCentreButtonViewModel =
        build(ControlCentreButtonViewModel.getFactory(coreSDK(activity)))

    button.onClick(activity)
    // The started intent must open the system settings on the page named by the extra.
    val opened = shadowOf(activity).nextStartedActivity
    assertEquals(Settings.ACTION_SETTINGS, opened.action)
    assertEquals("link", opened.getStringExtra("settings_page"))
  }

  @Test
  fun audioToggleAndVolumeReachTheComputerAndAreKeptForItOnlyWhileStreaming() {
    // Both are built before any stream exists, so the first changes happen while nothing is
    // connected.
    val toggle: AudioToggleViewModel = build(AudioToggleViewModel.getFactory())
    val slider: AudioVolumeSliderViewModel = build(AudioVolumeSliderViewModel.getFactory())

    // not streaming: nothing changes
    toggle.onToggleStateChange()
    slider.onVolumeChanged(0.3f)
    // The volume still reads 1f after the 0.3 change, which shows that nothing was applied.
    assertEquals(1f, toggle.initialAudioInfo.volume)

    streamInWindow("Audio PC", Size(1920, 1080))
    val pc = connectedComputer()
    // The starting state is read first so that the expectation holds whichever way forwarding
    // starts.
    val wasForwarded = toggle.initialAudioInfo.enabled
    toggle.onToggleStateChange()
    // The computer's own fields are awaited because the change reaches it in the background.
    await("audio forwarding") { pc.audioForwarded == !wasForwarded }
    slider.onVolumeChanged(0.4f)
    await("volume") { pc.audioVolume == 0.4f }

    val settings: UserSettingsStorage by
        ApplicationScope.get(
            UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_usersettings_UserSettingsStorage_ULSEP_BINDING_ID)
    // Read by the connected device's persisted server id, the key under which the bar stores its
    // audio settings.
    val stored = settings.getAudioSettings(connection.connectedDevice.value!!.server.persistedServerId)
    assertEquals(!wasForwarded, stored.enabled)
    assertEquals(0.4f, stored.volume)
  }

  /** A computer whose app is 1.72 or later gets the bar's audio button, whose toggle forwards its sound. */
  @Test
  fun theAudioButtonOfARecentEnoughComputerForwardsItsSound() {
    // The refactored bar is composed over a Mac stream whose version is 1.80.
    val bar = showControlLayer(streamInWindow("Sound Mac", Size(1920, 1080), "platform=Mac; version=1.80"), true)
    bar.click("settings_bar_audio")
    repeat(30) { idle(16) }
    // while the toggle shows forwarding on (as the stored settings start) it is switched off first
    val on = build<AudioToggleViewModel>(AudioToggleViewModel.getFactory()).initialAudioInfo.enabled
    val toggle = app.getString(R.string.streaming_control_forward_audio_subtitle)
    // If forwarding starts on, the first tap turns it off and the second turns it on; otherwise
    // one tap turns it on.
    repeat(if (on) 2 else 1) {
      (bar.getChildAt(0) as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
          .first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == toggle } == true }
          .config[SemanticsActions.OnClick].action!!.invoke()
      // Five frames between taps let the toggle recompose before the next lookup.
      repeat(5) { idle(16) }
    }
    await("forwarded") { connectedComputer().audioForwarded }
  }

  @Test
  fun virtualKeyboardButtonTogglesTheKeyboardAndItsTextReachesTheComputer() {
    streamInWindow("Keyboard PC", Size(1920, 1080))
    val pc = connectedComputer()
    val button: VirtualKeyboardButtonViewModel = build(VirtualKeyboardButtonViewModel.getFactory())
    assertEquals(R.string.streaming_control_show_keyboard, button.tooltipPrimaryTextFlow.value)

    // Showing the keyboard is checked at once, while the tooltip changes later and is awaited.
    button.onClick(app)
    assertTrue(VirtualKeyboardInteractor.isVirtualKeyboardShown.value)
    await("tooltip") { button.tooltipPrimaryTextFlow.value == R.string.streaming_control_hide_keyboard }

    // the IME of the control layer hands its text to input forwarding
    val forwarding: InputForwardingInteractor by
        ApplicationScope.get(
            UL.id._UL__ULSEP_com_lorletix_remotedesktop_inputforwarding_InputForwardingInteractor_ULSEP_BINDING_ID)
    // Text fed straight to input forwarding must arrive at the connected computer as its last
    // text.
    forwarding.handleTextInputEvent("hello")
    await("text") { pc.lastText == "hello" }

    button.onClick(app)
    assertFalse(VirtualKeyboardInteractor.isVirtualKeyboardShown.value)
  }

  @Test
  fun inputForwardingButtonsFlipTheStoredSetting() {
    val button: InputForwardButtonViewModel = build(InputForwardButtonViewModel.getFactory())
    // Both view models act on the same stored setting, so each flip is visible through the bar's
    // flow right away.
    val bar: InputForwardViewModel = build(InputForwardViewModel.Factory)
    val before = bar.isInputForwardingEnabledInSettings.value

    button.onClick(app)
    assertEquals(!before, bar.isInputForwardingEnabledInSettings.value)
    bar.switchInputForwardingControl()
    assertEquals(before, bar.isInputForwardingEnabledInSettings.value)
  }
}
