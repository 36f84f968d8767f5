package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.SurfaceTexture
import android.os.Looper
import android.provider.Settings
import android.util.Size
import android.view.Surface
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.facebook.kinject.ApplicationScope
import com.facebook.kinject.ContextScope
import com.facebook.ultralight.UL
import com.lorletix.deviceconfig.DeviceConfigService
import com.lorletix.hoststandins.RemoteComputers
import com.lorletix.rdss.api.RDSSAPI
import com.lorletix.rdss.model.displaypose.MrdsDisplayWindow
import com.lorletix.rdss.model.displaypose.ZERO_WINDOW
import com.lorletix.rdss.model.status.ServerEvent
import com.lorletix.rdss.model.status.StreamingStatus
import com.lorletix.remotedesktop.R
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectionInteractor
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.DialogContext
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.AddDisplayButtonViewModel
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.AspectRatioButtonViewModel
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.ControlCentreButtonViewModel
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.ResolutionButtonViewModel
import com.lorletix.remotedesktop.data.model.resolution.DisplayFormat
import com.lorletix.remotedesktop.data.model.resolution.ResolutionLevel
import com.lorletix.remotedesktop.externalsdk.coresdk.CoreSDK
import com.lorletix.remotedesktop.externalsdk.coresdk.SurfaceLayer
import com.lorletix.remotedesktop.rdlauncher.RDLauncherSource
import com.lorletix.remotedesktop.ui.streaming.layer.StreamingLayer
import com.lorletix.remotedesktop.windowcontext.LaunchOptions
import com.lorletix.remotedesktop.windowcontext.WindowContext
import com.meta.common.appcontext.AppContext
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The settings bar's display buttons (resolution, display format, add display, control centre),
 * built by their views' factories on the injector's objects, acting on a panel window and on the
 * stream of a computer of the streaming engine's stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StreamDisplaySettingsTest {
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
    System.setProperty(
        DeviceConfigService.PROPERTY,
        "oculus_remote_desktop:server_events_buffer_capacity=32," +
            "oculus_remote_desktop:add_display_fail_message_delay=3000")
    AppContext.set(app)
  }

  @After
  fun tearDown() {
    store.clear()
    scope.cancel()
    System.clearProperty(RemoteComputers.PROPERTY)
    System.clearProperty(DeviceConfigService.PROPERTY)
  }

  /** A panel window (the activity's part): the program's streaming layer on a layer of its size. */
  private class Window(size: Size) : WindowContext {
    override val windowId = "settings-bar-window"
    override val windowScope = CoroutineScope(Dispatchers.Main)
    override val defaultPanelSizePx = size
    override val layerPixelSizeFlow = MutableStateFlow(size)
    override val streamingLayer =
        StreamingLayer(
            Surface(SurfaceTexture(0)),
            StreamingLayer.LAYER_NAME_PRIMARY,
            SurfaceLayer(layerPixelSizeFlow, windowScope),
            null)
    override val isForeground = MutableStateFlow(true)
    override val isFocused = MutableStateFlow(true)
    override var windowInfo: MrdsDisplayWindow = ZERO_WINDOW
    override val isInImmersiveMode = MutableStateFlow(false)
    override val isLoading = MutableStateFlow(false)
    override val loadingMessage = MutableStateFlow<String?>(null)
    override val isInTheaterMode = MutableStateFlow(false)
    override val launchOptions = LaunchOptions()

    override fun updateAppSize(size: Size) {
      layerPixelSizeFlow.value = size
    }

    override fun setIsFocused(isFocused: Boolean) {
      this.isFocused.value = isFocused
    }

    override fun setLoadingView(loading: Boolean, message: String?) {
      isLoading.value = loading
    }

    override fun quit() = Unit

    // the shell turns the window into a theater view
    override fun openTheaterView() {
      isInTheaterMode.value = true
    }

    override fun resetLaunchOptions() = Unit

    override fun enableMrLinkIntroFlowInLaunchOptions() = Unit
  }

  private fun idle(ms: Long = 0) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
  }

  private fun await(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
      check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
      idle()
      Thread.sleep(10)
    }
  }

  private inline fun <reified T : ViewModel> build(factory: ViewModelProvider.Factory): T =
      ViewModelProvider(store, factory)[T::class.java]

  private fun coreSDK(activity: Activity) =
      ContextScope.getEager(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_externalsdk_coresdk_CoreSDK_ULSEP_BINDING_ID,
          activity) as CoreSDK

  /** Streams the named paired computer's first monitor in a window of [size]. */
  private fun streamInWindow(name: String, size: Size): Window {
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
    return Window(size).apply {
      streamingLayer.display = rdss.streamingService.allDisplaysInfo.first()
    }
  }

  private fun streamedResolution() = rdss.streamingService.allDisplaysInfo.first().currentResolution

  @Test
  fun resolutionChoiceChangesTheStreamAndTheLoadingViewEndsWithinFiveSecondsOfAFirstFrame() {
    val window = streamInWindow("Resolution PC", Size(1920, 1080))
    val button: ResolutionButtonViewModel = build(ResolutionButtonViewModel.getFactory(window))
    assertTrue(button.isVisible.value)
    val displayId = window.streamingLayer.display.displayId
    // the view model waits for the display's first frame from when it is built
    idle()
    val frames = CopyOnWriteArrayList<ServerEvent>()
    scope.launch {
      rdss.streamingService.serverEvents.collect {
        if (it.status == StreamingStatus.FIRST_FRAME_RENDERED) frames += it
      }
    }
    Thread.sleep(50)
    rdss.streamingService.showAnotherPhysicalDisplay(
        displayId, 1920, 1080, Surface(SurfaceTexture(0)), ZERO_WINDOW, emptyList())
    await("first frame") { frames.isNotEmpty() }
    Thread.sleep(50)
    idle()

    val level = ResolutionLevel.values().first { it != button.selectedResolution.value }
    button.setDisplayResolution(level)
    assertTrue(window.isLoading.value)
    assertEquals(level, button.selectedResolution.value)
    await("stream resolution") { streamedResolution() != window.streamingLayer.display.currentResolution }

    // the loading view waits for the new picture, 5 s at the most
    idle(4_900)
    assertTrue(window.isLoading.value)
    idle(100)
    assertFalse(window.isLoading.value)
  }

  @Test
  fun displayFormatResizesPanelAndStreamAndUltraWideWaitsForTheTheaterViewDialog() {
    val window = streamInWindow("Format PC", Size(1920, 1080))
    val activity = Robolectric.buildActivity(Activity::class.java).create().get()
    val button: AspectRatioButtonViewModel =
        build(AspectRatioButtonViewModel.getFactory(coreSDK(activity), window))

    button.setDisplayFormat(DisplayFormat.Compact)
    idle(200)
    assertEquals(
        Size(DisplayFormat.Compact.panelWidth, DisplayFormat.Compact.panelHeight),
        window.layerPixelSizeFlow.value)
    val compact = DisplayFormat.Compact.getStreamResolution(ResolutionLevel.defaultResolutionLevel, false)
    await("compact stream") { streamedResolution() == compact }

    // ultra wide outside a theater view asks first; nothing changes until the person continues
    button.setDisplayFormat(DisplayFormat.UltraWide)
    idle(200)
    assertFalse(window.isInTheaterMode.value)
    val dialogs: DialogContext by
        ApplicationScope.get(
            UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_viewmodels_dialogs_DialogContext_ULSEP_BINDING_ID)
    val dialog = runBlocking { withTimeout(2_000) { dialogs.dialog.first { it != null } } }!!
    dialog.onContinue()
    idle(400)
    assertTrue(window.isInTheaterMode.value)
    assertEquals(DisplayFormat.UltraWide, button.selectedDisplayFormat.value)
  }

  @Test
  fun addDisplayOpensAnotherPanelUpToThreeAndTellsWhenItFails() {
    val activity = Robolectric.buildActivity(Activity::class.java).create().get()
    val window = Window(Size(1280, 800))
    val button: AddDisplayButtonViewModel =
        build(AddDisplayButtonViewModel.getFactory(coreSDK(activity), window))
    val res = app.resources
    // the bar shows the button's text and state while it is composed
    scope.launch { button.tooltipPrimaryTextString.collect {} }
    scope.launch { button.isEnabled.collect {} }
    fun shows(text: Int) = await(res.getString(text)) {
      button.tooltipPrimaryTextString.value == res.getString(text)
    }

    button.addDisplay(activity)
    val launched: Intent = shadowOf(activity).nextStartedActivity
    assertEquals(RDLauncherSource.RDPA_ADD_MONITOR.source, launched.getStringExtra("source"))
    shows(R.string.streaming_control_adding_display)
    idle(3_000)
    shows(R.string.streaming_control_adding_display_failed)

    // two panels leave room for a third; three are the most
    button.updateAddDisplayState(listOf(window, Window(Size(1280, 800))))
    shows(R.string.streaming_control_add_display_text)
    await("enabled") { button.isEnabled.value }
    button.updateAddDisplayState(listOf(window, Window(Size(1280, 800)), Window(Size(1280, 800))))
    shows(R.string.streaming_control_all_display_in_use_title)
    await("disabled") { !button.isEnabled.value }
  }

  @Test
  fun controlCentreOpensTheLinkSettingsPage() {
    val activity = Robolectric.buildActivity(Activity::class.java).create().get()
    val button: ControlCentreButtonViewModel =
        build(ControlCentreButtonViewModel.getFactory(coreSDK(activity)))

    button.onClick(activity)
    val opened = shadowOf(activity).nextStartedActivity
    assertEquals(Settings.ACTION_SETTINGS, opened.action)
    assertEquals("link", opened.getStringExtra("settings_page"))
  }
}
