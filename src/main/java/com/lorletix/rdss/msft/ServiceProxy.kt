/*
 * ServiceProxy binds to the Windows App remote desktop service and passes session, discovery,
 * unpair and system-setting requests on to it. bind must come first: it sets bindJob and, once the
 * connection flow emits, the service proxy that the other methods read. Every later job is
 * launched with bindJob as its parent, so unbind's cancel-and-join of that one job also tears down
 * open sessions, discovery and setting monitors. Session and discovery jobs are kept in fields so
 * that closeSession and stopDiscovery can cancel them later.
 */
package com.lorletix.rdss.msft

import android.content.Context
import android.os.RemoteException

import com.facebook.debug.log.BLog
import com.facebook.proguard.annotations.DoNotStripAny
import com.microsoft.windowsapp.IRemoteDesktopService
import com.lorletix.rdss.CompletionCallback
import com.lorletix.rdss.Failure
import com.lorletix.rdss.Result
import com.lorletix.remotedesktop.msft.apputil.WindowsAppUtil
import com.lorletix.remotedesktop.msft.telemetry.common.AppSessionManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 * Wraps a connection to the Windows App service.  [bind] connects to the service and
 * [unbind] disconnects from it.  All requests run asynchronously on a single-threaded
 * IO dispatcher, and the service operations run as children of the bind job.
 */
@DoNotStripAny
@ExperimentalCoroutinesApi
class ServiceProxy(
    val context: Context,
) {
    /**
     * With at most one coroutine running at a time, the map and fields below are changed without
     * locks, though coroutines can still interleave at suspension points.
     */
    private val scope = CoroutineScope(Dispatchers.IO.limitedParallelism(1))

    /**
     * Assigned only when the bind flow emits a connection; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var service: IRemoteDesktopService
    /**
     * Keyed by session id; a repeated id overwrites the entry, so closeSession reaches only the
     * latest job for that id.
     */
    private val sessionJobs: MutableMap<String, Job> = mutableMapOf()
    /**
     * Set by bind; the other methods that launch jobs read it as the parent, so calling them
     * before bind throws.
     */
    private lateinit var bindJob: Job
    /**
     * Null while no discovery runs; a second startDiscovery replaces the reference, so
     * stopDiscovery cancels only the latest job.
     */
    private var discoveryJob: Job? = null
    /**
     * Kept for Session.open, which needs the flavor for each new session.
     */
    private var appBuildFlavor: String = ""

    /**
     * Bind to the Windows App service.  [bindCallback] reports whether the bind succeeded;
     * [bindingDeadCallback] is invoked when the connection is lost after that.
     */
    fun bind(
        appBuildFlavor: String,
        bindCallback: (success: Boolean) -> Unit,
        bindingDeadCallback: () -> Unit
    ) {
        BLog.i("MsftServiceProxy", "bind")
        val packageName = WindowsAppUtil.getInstalledWindowsAppPackage(context)
        val action = "com.microsoft.windowsapp.BIND_REMOTE_DESKTOP_SERVICE"
        BLog.i("MsftServiceProxy", "bind to [$action##${packageName}]")

        // Stored both in the shared StreamingEventInit used by event logging and locally for
        // sessions.
        StreamingEventInit.appBuildFlavor = appBuildFlavor
        this.appBuildFlavor = appBuildFlavor
        StreamingEvent(
            context = context, event = StreamingEvent.Event.binding_to_windows_app
        ).log("initiated")

        // Each call launches a new job and replaces bindJob, so unbind cancels only the most
        // recent bind.
        bindJob = scope.launch {
            val callback = CompletionCallback(bindCallback)

            // Each emission is a connection event; an error ends the flow and is treated as a
            // disconnect.
            bindService(
                context = context, action = action, packageName = packageName
            ).catch { e ->
                BLog.e("MsftServiceProxy", "onServiceDisconnected: $e")
                StreamingEvent(
                    context = context, event = StreamingEvent.Event.binding_to_windows_app
                ).log("onServiceDisconnected", e.message, e.stackTraceToString())
                // The callback returns false when it was already completed, i.e. the
                // connection was lost after a successful bind.
                if (!callback(false)) {
                    bindingDeadCallback()
                }
            }.onCompletion {
                // Runs on normal end, error or cancellation; callback(false) here only takes
                // effect if no result was reported yet, e.g. unbind before the service ever
                // connected.
                callback(false)
            }.collect { event ->
                BLog.i("MsftServiceProxy", "onServiceConnected")
                StreamingEvent(
                    context = context, event = StreamingEvent.Event.binding_to_windows_app
                ).log("onServiceConnected")
                // A reconnect replaces the proxy with one over the new binder.
                service = IRemoteDesktopService.Stub.asInterface(event.binder)

                // binderInstanceId is only queried on minor version 2 or later. A null id or a
                // failed query is logged and skipped.
                try {
                    if (service.supportsMinorVersion(2)) {
                        val binderInstanceId = service.binderInstanceId
                        BLog.i("MsftServiceProxy", "binderInstanceId [$binderInstanceId]")
                        if (binderInstanceId != null) {
                            AppSessionManager.setBinderInstanceId(binderInstanceId)
                        }
                    }
                } catch (e: RemoteException) {
                    BLog.e("MsftServiceProxy", "binderInstanceId query failed: $e")
                }
                // Success is reported after the id query, whether or not that query worked.
                callback(true)
            }
        }
    }

    /**
     * Disconnect from the Windows App service by cancelling the bind job.  The callback runs
     * once the bind job has completed.
     */
    fun unbind(callback: () -> Unit) {
        BLog.i("MsftServiceProxy", "unbind")
        StreamingEvent(
            context = context, event = StreamingEvent.Event.binding_to_windows_app
        ).log("unbind initiated")
        // Launched outside bindJob so that this coroutine is not cancelled by the cancellation it
        // causes; joining the parent also waits for its child jobs to finish.
        scope.launch {
            try {
                bindJob.cancelAndJoin()
            } finally {
                StreamingEvent(
                    context = context, event = StreamingEvent.Event.binding_to_windows_app
                ).log("unbind completed")
                // In finally so the caller is told even if this coroutine is itself cancelled.
                callback()
            }
        }
    }

    /**
     * The job stays in sessionJobs while Session.open runs and is removed when it returns or
     * throws. A throw that comes before the open completed is reported as the open's failure;
     * after that it goes to disconnectCallback. Catching Throwable also covers the
     * CancellationException raised by closeSession or unbind.
     */
    fun openSession(
        options: Session.OpenOptions,
        callback: (Result<Session, GenericError>) -> Unit,
    ) {
        sessionJobs[options.sessionId] = scope.launch(bindJob) {
            val callback = CompletionCallback(callback)

            @Suppress("BlockingMethodInNonBlockingContext")
            try {
                Session.open(context, service, options, appBuildFlavor, callback)
            } catch (e: Throwable) {
                BLog.i("MsftServiceProxy", "session closed: $e")
                val error = GenericError.create(e)
                if (!callback.invoke(Failure(error))) {
                    options.disconnectCallback(error)
                }
            } finally {
                sessionJobs.remove(options.sessionId)
            }
        }
    }

    /**
     * Stop a session.  The callback runs once the session's job has been cancelled and joined.
     */
    fun closeSession(sessionId: String, reason: String, callback: () -> Unit) {
        BLog.i("MsftServiceProxy", "closeSession: $reason")
        StreamingEvent(
            context = context, event = StreamingEvent.Event.destroy_computer_connection
        ).log(message = "initiated", errorMessage = reason, sessionId = sessionId)
        // An unknown id cancels nothing, and the callback still runs.
        scope.launch(bindJob) {
            try {
                sessionJobs[sessionId]?.cancelAndJoin()
            } finally {
                StreamingEvent(
                    context = context, event = StreamingEvent.Event.destroy_computer_connection
                ).log(message = "completed", errorCode = "success")
                callback()
            }
        }
    }

    fun startDiscovery(
        callback: () -> Unit, onAvailabilityChangedCallback: (
            IRemoteDesktopService.PairedComputerInfo,
            IRemoteDesktopService.PairedComputerAvailability,
        ) -> Unit
    ) {
        BLog.i("MsftServiceProxy", "startDiscovery")
        discoveryJob = scope.launch(bindJob) {
            // The callback fires when collection starts, before any availability event arrives.
            service.discoverComputers().onStart {
                StreamingEvent(
                    context = context, event = StreamingEvent.Event.availability_status_monitoring
                ).log("started")
                callback()
            }.catch { e ->
                BLog.e("MsftServiceProxy", "discovery stopped: $e")
            }.collect { event ->
                StreamingEvent(
                    context = context, event = StreamingEvent.Event.availability_status_monitoring
                ).log(
                    message = "changed",
                    serverName = event.info.displayName,
                    errorCode = toLoggingString(event.availability)
                )
                // Called once for each availability change, after the change is logged.
                onAvailabilityChangedCallback(event.info, event.availability)
            }
        }
    }

    fun stopDiscovery(callback: () -> Unit) {
        BLog.i("MsftServiceProxy", "stopDiscovery")
        scope.launch(bindJob) {
            try {
                discoveryJob?.cancelAndJoin()
            } finally {
                // Cleared in finally so that the reference is dropped even if this coroutine is
                // cancelled.
                discoveryJob = null
                StreamingEvent(
                    context = context, event = StreamingEvent.Event.availability_status_monitoring
                ).log("stopped")
                callback()
            }
        }
    }

    fun unpair(
        computerId: String, callback: (IRemoteDesktopService.RemovePairedComputerError?) -> Unit
    ) {
        BLog.i("MsftServiceProxy", "unpair [$computerId]")
        scope.launch(bindJob) {
            StreamingEvent(
                context = context, event = StreamingEvent.Event.unpair_computer
            ).log("initiated")
            // A null result means success, as the success/failure log code below shows; a
            // RemoteException turns into a non-null error.
            val errorInfo = try {
                service.unpairComputer(computerId)
            } catch (e: RemoteException) {
                BLog.e("MsftServiceProxy", "unpair failed: $e")
                // Passed on as the unpair's error, so the caller still gets its callback.
                IRemoteDesktopService.RemovePairedComputerError().also { it.message = e.toString() }
            }

            StreamingEvent(
                context = context, event = StreamingEvent.Event.unpair_computer
            ).log("completed", "message=${errorInfo?.message}, code=${errorInfo?.code}", errorCode = if (errorInfo == null) "success" else "failure")
            callback(errorInfo)
        }
    }

    /**
     * Launch a job to monitor the given flow of boolean settings.  Whenever the flow emits a
     * value, the value is sent to the Windows App client as the enabled state of that system
     * setting.  Does nothing if the service is older than version 1.13.
     */
    fun startMonitoringSystemSetting(
        settingId: String, settingFlow: Flow<Boolean>
    ) {
        BLog.i("MsftServiceProxy", "startMonitoringSystemSetting: $settingId")

        // Checked right away on the caller's thread before any job is launched, so the service
        // must already be bound.
        if (!service.supportsMinorVersion(13)) {
            BLog.w("MsftServiceProxy", "updateSystemSettingEnabled not supported (version < 1.13)")
            return
        }

        // Collection runs until the flow ends, bindJob is cancelled, or an error occurs; a
        // RemoteException from updateSystemSettingEnabled is logged and stops monitoring of that
        // setting.
        scope.launch(bindJob) {
            settingFlow.onEach { enabled ->
                BLog.i("MsftServiceProxy", "updateSystemSettingEnabled: $settingId=$enabled")
                service.updateSystemSettingEnabled(settingId, enabled)
            }.catch { e ->
                BLog.e("MsftServiceProxy", "monitoring $settingId stopped: $e")
            }.collect()
        }
    }

    /**
     * Converts a [IRemoteDesktopService.PairedComputerAvailability] to a readable string for logging.
     */
    private fun toLoggingString(computerAvailability: IRemoteDesktopService.PairedComputerAvailability): String {
        // Values outside 0–6 fall back to lowercase "unknown", which differs from "Unknown" for 0;
        // for example, an availability of 3 is logged as "ComputerAppOutdated".
        return when (computerAvailability.availability.toInt()) {
            0 -> "Unknown"
            1 -> "Available"
            2 -> "PairingExpired"
            3 -> "ComputerAppOutdated"
            4 -> "DeviceAppOutdated"
            5 -> "Locked"
            6 -> "ComputerSystemErrors"
            else -> "unknown"
        }
    }
}
