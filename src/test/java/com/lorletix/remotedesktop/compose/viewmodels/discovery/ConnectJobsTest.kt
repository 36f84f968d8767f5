package com.lorletix.remotedesktop.compose.viewmodels.discovery

import android.app.Application
import android.os.Looper
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.facebook.kinject.ContextScope
import com.facebook.ultralight.UL
import com.lorletix.hoststandins.RemoteComputers
import com.lorletix.hoststandins.RemoteDesktopEngine
import com.lorletix.rdss.model.computer.MrdsRemoteComputer
import com.lorletix.rdss.model.computer.MrdsRemoteServerCompatibilityStatus
import com.lorletix.rdss.model.rdssresult.RdssResultCode
import com.lorletix.rdss.model.status.StreamingStatus
import com.lorletix.remotedesktop.PanelHarness
import com.lorletix.remotedesktop.PanelHarness.await
import com.lorletix.remotedesktop.PanelHarness.computer
import com.lorletix.remotedesktop.PanelHarness.connections
import com.lorletix.remotedesktop.PanelHarness.rdss
import com.lorletix.remotedesktop.R
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.CustomDialogType
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.DialogContext
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.DialogModel
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.R as DialogsR
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.connectionchallenge.ConnectionChallengeDialogViewModel
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.defaultserverprompt.DefaultServerPromptDialogViewModel
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.serverguidance.ServerGuidanceViewModel
import com.lorletix.remotedesktop.compose.viewmodels.loading.LoadingSpinnerViewModel
import com.lorletix.remotedesktop.compose.viewmodels.navigation.NavigationViewModel
import com.lorletix.remotedesktop.compose.viewmodels.navigation.RdpaScreenId
import com.lorletix.remotedesktop.compose.viewmodels.streaming.StreamingViewModel
import com.lorletix.remotedesktop.data.model.api.DisconnectReason
import com.lorletix.remotedesktop.externalsdk.coresdk.CoreSDK
import com.lorletix.remotedesktop.multiwindow.MultiWindowManager
import com.lorletix.remotedesktop.testing.PanelTestWindow
import java.time.Duration
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/**
 * Tapping a computer: connect and stream, the challenge, reconnection, the connecting spinner,
 * guidance.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConnectJobsTest {
  private val app = PanelHarness.app
  private val scope = CoroutineScope(Dispatchers.Default)

  @After
  fun tearDown() {
    scope.cancel()
    PanelHarness.stop()
  }

  private val dialogContext: DialogContext
    get() =
        PanelHarness.inject(
            UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_viewmodels_dialogs_DialogContext_ULSEP_BINDING_ID)

  /** As StreamingViewModel.startStreaming opens the stream to the pending computer. */
  private fun startStreaming(computer: MrdsRemoteComputer) =
    scope.launch {
      connections.establishConnection(
          computer.serverUri,
          computer.persistedServerId,
          computer.serverType,
          computer.connectionType,
          computer.connectionMedium)
    }

  /**
   * J8 + J9: a tap shows "Connecting to …" and opens the streaming screen, where the stream opens;
   * the person at the unpaired Mac accepts the challenge, which pairs it, the challenge dialog
   * goes and the Mac's displays arrive.
   */
  @Test
  fun tappingAComputerConnectsAndStreamsItsDisplays() {
    PanelHarness.start("name=Garden Mac; platform=Mac; address=garden; displays=2560x1440,1920x1080")
    val garden = computer("Garden Mac")!!
    val window = PanelHarness.Window()
    val navigation =
        PanelHarness.viewModel(NavigationViewModel::class.java, NavigationViewModel.getFactory(window))
    await("connections") { navigation.currentScreenId.value == RdpaScreenId.Connections }
    val discovery =
        PanelHarness.viewModel(
            DiscoveryViewModel::class.java, DiscoveryViewModel.getFactory(window, ServerGuidanceViewModel()))

    discovery.onComputerSelected(garden)
    assertEquals(app.getString(R.string.loading_message_connecting, "Garden Mac"), window.loadingMessage.value)
    await("streaming screen") { navigation.currentScreenId.value == RdpaScreenId.Streaming }
    PanelHarness.viewModel(
            ConnectionChallengeDialogViewModel::class.java,
            viewModelFactory { initializer { ConnectionChallengeDialogViewModel() } })
        .onConnectRequested()
    startStreaming(garden)

    await("established") { connections.hasEstablishedConnection() }
    assertTrue(RemoteComputers.find(garden.serverUri)!!.paired)
    assertFalse(dialogContext.isDialogOpen())
    assertEquals(2, rdss.streamingService.allDisplaysInfo.size)
  }

  /**
   * J9, refused: the panel asks to confirm on the unpaired Mac, whose person refuses; the dialog
   * goes, the attempt ends and the panel is back on the list, the Mac still unpaired.
   */
  @Test
  fun aRefusedChallengeEndsTheAttemptAndGoesBackToTheList() {
    PanelHarness.start("name=Shed Mac; platform=Mac; address=shed")
    val shed = computer("Shed Mac")!!
    val mac = RemoteComputers.find(shed.serverUri)!!
    mac.challengeAnswer = null
    val shown = AtomicReference<DialogModel?>()
    scope.launch { dialogContext.dialog.collect { shown.set(it) } }
    val navigation =
        PanelHarness.viewModel(
            NavigationViewModel::class.java, NavigationViewModel.getFactory(PanelHarness.Window()))
    await("connections") { navigation.currentScreenId.value == RdpaScreenId.Connections }

    connections.setPendingConnection(shed)
    await("streaming screen") { navigation.currentScreenId.value == RdpaScreenId.Streaming }
    PanelHarness.viewModel(
            ConnectionChallengeDialogViewModel::class.java,
            viewModelFactory { initializer { ConnectionChallengeDialogViewModel() } })
        .onConnectRequested()
    val stream = startStreaming(shed)
    await("confirm on the computer") {
      shown.get()?.title?.text == app.getString(DialogsR.string.connect_to_computer_confirmation_dialog_title)
    }

    mac.challengeAnswer = false
    await("back on the list") { navigation.currentScreenId.value == RdpaScreenId.Connections }
    await("dialog closed") { shown.get() == null }
    await("attempt ended") { stream.isCompleted }
    assertNull(connections.connectedDevice.value)
    assertFalse(mac.paired)
    assertFalse(mac.connected)
    // the refusal's closing may have sent a disconnect, which the engine, the attempt over there,
    // answers with an error handled (with an error dialog) on its thread: calls there run in turn,
    // so a settings write made now is done after it, in this test and not in the next one
    fun writes() = ShadowLog.getLogsForTag("RDSSNativeService").count { it.msg.startsWith("setDefaultServerSettings") }
    val before = writes()
    rdss.settingsService.resetDefaultServerSettings()
    await("the engine's calls before") { writes() > before }
  }

  /**
   * Reconnection: the computer leaves the network in the middle of a stream, which then drops
   * with a code the reconnection takes; the streaming screen shows it is reconnecting while the
   * computer is away for some seconds, and once it is back the stream is reconnected and the
   * window's display shown again; the reconnection is no new connection to the computer.
   */
  @Test
  fun aDroppedStreamReconnectsOnceTheComputerIsBack() {
    val porchList = "name=Porch Mac; platform=Mac; address=porch; paired=true"
    PanelHarness.start(porchList)
    val porch = computer("Porch Mac")!!
    PanelHarness.viewModel(
        NavigationViewModel::class.java, NavigationViewModel.getFactory(PanelHarness.Window()))
    // the main activity's window, added to the windows of the stream
    val window = Robolectric.buildActivity(PanelTestWindow::class.java).setup().get()
    val windows: MultiWindowManager =
        PanelHarness.inject(
            UL.id._UL__ULSEP_com_lorletix_remotedesktop_multiwindow_MultiWindowManager_ULSEP_BINDING_ID)
    runBlocking { windows.add(window) }
    val coreSDK =
        ContextScope.getEager(
            UL.id._UL__ULSEP_com_lorletix_remotedesktop_externalsdk_coresdk_CoreSDK_ULSEP_BINDING_ID, window)
            as CoreSDK
    try {
      connections.setPendingConnection(porch)
      val streaming =
          PanelHarness.viewModel(
              StreamingViewModel::class.java,
              StreamingViewModel.getFactory(
                  window, window, coreSDK, ConnectionChallengeDialogViewModel(), DefaultServerPromptDialogViewModel()))
      await("streaming") { streaming.hasStreamingStarted.value }
      val shownId = window.streamingLayer.display.displayId

      // the Mac leaves the network: discovery loses it, then the stream times out
      System.setProperty(RemoteComputers.PROPERTY, "")
      await("Mac away") {
        rdss.discoveryService.pairedServers.value.none {
          it.serverUri == porch.serverUri && it.compatibilityStatus.canStream()
        }
      }
      RemoteDesktopEngine.dropConnection(porch.serverUri, RdssResultCode.ERROR_CONNECTION_TIMED_OUT.value)
      // the streaming service waits for the Mac instead of closing the stream
      await("reconnecting") { rdss.streamingService.isReconnecting && streaming.isReconnecting.value }
      // away for some seconds, while the panel goes on with the stream (its windows' layouts)
      val back = System.currentTimeMillis() + 4_000
      await("4 s away") { System.currentTimeMillis() >= back }
      assertTrue(streaming.isReconnecting.value)
      assertNotNull(connections.connectedDevice.value)

      // back on the network
      System.setProperty(RemoteComputers.PROPERTY, porchList)
      await("reconnected") { !streaming.isReconnecting.value }
      assertTrue(RemoteComputers.find(porch.serverUri)!!.connected)
      assertEquals(porch.serverUri, connections.connectedDevice.value?.server?.serverUri)
      await("display shown again") {
        rdss.streamingService.allDisplaysInfo.any { it.displayId == shownId && it.isShown }
      }
      // the next connection is the second (for the default-computer offer)
      connections.closeConnection(success = true, disconnectReason = DisconnectReason.UserPressedDisconnectButton)
      await("closed") { !rdss.streamingService.audioAvailable.value }
      connections.setPendingConnection(porch)
      startStreaming(porch)
      await("counted") { rdss.settingsService.defaultServerSettings.value.numberOfConnectionsToCandidate >= 2 }
      assertEquals(2, rdss.settingsService.defaultServerSettings.value.numberOfConnectionsToCandidate)
    } finally {
      windows.remove(window)
    }
  }

  /**
   * J10: while the connection is being made (the Mac's challenge is left unanswered) the spinner
   * offers Cancel and cycles its retry texts; Cancel ends the attempt.
   */
  @Test
  fun cancelOnTheConnectingSpinnerEndsTheAttempt() {
    PanelHarness.start("name=Cellar Mac; platform=Mac; address=cellar")
    val cellar = computer("Cellar Mac")!!
    RemoteComputers.find(cellar.serverUri)!!.challengeAnswer = null
    val spinner =
        PanelHarness.viewModel(
            LoadingSpinnerViewModel::class.java, LoadingSpinnerViewModel.getFactory(PanelHarness.Window()))
    connections.setPendingConnection(cellar)
    startStreaming(cellar)

    await("cancel offered") { spinner.cancelButton.value != null }
    await("connected on the computer") { RemoteComputers.find(cellar.serverUri)!!.connected }
    // every five seconds the next retry text
    for (text in listOf(R.string.retry_status_1, R.string.retry_status_2)) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
      assertEquals(app.getString(text), spinner.loadingStatus.value)
    }
    spinner.cancelButton.value!!.onClick()
    await("attempt ended") { spinner.cancelButton.value == null }
    assertEquals("", spinner.loadingStatus.value)
    assertNull(connections.connectedDevice.value)
    await("disconnected on the computer") { !RemoteComputers.find(cellar.serverUri)!!.connected }
  }

  /**
   * J11: a computer that is not available, or whose companion app is outdated (older than the
   * engine streams from), gets the guidance dialog instead of a connection; MR Link computers get
   * their own not-found dialog.
   */
  @Test
  fun computersThatCannotStreamGetGuidanceInsteadOfAConnection() {
    PanelHarness.start("name=Barn Mac; platform=Mac; address=barn; paired=true|name=Old Mac; platform=Mac; address=old; paired=true; version=1.0")
    val barn = computer("Barn Mac")!!
    val discovery = DiscoveryViewModel(PanelHarness.Window(), ServerGuidanceViewModel())
    val shown = AtomicReference<DialogModel?>()
    scope.launch { dialogContext.dialog.collect { shown.set(it) } }
    fun tap(computer: MrdsRemoteComputer, what: String, match: (DialogModel) -> Boolean) {
      discovery.onComputerSelected(computer)
      await(what) { shown.get()?.let(match) == true }
      assertNull(connections.connectedDevice.value)
      shown.get()!!.let { (it.primaryButton ?: it.secondaryButton)!!.onClick() }
      await("closed") { shown.get() == null }
    }

    tap(barn.copy(compatibilityStatus = MrdsRemoteServerCompatibilityStatus.NOT_AVAILABLE), "not found") {
      it.customDialogType == CustomDialogType.SERVER_NOT_FOUND_ERROR_MQRD
    }
    tap(
        barn.copy(compatibilityStatus = MrdsRemoteServerCompatibilityStatus.OFFLINE, serverTypeStr = "mrlink"),
        "MR Link not found") {
          it.customDialogType == CustomDialogType.SERVER_NOT_FOUND_ERROR_MSFT
        }
    tap(computer("Old Mac")!!, "outdated") {
      it.title.text == app.getString(DialogsR.string.mqrd_update_needed_dialog_title)
    }
  }

  /**
   * J13: after the third connection to the same computer, with no default set, the panel offers
   * to make it the default; "set default" does.
   */
  @Test
  fun thirdConnectionToAComputerOffersToMakeItTheDefault() {
    val shown = offerAfterThreeConnections("Pantry Mac", "pantry")
    shown.get()!!.primaryButton!!.onClick()
    await("default set") { rdss.settingsService.defaultServer.value == computer("Pantry Mac")!!.serverUri }
  }

  /** J13, declined: "select each time" ends the offer, which a fourth connection does not bring back. */
  @Test
  fun selectEachTimeEndsTheOfferToMakeAComputerTheDefault() {
    val shown = offerAfterThreeConnections("Larder Mac", "larder")
    shown.get()!!.secondaryButton!!.onClick()
    await("offer ended") { !rdss.settingsService.defaultServerSettings.value.isPromptEnabled }
    connectAgain(computer("Larder Mac")!!, 4)
    DefaultServerPromptDialogViewModel().showIfRequired()
    assertFalse(dialogContext.isDialogOpen())
    assertEquals("", rdss.settingsService.defaultServer.value)
  }

  private var stream: Job? = null

  /** Closes the stream (if one is open) and connects to [computer] again, its [n]th connection. */
  private fun connectAgain(computer: MrdsRemoteComputer, n: Int) {
    stream?.let {
      val closed =
          // on the main thread, after the navigation's own collector of the server's events
          scope.launch(Dispatchers.Main, CoroutineStart.UNDISPATCHED) {
            rdss.streamingService.serverEvents.first { it.status == StreamingStatus.STREAM_CLOSED }
          }
      connections.closeConnection(success = true, disconnectReason = DisconnectReason.UserPressedDisconnectButton)
      // the stream ends once its closing has come back from the computer
      await("closed") { closed.isCompleted }
      PanelHarness.idle()
    }
    connections.setPendingConnection(computer)
    stream = startStreaming(computer)
    await("connection $n") { connections.hasEstablishedConnection() }
  }

  /** Three connections to a computer with no default set, then the panel's offer shown. */
  private fun offerAfterThreeConnections(name: String, address: String): AtomicReference<DialogModel?> {
    PanelHarness.start("name=$name; platform=Mac; address=$address; paired=true")
    // the navigation listens for the server's events, as in every panel window
    PanelHarness.viewModel(NavigationViewModel::class.java, NavigationViewModel.getFactory(PanelHarness.Window()))
    (1..3).forEach { connectAgain(computer(name)!!, it) }
    await("three connections counted") {
      rdss.settingsService.defaultServerSettings.value.numberOfConnectionsToCandidate >= 3
    }
    val shown = AtomicReference<DialogModel?>()
    scope.launch { dialogContext.dialog.collect { shown.set(it) } }
    PanelHarness.viewModel(
            DefaultServerPromptDialogViewModel::class.java,
            viewModelFactory { initializer { DefaultServerPromptDialogViewModel() } })
        .showIfRequired()
    await("prompt") { shown.get()?.title?.text == app.getString(DialogsR.string.default_server_prompt_title, name) }
    return shown
  }


  /**
   * J7: the home list shows each computer once, by name (its records over other addresses become
   * its connections), sorted by name.
   */
  @Test
  fun homeListShowsEachComputerOnceSortedByName() {
    PanelHarness.start(
        "name=zeta Mac; platform=Mac; address=zeta; paired=true|" +
            "name=Alpha Mac; platform=Mac; address=alpha-2; paired=true|" +
            "name=Alpha Mac; platform=Mac; address=alpha-1; paired=true")
    val names = setOf("Alpha Mac", "zeta Mac")
    await("three records") { rdss.discoveryService.pairedServers.value.count { it.serverName in names } == 3 }
    val discovery =
        PanelHarness.viewModel(
            DiscoveryViewModel::class.java,
            DiscoveryViewModel.getFactory(PanelHarness.Window(), ServerGuidanceViewModel()))
    val listed = AtomicReference<List<MrdsRemoteComputer>>()
    // (computers of earlier tests may still be listed, as not available)
    scope.launch { discovery.remoteComputers.collect { list -> listed.set(list.filter { it.serverName in names }) } }
    await("home list") { listed.get()?.size == 2 }

    assertEquals(listOf("Alpha Mac", "zeta Mac"), listed.get().map { it.serverName })
    val alpha = listed.get()[0]
    assertEquals("mqrd://alpha-1/Alpha_Mac", alpha.serverUri)
    assertEquals(
        listOf("mqrd://alpha-1/Alpha_Mac", "mqrd://alpha-2/Alpha_Mac"),
        alpha.availableConnectionTypes.map { it.serverUri })
  }

  /**
   * J7, computers that come one after the other while the home list is still taking in the list
   * before: the home list ends on the latest list.
   */
  @Test
  fun homeListEndsOnTheLatestComputersAfterQuickChanges() {
    val attic = "name=Attic Mac; platform=Mac; address=attic; paired=true"
    val basement = "name=Basement Mac; platform=Mac; address=basement; paired=true"
    val dormer = "name=Dormer Mac; platform=Mac; address=dormer; paired=true"
    PanelHarness.start(attic)
    val names = setOf("Attic Mac", "Basement Mac", "Dormer Mac")
    val discovery =
        PanelHarness.viewModel(
            DiscoveryViewModel::class.java,
            DiscoveryViewModel.getFactory(PanelHarness.Window(), ServerGuidanceViewModel()))
    val listed = AtomicReference<List<String>>()
    val firstShown = CompletableDeferred<Unit>()
    // the home list takes its time over the first list
    scope.launch {
      discovery.remoteComputers.collect { list ->
        listed.set(list.map { it.serverName }.filter { it in names })
        firstShown.await()
      }
    }
    await("first list") { listed.get() == listOf("Attic Mac") }

    for ((list, name) in listOf("$attic|$basement" to "Basement Mac", "$attic|$basement|$dormer" to "Dormer Mac")) {
      System.setProperty(RemoteComputers.PROPERTY, list)
      await(name) { computer(name) != null }
      // the view model takes the new list on the main thread
      Thread.sleep(50)
      PanelHarness.idle()
    }
    firstShown.complete(Unit)
    await("latest list", 5_000) { listed.get() == listOf("Attic Mac", "Basement Mac", "Dormer Mac") }
  }
}
