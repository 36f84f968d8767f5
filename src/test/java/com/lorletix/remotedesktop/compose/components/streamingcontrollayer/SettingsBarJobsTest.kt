package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

import android.app.Application
import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.deviceconfig.DeviceConfigService
import com.lorletix.hoststandins.RemoteComputers
import com.lorletix.rdss.api.RDSSAPI
import com.lorletix.remotedesktop.R
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectionInteractor
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.AudioToggleViewModel
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.AudioVolumeSliderViewModel
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.DisconnectButtonViewModel
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.InputForwardButtonViewModel
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.InputForwardViewModel
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.VirtualKeyboardButtonViewModel
import com.lorletix.remotedesktop.data.repo.usersettings.UserSettingsStorage
import com.lorletix.remotedesktop.inputforwarding.InputForwardingInteractor
import com.lorletix.remotedesktop.inputforwarding.VirtualKeyboardInteractor
import com.meta.common.appcontext.AppContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The in-stream settings bar's buttons, each built by the factory its view uses, on the objects
 * the app's injector gives, while the panel streams a computer of the streaming engine's
 * stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsBarJobsTest {
  private val app: Application = RuntimeEnvironment.getApplication()
  private val scope = CoroutineScope(Dispatchers.Default)
  private val store = ViewModelStore()

  private val rdss: RDSSAPI by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_rdss_api_RDSSAPI_ULSEP_BINDING_ID)
  private val connection: ConnectionInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_connection_ConnectionInteractor_ULSEP_BINDING_ID)

  @Before
  fun setUp() {
    // the device's config: the streaming engine's events are buffered for slow collectors
    System.setProperty(
        DeviceConfigService.PROPERTY, "oculus_remote_desktop:server_events_buffer_capacity=32")
    AppContext.set(app)
  }

  @After
  fun tearDown() {
    store.clear()
    scope.cancel()
    VirtualKeyboardInteractor.setVirtualKeyboardVisibility(false)
    System.clearProperty(RemoteComputers.PROPERTY)
    System.clearProperty(DeviceConfigService.PROPERTY)
  }

  private fun await(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
      check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(10)
    }
  }

  private inline fun <reified T : ViewModel> build(factory: ViewModelProvider.Factory): T =
      ViewModelProvider(store, factory)[T::class.java]

  /** Streams the named paired computer the way the panel does: pending connection, then stream. */
  private fun stream(name: String): RemoteComputers.Computer {
    System.setProperty(
        RemoteComputers.PROPERTY, "name=$name; platform=Windows; address=desk; paired=true")
    scope.launch { rdss.keepActive() }
    scope.launch { connection.startListeningForServerEvents() }
    await("discovery") { rdss.discoveryService.pairedServers.value.any { it.serverName == name } }
    val pc = rdss.discoveryService.pairedServers.value.single { it.serverName == name }
    connection.setPendingConnection(pc)
    scope.launch {
      connection.establishConnection(
          pc.serverUri, pc.persistedServerId, pc.serverType, pc.connectionType, pc.connectionMedium)
    }
    await("established") { connection.hasEstablishedConnection() }
    return RemoteComputers.find(pc.serverUri)!!
  }

  @Test
  fun audioToggleAndVolumeReachTheComputerAndAreKeptForItOnlyWhileStreaming() {
    val toggle: AudioToggleViewModel = build(AudioToggleViewModel.getFactory())
    val slider: AudioVolumeSliderViewModel = build(AudioVolumeSliderViewModel.getFactory())

    // not streaming: nothing changes
    toggle.onToggleStateChange()
    slider.onVolumeChanged(0.3f)
    assertEquals(1f, toggle.initialAudioInfo.volume)

    val pc = stream("Audio PC")
    val wasForwarded = toggle.initialAudioInfo.enabled
    toggle.onToggleStateChange()
    await("audio forwarding") { pc.audioForwarded == !wasForwarded }
    slider.onVolumeChanged(0.4f)
    await("volume") { pc.audioVolume == 0.4f }

    val settings: UserSettingsStorage by
        ApplicationScope.get(
            UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_usersettings_UserSettingsStorage_ULSEP_BINDING_ID)
    val stored = settings.getAudioSettings(connection.connectedDevice.value!!.server.persistedServerId)
    assertEquals(!wasForwarded, stored.enabled)
    assertEquals(0.4f, stored.volume)
  }

  @Test
  fun virtualKeyboardButtonTogglesTheKeyboardAndItsTextReachesTheComputer() {
    val pc = stream("Keyboard PC")
    val button: VirtualKeyboardButtonViewModel = build(VirtualKeyboardButtonViewModel.getFactory())
    assertEquals(R.string.streaming_control_show_keyboard, button.tooltipPrimaryTextFlow.value)

    button.onClick(app)
    assertTrue(VirtualKeyboardInteractor.isVirtualKeyboardShown.value)
    await("tooltip") { button.tooltipPrimaryTextFlow.value == R.string.streaming_control_hide_keyboard }

    // the IME of the control layer hands its text to input forwarding
    val forwarding: InputForwardingInteractor by
        ApplicationScope.get(
            UL.id._UL__ULSEP_com_lorletix_remotedesktop_inputforwarding_InputForwardingInteractor_ULSEP_BINDING_ID)
    forwarding.handleTextInputEvent("hello")
    await("text") { pc.lastText == "hello" }

    button.onClick(app)
    assertFalse(VirtualKeyboardInteractor.isVirtualKeyboardShown.value)
  }

  @Test
  fun inputForwardingButtonsFlipTheStoredSetting() {
    val button: InputForwardButtonViewModel = build(InputForwardButtonViewModel.getFactory())
    val bar: InputForwardViewModel = build(InputForwardViewModel.Factory)
    val before = bar.isInputForwardingEnabledInSettings.value

    button.onClick(app)
    assertEquals(!before, bar.isInputForwardingEnabledInSettings.value)
    bar.switchInputForwardingControl()
    assertEquals(before, bar.isInputForwardingEnabledInSettings.value)
  }

  @Test
  fun disconnectButtonClosesTheStreamAndHidesTheKeyboard() {
    val pc = stream("Desk PC")
    VirtualKeyboardInteractor.setVirtualKeyboardVisibility(true)
    val button: DisconnectButtonViewModel = build(DisconnectButtonViewModel.getFactory())
    assertEquals(R.string.streaming_control_disconnect, button.tooltipPrimaryTextFlow.value)

    button.onClick(app)
    assertNull(connection.connectedDevice.value)
    assertFalse(VirtualKeyboardInteractor.isVirtualKeyboardShown.value)
    await("disconnected") { !pc.connected }
  }
}
