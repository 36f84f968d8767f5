/*
 * Backs the welcome screen: it exposes the account email, a send-progress fraction and the
 * send-button label as state for the UI. On creation it watches the discovery service's
 * paired-server list, and each time that list is empty it loads account info and logs that the
 * send-email button was shown. sendEmail asks the repository to send the download email, then runs
 * a fixed-length timer that fills the progress, restores the label and toasts on success.
 */
package com.lorletix.remotedesktop.compose.viewmodels.welcome

import android.os.CountDownTimer
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.facebook.kinject.ApplicationScope
import com.facebook.kinject.Ultralight
import com.facebook.ultralight.UL
import com.meta.common.appcontext.AppContext
import com.lorletix.rdss.api.RDSSAPI
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetryDiscovery
import com.lorletix.remotedesktop.compose.interactor.account.AccountInteractor
import com.lorletix.remotedesktop.compose.interactor.account.R
import com.lorletix.remotedesktop.data.repo.email.DownloadEmailRepository
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import com.lorletix.remotedesktop.utils.toast.ToastUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

class WelcomeViewModel : ViewModel() {
    internal val accountInteractor: AccountInteractor by ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_account_AccountInteractor_ULSEP_BINDING_ID)
    private val rdssAPI: RDSSAPI by ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_rdss_api_RDSSAPI_ULSEP_BINDING_ID)

    private val gatekeepers: GateKeepers by ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)

    private val downloadEmailRepository: DownloadEmailRepository by Ultralight.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_email_DownloadEmailRepository_ULSEP_BINDING_ID, AppContext.requireApplication())

    /**
     * Read through the interactor on every access, so it reflects whatever account info the
     * interactor holds at that moment.
     */
    val email: String
        get() = accountInteractor.email

    /**
     * Starts at the full value, which is the idle state; sendEmail drops it to the minimum and the
     * timer fills it back.
     */
    private val _progress = MutableStateFlow(MAX_PROGRESS_PERCENT)
    val progress: StateFlow<Float> = _progress

    private val _sendEmailButtonText = MutableStateFlow(AppContext.requireApplication().getString(R.string.button_send_download_email))
    val sendEmailButtonText: StateFlow<String> = _sendEmailButtonText

    /**
     * Formats the message with the gatekeeper's download link and bolds the first occurrence of
     * that link. For "Get it at x.io now" with link "x.io", start is 10, end 14, and only "x.io"
     * is bold.
     */
    fun getSecondParagraphText(): AnnotatedString {
        val context = AppContext.requireApplication()
        val mqrdDownloadLink = gatekeepers.mqrdDownloadLink
        val fullText = context.getString(R.string.welcome_message_part_2, mqrdDownloadLink)

        // Find the URL in the full text
        val linkStartIndex = fullText.indexOf(mqrdDownloadLink)
        val linkEndIndex = linkStartIndex + mqrdDownloadLink.length

        // Build the annotated string with the bolded part
        return buildAnnotatedString {
            // Add the part before the link
            append(fullText.substring(0, linkStartIndex))

            // Add the bolded link
            withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                append(fullText.substring(linkStartIndex, linkEndIndex))
            }

            // Add the part after the link
            append(fullText.substring(linkEndIndex))
        }
    }

    /**
     * Re-entry guard for sendEmail; it is set before the send and cleared only in the timer's
     * onFinish, so taps during the send and the whole animation are ignored.
     */
    internal var isSendingEmail: Boolean = false

    init {
        // Collects for the ViewModel's lifetime; the filter passes only empty lists, so every
        // emission of an empty list repeats the account init and the telemetry event.
        viewModelScope.launch {
            rdssAPI
                    .discoveryService
                    .pairedServers
                    .filter { it.isEmpty() }
                    .collect { showWelcomeScreen() }
        }
    }

    private suspend fun showWelcomeScreen() {
        accountInteractor.initAccountInfo()
        RemoteDesktopTelemetryDiscovery.logSendEmailButtonDisplayed(
                RemoteDesktopTelemetryDiscovery.Surface.SEND_EMAIL_WELCOME_SCREEN,
                "WelcomeViewModel",
        )
    }

    fun sendEmail() {
        if (isSendingEmail) return
        isSendingEmail = true

        val applicationContext = AppContext.requireApplication()

        _progress.value = MIN_PROGRESS_PERCENT
        _sendEmailButtonText.value =
                applicationContext.getString(R.string.button_sending_download_email, email)

        viewModelScope.launch {
            // Suspends until the repository answers, so the progress animation starts only after
            // the send result is known.
            val sendEmailResponse = downloadEmailRepository.sendMQRDEmail()

            // Created inside viewModelScope, which runs on the main thread, so onTick and onFinish
            // run there too and can update the flows directly.
            object : CountDownTimer(BUTTON_PROGRESS_DURATION, COUNT_DOWN_INTERVAL) {
                override fun onTick(millisUntilFinished: Long) {
                    // Elapsed fraction of the duration: with 4000 ms left, (5000 - 4000) * 1 /
                    // 5000 gives 0.2.
                    val progressValue =
                            (BUTTON_PROGRESS_DURATION - millisUntilFinished) *
                                    MAX_PROGRESS_PERCENT /
                                    BUTTON_PROGRESS_DURATION
                    _progress.value = progressValue.toFloat()
                }

                // Runs whether the send succeeded or not, always resetting progress and label and
                // releasing the guard.
                override fun onFinish() {
                    _progress.value = MAX_PROGRESS_PERCENT
                    _sendEmailButtonText.value =
                            applicationContext.getString(R.string.button_send_download_email)

                    // A failed send shows no toast; the button simply returns to its idle label.
                    if (sendEmailResponse) {
                        ToastUtil.sendEmailToast(
                                applicationContext,
                                email,
                                accountInteractor.accountInfo.value.isMMA
                        )
                    }

                    isSendingEmail = false
                }
            }.start()
        }
    }

    companion object {
        private const val TAG = "WelcomeViewModel"

        private const val BUTTON_PROGRESS_DURATION = 5000L // ms
        private const val COUNT_DOWN_INTERVAL = 100L // ms
        private const val MIN_PROGRESS_PERCENT = 0f
        private const val MAX_PROGRESS_PERCENT = 1f
        /**
         * Each access builds a new factory that constructs the ViewModel with its no-argument
         * constructor.
         */
        val factory: ViewModelProvider.Factory
            get() = viewModelFactory { initializer { WelcomeViewModel() } }
    }
}
