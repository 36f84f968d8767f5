/*
 * Installs the Windows app through the app manager service and reports progress, completion and
 * failure. installWindowsApp only binds to the service, and the install request is sent from the
 * connection callback once the service is connected. Download callbacks feed
 * InstallationProgressHandler and telemetry. An INSTALLED status marks the work done and
 * disconnects. A failed connection or a refused install is reported to CompletingSetupRepository.
 * The installsComplete flag decides whether a service disconnect leads to a reconnect.
 */
package com.lorletix.remotedesktop.msft.jit.installer

import android.content.Context

import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.meta.libraries.appmanager.AppManagerClient
import com.meta.libraries.appmanager.AppManagerConnectionListener
import com.meta.libraries.appmanager.AppManagerListener
import com.meta.libraries.appmanager.aidl.PackageInstallSession
import com.lorletix.ocms.am.common.AppSettingStatus
import com.lorletix.ocms.installer2.common.InstallOption
import com.lorletix.remotedesktop.data.repo.completingsetup.CompletingSetupRepository
import com.lorletix.remotedesktop.msft.jit.installationprogress.InstallationProgressHandler
import com.lorletix.remotedesktop.msft.telemetry.PairingEvent

private const val TAG = "Installer"

class Installer(private val context: Context) {

  /**
   * Set true only after an INSTALLED status and set back to false on each new install request;
   * while it is false, a service disconnect triggers a reconnect.
   */
  private var installsComplete = false

  private val connectionListener =
      object : AppManagerConnectionListener {
        override fun onServiceConnectionFailed(e: Exception) {
          super.onServiceConnectionFailed(e)
          BLog.e(TAG, "onServiceConnectionFailed", e)
          reportInstallationFailed()
        }

        override fun onServiceConnected() {
          BLog.i(TAG, "onServiceConnected() called")
          installationInternal()
        }

        override fun onServiceDisconnected(msg: String) {
          BLog.i(TAG, "onServiceDisconnected() called with: msg = [$msg]")
          // Once the install has finished the disconnect is expected, so no reconnect is
          // attempted.
          if (installsComplete) {
            return
          }

          // Wait a moment before trying to reconnect to the AppManager service
          try {
            // Blocks the calling thread for two seconds; an interrupt only cuts the wait short,
            // and the reconnect below still runs.
            Thread.sleep(2000);
          } catch (e: InterruptedException) {
            BLog.i(TAG, "AppManager delay reconnect interrupted.");
          }

          // Reconnects with this same listener, so a successful reconnect runs
          // installationInternal again and requests the install anew.
          AppManagerClient.connect(context, this);
        }
      }

  private val appManagerListener =
      object : AppManagerListener() {
        override fun onPackageInstallStatusChanged(installSession: PackageInstallSession) {
          val packageName: String?
          val status: AppSettingStatus?
          val packageInfo = installSession.packageInfo
          packageName = packageInfo?.packageName
          status =
              if (packageInfo != null) {
                val statusVal = packageInfo.status
                // Maps the raw integer to the enum by ordinal, so both sides must share the same
                // constant order; an unmatched value becomes UNKNOWN, and a missing packageInfo
                // leaves status null.
                AppSettingStatus.values().find { it.ordinal == statusVal } ?: AppSettingStatus.UNKNOWN
              } else {
                null
              }
          BLog.i(TAG, "onPackageInstallStatusChanged, packageName [$packageName], status [$status]")
          // Only INSTALLED ends the process; every other status is just logged.
          if (status == AppSettingStatus.INSTALLED) {
            markInstallationCompleted()
          }
        }

        override fun onPackageDownloadProgressChanged(installSession: PackageInstallSession) {
          val packageInfo = installSession.packageInfo
          val packageName = packageInfo?.packageName
          val progress = installSession.downloadedBytes
          val totalSize = installSession.downloadBytes
          BLog.i(
              TAG,
              "onPackageDownloadProgressChanged [$packageName], progress [$progress], totalSize [$totalSize]")

          PairingEvent(PairingEvent.Event.win_app_installation_progress)
              .log(null, "progress=$progress, totalSize=$totalSize")

          // Publishes downloadedBytes over downloadBytes; for example, 300 of 1200 bytes gives
          // 0.25.
          InstallationProgressHandler.setProgress(progress, totalSize)
        }
      }

  fun installWindowsApp() {
    BLog.i(TAG, "installWindowsApp")
    PairingEvent(PairingEvent.Event.win_app_installation_binding_initiated).log()
    AppManagerClient.connect(context, connectionListener)
  }

  private fun installationInternal() {
    PairingEvent(PairingEvent.Event.win_app_installation_started).log()
    // The listener is registered before the install is requested, so callbacks for the new session
    // reach it.
    AppManagerClient.registerListener(appManagerListener)

    installsComplete = false
    val uuid: String? =
        AppManagerClient.install("com.microsoft.rdc.androidx", InstallOption.Prioritize)
    PairingEvent(PairingEvent.Event.win_app_installation_started).log(null, "uuid=$uuid")
    BLog.i(TAG, "startAppInstallation, return uuid [$uuid]")
    // No job: the app manager refused the install (the account does not own the app).
    if (uuid == null) {
      reportInstallationFailed()
    }
  }

  /** Tells the setup wizard that the Windows app cannot be installed. */
  private fun reportInstallationFailed() {
    // The repository is looked up from the application scope on each failure instead of being held
    // as a field.
    ApplicationScope.get<CompletingSetupRepository>(
            UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_completingsetup_CompletingSetupRepository_ULSEP_BINDING_ID)
        .get()
        .installationFailed()
  }

  private fun markInstallationCompleted() {
    BLog.i(TAG, "markInstallationCompleted")
    PairingEvent(PairingEvent.Event.win_app_installation_completed).log()
    // Set before disconnecting, so any later onServiceDisconnected call returns without
    // reconnecting.
    installsComplete = true
    disconnect()
  }

  private fun disconnect() {
    BLog.i(TAG, "disconnect")
    // An IllegalArgumentException from either call is logged and not rethrown; if unregistering
    // throws, the disconnect call is skipped.
    try {
      AppManagerClient.unregisterListener(appManagerListener)
      AppManagerClient.disconnect(context, connectionListener)
    } catch (e: IllegalArgumentException) {
      BLog.e(TAG, "exception during disconnect", e)
    }
  }
}
