/*
 * Binds to the installed Windows App remote desktop service and runs a QR-code pairing through it,
 * turning its binder callbacks into suspending results. pair and cancelPincodeEntryInMRLink each
 * store a continuation and then either bind, leaving the work to onServiceConnected, or act at
 * once if a binding already exists. The service's success and failure callbacks unbind, resume the
 * pair continuation with a ComputerInfo or a PairingException, and may also finish a waiting
 * cancellation. PIN challenges and bad PIN attempts are forwarded to PairingRepository. All
 * progress is tracked in mutable fields shared between the public calls and the callbacks.
 */
package com.lorletix.remotedesktop.msft.pairing

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.microsoft.windowsapp.IRemoteDesktopService
import com.lorletix.remotedesktop.msft.pairedcomputer.ComputerInfo
import com.lorletix.remotedesktop.msft.repository.PairingRepository
import com.lorletix.remotedesktop.msft.telemetry.PairingEvent
import com.lorletix.remotedesktop.msft.telemetry.common.AppSessionManager
import com.lorletix.remotedesktop.rdlauncher.RDPackages
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

private const val TAG = "QRCodePairing"

class QRCodePairing(
    private val context: Context,
    private val coroutineContext: CoroutineContext,
    private val pinCodeRetryDelayMs: Long,
) : ServiceConnection {
    /**
     * Receives the PIN from each challenge and the incorrect-PIN flag, which is set on a bad
     * attempt and reset after the retry delay.
     */
    private val pairingRepository: PairingRepository by ApplicationScope.get(
        UL.id._UL__ULSEP_com_lorletix_remotedesktop_msft_repository_PairingRepository_ULSEP_BINDING_ID
    )

    private var rdService: IRemoteDesktopService? = null
    /**
     * Kept so that pairInternal can read it after the asynchronous bind has finished.
     */
    private var qrCode: String? = null

    /**
     * Resumed by the success or failure handler; onServiceConnected starts pairing only while this
     * is non-null.
     */
    private var pairContinuation: Continuation<Result<ComputerInfo>>? = null
    /**
     * Works as the "bound" flag: it is set once bindService returns true and on connect, and
     * cleared on unbind or disconnect, so it decides between binding and acting directly.
     */
    private var shouldUnbind = false

    /**
     * Non-null while a PIN challenge is pending. It is cleared on success, on failure and after a
     * cancellation is sent.
     */
    private var pincodeEntryRequestId: Int? = null

    // when pincode cancellation done, resumes
    private var pincodeEntryCancellationContinuation: Continuation<Result<Unit>>? = null

    /**
     * Resets the incorrect-PIN flag after pinCodeRetryDelayMs; both outcome handlers cancel it so
     * no reset runs after pairing ends.
     */
    private var invalidPinCodeTimeoutJob: Job? = null

    /**
     * Runs on the injected context and suspends until a service callback resumes it, or fails at
     * once if the bind fails.
     */
    suspend fun pair(qrCode: String): Result<ComputerInfo> = withContext(coroutineContext) {
        suspendCancellableCoroutine<Result<ComputerInfo>> { continuation ->
            BLog.i(TAG, "pair, execute")
            executePairInternal(qrCode, continuation)
        }
    }

    suspend fun cancelPincodeEntryInMRLink() {
        // With no pending challenge there is nothing to cancel, so the call returns without
        // binding.
        if (pincodeEntryRequestId == null)
            return;
        withContext(coroutineContext) {
            // Resumes only when the service later reports a failure that maps to
            // PincodeEntryCancelled.
            suspendCancellableCoroutine<Result<Unit>> { continuation ->
                BLog.i(TAG, "cancel pincode entry, execute")
                executeCancelPincodeEntryInMRLinkInternal(continuation)
            }
        }
    }

    private fun executePairInternal(qrCode: String, continuation: Continuation<Result<ComputerInfo>>) {
        BLog.i(TAG, "pair starts")

        PairingEvent(PairingEvent.Event.pairing_via_qr_code_started).log()

        this.qrCode = qrCode
        pairContinuation = continuation

        // Not bound yet, so pairing continues in onServiceConnected. If bindService returned
        // false, shouldUnbind is still false, and the continuation is cleared and failed right
        // away.
        if (!shouldUnbind) {
            doBindService()
            if (!shouldUnbind) {
                pairContinuation = null
                continuation.resume(Result.failure(IllegalStateException("failed to bind service")))
            }
        } else {
            pairInternal()
        }

        BLog.i(TAG, "pair ends")
    }

    private fun executeCancelPincodeEntryInMRLinkInternal(continuation: Continuation<Result<Unit>>) {
        BLog.i(TAG, "pincode cancellation starts")
        pincodeEntryCancellationContinuation = continuation
        // Unbound, so the cancellation request is sent from onServiceConnected once the service
        // arrives.
        if (!shouldUnbind) {
            doBindService()
        } else {
            cancelPincodeEntryInMRLinkInternal()
        }
        BLog.i(TAG, "pincode cancellation ends")
    }

    private fun doBindService() {
        BLog.i(TAG, "doBindService")

        val windowsAppPackageName = RDPackages.getInstalledWindowsAppPackage(context)

        // The action is sent only to the installed Windows App package, so the bind reaches that
        // app's service.
        val bindServiceIntent = Intent("com.microsoft.windowsapp.BIND_REMOTE_DESKTOP_SERVICE").setPackage(windowsAppPackageName)
        // BIND_AUTO_CREATE starts the service if needed. Setting shouldUnbind here means an unbind
        // is owed even before onServiceConnected runs.
        if (context.bindService(bindServiceIntent, this, Context.BIND_AUTO_CREATE)) {
            BLog.i(TAG, "bounded to service successfully to [${windowsAppPackageName}]")
            shouldUnbind = true;
        } else {
            BLog.e(TAG, "failed to bind service.")
        }
    }

    private fun doUnbindService() {
        BLog.i(TAG, "doUnbindService, shouldUnbind [${shouldUnbind}]")
        // unbindService throws IllegalArgumentException for a connection that is not bound, so the
        // flag guards the call. rdService is cleared so later checks see no service.
        if (shouldUnbind) {
            context.unbindService(this)
            rdService = null
            shouldUnbind = false
            BLog.d(TAG, "doUnbindService, unbind call completed")
        }
    }

    private fun cancelPincodeEntryInMRLinkInternal() {
        BLog.i(TAG, "cancelPincodeEntryInMRLinkInternal")
        // Cancelling needs minor version 7, the same version that enables PIN pairing in
        // pairInternal.
        if (rdService?.supportsMinorVersion(7) == true
                && pincodeEntryRequestId != null) {
            val requestId = pincodeEntryRequestId!!
            BLog.i(TAG, "cancel pincode entry, requestId [${requestId}]")
            rdService?.cancelPairingChallengeRequest(requestId)
            pincodeEntryRequestId = null
        }
    }

    private fun pairInternal() {
        BLog.i(TAG, "pairInternal")

        // Used by both versions of pairing callback
        val onSuccessHandler = fun(pairedComputerInfo: IRemoteDesktopService.PairedComputerInfo) {
            BLog.i(TAG, "paired computer id [${pairedComputerInfo.id}] with name [${pairedComputerInfo.displayName}]")

            PairingEvent(PairingEvent.Event.pairing_via_qr_code_completed).log()
            invalidPinCodeTimeoutJob?.cancel()
            pincodeEntryRequestId = null
            doUnbindService()
            BLog.d(TAG, "paired computer, returning response")
            pairContinuation?.resume(Result.success(ComputerInfo(pairedComputerInfo.id, pairedComputerInfo.displayName)))
        }

        // Used by both versions of pairing callback
        val onFailureHandler = fun(error: IRemoteDesktopService.PairingError) {
            BLog.w(TAG, "not able to pair computer, error message [${error.message}], code [${error.code}]")

            invalidPinCodeTimeoutJob?.cancel()
            pincodeEntryRequestId = null

            // Read before doUnbindService, because unbinding sets rdService to null and this check
            // would then always be false.
            val supportsCancellationStatus = rdService?.supportsMinorVersion(10) == true
            BLog.i(TAG, "supportsCancellationStatus [${supportsCancellationStatus}]")

            doUnbindService()

            // For example, code 7 maps to PincodeEntryCancelled on a service without minor version
            // 10. With version 10 it maps to ServerNotFound if the message says the session is
            // closed, otherwise to UnknownError. Code 9 always means cancellation.
            val pairingError = when (error.code) {
                1 -> QRCodeInvalid
                2 -> ServerNotFound
                3 -> RedeemFailure
                4 -> ComputerAppOutdated
                5 -> DeviceAppOutdated
                6 -> ComputerSystemErrors
                7 -> {
                    if (!supportsCancellationStatus)
                        PincodeEntryCancelled
                    else if (error.message.contains("Cannot redeem in session that is already closed"))
                        ServerNotFound
                    else
                        UnknownError
                }
                9 -> PincodeEntryCancelled
                else ->
                    if (error.message.contains("Cannot redeem in session that is already closed"))
                        ServerNotFound
                    else
                        UnknownError
            }
            if (pairingError is PincodeEntryCancelled) {
                // A waiting cancel call is cleared before it is resumed, so it resumes only once.
                // The logged event depends on whether such a call was waiting.
                if (pincodeEntryCancellationContinuation != null) {
                    PairingEvent(PairingEvent.Event.pin_code_entry_cancellation_requested_on_headset).log()
                    val cancellationContinuation = pincodeEntryCancellationContinuation
                    pincodeEntryCancellationContinuation = null
                    cancellationContinuation?.resume(Result.success(Unit))
                } else {
                    PairingEvent(PairingEvent.Event.pin_code_entry_cancellation_requested_in_mrlink).log()
                }
            } else {
                PairingEvent(PairingEvent.Event.pairing_via_qr_code_failed).log(message = error.message)
            }
            // Every failure, cancellations included, also fails pair, carrying the raw code as a
            // byte (code 9 gives 9).
            pairContinuation?.resume(Result.failure(PairingException(pairingError, error.code.toByte())))
        }

        // On a challenge it records the request id and forwards the PIN. On a bad attempt it
        // raises the incorrect-PIN flag and schedules its reset.
        val pairingChallengeEventHandler = object : IRemoteDesktopService.IPairingChallengeEventHandler2.Stub() {
            override fun onPairingChallengeRequested(requestId: Int, pinCode: Int) {
                BLog.i(TAG, "onPairingChallengeRequested, requestId [${requestId}]")
                BLog.d(TAG, "onPairingChallengeRequested, pinCode [***]")
                PairingEvent(PairingEvent.Event.pin_code_entry_requested).log()
                pincodeEntryRequestId = requestId
                pairingRepository.setPincode(pinCode)
            }

            override fun onBadChallengeCompletionAttempt(requestId: Int)
            {
                BLog.i(TAG, "onBadChallengeCompletionAttempt, requestId [${requestId}]")
                PairingEvent(PairingEvent.Event.invalid_pin_code_entered).log()
                pairingRepository.setIncorrectPinCodeEntered()
                // Launched in a fresh scope over coroutineContext so it is not bound to the pair
                // call, and the handle is kept so the outcome handlers can cancel it.
                invalidPinCodeTimeoutJob = CoroutineScope(coroutineContext).launch {
                    delay(pinCodeRetryDelayMs)
                    pairingRepository.resetIncorrectPinCodeEntered()
                }
            }
        }

        // Only services with minor version 7 get the challenge handler; with the older call no PIN
        // events arrive.
        if (rdService?.supportsMinorVersion(7) == true) {
            PairingEvent(PairingEvent.Event.pairing_via_qr_code_started_with_pincode).log()

            BLog.i(TAG, "Windows App supports pin code entry during pairing")
            rdService?.startPairingAsync2(
                qrCode,
                object : IRemoteDesktopService.IPairingCallback.Stub() {
                    // Both API versions route to the same handlers, so their outcome handling is
                    // identical.
                    override fun onSuccess(pairedComputerInfo: IRemoteDesktopService.PairedComputerInfo) = onSuccessHandler(pairedComputerInfo)
                    override fun onFailure(error: IRemoteDesktopService.PairingError) = onFailureHandler(error)
                },
                pairingChallengeEventHandler
            )
        } else {
            PairingEvent(PairingEvent.Event.pairing_via_qr_code_started_without_pincode).log()

            BLog.i(TAG, "Windows App does not support pin code pairing")
            rdService?.startPairingAsync(
                qrCode,
                object : IRemoteDesktopService.IPairingCallback.Stub() {
                    override fun onSuccess(pairedComputerInfo: IRemoteDesktopService.PairedComputerInfo) = onSuccessHandler(pairedComputerInfo)
                    override fun onFailure(error: IRemoteDesktopService.PairingError) = onFailureHandler(error)
                }
            )
        }
    }

    /**
     * Wraps the binder and, from minor version 2, records the binder instance id for the app
     * session. It then marks the binding and runs whichever requests were waiting for it; both can
     * run.
     */
    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        BLog.i(TAG, "onServiceConnected")
        rdService = IRemoteDesktopService.Stub.asInterface(service)
        if (rdService?.supportsMinorVersion(2) == true) {
            val binderInstanceId = rdService?.binderInstanceId
            BLog.i(TAG, "binderInstanceId [${binderInstanceId}]")
            if (binderInstanceId != null) {
                AppSessionManager.setBinderInstanceId(binderInstanceId)
            }
        }
        shouldUnbind = true
        if (pairContinuation != null) {
            pairInternal()
        }
        if (pincodeEntryCancellationContinuation != null) {
            cancelPincodeEntryInMRLinkInternal()
        }
    }

    /**
     * Clears the service and the flag, so the next pair or cancel call binds again through
     * doBindService.
     */
    override fun onServiceDisconnected(name: ComponentName) {
        BLog.i(TAG, "onServiceDisconnected")
        rdService = null;
        shouldUnbind = false
    }
}
