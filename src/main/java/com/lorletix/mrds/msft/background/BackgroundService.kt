/*
 * Runs as a foreground, non-bindable lifecycle service that starts the launcher, keeps the
 * passthrough preference current and handles keyboard-presence reports. onCreate builds the
 * discovery service, starts the launcher job, seeds the passthrough preference, registers the
 * world-change receiver and enters the foreground; onDestroy releases the receiver, discovery and
 * launcher work. onStartCommand handles a single action: it records whether the listener runs in
 * the remotedesktop package, logs pairing telemetry and, only once NUX is completed, passes the
 * keyboard detection and tracking flags to discovery and the object-detection repository. Failures
 * there are logged and reported, and START_STICKY is returned on every path.
 */
package com.lorletix.mrds.msft.background

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.os.IBinder
import androidx.lifecycle.LifecycleService
import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.secure.context.SecureContextHelper
import com.facebook.ultralight.UL
import com.lorletix.mrds.connectlauncher.Launcher
import com.lorletix.mrds.msft.discovery.DiscoveryService
import com.lorletix.mrds.passthroughutil.WorldUtil
import com.lorletix.mrds.repository.ObjectDetectionRepository
import com.lorletix.mrds.repository.PreferencesRepository
import com.lorletix.remotedesktop.msft.enrollmentutils.Utils
import com.lorletix.remotedesktop.msft.telemetry.PairingEvent
import kotlinx.coroutines.Job

private const val NOTIFICATION_CHANNEL_ID = "BackgroundService"
private const val NOTIFICATION_CHANNEL_NAME = "Meta Remote Desktop Background Service"
private const val TAG = "BackgroundService"

class BackgroundService: LifecycleService(){

    /**
     * Held only so onDestroy can cancel the work started by the launcher in onCreate.
     */
    private var launcherJob: Job? = null
    /**
     * Resolved through the application-scope delegate on first access.
     */
    private val launcher: Launcher by ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_mrds_connectlauncher_Launcher_ULSEP_BINDING_ID)
    private val preferencesRepository: PreferencesRepository by ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_mrds_repository_PreferencesRepository_ULSEP_BINDING_ID)
    private val objectDetectionRepository: ObjectDetectionRepository by ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_mrds_repository_ObjectDetectionRepository_ULSEP_BINDING_ID)

    /**
     * Keeps the exact instance registered in onCreate so onDestroy can unregister it; null means
     * none is registered.
     */
    private var worldChangeBroadcastReceiver: WorldChangeBroadcastReceiver? = null
    /**
     * Assigned at the start of onCreate; onStartCommand and onDestroy rely on onCreate having run,
     * or access throws UninitializedPropertyAccessException.
     */
    private lateinit var discoveryService: DiscoveryService

    override fun onCreate() {
        BLog.i(TAG, "onCreate")

        discoveryService = DiscoveryService(this)
        launcherJob = launcher.run(this)
        // Seeds the preference from the current world, because the receiver only updates it on
        // later world-change broadcasts.
        preferencesRepository.setPassthroughEnabled(WorldUtil.isPassthroughEnabled())
        val receiver = WorldChangeBroadcastReceiver()
        SecureContextHelper.get().registerBroadcastReceiver(this, receiver, null, null)
        worldChangeBroadcastReceiver = receiver
        // Entering the foreground during creation keeps the promotion ahead of any onStartCommand
        // handling.
        startForeground(50017, createNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        super.onCreate()
    }

    /**
     * The intent can be null when the system restarts a sticky service; the action is then null,
     * no branch matches and the method just returns START_STICKY.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val action = intent?.action
        BLog.i(TAG, "onStartCommand, action [$action]")
        try {
            when (action) {
                "com.lorletix.intent.action.REPORT_KEYBOARD_PRESENCE" -> {
                    // True only when running inside the com.lorletix.remotedesktop package.
                    preferencesRepository.setKeyboardListenerInRdpa(packageName == "com.lorletix.remotedesktop")
                    val microsoftSupportsMRLink = Utils.isMRLinkSupported(applicationContext)
                    val spatialConnectButtonTurnedOn = preferencesRepository.isSpatialConnectButtonTurnedOn()
                    val nuxCompleted = preferencesRepository.isNuxCompleted()
                    BLog.d(TAG, "isMRLinkSupported: $microsoftSupportsMRLink, " +
                            "Spatial Connect Button Enabled: $spatialConnectButtonTurnedOn, " +
                            "NUX Completed: $nuxCompleted")
                    PairingEvent(PairingEvent.Event.execution_app).log(packageName)
                    PairingEvent(PairingEvent.Event.nux_not_completed).log(nuxCompleted.toString())

                    // Returning early skips discovery and detection registration, but the
                    // telemetry above is still logged and the restart mode is unchanged.
                    if (!nuxCompleted) {
                        BLog.i(TAG, "NUX is not completed, Discovery skipped.")
                        return START_STICKY
                    }
                    // Both flags default to true, whether the extra, the extras bundle or the
                    // intent is missing; for example, an intent with no extras reports a detected
                    // keyboard with tracking enabled.
                    val keyboardDetected = intent?.extras?.getBoolean("detected", true) ?: true
                    val trackingEnabled = intent?.extras?.getBoolean("trackingEnabled", true) ?: true
                    discoveryService.notifyKeyboardDetected(keyboardDetected)
                    PairingEvent(if (keyboardDetected) PairingEvent.Event.keyboard_reported_by_vrshell else PairingEvent.Event.keyboard_reported_missing_by_vrshell).log()

                    if (!trackingEnabled) {
                        PairingEvent(PairingEvent.Event.keyboard_tracking_disabled_by_vrshell).log()
                    }
                    objectDetectionRepository.registerKeyboardDetected(this, keyboardDetected, trackingEnabled)
                }
            }
        } catch (e: Exception) {
            // Any exception from the branch is caught here, so a failing discovery or repository
            // call does not escape onStartCommand; a null message is reported as "Unknown error".
            BLog.e(TAG, "Error in onStartCommand", e)
            PairingEvent(PairingEvent.Event.background_service_error).log("onStartCommand", e.message ?: "Unknown error")
        }
        return START_STICKY
    }

    override fun onDestroy() {
        // Unregisters only when onCreate stored a receiver, then clears the field so a second pass
        // skips it.
        worldChangeBroadcastReceiver?.let {
            unregisterReceiver(it)
            worldChangeBroadcastReceiver = null
        }
        discoveryService.destroy()
        launcherJob?.cancel()
        super.onDestroy()
        BLog.i(TAG, "onDestroy")
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * If the notification service cannot be cast, the channel is not created but the notification
     * is still built for that channel id.
     */
    private fun createNotification(): Notification {
        val channel = NotificationChannel(
            NOTIFICATION_CHANNEL_ID,
            NOTIFICATION_CHANNEL_NAME,
            NotificationManager.IMPORTANCE_DEFAULT
        )

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        notificationManager?.createNotificationChannel(channel)

        // Extras tag the notification with a type string and a persist flag for the shell that
        // displays it.
        val extras = Bundle()
        extras.putString(
            "oculus_notification_type",
            "mrds_service_foreground_service"
        )
        // Non-persistent: When VrShell receives this notification, hide from home AUI.
        extras.putBoolean("vrshell_aui_persist", false)

        return Notification.Builder(this, NOTIFICATION_CHANNEL_ID)
            .setPriority(-1)
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle(NOTIFICATION_CHANNEL_NAME)
            .setExtras(extras)
            .setAutoCancel(true)
            .build()
    }
}
