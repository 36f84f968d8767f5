/*
 * Checks UserSettingsStorage's stored rules: the MSFT upgrade upsell count per computer, the USB
 * banner's dismissal and thirty-day expiry, and per-computer audio settings. Persistence is shown
 * by building a fresh UserSettingsStorage and reading the same value back. The banner's
 * first-shown time is back-dated by writing straight into the shared preferences that the storage
 * reads.
 */
package com.lorletix.remotedesktop.data.repo.usersettings

import android.app.Application
import android.content.SharedPreferences
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.remotedesktop.data.model.audio.AudioInfo
import com.meta.common.appcontext.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The stored rules behind the upgrade upsell (J15), the USB banner (J28) and forwarded audio (J16). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserSettingsStorageTest {
  @Before
  fun setUp() {
    // The storage is constructed directly while the preferences come from DI, so the application
    // context is set before each test.
    AppContext.set(RuntimeEnvironment.getApplication())
  }

  /**
   * Resolved lazily on first use, after setUp has set the context.
   */
  private val prefs: SharedPreferences by
      ApplicationScope.get(UL.id._UL__ULSEP_android_content_SharedPreferences_ULSEP_BINDING_ID)

  @Test
  fun upgradeIsOfferedThreeTimesPerComputerAndNeverWithoutOne() {
    val storage = UserSettingsStorage()
    assertFalse(storage.canUpsellMsftUpgrade(null))
    // Each offer is checked as allowed and then recorded, three times; the fourth check fails.
    repeat(3) {
      assertTrue(storage.canUpsellMsftUpgrade("pc-1"))
      storage.upsellMsftUpgrade("pc-1")
    }
    assertFalse(storage.canUpsellMsftUpgrade("pc-1"))
    assertTrue(storage.canUpsellMsftUpgrade("pc-2"))
    // The count is stored, so a restarted app does not offer it again.
    assertFalse(UserSettingsStorage().canUpsellMsftUpgrade("pc-1"))
  }

  @Test
  fun usbBannerHidesOnceDismissedOrThirtyDaysAfterItWasFirstShown() {
    val storage = UserSettingsStorage()
    assertFalse(storage.usbBannerDismissedFlow.value)
    storage.recordUsbBannerShown()
    // Recording the banner as shown does not by itself dismiss it.
    assertFalse(UserSettingsStorage().usbBannerDismissedFlow.value)

    storage.dismissUsbBanner()
    assertTrue(storage.usbBannerDismissedFlow.value)
    assertTrue(UserSettingsStorage().usbBannerDismissedFlow.value)

    storage.resetUsbBanner()
    assertFalse(UserSettingsStorage().usbBannerDismissedFlow.value)
    // 31 × 24 × 3600 × 1000 = 2,678,400,000 ms, one day past the thirty-day limit.
    val thirtyOneDays = 31L * 24 * 3600 * 1000
    prefs.edit().putLong("pref_key_usb_banner_first_shown", System.currentTimeMillis() - thirtyOneDays).apply()
    // A new storage reads the back-dated time and treats the banner as dismissed.
    assertTrue(UserSettingsStorage().usbBannerDismissedFlow.value)
  }

  @Test
  fun audioSettingsAreKeptPerComputerWithADefaultForNewOnes() {
    val storage = UserSettingsStorage()
    // Settings for a computer that was never stored come back as defaults.
    val fresh = storage.getAudioSettings("pc-1")
    storage.storeAudioSettings("pc-1", fresh.copy(enabled = !fresh.enabled, volume = 0.25f))
    // available keeps its default; only enabled and volume were changed.
    assertEquals(
        AudioInfo(fresh.available, !fresh.enabled, 0.25f),
        UserSettingsStorage().getAudioSettings("pc-1"))
    assertEquals(fresh, storage.getAudioSettings("pc-2"))
  }
}
