package com.lorletix.remotedesktop

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.util.Size
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.facebook.kinject.ApplicationScope
import com.lorletix.deviceconfig.DeviceConfigService
import com.lorletix.deviceconfigclient.restartDeviceConfigClient
import com.facebook.ultralight.UL
import com.lorletix.deviceconfigclient.serveDeviceConfig
import com.lorletix.hoststandins.RemoteComputers
import com.lorletix.hoststandins.awaitOnMain
import com.lorletix.rdss.api.RDSSAPI
import com.lorletix.rdss.model.computer.MrdsRemoteComputer
import com.lorletix.rdss.model.displaypose.MrdsDisplayWindow
import com.lorletix.rdss.model.displaypose.ZERO_WINDOW
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectionInteractor
import com.lorletix.remotedesktop.data.model.api.DisconnectReason
import com.lorletix.remotedesktop.data.repo.devicelifecycle.DeviceLifecycleRepository
import com.lorletix.remotedesktop.interfaces.entry.IRemoteDesktopEntry
import com.lorletix.remotedesktop.ui.streaming.layer.StreamingLayer
import com.lorletix.remotedesktop.windowcontext.LaunchOptions
import com.lorletix.remotedesktop.windowcontext.WindowContext
import com.meta.common.appcontext.AppContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Test harness for the panel's jobs: starts the app-wide part as a window's entry does
 * (IRemoteDesktopEntry.onCreate through the DI), on the streaming engine's stand-in playing the
 * computers given, and gives a window context for the view models that take one.
 */
object PanelHarness {
  val app: Application
    get() = RuntimeEnvironment.getApplication()

  private val store = ViewModelStore()

  /** A view model made by its factory, as a screen gets it; cleared by [stop]. */
  fun <VM : ViewModel> viewModel(type: Class<VM>, factory: ViewModelProvider.Factory): VM =
      ViewModelProvider(store, factory)[type]

  fun clearViewModels() = store.clear()

  /** The headset's active network as the OS's connectivity service reports it: validated (online) or not. */
  fun systemNetwork(validated: Boolean) {
    val cm = app.getSystemService(ConnectivityManager::class.java)!!
    val capabilities = ShadowNetworkCapabilities.newInstance()
    if (validated) {
      shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities)
  }

  fun <T> inject(bindingId: Int): T = ApplicationScope.get<T>(bindingId).get()

  val rdss: RDSSAPI
    get() = inject(UL.id._UL__ULSEP_com_lorletix_rdss_api_RDSSAPI_ULSEP_BINDING_ID)

  val connections: ConnectionInteractor
    get() =
        inject(
            UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_connection_ConnectionInteractor_ULSEP_BINDING_ID)

  /**
   * Starts the panel with the computers given (RemoteComputers' format; names must be new to the
   * test run, since the stand-in keeps pairings for as long as a list stays the same) and waits
   * until discovery lists them all. MR Link is declared unless [mrLink] is false.
   */
  fun start(computers: String, mrLink: Boolean = true) {
    System.setProperty(RemoteComputers.PROPERTY, computers)
    // the config the device-config service serves: the event buffer and the challenge timeouts
    serveDeviceConfig(
        "oculus_remote_desktop:server_events_buffer_capacity=4096," +
            "oculus_remote_desktop:challenge_confirmation_timeout=60," +
            "oculus_remote_desktop:challenge_confirmation_mr_link_timeout=60")
    AppContext.set(app)
    shadowOf(app.packageManager).setSystemFeature("oculus.software.mrlink", mrLink)
    // the service app, whose feature-availability service the panel binds, is not installed here
    shadowOf(app).declareActionUnbindable("com.lorletix.mrds.action.FEATURE_AVAILABILITY_ACTION")
    // a connection that an earlier test left (the connection state is app-wide) is not this one's
    connections.closeConnection(success = true, disconnectReason = DisconnectReason.UserPressedDisconnectButton)
    // nor is a stream an earlier test opened on the engine without the panel's connection state
    rdss.streamingService.disconnectFromCurrentRemoteServer("test start")
    entry.onCreate()
    setNetwork(true)
    // MR Link computers are the Windows client app's to list, once paired
    val names = RemoteComputers.all().filter { it.type != "mrlink" }.map { it.name }.toSet()
    await("discovery of $names") { names.all { computer(it) != null } }
  }

  private val entry: IRemoteDesktopEntry
    get() =
        inject(UL.id._UL__ULSEP_com_lorletix_remotedesktop_interfaces_entry_IRemoteDesktopEntry_ULSEP_BINDING_ID)

  /** As the device lifecycle manager reports the network to the repository. */
  fun setNetwork(available: Boolean) =
      inject<DeviceLifecycleRepository>(
              UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_devicelifecycle_DeviceLifecycleRepository_ULSEP_BINDING_ID)
          .onNetworkAvailabilityChange(available)

  fun computer(name: String): MrdsRemoteComputer? =
      rdss.discoveryService.pairedServers.value.firstOrNull { it.serverName == name }

  /**
   * Closes what a test left open and ends the app-wide part as the last window's close does, so
   * the next test starts it afresh on its own application.
   */
  fun stop() {
    clearViewModels()
    connections.closeConnection(success = true, disconnectReason = DisconnectReason.UserPressedDisconnectButton)
    rdss.settingsService.resetDefaultServerSettings()
    idle()
    entry.onDestroy()
    System.clearProperty(RemoteComputers.PROPERTY)
    System.clearProperty(DeviceConfigService.PROPERTY)
    // the device-config client keeps what it read until the next start: drop it, as the end of
    // the process would, so that later tests read their own config
    restartDeviceConfigClient()
  }

  fun idle() = shadowOf(Looper.getMainLooper()).idle()

  fun await(what: String, timeoutMs: Long = 30_000, condition: () -> Boolean) =
      awaitOnMain(what, timeoutMs, condition)

  /** A panel window without a compositor layer: launch options, loading view and quit. */
  class Window(options: LaunchOptions = LaunchOptions()) : WindowContext {
    override var launchOptions: LaunchOptions = options
    override val windowId = "test-window"
    override val streamingLayer: StreamingLayer
      get() = error("this window has no compositor layer")
    override val windowScope = CoroutineScope(Dispatchers.Main)
    override val defaultPanelSizePx = Size(1280, 800)
    override val layerPixelSizeFlow = MutableStateFlow(defaultPanelSizePx)
    override val isForeground = MutableStateFlow(true)
    override val isFocused = MutableStateFlow(true)
    override var windowInfo: MrdsDisplayWindow = ZERO_WINDOW
    override val isInImmersiveMode = MutableStateFlow(false)
    override val isLoading = MutableStateFlow(false)
    override val loadingMessage = MutableStateFlow<String?>(null)
    override val isInTheaterMode = MutableStateFlow(false)
    var quit = false

    override fun updateAppSize(size: Size) {
      layerPixelSizeFlow.value = size
    }

    override fun setIsFocused(isFocused: Boolean) {
      this.isFocused.value = isFocused
    }

    override fun setLoadingView(loading: Boolean, message: String?) {
      isLoading.value = loading
      if (!loading) loadingMessage.value = "" else message?.let { loadingMessage.value = it }
    }

    override fun quit() {
      quit = true
    }

    override fun openTheaterView() {
      isInTheaterMode.value = true
    }

    override fun resetLaunchOptions() {
      launchOptions = LaunchOptions()
    }

    override fun enableMrLinkIntroFlowInLaunchOptions() {
      launchOptions = launchOptions.copy(mrLinkIntroFlow = true)
    }
  }
}
