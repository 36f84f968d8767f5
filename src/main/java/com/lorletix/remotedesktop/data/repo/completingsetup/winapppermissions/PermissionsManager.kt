/*
 * Bridges a bound Android service into suspending calls, so coroutines can check runtime
 * permissions, or wait for a permission dialog to close, in the Windows app package. Each suspend
 * function stores its continuation in a field and then either uses the existing stub or starts a
 * bind. When the bind completes, onServiceConnected chooses the operation by which continuation is
 * pending. The service call's result resumes the stored continuation, and the service is unbound,
 * so the next request binds again. A failed bind or a disconnect resumes every pending
 * continuation with an IllegalStateException failure.
 */
package com.lorletix.remotedesktop.data.repo.completingsetup.winapppermissions

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.facebook.debug.log.BLog
import com.microsoft.windowsapp.INearbyPcPermissionsCallback
import com.microsoft.windowsapp.INearbyPcPermissionsService
import com.lorletix.remotedesktop.msft.apputil.WindowsAppUtil
import com.lorletix.remotedesktop.msft.telemetry.PairingEvent
import com.lorletix.remotedesktop.msft.telemetry.PairingEvent.Event
import com.lorletix.remotedesktop.rdlauncher.RDPackages
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Log tag shared by every BLog call in this class.
 */
private const val TAG = "PermissionsManager"

/**
 * PermissionsManager manages the Runtime Permissions flow required from PC app exposed via [INearbyPcPermissionsService]
 * PC App service contract is available via [com.microsoft.windowsapp]
 */
class PermissionsManager(private val context: Context, private val coroutineContext: CoroutineContext) :
    ServiceConnection {

    /**
     * Bound service stub.
     */
    private var permissionService: INearbyPcPermissionsService? = null

    /**
     * Continuation for caller from suspendCancellable context
     */
    private var permissionsGrantedContinuation: Continuation<Result<Boolean>>? = null

    /**
     * Continuation for caller from suspendCancellable context
     */
    private var waitForPermissionsDismissContinuation: Continuation<Result<Boolean>>? = null

    /**
     * Queries for Runtime permissions status.
     * Returns from [coroutineContext]
     *
     * @return result holding true if permissions are already granted
     */
    suspend fun arePermissionsGranted(): Result<Boolean> = withContext(coroutineContext) {
        // The continuation is handed off instead of resumed here, because the answer arrives later
        // through a Binder callback. Cancelling the caller does not clear the stored field.
        suspendCancellableCoroutine { continuation ->
            BLog.i(TAG, "arePermissionsGranted, execute")
            executeInternalArePermissionsGranted(continuation)
            // Note: Do not resume continuation here itself.
            // Once function yields to the underlying call stack, that will resume the continuation.
        }
    }

    private fun executeInternalArePermissionsGranted(continuation: Continuation<Result<Boolean>>) {
        BLog.i(TAG, "executeInternalArePermissionsGranted starts")

        // Stored before binding, because onServiceConnected reads these fields to decide what to
        // do and to know whom to resume.
        this@PermissionsManager.permissionsGrantedContinuation = continuation
        // With no stub held, the query runs later from onServiceConnected, once the bind
        // completes.
        if (isBindingRequired())
            doBindService()
        else
            queryPermissionsInternal()
        BLog.i(TAG, "executeInternalArePermissionsGranted ends")
    }

    /**
     * Waits for permission consent dialog dismiss event.
     * Returns from [coroutineContext]
     *
     * @return result holding true if user granted permission.
     */
    suspend fun waitForPermissionsUIDismiss(): Result<Boolean> = withContext(coroutineContext) {
        suspendCancellableCoroutine { continuation ->
            BLog.i(TAG, "waitForPermissionsUIDismiss, execute")
            executeInternalWaitForPermissionsUIDismiss(continuation)
            // Note: Do not resume continuation here itself.
            // Once function yields to the underlying call stack, that will resume the continuation.
        }
    }

    private fun executeInternalWaitForPermissionsUIDismiss(continuation: Continuation<Result<Boolean>>) {
        BLog.i(TAG, "executeInternalWaitForPermissionsUIDismiss starts")

        this@PermissionsManager.waitForPermissionsDismissContinuation = continuation
        val bindingRequired = isBindingRequired()
        // Logs whether a fresh bind is needed, so the telemetry shows which path the request took.
        PairingEvent(Event.win_app_runtime_permissions_api).log(message = "bindingRequired=$bindingRequired")
        if (isBindingRequired())
            doBindService()
        else
            subscribeForPermissionDialogChange()
        BLog.i(TAG, "executeInternalWaitForPermissionsUIDismiss ends")
    }

    /**
     * The stub is non-null only between a connection and the next unbind or disconnect, so null
     * means a new bind is needed.
     */
    private fun isBindingRequired() = permissionService == null

    private fun doBindService() {
        BLog.i(TAG, "doBindService")
        // The component is built from the installed Windows app package and the permission service
        // class that WindowsAppUtil reports. Both are looked up on every bind.
        val packageName = RDPackages.getInstalledWindowsAppPackage(context)
        val className = WindowsAppUtil.getPermissionServiceClass(context)
        val intent = Intent().setComponent(ComponentName(packageName, className))
        val binding = context.bindService(intent, this, Context.BIND_AUTO_CREATE)
        PairingEvent(Event.win_app_runtime_permissions_api).log(message = "binding=$binding")
        if (binding) BLog.i(TAG, "bounded to service successfully") else BLog.e(
            TAG,
            "failed to bind service."
        )
        // bindService returning false means onServiceConnected will never run, so waiting callers
        // are failed here rather than left suspended.
        if (!binding) failPendingContinuations("failed to bind service")
    }

    private fun failPendingContinuations(reason: String) {
        // Both fields are cleared before either continuation is resumed. A request started during
        // resumption can then store its own continuation without it being wiped afterwards.
        val error = IllegalStateException(reason)
        val granted = permissionsGrantedContinuation
        val dismiss = waitForPermissionsDismissContinuation
        permissionsGrantedContinuation = null
        waitForPermissionsDismissContinuation = null
        granted?.resume(Result.failure(error))
        dismiss?.resume(Result.failure(error))
    }

    private fun doUnbindService() {
        BLog.i(TAG, "doUnbindService, permissionService [$permissionService]")
        // Guards against calling unbindService when no connection is held.
        if (permissionService != null) {
            PairingEvent(Event.win_app_runtime_permissions_api).log(message = "unbinding")
            context.unbindService(this)
            permissionService = null
            BLog.d(TAG, "doUnbindService, unbind call completed")
        }
    }

    private fun queryPermissionsInternal() {
        BLog.i(TAG, "queryPermissionsInternal using [$permissionService]")
        PairingEvent(Event.win_app_runtime_permissions_api).log(message = "queryPermissionsInternal")
        // With no stub, the query reports not granted (false) instead of failing.
        val result = permissionService?.areNearbyPcPermissionsGranted() ?: false
        BLog.i(TAG, "queryPermissionsInternal, result [$result]")
        PairingEvent(Event.win_app_runtime_permissions_api).log(message = "queryPermissionsInternal, granted=$result")
        // Unbinding first clears the stub, so the next arePermissionsGranted call binds again
        // rather than reusing this connection.
        doUnbindService()
        permissionsGrantedContinuation?.resume(Result.success(result))
        permissionsGrantedContinuation = null
    }

    private fun subscribeForPermissionDialogChange() {
        BLog.i(TAG, "subscribeForPermissionDialogChange using [$permissionService]")
        PairingEvent(Event.win_app_runtime_permissions_api).log(message = "subscribeForPermissionDialogChange")
        // Registration only happens when a stub is held, and the continuation is resumed only when
        // the service invokes onPermissionsDialogDismissed.
        permissionService?.setCallback(object : INearbyPcPermissionsCallback.Stub() {
            override fun onPermissionsDialogDismissed(permissionsGranted: Boolean) {
                BLog.i(TAG, "onPermissionsDialogDismissed, permissionsGranted [$permissionsGranted]")
                PairingEvent(Event.win_app_runtime_permissions_api).log(message = "subscribeForPermissionDialogChange, granted=$permissionsGranted")
                doUnbindService()
                // Resumes with the user's choice from the dialog. The field is then cleared, so a
                // repeated callback resumes nothing.
                waitForPermissionsDismissContinuation?.resume(Result.success(permissionsGranted))
                waitForPermissionsDismissContinuation = null
            }
        })
    }

    override fun onServiceConnected(p0: ComponentName, service: IBinder) {
        BLog.i(TAG, "onServiceConnected")
        PairingEvent(Event.win_app_runtime_permissions_api).log(message = "binding completed")
        // The raw binder is wrapped in the AIDL proxy. The stub is kept until unbind or
        // disconnect.
        permissionService = INearbyPcPermissionsService.Stub.asInterface(service)
        // The dismiss wait takes precedence. If both continuations are pending, only the dialog
        // subscription runs on this connection.
        if (waitForPermissionsDismissContinuation != null)
            subscribeForPermissionDialogChange()
        else
            queryPermissionsInternal()
    }

    override fun onServiceDisconnected(component: ComponentName) {
        BLog.i(TAG, "onServiceDisconnected")
        // Any waiting caller gets a failure, because the stub it was waiting on is no longer
        // usable.
        permissionService = null
        failPendingContinuations("service disconnected")
    }
}
