package com.lorletix.mrds.connectlauncher

import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.hoststandins.RemoteComputers
import com.lorletix.hoststandins.WindowsClientApp
import com.lorletix.mrds.MrdsTestRunner
import com.lorletix.mrds.msft.background.BackgroundService
import com.lorletix.mrds.msft.connectactivity.ConnectActivity
import com.lorletix.mrds.repository.ObjectDetectionRepository
import com.lorletix.mrds.repository.PairedComputerModel
import com.lorletix.mrds.repository.PairedComputerModelAvailability
import com.lorletix.mrds.repository.PairedComputerServerType
import com.lorletix.mrds.utils.PreferencesUtil
import horizonos.app.world.WorldManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config

/**
 * The spatial connect button (job 4): the shell reports a keyboard to BackgroundService, the
 * Launcher combines it with the paired computers the Windows client reports, passthrough,
 * suppression and cooldown, and shows a toast (immersive) or the connect window (passthrough).
 * The DI singletons are one per process, so this class runs in a sandbox of its own
 * (instrumentedPackages differs from the other service-app tests).
 */
@RunWith(MrdsTestRunner::class)
@Config(instrumentedPackages = ["com.lorletix.mrds.connectlauncher"])
class SpatialConnectButtonTest {
  private val app = RuntimeEnvironment.getApplication()
  private val launcher: Launcher by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_mrds_connectlauncher_Launcher_ULSEP_BINDING_ID)
  private val detection: ObjectDetectionRepository by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_mrds_repository_ObjectDetectionRepository_ULSEP_BINDING_ID)
  private var service: ServiceController<BackgroundService>? = null

  @After
  fun tearDown() {
    service?.destroy()
    WorldManager.setActiveWorldType(0)
    System.clearProperty(RemoteComputers.PROPERTY)
  }

  /** Waits for [condition] while the Launcher works on its own threads (its debounces are real time). */
  private fun await(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 15_000
    while (!condition()) {
      check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(20)
    }
  }

  private fun keyboard(detected: Boolean) {
    service!!.withIntent(
            Intent("com.lorletix.intent.action.REPORT_KEYBOARD_PRESENCE").putExtra("detected", detected))
        .startCommand(0, 1)
  }

  private fun connectWindowsStarted(): Int =
      generateSequence { shadowOf(app).nextStartedActivity }
          .count { it.component?.className == ConnectActivity::class.java.name }

  private fun toast() =
      shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification("CONNECT_BUTTON", 5)

  @Test
  fun keyboardNearAPairedComputerShowsTheToastInImmersiveAndTheConnectWindowInPassthrough() {
    System.setProperty(RemoteComputers.PROPERTY, "name=Desk PC; address=desk.example; type=mrlink; paired=true")
    WindowsClientApp.install(app)
    val preferences: PreferencesUtil by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_mrds_utils_PreferencesUtil_ULSEP_BINDING_ID)
    preferences.setBoolean("first_time_nux_complete", true)

    service = Robolectric.buildService(BackgroundService::class.java).create()
    keyboard(true)
    await("the connect toast") { toast() != null }
    assertEquals(0, connectWindowsStarted())

    // The shell switches to passthrough: the toast gives way to the connect window.
    app.sendBroadcast(Intent("com.lorletix.intent.action.WORLD_CHANGE").putExtra("worldType", 1))
    await("the connect window") { connectWindowsStarted() == 1 }
    await("the toast to go") { toast() == null }
    assertTrue(launcher.activityVisibleStateFlow.value)

    // A keyboard report that flickers within the debounce reaches the Launcher as its last
    // state only: the window is not closed and opened again.
    keyboard(false)
    keyboard(true)
    Thread.sleep(1_000)
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals(0, connectWindowsStarted())
    assertTrue(launcher.activityVisibleStateFlow.value)

    // Declining closes the window, and it stays away through the decline cooldown.
    launcher.onDeclineClick()
    await("the connect window to close") { !launcher.activityVisibleStateFlow.value }
    keyboard(false)
    keyboard(true)
    Thread.sleep(1_000)
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals(0, connectWindowsStarted())
    assertFalse(launcher.activityVisibleStateFlow.value)
  }

  @Test
  fun connectGoesToTheStoreWithoutThePanelElseToPairingStreamingOrTheList() {
    fun computer(id: String) =
        PairedComputerModel(id, "PC $id", PairedComputerModelAvailability.Available, PairedComputerServerType.MRLINK)

    launcher.onConnectClick(app)
    val store = shadowOf(app).nextStartedActivity
    assertEquals(Intent.ACTION_VIEW, store.action)
    assertTrue(store.data.toString().endsWith("com.lorletix.remotedesktop"))

    shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.lorletix.remotedesktop" })
    detection.registerPairedComputers(emptyList())
    launcher.onConnectClick(app)
    val pairing = shadowOf(app).nextStartedActivity
    assertTrue(pairing.getBooleanExtra("mrLinkPairingFlow", false))

    detection.registerPairedComputers(
        listOf(
            computer("a"),
            PairedComputerModel("b", "PC b", PairedComputerModelAvailability.PairingExpired, PairedComputerServerType.MRLINK)))
    launcher.onConnectClick(app)
    val streaming = shadowOf(app).nextStartedActivity
    assertEquals("a", streaming.getStringExtra("computerId"))

    detection.registerPairedComputers(listOf(computer("a"), computer("c")), keepAvailability = false)
    launcher.onConnectClick(app)
    val list = shadowOf(app).nextStartedActivity
    assertEquals("com.lorletix.remotedesktop", list.component?.packageName)
    assertNull(list.getStringExtra("computerId"))
    assertFalse(list.getBooleanExtra("mrLinkPairingFlow", false))
    assertNull(shadowOf(app).nextStartedActivity)
  }
}
