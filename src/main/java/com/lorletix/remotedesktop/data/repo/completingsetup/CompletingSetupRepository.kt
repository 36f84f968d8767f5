/*
 * Runs the headset setup steps for linking a Windows computer: installing the Windows app through
 * a consent flow, checking permissions, and pairing by QR code. Step changes go out on setupState
 * as SetupStep values, and final outcomes go out on setupCompleted as SetupCompleteInfo. A typical
 * path is continueMRLinkPairingFlow, then queryAppMetadata and entitleWinApp while the app is
 * missing, then pollAppStatus until it appears, then a permissions check, and finally validate,
 * which leads to continueAfterPairing. Three Job fields are shared between these calls, and each
 * new listener cancels the ones it replaces. Both flows have no replay and one buffer slot, so a
 * tryEmit made while nothing is collecting is lost.
 */
package com.lorletix.remotedesktop.data.repo.completingsetup

import android.app.Activity
import android.app.Application
import com.facebook.debug.log.BLog
import com.facebook.inject.ScopedOn
import com.facebook.kinject.ApplicationScope
import com.facebook.soloader.SoLoader
import com.facebook.ultralight.Inject
import com.facebook.ultralight.UL
import com.meta.common.appcontext.AppContext
import com.lorletix.rdss.api.RDSSAPI
import com.lorletix.remotedesktop.data.coroutines.CoroutineDispatchers
import com.lorletix.remotedesktop.data.model.completingsetup.SetupStep
import com.lorletix.remotedesktop.data.repo.completingsetup.winapppermissions.PermissionsManager
import com.lorletix.remotedesktop.interfaces.completingsetup.ComputerPairingFailureComputerAppOutdated
import com.lorletix.remotedesktop.interfaces.completingsetup.ComputerPairingFailureComputerSystemErrors
import com.lorletix.remotedesktop.interfaces.completingsetup.ComputerPairingFailureDeviceAppOutdated
import com.lorletix.remotedesktop.interfaces.completingsetup.ComputerPairingFailureQRCodeInvalid
import com.lorletix.remotedesktop.interfaces.completingsetup.ComputerPairingFailureRedeemFailure
import com.lorletix.remotedesktop.interfaces.completingsetup.ComputerPairingFailureServerNotFound
import com.lorletix.remotedesktop.interfaces.completingsetup.ComputerPairingFailureUnknown
import com.lorletix.remotedesktop.interfaces.completingsetup.ComputerPairingSuccess
import com.lorletix.remotedesktop.interfaces.completingsetup.InstallationFailure
import com.lorletix.remotedesktop.interfaces.completingsetup.InstallationSuccess
import com.lorletix.remotedesktop.interfaces.completingsetup.SetupCompleteInfo
import com.lorletix.remotedesktop.interfaces.completingsetup.SetupStarted
import com.lorletix.remotedesktop.msft.consent.repository.ConsentRepository
import com.lorletix.remotedesktop.msft.pairedcomputer.ComputerInfo
import com.lorletix.remotedesktop.msft.pairing.ComputerAppOutdated
import com.lorletix.remotedesktop.msft.pairing.ComputerSystemErrors
import com.lorletix.remotedesktop.msft.pairing.DeviceAppOutdated
import com.lorletix.remotedesktop.msft.pairing.PairingException
import com.lorletix.remotedesktop.msft.pairing.QRCodeInvalid
import com.lorletix.remotedesktop.msft.pairing.QRCodePairing
import com.lorletix.remotedesktop.msft.pairing.RedeemFailure
import com.lorletix.remotedesktop.msft.pairing.ServerNotFound
import com.lorletix.remotedesktop.msft.telemetry.PairingEvent
import com.lorletix.remotedesktop.msft.version.PackageVersion
import com.lorletix.remotedesktop.msft.launcher.Launcher
import com.lorletix.remotedesktop.rdlauncher.RDPackages
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@ScopedOn(Application::class)
class CompletingSetupRepository @Inject constructor() {

    /**
     * Waits for the first non-null app metadata. It is cancelled by the network-error job, by
     * setOffline, or by the next queryAppMetadata call.
     */
    private var appMetadataFetchJob: Job? = null

    /**
     * Waits for the first metadata network error. It is cancelled when metadata arrives first, by
     * setOffline, or by the next queryAppMetadata call.
     */
    private var appMetadataNetworkErrorJob: Job? = null

    /**
     * Holds a value only while a poll started from queryAppMetadata is running. entitleWinApp
     * reads it so it does not start a second poll, and pollAppStatus sets it back to null when it
     * finishes.
     */
    private var pollWindowsAppJob: Job? = null

    private val dispatchers: CoroutineDispatchers by ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_coroutines_CoroutineDispatchers_ULSEP_BINDING_ID)

    private val gateKeepers: GateKeepers by ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)

    private val rdssAPI: RDSSAPI by ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_rdss_api_RDSSAPI_ULSEP_BINDING_ID)

    /**
     * Built while the object is constructed, so the delegated rdssAPI and dispatchers are resolved
     * at that moment.
     */
    private val rdssInitializer = RDSSInitializer(rdssAPI, dispatchers.io)

    /**
     * The gatekeeper delay is given in seconds, and QRCodePairing receives milliseconds: for
     * example, 5 becomes 5000L.
     */
    private val qrCodePairing = QRCodePairing(AppContext.requireApplication(), dispatchers.io, gateKeepers.pincodeRetryDelayInSeconds * 1000L)

    private val permissionsManager = PermissionsManager(AppContext.requireApplication(), dispatchers.io)

    /**
     * With no replay and one extra slot, tryEmit fails and drops the value if a collector still
     * has an earlier value in the buffer.
     */
    private val _setupCompleted = MutableSharedFlow<SetupCompleteInfo>(extraBufferCapacity = 1)

    val setupCompleted: SharedFlow<SetupCompleteInfo> = _setupCompleted

    private val _setupState = MutableSharedFlow<SetupStep>(extraBufferCapacity = 1)

    val setupState: SharedFlow<SetupStep> = _setupState

    private val consentRepository: ConsentRepository by ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_msft_consent_repository_ConsentRepository_ULSEP_BINDING_ID)

    val appMetadata = consentRepository.appMetadata

    val metadataNetworkError = consentRepository.metadataNetworkError

    suspend fun initiateMRLinkPairingFlow() {
        BLog.i(TAG, "initiateMRLinkPairingFlow")
        // Tells collectors that setup has started before any step runs.
        _setupCompleted.tryEmit(SetupCompleteInfo(SetupStarted))
    }

    suspend fun continueMRLinkPairingFlow() {
        BLog.i(TAG, "continueMRLinkPairingFlow")
        // When the Windows app is missing, the native libraries are loaded and the consent step is
        // emitted. The permission check is skipped on that path.
        if (!RDPackages.isWindowsAppInstalled(AppContext.requireApplication())) {
            SoLoader.loadLibrary("msft_consent_native_lib")
            SoLoader.loadLibrary("ovrplatformloader")
            _setupState.tryEmit(SetupStep.CONSENT_WIN_APP_INITIATED)
            return
        }
        // When the app is already installed, the flow goes straight to permissions or to QR
        // scanning.
        val granted = arePermissionsGranted()
        if (!granted) {
            _setupState.tryEmit(SetupStep.ASKING_FOR_PERMISSIONS)
        } else {
            _setupState.tryEmit(SetupStep.SCAN_QR_CODE)
        }
    }

    /**
     * Earlier listeners are cancelled first, so repeated calls never leave two pairs racing. The
     * metadata query is started, and then two jobs race each other: the one that fires first
     * cancels the other. Arriving metadata emits CONSENT_WIN_APP_COMPLETED and starts polling for
     * the install, while a network error emits CONSENT_WIN_APP_OFFLINE.
     */
    suspend fun queryAppMetadata(coroutineScope: CoroutineScope) {
        BLog.i(TAG, "queryAppMetadata")
        appMetadataFetchJob?.cancel()
        appMetadataNetworkErrorJob?.cancel()
        consentRepository.queryWindowsAppMetadata(AppContext.requireApplication())
        appMetadataFetchJob = coroutineScope.launch {
            consentRepository.appMetadata.first { it != null }
            appMetadataNetworkErrorJob?.cancel()
            BLog.i(TAG, "queryAppMetadata, received app metadata")
            _setupState.tryEmit(SetupStep.CONSENT_WIN_APP_COMPLETED)
            // Replaces any poll still running from an earlier metadata arrival, so only one loop
            // updates pollWindowsAppJob.
            pollWindowsAppJob?.cancel()
            pollWindowsAppJob = coroutineScope.launch {
                pollAppStatus()
            }
        }
        appMetadataNetworkErrorJob = coroutineScope.launch {
            consentRepository.metadataNetworkError.first()
            appMetadataFetchJob?.cancel()
            BLog.i(TAG, "queryAppMetadata, network error")
            _setupState.tryEmit(SetupStep.CONSENT_WIN_APP_OFFLINE)
        }
    }

    /**
     * Runs the reachability check on the IO dispatcher, so callers on the main thread do not
     * block.
     */
    suspend fun isGraphQLEndpointReachable(): Boolean {
        return withContext(dispatchers.io) {
            consentRepository.isGraphQLEndpointReachable()
        }
    }

    /**
     * Cancels both metadata listeners so that a late reply cannot overwrite the offline step. It
     * leaves any running install poll untouched.
     */
    fun setOffline() {
        BLog.i(TAG, "setOffline")
        appMetadataFetchJob?.cancel()
        appMetadataNetworkErrorJob?.cancel()
        _setupState.tryEmit(SetupStep.CONSENT_WIN_APP_OFFLINE)
    }

    suspend fun entitleWinApp(coroutineScope: CoroutineScope, activity: Activity?) {
        val application = AppContext.requireApplication()
        if (!RDPackages.isWindowsAppInstalled(application)) {
            // Listen for consent completion in the background while the consent flow is started below
            coroutineScope.launch {
                consentRepository.consentCompleted.collect { isCompleted ->
                    BLog.i(TAG, "entitleWinApp, received [$isCompleted]")
                    if (!isCompleted) return@collect
                    Launcher.startMsftAppEntitlementCheck(application)
                    _setupState.emit(SetupStep.INSTALLING_WIN_APP)
                    if (pollWindowsAppJob != null) return@collect
                    pollAppStatus()
                }
            }
            BLog.i(TAG, "userHasAcceptedWindowsAppConsent, with activity [${activity != null}]")
            // Starts the consent flow after the collector above is launched, so a completion
            // signal is not missed.
            consentRepository.userHasAcceptedWindowsAppConsent(application, activity)
            return
        }
        // The app is already installed, so the cached package version is reset before the
        // permission check routes the user.
        PackageVersion.reset(application)
        val granted = arePermissionsGranted()
        if (!granted) {
            BLog.i(TAG, "entitleWinApp, proceed to asking for permissions")
            _setupState.tryEmit(SetupStep.ASKING_FOR_PERMISSIONS)
        } else {
            BLog.i(TAG, "entitleWinApp, proceed to qr code scanning")
            _setupState.tryEmit(SetupStep.SCAN_QR_CODE)
        }
    }

    /**
     * Runs on the IO dispatcher. SetupStarted is announced before pairing, so collectors see the
     * start even when the QR code is empty.
     */
    suspend fun validate(qrCode: String) =
        withContext(dispatchers.io) {
            BLog.i(TAG, "validate")
            _setupCompleted.tryEmit(SetupCompleteInfo(SetupStarted))
            continuePairing(qrCode)
        }

    /**
     * Checks every 2 s with no upper limit, and count only feeds the log. The delay also runs
     * after the check that finds the app. For example, if the app is found on the third check, the
     * waits add up to 3 × 2000 ms plus 4000 ms, about 10 s, before permissions are checked.
     */
    private suspend fun pollAppStatus() {
        val application = AppContext.requireApplication()
        BLog.i(TAG, "pollAppStatus starts")
        var count = 0
        var installed = false
        while (!installed) {
            installed = RDPackages.isWindowsAppInstalled(application)
            PairingEvent(PairingEvent.Event.win_app_installation_status_check)
                .log(null, "polling attempt=${count}, win app installed=${installed}")
            count++
            BLog.i(TAG, "pollAppStatus, installed [$installed]")
            delay(2000)
        }
        PairingEvent(PairingEvent.Event.win_app_installation_status_check)
            .log(null, "polling completed")
        PackageVersion.reset(application)
        delay(4000)
        val granted = arePermissionsGranted()
        if (!granted) {
            BLog.i(TAG, "pollAppStatus, proceed to asking for permissions")
            _setupState.tryEmit(SetupStep.ASKING_FOR_PERMISSIONS)
        } else {
            BLog.i(TAG, "pollAppStatus, proceed to qr code scanning")
            _setupState.tryEmit(SetupStep.SCAN_QR_CODE)
        }
        // Cleared last, so entitleWinApp may start its own poll afterward.
        pollWindowsAppJob = null
    }

    /** The Windows app was not installed: the account was never entitled, or the install refused. */
    fun installationFailed() {
        BLog.i(TAG, "installationFailed")
        _setupCompleted.tryEmit(SetupCompleteInfo(InstallationFailure))
    }

    suspend fun permissionsGranted() {
        BLog.i(TAG, "permissionsGranted")
        // Sets the step to QR scanning; no permission check is made here.
        _setupState.tryEmit(SetupStep.SCAN_QR_CODE)
    }

    private suspend fun continuePairing(qrCode: String) {
        // An empty QR code is reported as InstallationSuccess, and no pairing is attempted.
        if (qrCode.isEmpty()) {
            _setupCompleted.tryEmit(SetupCompleteInfo(InstallationSuccess))
        } else {
            _setupState.tryEmit(SetupStep.PAIRING_THE_HEADSET)
            val result = pairDiscoveredComputer(qrCode)
            continueAfterPairing(result)
        }
    }

    /**
     * Public, so it also accepts pairing results produced elsewhere. It always emits
     * CONNECTING_THE_HEADSET before reporting the outcome.
     */
    suspend fun continueAfterPairing(result: Result<ComputerInfo>) {
        _setupState.tryEmit(SetupStep.CONNECTING_THE_HEADSET)
        if (result.isSuccess) {
            // RDSS is reinitialized before success is emitted, so collectors of
            // ComputerPairingSuccess see it done. The paired ComputerInfo goes with that success.
            rdssInitializer.reinitialize()
            BLog.i(TAG, "permissionsGranted, re-init completed")
            _setupCompleted.tryEmit(SetupCompleteInfo(ComputerPairingSuccess, result.getOrNull()))
        } else {
            BLog.i(TAG, "permissionsGranted, reporting failure in pairing")
            // Each known PairingException error maps to its own failure outcome. Unlisted errors
            // and exceptions of any other type become ComputerPairingFailureUnknown.
            val completionResult = when (val pairingExc = result.exceptionOrNull()) {
                is PairingException -> {
                    when (pairingExc.error) {
                        QRCodeInvalid -> ComputerPairingFailureQRCodeInvalid
                        ServerNotFound -> ComputerPairingFailureServerNotFound
                        RedeemFailure -> ComputerPairingFailureRedeemFailure
                        ComputerAppOutdated -> ComputerPairingFailureComputerAppOutdated
                        DeviceAppOutdated -> ComputerPairingFailureDeviceAppOutdated
                        ComputerSystemErrors -> ComputerPairingFailureComputerSystemErrors
                        else -> ComputerPairingFailureUnknown
                    }
                }
                else -> ComputerPairingFailureUnknown
            }
            _setupCompleted.tryEmit(SetupCompleteInfo(completionResult))
        }
    }

    /**
     * Returns the pairing Result unchanged and only logs whether it succeeded.
     */
    private suspend fun pairDiscoveredComputer(qrCode: String): Result<ComputerInfo> {
        BLog.i(TAG, "pairDiscoveredComputer")
        val result = qrCodePairing.pair(qrCode)
        BLog.i(TAG, "pairDiscoveredComputer, computer paired successfully [${result.isSuccess}]")
        return result
    }

    /**
     * Turns a failed Result or a null value into false, so callers only ever see true for an
     * explicit grant.
     */
    private suspend fun arePermissionsGranted(): Boolean {
        val result = permissionsManager.arePermissionsGranted()
        BLog.i(TAG, "arePermissionsGranted, result successfully [${result.isSuccess}]")
        if (result.isSuccess) {
            BLog.i(TAG, "arePermissionsGranted, granted [${result.getOrNull()}]")
            return result.getOrNull() ?: false
        }
        return false
    }

    /**
     * Suspends until the permissions UI is dismissed. The logged granted value is null when the
     * Result failed, and failure or null returns false.
     */
    suspend fun waitingForPermissionsGranted(): Boolean {
        val result = permissionsManager.waitForPermissionsUIDismiss()
        PairingEvent(PairingEvent.Event.win_app_permisisons_granted).log(null, "granted=${result.getOrNull()}")
        BLog.i(TAG, "waitingForPermissionsGranted, result successfully [${result.isSuccess}]")
        if (result.isSuccess) {
            return result.getOrNull() ?: false
        }
        return false
    }

    companion object {
        private const val TAG = "CompletingSetupRepository"
    }

}
