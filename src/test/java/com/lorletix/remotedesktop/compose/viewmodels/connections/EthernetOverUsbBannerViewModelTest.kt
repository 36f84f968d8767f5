/*
 * Tests the USB-ethernet banner view model against the application-scoped NetworkInteractor and
 * UserSettingsStorage. After "set up now" is clicked, the test reads the interactor's private
 * ConnectivityManager by reflection and uses Robolectric's shadow of it to find the network
 * callback that was registered. It then fires onAvailable on that callback and reads the
 * interactor's status flow. tearDown releases the USB network request and resets the banner,
 * because both live in shared application-scoped objects.
 */
package com.lorletix.remotedesktop.compose.viewmodels.connections

import android.app.Application
import android.net.ConnectivityManager
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.remotedesktop.compose.interactor.network.NetworkInteractor
import com.lorletix.remotedesktop.data.model.networkstatus.EthernetUsbStatus
import com.lorletix.remotedesktop.data.repo.usersettings.UserSettingsStorage
import com.lorletix.remotedesktop.testing.PanelConfig
import com.lorletix.remotedesktop.testing.awaitMain
import com.meta.common.appcontext.AppContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetwork

/** The USB-ethernet banner under the list of computers (J28). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = [PanelConfig.SANDBOX])
class EthernetOverUsbBannerViewModelTest {
  private val networkInteractor: NetworkInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_network_NetworkInteractor_ULSEP_BINDING_ID)
  private val storage: UserSettingsStorage by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_usersettings_UserSettingsStorage_ULSEP_BINDING_ID)

  @After
  fun tearDown() {
    networkInteractor.releaseUsbNetwork()
    storage.resetUsbBanner()
  }

  @Test
  fun setUpNowAsksTheSystemForTheUsbNetworkAndHidesTheBanner() {
    AppContext.set(RuntimeEnvironment.getApplication())
    // The debug overlay's "reset USB banner" brings it back.
    storage.resetUsbBanner()
    val viewModel = EthernetOverUsbBannerViewModel()
    // After a reset, the banner starts out not dismissed.
    assertFalse(viewModel.isUsbBannerDismissed.value)
    viewModel.onBannerShown()

    viewModel.onSetupNowClicked()
    assertTrue(viewModel.isUsbBannerDismissed.value)
    // The interactor's own ConnectivityManager (of the application it was built for)
    val connectivity =
        NetworkInteractor::class.java.getDeclaredField("connectivityManager").run {
          isAccessible = true
          get(networkInteractor) as ConnectivityManager
        }
    // Class names containing usbNetworkFlow separate the USB request from any other callback on
    // the same manager.
    fun usbRequests() =
        shadowOf(connectivity).networkCallbacks.filter {
          it.javaClass.name.contains("usbNetworkFlow")
        }
    // The request is registered asynchronously after the click, so the test waits for it.
    awaitMain("USB network requested") { usbRequests().isNotEmpty() }
    // single fails if the click registered more than one USB request.
    val request = usbRequests().single()
    // The system brings the USB link up.
    request.onAvailable(ShadowNetwork.newInstance(77))
    // Takes the first status emitted once the link is up, failing after 5 s.
    val status = runBlocking { withTimeout(5_000) { networkInteractor.usbNetworkStatus.first() } }
    // The link counts as available but not allowed.
    assertEquals(EthernetUsbStatus(isAvailable = true, isAllowed = false), status)

    networkInteractor.releaseUsbNetwork()
    // Releasing unregisters the callback, so the filtered list empties.
    awaitMain("released") { usbRequests().isEmpty() }
  }
}
