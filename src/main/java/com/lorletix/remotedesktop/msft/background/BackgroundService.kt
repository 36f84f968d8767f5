/*
 * Runs a foreground service that reacts to two intent actions: one starts a Windows App install,
 * the other polls entitlement and starts installation once it is granted. onCreate posts the
 * notification channel and the foreground notification before any command is handled. Polling runs
 * in a supervisor scope that onDestroy cancels, and a connect-button suppression job runs
 * alongside each poll until it returns.
 */
package com.lorletix.remotedesktop.msft.background

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder

import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.remotedesktop.data.coroutines.CoroutineDispatchers
import com.lorletix.remotedesktop.data.repo.completingsetup.CompletingSetupRepository
import com.lorletix.remotedesktop.msft.jit.entitlement.EntitlementChecker
import com.lorletix.remotedesktop.msft.jit.installer.Installer
import com.lorletix.remotedesktop.msft.launcher.Launcher
import com.lorletix.remotedesktop.msft.telemetry.PairingEvent
import com.lorletix.remotedesktop.rdlauncher.RDSuppression
import com.lorletix.remotedesktop.rdlauncher.SuppressionSource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private const val TAG = "BackgroundService"

private const val ENTITLEMENT_STATUS_SUCCESS = "success"
private const val ENTITLEMENT_STATUS_FAILURE = "failure"

private const val NOTIFICATION_CHANNEL_ID = "BackgroundService"
private const val NOTIFICATION_CHANNEL_NAME = "Meta Remote Desktop Background Installer Service"

// Maximum number of attempts to check entitlement status
private const val ENTITLEMENT_POLLING_MAX_ATTEMPTS = 50
// Entitlement check interval, in milliseconds
private const val ENTITLEMENT_POLLING_INTERVAL: Long = 1000

// Background service for MSFT app installation and entitlement checks
class BackgroundService : Service() {
  private val dispatchers: CoroutineDispatchers by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_coroutines_CoroutineDispatchers_ULSEP_BINDING_ID)
  private val completingSetupRepository: CompletingSetupRepository by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_completingsetup_CompletingSetupRepository_ULSEP_BINDING_ID)
  /**
   * SupervisorJob keeps one failed poll from cancelling other polls launched later; onDestroy
   * cancels the whole scope.
   */
  private val scope = CoroutineScope(SupervisorJob())

  /**
   * Replaced by a new Installer each time the installation action arrives.
   */
  private var windowsAppInstaller: Installer? = null
  /**
   * Set only by the entitlement action, before polling starts; because polling reads this field on
   * every attempt, a later entitlement action swaps the checker under any poll still running.
   */
  private lateinit var entitlementChecker: EntitlementChecker

  override fun onBind(intent: Intent): IBinder? {
    return null
  }

  override fun onCreate() {
    BLog.i(TAG, "onCreate")

    val channel =
        NotificationChannel(
            NOTIFICATION_CHANNEL_ID,
            NOTIFICATION_CHANNEL_NAME,
            NotificationManager.IMPORTANCE_DEFAULT)
    val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
    notificationManager.createNotificationChannel(channel)

    val extras = Bundle()
    extras.putString("oculus_notification_type", "rdpa_service_foreground_service")
    extras.putBoolean("vrshell_aui_persist", false)

    val notification =
        Notification.Builder(this, NOTIFICATION_CHANNEL_ID)
            .setPriority(Notification.PRIORITY_LOW)
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle(NOTIFICATION_CHANNEL_NAME)
            .setExtras(extras)
            .setAutoCancel(true)
            .build()
    // Called in onCreate so the service is in the foreground as soon as it is created, before
    // onStartCommand runs.
    startForeground(50020, notification)

    super.onCreate()
  }

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    val action = intent?.action
    BLog.i(TAG, "onStartCommand, action [$action]")
    when (action) {
      "com.lorletix.intent.action.START_WINDOWS_APP_INSTALLATION" -> {
        // The install starts immediately on a fresh Installer; any earlier instance is dropped
        // from this field.
        windowsAppInstaller = Installer(this).also { it.installWindowsApp() }
      }
      "com.lorletix.intent.action.CHECK_WINDOWS_APP_ENTITLEMENT" -> {
        entitlementChecker = EntitlementChecker(this, dispatchers.io)
        scope.launch {
          // A child of the polling coroutine, so it runs alongside the poll and is also cancelled
          // if the poll fails.
          val rdSuppressionJob = launch { RDSuppression.suppressConnectButton(this@BackgroundService,  SuppressionSource.JIT_INSTALL) }
          pollEntitlementStatus()
          // Suppression ends once polling returns, whether entitlement was granted or not.
          rdSuppressionJob.cancel()
        }
      }
    }

    // After a restart by the system the intent can be null, so the action is null, no branch
    // matches and nothing restarts.
    return START_STICKY
  }

  private suspend fun pollEntitlementStatus() {
    PairingEvent(PairingEvent.Event.win_app_entitlement_check_started).log()

    var attemptCount = 0
    // A failed check and a false result both count as not entitled.
    var isEntitled = entitlementChecker.isWindowsAppEntitled().getOrNull() == true
    BLog.i(TAG, "pollEntitlementStatus, isWinAppEntitled [$isEntitled]")

    // If the first check fails, up to 50 more checks follow, one second apart, so about 50 seconds
    // in all; entitlement on the first check skips the loop with attemptCount 0.
    while (!isEntitled && attemptCount < ENTITLEMENT_POLLING_MAX_ATTEMPTS) {
      delay(ENTITLEMENT_POLLING_INTERVAL)
      isEntitled = entitlementChecker.isWindowsAppEntitled().getOrNull() == true
      attemptCount++

      BLog.i(
          TAG, "pollEntitlementStatus, win app entitled [$isEntitled] after attempt [$attemptCount]"
      )
    }

    if (isEntitled) {
      PairingEvent(PairingEvent.Event.win_app_entitlement_check_completed)
          .log(ENTITLEMENT_STATUS_SUCCESS, "attempts=$attemptCount")
      // Installation is started only after entitlement is confirmed.
      Launcher.startMsftAppInstallation(this)
      BLog.i(TAG, "pollEntitlementStatus, app installation started")
    } else if (attemptCount >= ENTITLEMENT_POLLING_MAX_ATTEMPTS) {
      PairingEvent(PairingEvent.Event.win_app_entitlement_check_completed)
          .log(ENTITLEMENT_STATUS_FAILURE)
      completingSetupRepository.installationFailed()
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // Cancelling the scope stops any poll at its next delay and its suppression child with it.
    scope.cancel()
    BLog.i(TAG, "onDestroy")
  }
}
