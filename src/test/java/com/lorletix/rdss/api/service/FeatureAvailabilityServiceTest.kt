/*
 * Tests how the panel's featureAvailabilityService decides whether the service app's feature is
 * present. If the service app is installed as an updated system app, the check reports Available
 * without binding. Otherwise it binds the app's availability service through an intent action,
 * reports states to the listener and unbinds once it has an answer. The third test completes a
 * download from another thread and checks that the finished install is reported after the package
 * appears. Each test sets AppContext first and then polls with await, because the answers arrive
 * asynchronously.
 */
package com.lorletix.rdss.api.service

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import com.lorletix.mrds.ICallback
import com.lorletix.mrds.IFeatureAvailabilityService
import com.lorletix.mrds.MrdsService
import com.lorletix.rdss.interfaces.featureavailability.FeatureAvailabilityListener
import com.lorletix.rdss.model.featurestate.FeatureState
import com.lorletix.remotedesktop.utils.rdss.providesRDSSAPI
import com.meta.common.appcontext.AppContext
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The panel asks whether the service app's protected module is there (job 14). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeatureAvailabilityServiceTest {
  private val app = RuntimeEnvironment.getApplication()
  /**
   * A thread-safe list, since the listener may be called from threads other than the test's.
   */
  private val states = CopyOnWriteArrayList<FeatureState>()
  private val listener =
      object : FeatureAvailabilityListener {
        override fun onChanged(state: FeatureState) {
          states += state
        }
      }

  /**
   * Polls for up to ten seconds, idling the main looper between checks so that posted callbacks
   * run. On timeout it returns silently and leaves the following assertion to fail.
   */
  private fun await(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(10)
    }
  }

  @Test
  fun panelBindsTheServiceAppsAvailabilityServiceAndReportsAvailable() {
    AppContext.set(app)
    // The service app as installed beside the panel: its MrdsService answers the bind action.
    val action = Intent("com.lorletix.mrds.action.FEATURE_AVAILABILITY_ACTION").setPackage("com.lorletix.mrds")
    // A real MrdsService built by Robolectric supplies the binder the panel receives when it binds
    // this intent.
    val service = Robolectric.buildService(MrdsService::class.java).create().get()
    shadowOf(app)
        .setComponentNameAndServiceForBindServiceForIntent(
            action, ComponentName("com.lorletix.mrds", MrdsService::class.java.name), service.onBind(action))

    providesRDSSAPI().featureAvailabilityService.checkFeatureAvailabilityAndInitialize(listener)

    await { FeatureState.Available in states }
    assertTrue(states.toString(), FeatureState.Available in states)
    // Once answered, the panel lets the service go.
    await { shadowOf(app).unboundServiceConnections.isNotEmpty() }
    assertEquals(1, shadowOf(app).unboundServiceConnections.size)
  }

  /**
   * Registers com.lorletix.mrds as a system app flagged as updated, which is the package state the
   * second test expects to be answered without binding.
   */
  private fun installUpdatedServiceApp() {
    shadowOf(app.packageManager)
        .installPackage(
            PackageInfo().apply {
              packageName = "com.lorletix.mrds"
              applicationInfo =
                  ApplicationInfo().apply {
                    packageName = "com.lorletix.mrds"
                    flags = ApplicationInfo.FLAG_SYSTEM or ApplicationInfo.FLAG_UPDATED_SYSTEM_APP
                  }
            })
  }

  @Test
  fun anUpdatedSystemServiceAppIsAvailableWithoutBinding() {
    AppContext.set(app)
    installUpdatedServiceApp()

    providesRDSSAPI().featureAvailabilityService.checkFeatureAvailabilityAndInitialize(listener)

    // Exactly one state is reported, and no service connection was bound.
    assertEquals(listOf<FeatureState>(FeatureState.Available), states.toList())
    assertTrue(shadowOf(app).boundServiceConnections.isEmpty())
  }

  @Test
  fun aFinishedDownloadLeavesTheCallingThreadFreeWhileTheInstallRuns() {
    AppContext.set(app)
    // A service app that has an update to download.
    val callback = AtomicReference<ICallback>()
    // A binder that reports the feature as missing, accepts the ensure request and keeps the
    // ICallback it is given so the test can call it later.
    val updating =
        object : IFeatureAvailabilityService.Stub() {
          override fun setListener(cb: ICallback?) = true.also { callback.set(cb) }

          override fun isFeatureAvailable() = false

          override fun ensureFeatureAvailable() = true
        }
    val action = Intent("com.lorletix.mrds.action.FEATURE_AVAILABILITY_ACTION").setPackage("com.lorletix.mrds")
    shadowOf(app)
        .setComponentNameAndServiceForBindServiceForIntent(
            action, ComponentName("com.lorletix.mrds", "Updater"), updating)
    providesRDSSAPI().featureAvailabilityService.checkFeatureAvailabilityAndInitialize(listener)
    // Waits for DownloadAndInstallationStarted before the stored callback is used below.
    await { FeatureState.DownloadAndInstallationStarted in states }

    // onDownloadComplete runs on a separate daemon thread. The join and the isAlive check require
    // it to return within five seconds instead of blocking until the install finishes.
    val downloaded = thread(isDaemon = true) { callback.get().onDownloadComplete() }
    downloaded.join(5_000)
    assertFalse(downloaded.isAlive)
    // Installing the updated package after the download is what lets InstallationFinished be
    // reported.
    installUpdatedServiceApp()
    await { FeatureState.InstallationFinished in states }
    assertTrue(states.toString(), FeatureState.InstallationFinished in states)
  }
}
