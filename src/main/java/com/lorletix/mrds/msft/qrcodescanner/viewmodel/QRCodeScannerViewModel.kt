/*
 * Runs the QR code pairing screen. initialize leaves immersive view if needed, initializes and
 * starts the scanner service, shows guidance and arms a timeout that switches to an error state. A
 * scanned string with the mr-link URI scheme cancels the timeout and goes to QRCodePairing. Unless
 * the user cancelled pin entry, the result is sent by intent to another package, and the activity
 * then closes. Guidance for instructions, pin code or wrong pin is rebuilt from
 * PairingRepository's flows and shown as a notification toast or published through guidanceInfo,
 * as a gatekeeper chooses. closeActivity hides guidance and restores immersive view; onCleared
 * stops scanning and destroys the native service.
 */
package com.lorletix.mrds.msft.qrcodescanner.viewmodel

import android.app.Activity
import android.app.NotificationManager
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Icon
import android.net.Uri

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.secure.logger.LocalReporter
import com.facebook.secure.pendingintent.SecurePendingIntent
import com.facebook.secure.uriparser.SecureUriParser
import com.facebook.ultralight.UL
import com.meta.common.appcontext.AppContext
import com.lorletix.common.devicelifecycle.DeviceLifecycleManager
import com.lorletix.common.devicelifecycle.DeviceLifecycleObserver
import com.lorletix.mrds.gk.Gatekeepers
import com.lorletix.mrds.msft.qrcodescanner.R
import com.lorletix.mrds.msft.qrcodescanner.service.IQRCodeScannerService
import com.lorletix.mrds.msft.qrcodescanner.service.QRCodeScannerNativeServiceProvider
import com.lorletix.mrds.passthroughutil.WorldUtil
import com.lorletix.remotedesktop.data.coroutines.CoroutineDispatchers
import com.lorletix.remotedesktop.msft.pairedcomputer.ComputerInfo
import com.lorletix.remotedesktop.msft.pairing.PairingException
import com.lorletix.remotedesktop.msft.pairing.PincodeEntryCancelled
import com.lorletix.remotedesktop.msft.pairing.QRCodePairing
import com.lorletix.remotedesktop.msft.repository.PairingRepository
import com.lorletix.remotedesktop.msft.telemetry.PairingEvent
import com.lorletix.remotedesktop.msft.telemetry.common.AppSessionManager
import com.lorletix.remotedesktop.rdlauncher.RDSuppression
import com.lorletix.remotedesktop.rdlauncher.SuppressionSource
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import com.lorletix.vrnotifications.util.NotificationsDisplayDuration
import com.lorletix.vrnotificationslib.VrGuidingToastBuilder

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class QRCodeScannerViewModel : ViewModel() {
    private var deviceLifecycleManager: DeviceLifecycleManager? = null
    /**
     * Copied from isInImmersive in initialize. closeActivity restores immersive view only when it
     * is true, so a session that began in passthrough stays there.
     */
    private var revertToImmersive: Boolean = false
    /**
     * Scan timeout armed by the latest startScanning; a valid code cancels it before it can flag
     * an error.
     */
    private var timeoutJob: Job? = null
    /**
     * Delayed screen-on toast; it is replaced on each screen-on, so at most one is pending.
     */
    private var showToastJob: Job? = null
    /**
     * Connect-button suppression started by suppressConnectButton; closeActivity cancels and
     * clears it.
     */
    private var supressionJob: Job? = null

    /**
     * Gatekeepers supplies the scan timeout, the tracking flag, the download link and the custom
     * banner switch. GateKeepers below supplies only the pin retry delay here.
     */
    private val gatekeepers: Gatekeepers by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_mrds_gk_Gatekeepers_ULSEP_BINDING_ID)
    private val nativeServiceProvider: QRCodeScannerNativeServiceProvider by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_mrds_msft_qrcodescanner_service_QRCodeScannerNativeServiceProvider_ULSEP_BINDING_ID)
    private val dispatchers: CoroutineDispatchers by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_coroutines_CoroutineDispatchers_ULSEP_BINDING_ID)
    private val gateKeepers: GateKeepers by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)
    /**
     * Used only to cancel the guiding toast notification by tag and ID.
     */
    private val notificationManager =
        AppContext.requireApplication()
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Its initializer reads dispatchers and gateKeepers, so it must stay below their declarations.
     * The retry delay is converted from seconds, so 5 becomes 5000 ms.
     */
    internal val qrCodePairing = QRCodePairing(
        AppContext.requireApplication(),
        dispatchers.io,
        gateKeepers.pincodeRetryDelayInSeconds * 1000L
    )
    internal val pairingRepository: PairingRepository by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_msft_repository_PairingRepository_ULSEP_BINDING_ID)

    /**
     * Set when the scan times out and cleared by onTryAgainClick; while it is true, screen-on
     * events do not re-show guidance.
     */
    private val _hasError = MutableStateFlow(false)
    val hasError: StateFlow<Boolean> = _hasError

    /**
     * Written only on the custom pin banner path; null means no banner.
     */
    private val _guidanceInfo = MutableStateFlow<GuidanceInfo?>(null)
    val guidanceInfo: StateFlow<GuidanceInfo?> = _guidanceInfo

    /**
     * Emits true for each close request delivered after collection starts; earlier requests are
     * not replayed.
     */
    val qrCodeReaderState: Flow<Boolean> =
        QRCodeReaderState.state.map { it == State.CLOSE }

    /**
     * Reads the provider's lazy service on each access, so every call reaches the same instance.
     */
    private val nativeService
        get() = nativeServiceProvider.service

    /**
     * Read once at construction and converted to milliseconds, so 30 seconds gives 30000. Later
     * gatekeeper changes do not affect this view model.
     */
    private val QR_CODE_SCANNER_TIMEOUT: Long =
        gatekeepers.qrCodeTimeoutInSeconds * 1000L
    /**
     * Tag and ID together identify the toast notification, and hideGuidingToast cancels by the
     * same pair.
     */
    private val TOAST_NOTIFICATION_TAG = "MSFT_PAIRING_TOAST"
    private val TOAST_NOTIFICATION_ID = 4
    // Delay before the guidance toast is shown again after the screen turns on.
    val TOAST_DELAY_SCREEN_ON = 500L

    private val deviceLifecycleObserver: DeviceLifecycleObserver =
        object : DeviceLifecycleObserver {
            override fun getName(): String = "QRCodeScannerViewModel"

            override fun onScreenStateChange(isScreenOn: Boolean) {
                BLog.d(LOG_TAG, "onScreenStateChange, isScreenOn [$isScreenOn]")
                // In the error state guidance is hidden, so it is not brought back when the screen
                // turns on.
                if (isScreenOn && !_hasError.value) {
                    // Cancel a pending toast before scheduling a new one.
                    showToastJob?.cancel()
                    showToastJob =
                        viewModelScope.launch {
                            delay(TOAST_DELAY_SCREEN_ON)
                            showGuidingToast()
                        }
                }
            }

            override fun onDeviceMountedStateChange(isMounted: Boolean) {}

            override fun onNetworkAvailabilityChange(isAvailable: Boolean) {}

            override fun onNetworkBlockedStateChange(isBlocked: Boolean) {}

            override fun onUserPresent() {}
        }

    /**
     * Evaluated once at construction, before initialize switches to passthrough, so it records the
     * view the user started in.
     */
    private val isInImmersive: Boolean = !WorldUtil.isPassthroughEnabled()

    /**
     * Scanning stops before the native service is destroyed, matching the stop-then-destroy order.
     * The observer is unregistered only if initialize created the manager.
     */
    override fun onCleared() {
        BLog.d(LOG_TAG, "onCleared")
        stopScanning()
        nativeService.onDestroy(AppContext.requireApplication())
        deviceLifecycleManager?.unregisterDeviceLifecycleObserver(deviceLifecycleObserver)
        super.onCleared()
    }

    /**
     * revertToImmersive is taken before the switch to passthrough. onInit comes before
     * startScanning so the service is initialized before scanning begins. The observer is
     * registered last.
     */
    fun initialize(activity: Activity) {
        BLog.i(LOG_TAG, "initialize, isInImmersive [$isInImmersive]")
        revertToImmersive = isInImmersive
        switchToPassthrough()

        nativeService.onInit(
            AppContext.requireApplication(),
            gatekeepers.qrCodeScannerSpatialMarkerTrackingApiEnabled
        )
        startScanning(activity)

        deviceLifecycleManager =
            DeviceLifecycleManager(activity).also { it.registerDeviceLifecycleObserver(deviceLifecycleObserver) }

        // Show guidance toast if there is a new pin code value or if pin code is incorrect.
        viewModelScope.launch {
            // combine emits the latest pin code whenever either flow changes. The toast is
            // therefore rebuilt on a new pin, and also when the incorrect-pin flag changes while a
            // pin is set. showGuidingToast reads both values itself, and a null pin shows nothing
            // from here.
            pairingRepository.pinCodeStateFlow
                .combine(pairingRepository.incorrectPinCodeEnteredStateFlow) { pinCode, isIncorrectPinEntered ->
                    pinCode
                }
                .collect { if (it != null) showGuidingToast() }
        }
    }

    /**
     * Scanning stops at once. Pin entry cancellation and the activity close then run in that order
     * in one coroutine.
     */
    fun onCancelClick(activity: Activity) {
        BLog.d(LOG_TAG, "onCancelClick")
        PairingEvent(PairingEvent.Event.qr_code_cancel_clicked).log()
        stopScanning()
        viewModelScope.launch {
            qrCodePairing.cancelPincodeEntryInMRLink()
            closeActivity(activity)
        }
    }

    /**
     * switchToErrorState already stopped scanning, so this restarts it with a fresh listener,
     * toast and timeout.
     */
    fun onTryAgainClick(activity: Activity) {
        BLog.d(LOG_TAG, "onTryAgainClick")
        PairingEvent(PairingEvent.Event.qr_code_retry_clicked).log()
        _hasError.value = false
        startScanning(activity)
    }

    /**
     * Builds the not-installed message, a newline, then the download sentence with the link in
     * bold and underlined. For example, with the sentence "Get it at L." and link L at index 10,
     * characters 0 to 9 are plain, L is styled and the text from 11 on is plain. maxOf keeps the
     * prefix empty when the link is not found.
     */
    fun getDialogFirstParagraph(): AnnotatedString {
        val appDownloadLink = gatekeepers.msftAppDownloadLink
        val mrlinkNotInstallMessage =
            AppContext.requireApplication()
                .getString(R.string.mr_link_not_installed_guidance)
        val downloadLinkStr =
            AppContext.requireApplication()
                .getString(R.string.mr_link_download, appDownloadLink)
        val beginIndex = downloadLinkStr.indexOf(appDownloadLink)

        return buildAnnotatedString {
            append(mrlinkNotInstallMessage)
            append("\n")
            append(downloadLinkStr.substring(0, maxOf(beginIndex, 0)))
            withStyle(
                style =
                SpanStyle(
                    fontWeight = FontWeight.Bold,
                    textDecoration = TextDecoration.Underline
                )
            ) { append(appDownloadLink) }
            append(
                downloadLinkStr.substring(
                    minOf(
                        beginIndex + appDownloadLink.length,
                        downloadLinkStr.length
                    )
                )
            )
        }
    }

    /**
     * Registers the detection listener, then shows guidance and arms the timeout. An invalid code
     * is logged, and scanning continues with the timeout still running.
     */
    private fun startScanning(activity: Activity) {
        nativeService.startQRCodeScanning(
            AppContext.requireApplication(),
            object : IQRCodeScannerService.Listener {
                override fun onQRCodeDetected(qrCode: String) {
                    BLog.d(LOG_TAG, "onQRCodeDetected [$qrCode]")
                    if (verifyQrCode(qrCode)) {
                        PairingEvent(PairingEvent.Event.qr_code_detected_moving_to_pairing).log()
                        // A valid code was found, so the scan timeout is no longer needed.
                        timeoutJob?.cancel()
                        // Pairing runs in viewModelScope, and the activity closes afterwards
                        // whatever the outcome.
                        viewModelScope.launch {
                            val pairingResult = qrCodePairing.pair(qrCode)
                            BLog.i(LOG_TAG, "pairing result [$pairingResult]")

                            // A failure that is not a PairingException gives a null error and
                            // error code, and so does success.
                            val error = (pairingResult.exceptionOrNull() as? PairingException)?.error
                            val errorCode = (pairingResult.exceptionOrNull() as? PairingException)?.errorCode

                            // Send an event only when MSFT pairing did not fail because user
                            // canceled the PinCode flow.
                            if (error !is PincodeEntryCancelled) {
                                // The pin code passed is the repository's current value as a
                                // string.
                                sendPairingInformationToRDPA(
                                    activity,
                                    qrCode,
                                    pairingRepository.pinCodeStateFlow.value.toString(),
                                    pairingResult.getOrNull(),
                                    error,
                                    errorCode
                                )
                            }

                            closeActivity(activity)
                        }
                    } else {
                        BLog.w(LOG_TAG, "onQRCodeDetected, invalid qr code [$qrCode]")
                        PairingEvent(PairingEvent.Event.qr_code_invalid_format).log()
                    }
                }
            }
        )

        showGuidingToast()

        timeoutJob =
            viewModelScope.launch {
                delay(QR_CODE_SCANNER_TIMEOUT)
                switchToErrorState()
            }
    }

    /**
     * Returns true only when the string parses and its scheme equals mr-link exactly. A parse that
     * returns null or throws gives false, and so does an http URI.
     */
    private fun verifyQrCode(qrCode: String): Boolean {
        var isNativeTransport: Boolean = false
        try {
            isNativeTransport =
                SecureUriParser.tryParseEncodedRFC2396(qrCode, LocalReporter(), null)?.scheme ==
                "mr-link"
        } catch (e: Exception) {
            isNativeTransport = false
        }
        return isNativeTransport
    }

    private fun stopScanning() {
        nativeService.stopQRCodeScanning()
    }

    /**
     * There are 3 guiding states.
     * instructions -> pin code + do not close -> wrong pin
     * Guidance is published via guidanceInfo when the custom pin banner is enabled,
     * otherwise it is shown via a guiding toast.
     */
    internal fun showGuidingToast() {
        // An incorrect pin takes precedence over a present pin code; with neither, the default
        // instructions and logo are used.
        BLog.d(LOG_TAG, "showGuidingToast")
        val application: Context = AppContext.requireApplication()
        var title = application.getString(R.string.toast_title)
        var text = application.getString(R.string.toast_body)
        var mediaUri = R.drawable.msft_logo
        val pinCode: Int? = pairingRepository.pinCodeStateFlow.value
        if (pairingRepository.incorrectPinCodeEnteredStateFlow.value) {
            title = application.getString(R.string.pin_code_incorrect_toast_title)
            text = application.getString(R.string.pin_code_incorrect_toast_body)
            mediaUri = R.drawable.pin_entry_invalid_pincode
        } else if (pinCode != null) {
            // Enlarge the space between digits to make it easier to read.
            title = application.getString(R.string.pin_code_entry_toast_title, pinCode.toString().replace("", " "))
            text = application.getString(R.string.pin_code_entry_toast_body)
            mediaUri = R.drawable.pin_entry_in_progress
        }
        // With the custom banner, the content is only published and no notification is posted.
        if (gatekeepers.useCustomPinBanner) {
            PairingEvent(PairingEvent.Event.qr_code_guidance_via_custom_activity).log()
            _guidanceInfo.value = GuidanceInfo(title, text, mediaUri)
            return
        }

        PairingEvent(PairingEvent.Event.qr_code_guidance_via_toast).log()

        // The toast is shown with indefinite duration, and its close action sends the explicit
        // broadcast that QRCodeToastCommandReceiver handles.
        VrGuidingToastBuilder(application)
            .withId(TOAST_NOTIFICATION_ID)
            .withTag(TOAST_NOTIFICATION_TAG)
            .withTitle(title)
            .withMessage(text)
            .withMediaAttachmentUri(
                getDrawingResourcePath(mediaUri)
            )
            .withDisplayDuration(NotificationsDisplayDuration.INDEFINITE)
            .withGuidingAction(
                Icon.createWithResource(application, com.lorletix.common.ocui.R.drawable.oc_icon_close_filled_24),
                SecurePendingIntent.Builder()
                    .fromIntent(getCloseButtonExplicitIntent())
                    .buildForBroadcast(application)
            )
            .withNoFeed()
            .show()
    }

    private fun getDrawingResourcePath(resourceId: Int): String {
        return (
            (
                ContentResolver.SCHEME_ANDROID_RESOURCE +
                    "://" +
                    AppContext.requireApplication().packageName
                ) +
                "/" +
                resourceId
            )
    }

    /**
     * Uses the same gatekeeper check as showGuidingToast, so the matching kind of guidance is
     * removed.
     */
    private fun hideGuidingToast() {
        if (gatekeepers.useCustomPinBanner) {
            _guidanceInfo.value = null
            return
        }
        notificationManager.cancel(TOAST_NOTIFICATION_TAG, TOAST_NOTIFICATION_ID)
    }

    /**
     * Clears the repository, hides guidance, cancels suppression and finishes the activity.
     * Immersive view is restored only if the session began there.
     */
    internal fun closeActivity(activity: Activity) {
        pairingRepository.cleanRepository()

        hideGuidingToast()

        supressionJob?.cancel()
        supressionJob = null

        activity.finish()
        if (revertToImmersive) {
            switchToImmersive()
        }
    }

    /* Setup the QR code reading experience */
    private fun switchToPassthrough() {
        BLog.d(LOG_TAG, "switchToPassthrough")
        // If the session started in passthrough, nothing is sent here and closeActivity will not
        // switch back.
        if (isInImmersive) {
            // Leave immersive so the QR code can be seen through passthrough.
            switchWorldStateOnV81AndAbove(true)
        }
    }

    private fun switchToImmersive() {
        BLog.d(LOG_TAG, "switchToImmersive")
        switchWorldStateOnV81AndAbove(false) // enter immersive
    }

    /**
     * Sends an explicit broadcast to a named receiver in another package, with a worldId extra
     * chosen by isPassthrough from two fixed strings.
     */
    private fun switchWorldStateOnV81AndAbove(isPassthrough: Boolean) {
        BLog.i(LOG_TAG, "switchWorldStateOnV81AndAbove, isPassthrough [$isPassthrough]")
        val passthroughStr = if (isPassthrough) "9351906201599529" else "23962112766754633"
        val worldId = passthroughStr
        val intent = Intent(INTENT_ACTION_SHOW_TRAVEL_PATHWAY)
        intent.setClassName(INTENT_RECEIVER_PKG, INTENT_RECEIVER_CLASS)
        intent.putExtra("worldId", worldId)
        AppContext.requireApplication().sendBroadcast(intent)
    }

    /**
     * Guidance is hidden before the error flag is set and scanning is stopped. Stopping clears the
     * listener, so later detections are dropped.
     */
    private fun switchToErrorState() {
        BLog.d(LOG_TAG, "switchToErrorState")
        PairingEvent(PairingEvent.Event.qr_code_not_detected_shown).log()
        hideGuidingToast()
        _hasError.value = true
        stopScanning()
    }

    /**
     * The action equals Constants.CLOSE_QR_CODE_READER_BUTTON_ACTION, and the component names this
     * app's QRCodeToastCommandReceiver, so only that receiver gets the close broadcast.
     */
    private fun getCloseButtonExplicitIntent(): Intent =
        Intent("com.lorletix.intent.action.REMOTE_DESKTOP_CLOSE_QR_CODE_READER_BUTTON")
            .setPackage(AppContext.requireApplication().packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .setComponent(
                ComponentName(
                    AppContext.requireApplication().packageName, QRCODE_COMMAND_RECEIVER_CLASS
                )
            )

    /**
     * The URI carries only query parameters, the QR code and a cross-app session ID, both encoded
     * by Uri.Builder. Computer info and error go as JSON extras, and the byte error code goes as a
     * JSON number, so 3 becomes "3"; each is added only when not null. The pin code is logged
     * masked as ***.
     */
    internal fun sendPairingInformationToRDPA(
        activity: Activity,
        qrCode: String,
        pinCode: String? = null,
        computerInfo: ComputerInfo? = null,
        error: com.lorletix.remotedesktop.msft.pairing.Error? = null,
        msftErrorCode: Byte? = null
    ) {
        BLog.i(LOG_TAG, "sendPairingInformationToRDPA qrCode [$qrCode]," +
            " pinCode [${pinCode?.let { "***" }}], computerInfo [$computerInfo], error [$error]," +
            " msftErrorCode [$msftErrorCode]")
        val builder = Uri.Builder()
        builder.appendQueryParameter("mrLinkQrCode", qrCode)
        builder.appendQueryParameter(
            "cross_app_session_telemetry_id",
            AppSessionManager.getOrGenerateCrossAppSessionId()
        )
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.setPackage("com.lorletix.remotedesktop")
        intent.putExtra("uri", builder.build().toString())
        if (computerInfo != null) {
            intent.putExtra("mrLinkComputerInfo", Json.encodeToString<ComputerInfo>(computerInfo))
        }
        if (error != null) {
            intent.putExtra(
                "mrLinkPairingError",
                Json.encodeToString<com.lorletix.remotedesktop.msft.pairing.Error>(error)
            )
        }
        if (msftErrorCode != null) {
            intent.putExtra("mrLinkMsftErrorCode", Json.encodeToString<Byte>(msftErrorCode))
        }
        BLog.i(LOG_TAG, "pairComputer with [$qrCode]")
        activity.startActivity(intent)
    }

    /**
     * Cancels any earlier suppression, so only the latest coroutine runs.
     */
    fun suppressConnectButton(activity: Activity) {
        supressionJob?.cancel()
        supressionJob =
            viewModelScope.launch {
                RDSuppression.suppressConnectButton(activity, SuppressionSource.QR_CODE)
            }
    }

    /**
     * QRCODE_COMMAND_RECEIVER_CLASS holds the same class name as
     * Constants.COMMANDS_RECEIVER_CLASS.
     */
    companion object {
        private const val LOG_TAG = "QRCodeScannerViewModel"
        private const val INTENT_ACTION_SHOW_TRAVEL_PATHWAY =
            "com.lorletix.vrshell.intent.action.SHOW_TRAVEL_PATHWAY"
        private const val INTENT_RECEIVER_CLASS =
            "com.lorletix.vrshell.TravelPathwayBroadcastReceiver"
        private const val INTENT_RECEIVER_PKG = "com.lorletix.vrshell"
        private const val QRCODE_COMMAND_RECEIVER_CLASS =
            "com.lorletix.mrds.msft.qrcodescanner.viewmodel.QRCodeToastCommandReceiver"
    }
}
