package com.lorletix.remotedesktop.compose.viewmodels.platformpicker

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.os.ResultReceiver
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.lorletix.hoststandins.RemoteComputers
import com.lorletix.remotedesktop.PanelHarness
import com.lorletix.remotedesktop.PanelHarness.await
import com.lorletix.remotedesktop.compose.components.platformpicker.platformsetup.PlatformSetup
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.sendaddcomputeremail.SendAddComputerEmailViewModel
import com.lorletix.remotedesktop.compose.viewmodels.navigation.NavigationViewModel
import com.lorletix.remotedesktop.compose.viewmodels.unifieddownloadmqrdapp.UnifiedDownloadMQRDAppViewModel
import com.lorletix.remotedesktop.compose.viewmodels.navigation.RdpaScreenId
import java.time.Duration
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlatformPickerJobsTest {
  /**
   * Collectors launched here run off the test thread, so their latest values are handed over
   * through atomic references.
   */
  private val scope = CoroutineScope(Dispatchers.Default)

  @After
  fun tearDown() {
    scope.cancel()
    PanelHarness.stop()
  }

  /**
   * J3: the picker offers Windows 11 (MR Link), Mac and earlier Windows, each leading to its setup;
   * once the MR Link side reports a PC nearby, Windows 11 goes straight to pairing.
   */
  @Test
  fun pickerLeadsEachPlatformToItsSetupAndANearbyPcToPairing() {
    PanelHarness.start("name=Nook Mac; platform=Mac; address=nook")
    val navigation =
        PanelHarness.viewModel(
            NavigationViewModel::class.java, NavigationViewModel.getFactory(PanelHarness.Window()))
    val picker =
        PanelHarness.viewModel(PlatformPickerViewModel::class.java, PlatformPickerViewModel.getFactory(navigation))
    val platforms = AtomicReference<List<PlatformSetup>>()
    // Stores each emitted list; the await below returns once the first one has arrived.
    scope.launch { picker.platforms.collect { platforms.set(it) } }
    await("platforms") { platforms.get() != null }
    // Clicks the only entry of the given class, then waits until navigation shows the expected
    // screen. single throws when the list holds none or several entries of that class, so a
    // missing or duplicated entry fails here.
    fun pick(type: Class<out PlatformSetup>, screen: RdpaScreenId) {
      platforms.get().single { type.isInstance(it) }.onClick()
      await("$screen") { navigation.currentScreenId.value == screen }
    }

    // Before any nearby PC is reported, the order is MR Link, Mac, earlier Windows, compared by
    // class only.
    assertEquals(
        listOf(PlatformSetup.MRLink::class, PlatformSetup.Mac::class, PlatformSetup.EarlierWindows::class),
        platforms.get().map { it::class })
    pick(PlatformSetup.Mac::class.java, RdpaScreenId.UnifiedDownloadMQRDApp)
    // Returns to the picker between picks, because each pick leaves navigation on a download
    // screen.
    navigation.navigateToPlatformPickerScreen()
    // Mac and earlier Windows both lead to the MQRD download screen; only MR Link goes to its own
    // app's download screen.
    pick(PlatformSetup.EarlierWindows::class.java, RdpaScreenId.UnifiedDownloadMQRDApp)
    navigation.navigateToPlatformPickerScreen()
    pick(PlatformSetup.MRLink::class.java, RdpaScreenId.UnifiedDownloadMRLinkApp)

    // the service app's nearby-host discovery, asked by the picker, finds a PC
    val request =
        generateSequence { shadowOf(PanelHarness.app).nextStartedService }
            .first { it.hasExtra("result_receiver") }
    // Started services are drained in order until one carries a result_receiver extra.
    // generateSequence ends at the first null, so first throws if no such request was made, and
    // the !! fails the test if the extra holds no ResultReceiver.
    @Suppress("DEPRECATION")
    val receiver = request.getParcelableExtra<ResultReceiver>("result_receiver")!!
    // Answers the request with result code 1 and the PC's device_address; after this the picker's
    // list gains a NearbyMRLink entry at its head.
    receiver.send(1, Bundle().apply { putString("device_address", "nearby-pc") })
    await("nearby entry") { platforms.get().first() is PlatformSetup.NearbyMRLink }
    navigation.navigateToPlatformPickerScreen()
    // A nearby PC skips the download screen and goes straight to completing setup.
    pick(PlatformSetup.NearbyMRLink::class.java, RdpaScreenId.CompletingSetup)
  }

  /**
   * J4: the MQRD download screen moves on to the computers as soon as a new Mac running the
   * companion app shows up; back leads to the platform picker.
   */
  @Test
  fun companionAppScreenMovesOnWhenANewMacShowsUp() {
    // Kept in its own value so the property can later be rewritten with this Mac still present and
    // a second one added.
    val first = "name=Dorm Mac; platform=Mac; address=dorm"
    PanelHarness.start(first)
    val navigation =
        PanelHarness.viewModel(
            NavigationViewModel::class.java, NavigationViewModel.getFactory(PanelHarness.Window()))
    // The download view model's factory takes this email view model, so it is built first with a
    // plain initializer factory.
    val email =
        PanelHarness.viewModel(
            SendAddComputerEmailViewModel::class.java,
            viewModelFactory { initializer { SendAddComputerEmailViewModel() } })
    // past the first load, a changed computer list alone no longer leads to the computers
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
    // The download screen is current before its view model exists; the check after idling shows
    // that building it does not move navigation away.
    navigation.navigateToUnifiedDownloadMQRDAppScreen()
    val download =
        PanelHarness.viewModel(
            UnifiedDownloadMQRDAppViewModel::class.java,
            UnifiedDownloadMQRDAppViewModel.getFactory(navigation, email))
    PanelHarness.idle()
    assertEquals(RdpaScreenId.UnifiedDownloadMQRDApp, navigation.currentScreenId.value)

    System.setProperty(RemoteComputers.PROPERTY, "$first|name=Dorm Mini; platform=Mac; address=dorm-mini")
    // Waits until the harness lists the new Mac before expecting navigation to react to it.
    await("new Mac") { PanelHarness.computer("Dorm Mini") != null }
    await("connections") { navigation.currentScreenId.value == RdpaScreenId.Connections }

    // Back on the download screen, its back action leads to the picker, not to the Connections
    // screen that was shown just before.
    navigation.navigateToUnifiedDownloadMQRDAppScreen()
    download.onBackClicked()
    assertEquals(RdpaScreenId.PlatformPicker, navigation.currentScreenId.value)
  }

}
