/*
 * Tests how APIPicker chooses a service API form from an installed package's versionName, with the
 * 69 builds' cut-over. Packages are installed with a version string alone. The picker reads its
 * flag through a lambda, so changing noParamsMap between calls changes the answer. The test also
 * checks Version comparison: trailing zeros do not count, and a longer version is at least its
 * prefix.
 */
package com.lorletix.deviceconfigclient

import android.app.Application
import android.content.pm.PackageInfo
import com.facebook.mobileconfigservice.client.base.MobileConfigBaseClient.ServiceAPIVersion
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class APIPickerTest {
  private val app = RuntimeEnvironment.getApplication()

  /**
   * Only packageName and versionName are set, because the picker reads nothing else from the
   * package.
   */
  private fun install(pkg: String, version: String) =
      shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = pkg; versionName = version })

  /** The API form follows the service's version, with the 69 builds' own cut-over. */
  @Test
  fun picksApiByServiceVersion() {
    // The service package named in the picker's constructor, at a 68 version.
    install("svc", "68.0.0.0.457")
    install("old", "23.9")
    install("pre69", "69.0.0.0.121")
    install("new", "70")
    install("bad", "1.0-beta")
    // The lambda reads this variable on each call, so reassigning it below changes later picks.
    var noParamsMap: Boolean? = true
    val picker = APIPicker(app, "svc", { noParamsMap })

    assertEquals(ServiceAPIVersion.PARAMS_MAP_ONLY, picker.pickServiceAPI("old"))
    assertEquals(ServiceAPIVersion.WITH_ADDED_PARAMS_AND_SESSION_INFO, picker.pickServiceAPI("svc"))
    // 69.0.0.0.121 still gets the 68 form, not the newer one given to version 70.
    assertEquals(ServiceAPIVersion.WITH_ADDED_PARAMS_AND_SESSION_INFO, picker.pickServiceAPI("pre69"))
    assertEquals(ServiceAPIVersion.NO_BASE_PARAMS_MAP, picker.pickServiceAPI("new"))
    noParamsMap = null
    // The same version 70 falls back to the older form when the flag is null rather than true.
    assertEquals(ServiceAPIVersion.WITH_ADDED_PARAMS_AND_SESSION_INFO, picker.pickServiceAPI("new"))
    // A version string that cannot be parsed and a package that is not installed both give
    // UNKNOWN.
    assertEquals(ServiceAPIVersion.UNKNOWN, picker.pickServiceAPI("bad"))
    assertEquals(ServiceAPIVersion.UNKNOWN, picker.pickServiceAPI("missing"))

    // thresholds hold from the exact version on; trailing zeros do not count
    assertTrue(picker.useAIDLSubscribeCallback("me"))
    // The svc package, at 68.0.0.0.457, is expected to be below the threshold for the change
    // callback.
    assertFalse(picker.serviceSupportsAIDLChangeCallback())
    // 61 and 61.0.0 compare equal, so padding with zeros does not change a threshold.
    assertEquals(APIPicker.Version("61"), APIPicker.Version("61.0.0"))
    assertTrue(APIPicker.Version("68.0.0.201.486").greaterThanOrEqualTo(APIPicker.Version("68")))
  }
}
