/*
 * Builds the intents the panel app sends and sends them. Most target an explicit ComponentName or
 * package from RDPackages, so only that app can receive them; the settings and store pages use
 * implicit actions. Activities go through the private startActivity and services through
 * startService, and both log failures instead of throwing. Broadcasts are limited to the streaming
 * service package by serviceAppBroadcast. Four connect-button actions are only handed out as
 * PendingIntents, while suppression, refresh and paired-state updates are sent at once.
 */
package com.lorletix.remotedesktop.rdlauncher

import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.IBinder
import android.os.ResultReceiver
import android.provider.Settings
import com.facebook.debug.log.BLog
import com.lorletix.remotedesktop.msft.apputil.WindowsAppUtil
import kotlin.time.Duration

/**
 * Log tag for the failures that startActivity and startService catch.
 */
private const val TAG = "RDIntents"

/**
 * Every intent the panel app sends: its own windows (main and modal activities), the streaming
 * service app's receivers, services and activities, the system settings pages and the store.
 */
object RDIntents {
  /**
   * Paired with RDPA_PACKAGE_NAME in a ComponentName; if this class name stops matching, launches
   * fail and are only logged.
   */
  private const val MAIN_ACTIVITY =
      "com.lorletix.remotedesktop.activity.main.RemoteDesktopMainActivity"
  /**
   * Opened with no extras, so the modal window gets no launch source.
   */
  private const val MODAL_ACTIVITY =
      "com.lorletix.remotedesktop.activity.modal.RemoteDesktopWoMsftModalActivity"
  /**
   * Lives in the streaming service package, not the panel app.
   */
  private const val CONNECT_ACTIVITY = "com.lorletix.mrds.msft.connectactivity.ConnectActivity"
  private const val QR_CODE_SCANNER_ACTIVITY =
      "com.lorletix.mrds.msft.qrcodescanner.QRCodeScannerActivity"
  /**
   * Target of both the start and the stop discovery intent; the action tells them apart.
   */
  private const val DISCOVERY_REQUEST_SERVICE =
      "com.lorletix.mrds.msft.discovery.DiscoveryRequestService"

  // Extras read by LaunchOptions.fromIntent and RDLauncherSource.from
  private const val EXTRA_SOURCE = "source"
  /**
   * Holds the serverUri string given to startStreaming.
   */
  private const val EXTRA_COMPUTER_ID = "computerId"
  /**
   * Flag extras, only ever put as true; a plain entry intent omits them.
   */
  private const val EXTRA_MR_LINK_PAIRING_FLOW = "mrLinkPairingFlow"
  private const val EXTRA_MR_LINK_INTRO_FLOW = "mrLinkIntroFlow"

  // Actions handled by the streaming service app's CommandsBroadcastReceiver
  private const val ACTION_REFRESH_PAIRED_COMPUTERS =
      "com.lorletix.intent.action.REMOTE_DESKTOP_REFRESH_PAIRED_COMPUTERS"
  /**
   * Click, keep-showing, close and manage-settings are only handed out as PendingIntents, through
   * pendingBroadcast.
   */
  private const val ACTION_CLICK_CONNECT_BUTTON =
      "com.lorletix.intent.action.REMOTE_DESKTOP_CLICK_SPATIAL_CONNECT_BUTTON"
  private const val ACTION_KEEP_SHOWING_CONNECT_BUTTON =
      "com.lorletix.intent.action.REMOTE_DESKTOP_KEEP_SHOWING_CONNECT_BUTTON"
  private const val ACTION_CLOSE_CONNECT_BUTTON =
      "com.lorletix.intent.action.REMOTE_DESKTOP_CLOSE_SPATIAL_CONNECT_BUTTON"
  private const val ACTION_MANAGE_CONNECT_BUTTON_SETTINGS =
      "com.lorletix.intent.action.MANAGE_CONNECT_BUTTON_SETTINGS"
  /**
   * Suppress and unsuppress are sent at once with sendBroadcast and carry a source.
   */
  private const val ACTION_SUPPRESS_CONNECT_BUTTON =
      "com.lorletix.intent.action.REMOTE_DESKTOP_SUPPRESS_SPATIAL_CONNECT_BUTTON"
  private const val ACTION_UNSUPPRESS_CONNECT_BUTTON =
      "com.lorletix.intent.action.REMOTE_DESKTOP_UNSUPPRESS_SPATIAL_CONNECT_BUTTON"
  private const val ACTION_UPDATE_HAS_USER_PAIRED_COMPUTERS =
      "com.lorletix.intent.action.REMOTE_DESKTOP_UPDATE_HAS_USER_PAIRED_COMPUTERS"
  private const val EXTRA_SUPPRESSION_SOURCE = "suppression_source"
  /**
   * A Long of milliseconds from Duration.inWholeMilliseconds, which truncates: 90 seconds becomes
   * 90000, and 1.5 ms becomes 1.
   */
  private const val EXTRA_SUPPRESSION_EXPIRY_MS = "suppression_expiry_ms"
  private const val EXTRA_USER_HAS_PAIRED_COMPUTERS = "userHasPairedComputers"

  // Actions and extras of the streaming service app's DiscoveryRequestService
  private const val ACTION_START_DISCOVERY = "com.lorletix.mrds.START_DISCOVERY"
  private const val ACTION_STOP_DISCOVERY = "com.lorletix.mrds.STOP_DISCOVERY"
  /**
   * Put only on start requests, together with the caller binder.
   */
  private const val EXTRA_RESULT_RECEIVER = "result_receiver"
  private const val EXTRA_CALLER_ID = "caller_id"
  private const val EXTRA_CALLER_BINDER = "caller_binder"
  /**
   * Also sent to the QR code scanner, not only to discovery requests.
   */
  private const val EXTRA_FROM_RDPA = "fromRDPA"

  // System settings pages
  private const val EXTRA_SETTINGS_PAGE = "settings_page"
  /**
   * Value of this extra picks the page inside the system settings app.
   */
  private const val SETTINGS_PAGE_LINK = "link"
  private const val SETTINGS_PAGE_REMOTE_DESKTOP_DEVICES = "remote_desktop_devices"

  private const val STORE_DETAILS_URI = "market://details?id="

  /** The main window of the panel app, tagged with the launch source. */
  fun getRDPAEntryPointIntent(source: RDLauncherSource): Intent =
      Intent(Intent.ACTION_MAIN)
          .setComponent(ComponentName(RDPackages.RDPA_PACKAGE_NAME, MAIN_ACTIVITY))
          .putExtra(EXTRA_SOURCE, source.source)

  /**
   * Opens the main window with only the source extra.
   */
  fun startRDPA(context: Context, source: RDLauncherSource) {
    startActivity(context, getRDPAEntryPointIntent(source))
  }

  /** Opens a window that connects to [serverUri] straight away. */
  fun startStreaming(context: Context, serverUri: String, source: RDLauncherSource) {
    // Adds the computer id on top of the entry intent, so the source extra is still present.
    startActivity(context, getRDPAEntryPointIntent(source).putExtra(EXTRA_COMPUTER_ID, serverUri))
  }

  /**
   * Both flows reuse the entry intent and differ only in the boolean extra they add.
   */
  fun startMRLinkPairingFlow(context: Context, source: RDLauncherSource) {
    startActivity(
        context, getRDPAEntryPointIntent(source).putExtra(EXTRA_MR_LINK_PAIRING_FLOW, true))
  }

  fun startMRLinkIntroFlow(context: Context, source: RDLauncherSource) {
    startActivity(context, getRDPAEntryPointIntent(source).putExtra(EXTRA_MR_LINK_INTRO_FLOW, true))
  }

  /** The modal list of computers. */
  fun startDevicesList(context: Context) {
    // No action or extras; the component alone picks the modal activity.
    startActivity(
        context,
        Intent().setComponent(ComponentName(RDPackages.RDPA_PACKAGE_NAME, MODAL_ACTIVITY)))
  }

  /** The streaming service app's connect window (spatial connect button). */
  fun startConnectFlow(context: Context) {
    startActivity(
        context,
        Intent().setComponent(ComponentName(RDPackages.RDSS_PACKAGE_NAME, CONNECT_ACTIVITY)))
  }

  /**
   * The QR code reader of the streaming service app; [fromRDPA] tells it that the panel app, not
   * the service app, asked for the scan.
   */
  fun startQRCodeReader(context: Context, fromRDPA: Boolean) {
    // fromRDPA is put on every call, whether true or false.
    startActivity(
        context,
        Intent()
            .setComponent(ComponentName(RDPackages.RDSS_PACKAGE_NAME, QR_CODE_SCANNER_ACTIVITY))
            .putExtra(EXTRA_FROM_RDPA, fromRDPA))
  }

  /**
   * Only this request carries the ResultReceiver and binder; the stop intent repeats only callerId
   * and fromRDPA.
   */
  fun startMRLinkNearbyHostsDiscovery(
      context: Context,
      callerId: String,
      fromRDPA: Boolean,
      receiver: ResultReceiver,
      callerBinder: IBinder,
  ) {
    val intent =
        discoveryRequestIntent(ACTION_START_DISCOVERY, callerId, fromRDPA)
            .putExtra(EXTRA_RESULT_RECEIVER, receiver)
    intent.putExtra(EXTRA_CALLER_BINDER, callerBinder)
    // An IllegalStateException or SecurityException here is logged, not passed to the caller.
    startService(context, intent)
  }

  /**
   * Sends the same callerId and fromRDPA as the matching start, with no receiver or binder.
   */
  fun stopMRLinkNearbyHostsDiscovery(context: Context, callerId: String, fromRDPA: Boolean) {
    startService(context, discoveryRequestIntent(ACTION_STOP_DISCOVERY, callerId, fromRDPA))
  }

  /**
   * Shared by start and stop so both carry the same component and caller extras.
   */
  private fun discoveryRequestIntent(action: String, callerId: String, fromRDPA: Boolean): Intent =
      Intent(action)
          .setComponent(ComponentName(RDPackages.RDSS_PACKAGE_NAME, DISCOVERY_REQUEST_SERVICE))
          .putExtra(EXTRA_CALLER_ID, callerId)
          .putExtra(EXTRA_FROM_RDPA, fromRDPA)

  /** Binds the Windows app's remote desktop service in [packageName]. */
  fun getMsftBindIntent(packageName: String): Intent =
      Intent(WindowsAppUtil.MSFT_BIND_ACTION).setPackage(packageName)

  /**
   * Implicit system action; if no activity handles it, the failure is only logged.
   */
  fun launchWifiSettings(context: Context) {
    startActivity(context, Intent(Settings.ACTION_WIFI_SETTINGS))
  }

  fun launchQuestLinkSettings(context: Context) {
    // Both settings pages use ACTION_SETTINGS; only the settings_page value differs, "link" here
    // and "remote_desktop_devices" below.
    startActivity(context, settingsPage(SETTINGS_PAGE_LINK))
  }

  fun launchManageRdDevicesSettings(context: Context) {
    startActivity(context, settingsPage(SETTINGS_PAGE_REMOTE_DESKTOP_DEVICES))
  }

  private fun settingsPage(page: String): Intent =
      Intent(Settings.ACTION_SETTINGS).putExtra(EXTRA_SETTINGS_PAGE, page)

  fun viewWindowsAppInStore(context: Context) {
    viewInStore(context, RDPackages.WINDOWS_APP_PACKAGE_NAME)
  }

  fun viewRDPAInStore(context: Context) {
    viewInStore(context, RDPackages.RDPA_PACKAGE_NAME)
  }

  /**
   * A missing handler for the market scheme throws ActivityNotFoundException, which startActivity
   * logs.
   */
  private fun viewInStore(context: Context, packageName: String) {
    startActivity(context, Intent(Intent.ACTION_VIEW, Uri.parse(STORE_DETAILS_URI + packageName)))
  }

  /**
   * Carries no extras; the action alone asks the service app to refresh.
   */
  fun broadcastRefreshPairedComputers(context: Context) {
    context.sendBroadcast(serviceAppBroadcast(ACTION_REFRESH_PAIRED_COMPUTERS))
  }

  /**
   * The boolean goes in userHasPairedComputers, so false is sent too.
   */
  fun setHasUserPairedDevices(context: Context, hasUserPairedDevices: Boolean) {
    context.sendBroadcast(
        serviceAppBroadcast(ACTION_UPDATE_HAS_USER_PAIRED_COMPUTERS)
            .putExtra(EXTRA_USER_HAS_PAIRED_COMPUTERS, hasUserPairedDevices))
  }

  /** Hides the connect button for [expiry] unless renewed; the receiver drops an expiry of 0. */
  fun broadcastSuppressConnectButton(context: Context, source: String, expiry: Duration) {
    // For example, an expiry of 5 minutes is sent as 300000.
    context.sendBroadcast(
        serviceAppBroadcast(ACTION_SUPPRESS_CONNECT_BUTTON)
            .putExtra(EXTRA_SUPPRESSION_SOURCE, source)
            .putExtra(EXTRA_SUPPRESSION_EXPIRY_MS, expiry.inWholeMilliseconds))
  }

  /**
   * Sends only the source, with no expiry extra.
   */
  fun broadcastUnsuppressConnectButton(context: Context, source: String) {
    context.sendBroadcast(
        serviceAppBroadcast(ACTION_UNSUPPRESS_CONNECT_BUTTON)
            .putExtra(EXTRA_SUPPRESSION_SOURCE, source))
  }

  /**
   * Each of these four returns an immutable PendingIntent keyed by its own action.
   */
  fun pendingBroadcastClickConnectButton(context: Context): PendingIntent =
      pendingBroadcast(context, ACTION_CLICK_CONNECT_BUTTON)

  fun pendingBroadcastCloseConnectButton(context: Context): PendingIntent =
      pendingBroadcast(context, ACTION_CLOSE_CONNECT_BUTTON)

  fun getKeepShowingConnectButtonIntent(context: Context): PendingIntent =
      pendingBroadcast(context, ACTION_KEEP_SHOWING_CONNECT_BUTTON)

  fun getManageConnectButtonSettingsIntent(context: Context): PendingIntent =
      pendingBroadcast(context, ACTION_MANAGE_CONNECT_BUTTON_SETTINGS)

  /**
   * setPackage limits delivery to receivers in the service package; no component is set, so any
   * receiver there for the action gets it.
   */
  private fun serviceAppBroadcast(action: String): Intent =
      Intent(action).setPackage(RDPackages.RDSS_PACKAGE_NAME)

  // Each action gets its own request code, so the pending intents do not replace each other.
  private fun pendingBroadcast(context: Context, action: String): PendingIntent =
      PendingIntent.getBroadcast(
          context,
          action.hashCode(),
          serviceAppBroadcast(action),
          PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

  /**
   * Adds FLAG_ACTIVITY_NEW_TASK to the caller's intent object itself, so a reused intent keeps the
   * flag.
   */
  private fun startActivity(context: Context, intent: Intent) {
    // Outside an activity the new window needs its own task.
    if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
      context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
      // Only ActivityNotFoundException is caught; other exceptions reach the caller.
      BLog.e(TAG, "No activity for $intent", e)
    }
  }

  /**
   * Returns nothing, so callers cannot tell whether the service started.
   */
  private fun startService(context: Context, intent: Intent) {
    try {
      context.startService(intent)
    } catch (e: IllegalStateException) {
      BLog.e(TAG, "Could not start service for $intent", e)
    } catch (e: SecurityException) {
      BLog.e(TAG, "Could not start service for $intent", e)
    }
  }
}
