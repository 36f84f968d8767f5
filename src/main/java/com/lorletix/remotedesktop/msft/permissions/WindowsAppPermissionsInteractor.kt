package com.lorletix.remotedesktop.msft.permissions

import android.app.ActivityOptions
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import androidx.activity.ComponentActivity
import com.facebook.debug.log.BLog
import com.facebook.inject.ScopedOn
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.Inject
import com.facebook.ultralight.UL
import com.microsoft.windowsapp.IRemoteDesktopService
import com.lorletix.remotedesktop.msft.apputil.WindowsAppUtil
import com.lorletix.remotedesktop.msft.telemetry.PairingEvent
import com.lorletix.remotedesktop.multiwindow.MultiWindowManager
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import horizonos.app.ActivityOptionsExt

/**
 * Manages the lifecycle of runtime permission requests from Windows App services.
 *
 * Binds to the installed Windows App via `IRemoteDesktopService`, registers an
 * [IRuntimePermissionsDelegate] callback, and routes [IRuntimePermissionsDelegate.requestPermissionsAsync]
 * calls to the currently focused [ComponentActivity] via
 * [horizonos.app.ActivityOptionsExt.setShellLaunchCommandTarget]. The request is kept as a
 * [PendingRequest] while the Windows App activity is being launched.
 */
@ScopedOn(Application::class)
public class WindowsAppPermissionsInteractor
@Inject
constructor() {

    private val gateKeepers: GateKeepers by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)

    private val multiWindowManager: MultiWindowManager by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_multiwindow_MultiWindowManager_ULSEP_BINDING_ID)

    private var service: IRemoteDesktopService? = null

    private var pendingRequest: PendingRequest? = null

    private var appContext: Context? = null

    private var permissionsServiceConnection: ServiceConnection? = null

    private val registeredActivities = mutableMapOf<String, ComponentActivity>()

    /**
     * Registers a [ComponentActivity] that may handle runtime permission requests.
     * When the first activity is registered, binds to the Windows App via
     * [IRemoteDesktopService] to receive permission requests.
     *
     * @param windowId The window ID for this activity instance
     * @param activity An activity that may later be used to handle the request
     */
    public fun registerActivity(windowId: String, activity: ComponentActivity) {
        if (!gateKeepers.isWindowsAppPermissionManager()) {
            return
        }
        // A repeated windowId is ignored, so the first activity stays mapped and the size check
        // below sees 1 only on the first real registration.
        if (registeredActivities.containsKey(windowId)) {
            return
        }
        registeredActivities[windowId] = activity
        BLog.i(TAG, "registerActivity: windowId=$windowId, total=${registeredActivities.size}")
        if (registeredActivities.size == 1) {
            // bind on the first registration - the shared service stays bound until the last activity unregisters.
            appContext = activity.applicationContext
            bindWindowsApp()
        }
    }

    /**
     * Unregisters the [ComponentActivity] for the given [windowId].
     * When no activities remain, unbinds from the Windows App.
     *
     * @param windowId The window ID for this activity instance to unregister
     */
    public fun unregisterActivity(windowId: String) {
        if (!gateKeepers.isWindowsAppPermissionManager()) {
            return
        }
        // Removing an unknown id does nothing to the map. If the map was already empty,
        // unbindWindowsApp still runs, and its null check on the connection skips unbindService.
        registeredActivities.remove(windowId)
        BLog.i(TAG, "unregisterActivity: windowId=$windowId, remaining=${registeredActivities.size}")
        if (registeredActivities.isEmpty()) {
            unbindWindowsApp()
        }
    }

    /**
     * Returns the [ComponentActivity] associated with the currently focused window,
     * falling back to any registered one if the focused window cannot be resolved.
     */
    private fun getFocusedActivity(): ComponentActivity? {
        // This reads a snapshot of the windows and takes the first focused one. If no window is
        // focused, or the focused window has no registered activity, the fallback is the earliest
        // registered activity still present, because mutableMapOf keeps insertion order.
        val focusedWindowId = multiWindowManager.windows.value.firstOrNull { it.isFocused.value }?.windowId
        if (focusedWindowId != null) {
            val activity = registeredActivities[focusedWindowId]
            if (activity != null) return activity
        }
        return registeredActivities.values.firstOrNull()
    }

    /**
     * Binds to the Windows App's `IRemoteDesktopService` and registers an
     * [IRemoteDesktopService.IRuntimePermissionsDelegate] callback so that
     * runtime permission requests from the Windows App are routed to this interactor.
     */
    private fun bindWindowsApp() {
        // The started event is logged before the context and install checks, so it also appears
        // for binds that return early.
        PairingEvent(PairingEvent.Event.windows_app_runtime_permission_bind_to_windows_app_started).log()
        val context = appContext ?: return
        val windowsAppPackage = WindowsAppUtil.getInstalledWindowsAppPackage(context)
        // An empty package name means the Windows App is not installed. No connection is stored,
        // so a later unbind skips unbindService.
        if (windowsAppPackage.isEmpty()) {
            BLog.w(TAG, "bindWindowsApp: Windows app not installed")
            return
        }

        val connection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, binder: IBinder) {
                BLog.i(TAG, "onServiceConnected")
                PairingEvent(PairingEvent.Event.windows_app_runtime_permission_bind_to_windows_app_completed).log()
                service = IRemoteDesktopService.Stub.asInterface(binder)
                // The delegate is only registered when the service supports minor version 11.
                // Older services stay bound but never send permission requests.
                if (service?.supportsMinorVersion(11) == true) {
                    service?.setRuntimePermissionsDelegate(createDelegate(windowsAppPackage))
                    BLog.i(TAG, "delegate set")
                } else {
                    BLog.i(TAG, "service does not support v11")
                }
            }

            override fun onServiceDisconnected(name: ComponentName) {
                BLog.i(TAG, "onServiceDisconnected")
                PairingEvent(PairingEvent.Event.windows_app_runtime_permission_bind_to_windows_app_disconnected).log()
                // Only the service reference is cleared. The connection stays stored because
                // Android keeps the binding and calls onServiceConnected again when the service
                // restarts, which registers the delegate again.
                service = null
            }
        }

        val intent = Intent("com.microsoft.windowsapp.BIND_REMOTE_DESKTOP_SERVICE").setPackage(windowsAppPackage)
        // The connection is stored only when bindService returns true, so unbindService is only
        // attempted for a binding that was started.
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            permissionsServiceConnection = connection
            BLog.i(TAG, "binding initiated")
        } else {
            BLog.e(TAG, "bindService failed")
            PairingEvent(PairingEvent.Event.windows_app_runtime_permission_bind_to_windows_app_failed).log()
        }
    }

    /**
     * Creates the [IRuntimePermissionsDelegate.Stub] that the Windows App calls
     * to request runtime permissions. When called, launches the Windows App's
     * [REQUEST_RUNTIME_PERMISSIONS_ACTION] activity from the focused activity using
     * [horizonos.app.ActivityOptionsExt.setShellLaunchCommandTarget] with the "modal" target.
     * The requested permissions and the callback binder are forwarded as `Bundle` extras.
     * If no activity is available, the callback is notified of the failure.
     *
     * @param windowsAppPackage Package name of the installed Windows App
     * @return A delegate instance to register with the Windows App
     */
    private fun createDelegate(windowsAppPackage: String): IRemoteDesktopService.IRuntimePermissionsDelegate.Stub =
        object : IRemoteDesktopService.IRuntimePermissionsDelegate.Stub() {
            // Remote AIDL calls arrive on a binder thread, not the main thread.
            override fun requestPermissionsAsync(
                args: IRemoteDesktopService.IRuntimePermissionsDelegate.RequestPermissionsArgs,
                callback: IRemoteDesktopService.IRuntimePermissionsDelegate.IRequestPermissionsCallback,
            ) {
                // A null permission list becomes an empty array, and the request is still
                // forwarded.
                val permissions = args.permissions ?: arrayOf()
                BLog.i(TAG, "requestPermissionsAsync: permissions=${permissions.toList()}")
                PairingEvent(PairingEvent.Event.windows_app_runtime_permission_requested).log(message = permissions.toList().toString())

                val focusedActivity = getFocusedActivity()
                // Without any registered activity, the callback fails with code 0, and
                // pendingRequest is left unchanged.
                if (focusedActivity == null) {
                    PairingEvent(PairingEvent.Event.windows_app_runtime_permission_requested_but_failed).log(
                        message = "no activity available",
                    )
                    BLog.e(TAG, "requestPermissionsAsync: no activity available")
                    val error = IRemoteDesktopService.IRuntimePermissionsDelegate.RequestPermissionsError().apply {
                        code = 0
                        message = "There is no focused activity instance"
                    }
                    callback.onFailure(error)
                    return
                }

                // This replaces any earlier pending request. It is set before the launch so it
                // exists while the Windows App activity starts.
                pendingRequest = PendingRequest(callback = callback, permissions = permissions)

                try {
                    val activityIntent = Intent(REQUEST_RUNTIME_PERMISSIONS_ACTION).apply {
                        val extras = Bundle().apply {
                            putStringArray(RUNTIME_PERMISSIONS_EXTRA, permissions)
                            // The callback binder goes along with the intent so the launched
                            // activity can report the result straight to the caller.
                            putBinder(CALLBACK_EXTRA, callback.asBinder())
                        }
                        putExtras(extras)
                        setPackage(windowsAppPackage)
                    }
                    val options = ActivityOptions.makeBasic().apply {
                        ActivityOptionsExt.setShellLaunchCommandTarget(this, "modal")
                    }
                    @Suppress("NewApi")
                    focusedActivity.startActivity(activityIntent, options.toBundle())
                    BLog.i(TAG, "requestPermissionsAsync: launched via focused activity")
                    PairingEvent(PairingEvent.Event.windows_app_runtime_permission_requested_activity_started).log()
                } catch (e: Exception) {
                    BLog.e(TAG, "requestPermissionsAsync: failed to launch", e)
                    PairingEvent(PairingEvent.Event.windows_app_runtime_permission_requested_but_failed).log(
                        message = "failed to launch windows app activity: ${e.message}",
                    )
                    pendingRequest = null
                    val error = IRemoteDesktopService.IRuntimePermissionsDelegate.RequestPermissionsError().apply {
                        code = 0
                        message = "Failed to launch the permission activity: ${e.message}"
                    }
                    callback.onFailure(error)
                }
            }
        }

    /**
     * Unbinds from the Windows App service and cleans up all state.
     * Called when the last registered activity is unregistered.
     */
    private fun unbindWindowsApp() {
        // The unbind event is logged even when no connection was ever stored.
        PairingEvent(PairingEvent.Event.windows_app_runtime_permission_unbind_from_windows_app).log()
        permissionsServiceConnection?.let {
            try {
                appContext?.unbindService(it)
                BLog.i(TAG, "unbound")
            } catch (e: Exception) {
                BLog.w(TAG, "failed to unbind", e)
            }
        }
        permissionsServiceConnection = null
        service = null
        // Any unanswered request is dropped together with the binding.
        pendingRequest = null
        appContext = null
    }
}
