/*
 * Routes each incoming broadcast by its action string to one handler: the launcher's connect and
 * decline callbacks, the connect-dismiss toast, the settings screen, the suppression repository,
 * the availability monitor's refresh, or the object-detection repository's paired-devices flag.
 * The dependencies come from ApplicationScope through property delegates, so each call reaches the
 * application-wide instances rather than ones owned by this receiver. Suppression requests are
 * checked before they reach the repository, and a request with a missing or unrecognised extra is
 * logged and dropped.
 */
package com.lorletix.mrds.commandsreceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.mrds.connectlauncher.Launcher
import com.lorletix.mrds.connectlauncher.toast.RDToasts
import com.lorletix.mrds.msft.discovery.AvailabilityMonitor
import com.lorletix.mrds.msft.discovery.AvailabilityMonitorProvider
import com.lorletix.mrds.repository.ObjectDetectionRepository
import com.lorletix.mrds.repository.SuppressionRepository
import com.lorletix.remotedesktop.rdlauncher.RDIntents
import com.lorletix.remotedesktop.rdlauncher.SuppressionSource

private const val TAG: String = "MRDS_CommandsBroadcastReceiver"

/**
 * Receives broadcast commands for the Spatial Connect button: clicking, closing, suppressing and
 * unsuppressing it, managing its settings, and refreshing or updating paired computers.
 */
class CommandsBroadcastReceiver : BroadcastReceiver() {
  private val launcher: Launcher by
      ApplicationScope.get<Launcher>(
          UL.id._UL__ULSEP_com_lorletix_mrds_connectlauncher_Launcher_ULSEP_BINDING_ID)
  private val suppressionRepository: SuppressionRepository by
      ApplicationScope.get<SuppressionRepository>(
          UL.id._UL__ULSEP_com_lorletix_mrds_repository_SuppressionRepository_ULSEP_BINDING_ID)
  private val objectDetectionRepository: ObjectDetectionRepository by
      ApplicationScope.get<ObjectDetectionRepository>(
          UL.id._UL__ULSEP_com_lorletix_mrds_repository_ObjectDetectionRepository_ULSEP_BINDING_ID)
  private val availabilityMonitorProvider: AvailabilityMonitorProvider by
      ApplicationScope.get<AvailabilityMonitorProvider>(
          UL.id
              ._UL__ULSEP_com_lorletix_mrds_msft_discovery_AvailabilityMonitorProvider_ULSEP_BINDING_ID)
  /**
   * The getter asks the provider on every access instead of storing the result, so it always uses
   * whichever monitor the provider returns at that moment.
   */
  private val availabilityMonitor: AvailabilityMonitor
    get() = availabilityMonitorProvider.availabilityMonitor

  override fun onReceive(context: Context, intent: Intent) {
    // The action can be null. A null or unlisted action matches no branch, so it produces only the
    // log line below.
    val action = intent.action
    BLog.i(TAG, "onReceive [$action]")

    when (action) {
      "com.lorletix.intent.action.REMOTE_DESKTOP_REFRESH_PAIRED_COMPUTERS" -> {
        availabilityMonitor.refresh()
      }
      "com.lorletix.intent.action.REMOTE_DESKTOP_CLICK_SPATIAL_CONNECT_BUTTON" -> {
        launcher.onConnectClick(context)
      }
      "com.lorletix.intent.action.REMOTE_DESKTOP_KEEP_SHOWING_CONNECT_BUTTON" -> {
        // This branch only stops the dismiss-notifications toast and leaves launcher and
        // suppression state unchanged.
        RDToasts.stopConnectDismissNotificationsToast(context)
      }
      "com.lorletix.intent.action.REMOTE_DESKTOP_CLOSE_SPATIAL_CONNECT_BUTTON" -> {
        launcher.onDeclineClick()
      }
      "com.lorletix.intent.action.MANAGE_CONNECT_BUTTON_SETTINGS" -> {
        RDToasts.stopConnectDismissNotificationsToast(context)
        RDIntents.launchQuestLinkSettings(context)
      }
      "com.lorletix.intent.action.REMOTE_DESKTOP_SUPPRESS_SPATIAL_CONNECT_BUTTON" -> {
        val suppressionSourceStr = intent.getStringExtra("suppression_source")
        // The default of 0L also stands for "absent", so an extra explicitly set to 0 is rejected
        // just like a missing one.
        val expiryTime = intent.getLongExtra("suppression_expiry_ms", 0L)

        if (suppressionSourceStr == null || expiryTime == 0L) {
          BLog.w(
              TAG,
              "Missing suppression source ($suppressionSourceStr) or expiry time ($expiryTime)")
          return
        }

        // valueOf needs an exact, case-sensitive enum name and throws for anything else.
        // runCatching turns that exception into null, so an unknown name is logged and the
        // broadcast is ignored instead of crashing the receiver.
        val suppressionSource =
            runCatching { SuppressionSource.valueOf(suppressionSourceStr) }.getOrNull()
        if (suppressionSource == null) {
          BLog.w(TAG, "Invalid suppression source ($suppressionSourceStr), must be in enum")
          return
        }

        // The expiry value is passed through unchanged, and nothing here checks whether it lies in
        // the past or the future.
        suppressionRepository.registerSuppressionRequest(suppressionSource, expiryTime)
      }
      "com.lorletix.intent.action.REMOTE_DESKTOP_UNSUPPRESS_SPATIAL_CONNECT_BUTTON" -> {
        // Unsuppressing needs only the source, and no expiry extra is read. The same exact-name
        // enum parsing as above applies.
        val suppressionSourceStr = intent.getStringExtra("suppression_source")
        if (suppressionSourceStr == null) {
          BLog.w(TAG, "Missing suppression source")
          return
        }

        val suppressionSource =
            runCatching { SuppressionSource.valueOf(suppressionSourceStr) }.getOrNull()
        if (suppressionSource == null) {
          BLog.w(TAG, "Invalid suppression source ($suppressionSourceStr), must be in enum")
          return
        }

        suppressionRepository.cancelSuppressionRequest(suppressionSource)
      }
      "com.lorletix.intent.action.REMOTE_DESKTOP_UPDATE_HAS_USER_PAIRED_COMPUTERS" -> {
        // If the extra is missing it defaults to false, so such a broadcast records that the user
        // has no paired computers.
        val hasUserPairedComputers = intent.getBooleanExtra("userHasPairedComputers", false)
        BLog.d(TAG, "Updating has user paired devices, value: ${hasUserPairedComputers.toString()}")
        objectDetectionRepository.setUserHasPairedDevices(hasUserPairedComputers)
      }
    }
  }
}
