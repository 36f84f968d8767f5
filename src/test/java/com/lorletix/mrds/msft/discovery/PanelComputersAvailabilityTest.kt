package com.lorletix.mrds.msft.discovery

import android.content.ComponentName
import android.content.Intent
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.deviceconfig.DeviceConfigService
import com.lorletix.hoststandins.RemoteComputers
import com.lorletix.hoststandins.awaitOnMain
import com.lorletix.mrds.MrdsTestRunner
import com.lorletix.mrds.msft.background.BackgroundService
import com.lorletix.mrds.repository.ObjectDetectionRepository
import com.lorletix.mrds.repository.PairedComputerModelAvailability
import com.lorletix.mrds.repository.PairedComputerServerType
import com.lorletix.mrds.utils.PreferencesUtil
import com.lorletix.remotedesktop.moriarty.service.MoriartyService
import com.lorletix.remotedesktop.testing.ServiceApp
import java.io.File
import org.junit.After
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/**
 * Paired-computer availability from the panel (job 2, the service app's path where the panel's own
 * computers are supported): once the panel reports that the user has paired computers, the connect
 * button's Launcher hands availability over from the Windows client's monitor to the generic one,
 * which binds the panel's status service and lists its computers for the button.
 */
@RunWith(MrdsTestRunner::class)
class PanelComputersAvailabilityTest {
  private val app = RuntimeEnvironment.getApplication()
  private var service: ServiceController<BackgroundService>? = null
  private var panel: ServiceController<MoriartyService>? = null

  @After
  fun tearDown() {
    service?.destroy()
    panel?.destroy()
    System.clearProperty(RemoteComputers.PROPERTY)
  }

  companion object {
    /** The service app's config with its own computers' support on, served from its start. */
    @BeforeClass
    @JvmStatic
    fun serveConfig() {
      System.setProperty(
          DeviceConfigService.PROPERTY,
          (File("src/test/resources/mrds/deviceconfig.values").readLines().filter { '=' in it && !it.startsWith("#") } +
                  "oculus_remote_desktop:connect_button_1p_support=true" +
                  // the panel's streaming service sizes its event buffer from this
                  "oculus_remote_desktop:server_events_buffer_capacity=4096")
              .joinToString(","))
    }
  }

  @Test
  fun panelsComputersAreListedOnceTheUserHasPairedOne() {
    System.setProperty(RemoteComputers.PROPERTY, "name=Nook Mac; platform=Mac; address=nook-mac; paired=true")
    // the panel app's status service, as binding its action reaches it
    ServiceApp.install(app)
    val intent = Intent("com.lorletix.intent.action.REMOTE_DESKTOP_PROVIDER").setPackage("com.lorletix.remotedesktop")
    panel = Robolectric.buildService(MoriartyService::class.java, intent).create()
    shadowOf(app)
        .setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName("com.lorletix.remotedesktop", MoriartyService::class.java.name), panel!!.get().onBind(intent))
    val preferences: PreferencesUtil by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_mrds_utils_PreferencesUtil_ULSEP_BINDING_ID)
    preferences.setBoolean("first_time_nux_complete", true)
    val detection: ObjectDetectionRepository by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_mrds_repository_ObjectDetectionRepository_ULSEP_BINDING_ID)

    service = Robolectric.buildService(BackgroundService::class.java).create()
    service!!.withIntent(
            Intent("com.lorletix.intent.action.REPORT_KEYBOARD_PRESENCE").putExtra("detected", true))
        .startCommand(0, 1)
    app.sendBroadcast(
        Intent("com.lorletix.intent.action.REMOTE_DESKTOP_UPDATE_HAS_USER_PAIRED_COMPUTERS")
            .setPackage(app.packageName)
            .putExtra("userHasPairedComputers", true))
    awaitOnMain("the panel's computer", 20_000) { detection.pairedComputersStateFlow.value.orEmpty().isNotEmpty() }
    val nook = detection.pairedComputersStateFlow.value!!.single()
    assertEquals("Nook Mac", nook.displayName)
    assertEquals(PairedComputerModelAvailability.Available, nook.availability)
    assertEquals(PairedComputerServerType.MQRD, nook.serverType)
  }
}
