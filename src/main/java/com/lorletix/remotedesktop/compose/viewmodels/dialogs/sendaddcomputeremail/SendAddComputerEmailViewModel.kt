/*
 * Backs a dialog that offers to email the user a download link. At construction it builds one
 * DialogModel with the app name as title, a body with the link bolded and underlined, and a header
 * image. show() logs telemetry and then asks the shared DialogContext to display that model. The
 * send button starts the email request in viewModelScope and closes the dialog at once. The
 * account flows are read from AccountInteractor, which the init block starts loading.
 */
package com.lorletix.remotedesktop.compose.viewmodels.dialogs.sendaddcomputeremail

import android.content.Context
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.facebook.inject.Ultralight
import com.facebook.kinject.ApplicationScope
import com.facebook.kinject.Lazy
import com.facebook.ultralight.UL
import com.meta.common.appcontext.AppContext
import com.lorletix.ocui.compose.image.OCImageModel
import com.lorletix.ocui.compose.popup.OCDialogButtonConfig
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetryDiscovery
import com.lorletix.remotedesktop.compose.interactor.account.AccountInteractor
import com.lorletix.remotedesktop.compose.interactor.account.R
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.DialogContext
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.DialogModel
import com.lorletix.remotedesktop.data.model.account.AccountInfo
import com.lorletix.remotedesktop.data.repo.email.DownloadEmailRepository
import com.lorletix.remotedesktop.msft.enrollmentutils.Utils
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import com.lorletix.remotedesktop.utils.toast.ToastUtil
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch

class SendAddComputerEmailViewModel : ViewModel() {
  private val accountInteractor: AccountInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_account_AccountInteractor_ULSEP_BINDING_ID)
  /**
   * Read once at construction; userEmail and isMMA() both map this flow.
   */
  private val accountInfo: Flow<AccountInfo> = accountInteractor.accountInfo
  private val downloadEmailRepository: DownloadEmailRepository by
      Lazy(
          Ultralight.Lazy<DownloadEmailRepository>(
              UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_email_DownloadEmailRepository_ULSEP_BINDING_ID,
              AppContext.requireApplication(),
              0.toByte()))
  private val dialogContext: DialogContext by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_viewmodels_dialogs_DialogContext_ULSEP_BINDING_ID)
  private val gatekeepers: GateKeepers by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)
  /**
   * Built during construction and after gatekeepers is declared, because getDialogBody() reads
   * gatekeepers. Moving this property above that delegate would read it before it is set.
   */
  private val dialogModel =
      DialogModel(
          AnnotatedString(
              AppContext.requireApplication()
                  .getString(com.lorletix.remotedesktop.R.string.remote_desktop_app_name)),
          getDialogBody(),
          OCImageModel.Url(modalHeaderImage)).apply {
    primaryButton =
      OCDialogButtonConfig(
        text = AppContext.requireApplication().getString(R.string.button_send_download_email),
        testTag = "send_email_download_mqrd_button") {
        // The send runs in viewModelScope, so it keeps going after the dialog closes on the next
        // line, as long as the ViewModel is not cleared.
        viewModelScope.launch { sendMQRDEmail() }
        dialogContext.closeDialogForDialogModel(this)
      }
    secondaryButton =
      OCDialogButtonConfig(
        text = AppContext.requireApplication().getString(R.string.dialog_button_close),
        testTag = "send_email_cancel_download_mqrd_button") {
        dialogContext.closeDialogForDialogModel(this)
      }
  }

  init {
    // Starts loading the account data that accountInfo, userEmail and the success toast depend on.
    viewModelScope.launch { accountInteractor.initAccountInfo() }
  }

  fun show() {
    RemoteDesktopTelemetryDiscovery.logSendEmailButtonDisplayed(
      RemoteDesktopTelemetryDiscovery.Surface.SEND_EMAIL_ADD_COMPUTER_DIALOG,
      TAG)
    dialogContext.requestShowDialog(dialogModel)
  }

  /**
   * Returns the repository's success flag. The toast is shown only on success and takes the
   * current account email and MMA flag.
   */
  private suspend fun sendMQRDEmail(): Boolean {
    val sentEmail = downloadEmailRepository.sendMQRDEmail()
    if (sentEmail) {
      ToastUtil.sendEmailToast(
        AppContext.requireApplication(),
        accountInteractor.email,
        accountInteractor.accountInfo.value.isMMA)
    }
    return sentEmail
  }

  private suspend fun sendMRLinkEmail(): Boolean {
    val sentEmail = downloadEmailRepository.sendMRLinkEmail()
    if (sentEmail) {
      ToastUtil.sendEmailToast(
        AppContext.requireApplication(),
        accountInteractor.email,
        accountInteractor.accountInfo.value.isMMA)
    }
    return sentEmail
  }

  fun launchSendMQRDEmail() {
    viewModelScope.launch { sendMQRDEmail() }
  }

  /**
   * onComplete runs only when the send reports success. On failure nothing happens.
   */
  fun launchSendMRLinkEmail(onComplete: () -> Unit = {}) {
    viewModelScope.launch { if (sendMRLinkEmail()) onComplete() }
  }

  // Bolds and underlines the download link inside the dialog body text.
  private fun getDialogBody(): AnnotatedString {
    // The same link is passed into the string format and then searched for in the result, so that
    // the styled span covers it.
    val downloadLink = gatekeepers.mqrdDownloadLink
    val htmlString =
        AppContext.requireApplication()
            .getString(R.string.add_computer_dialog_body, downloadLink)

    return buildAnnotatedString {
      // Only the first occurrence is styled. For example, with "Get it at x.com now" and "x.com":
      // the start index is 10, the prefix is "Get it at ", "x.com" is styled, and the tail from
      // index 15 is " now".
      val startIndex: Int = htmlString.indexOf(downloadLink)

      append(htmlString.substring(0, startIndex.coerceAtLeast(0)))
      withStyle(style = SpanStyle(fontWeight = FontWeight.Bold, textDecoration = TextDecoration.Underline)) {
        append(downloadLink)
      }
      append(htmlString.substring(minOf(startIndex + downloadLink.length, htmlString.length)))
    }
  }

  /**
   * Each access to the getter builds a new mapped flow.
   */
  val userEmail: Flow<String>
      get() = accountInfo.mapLatest { it.email }

  fun isMMA(): Flow<Boolean> = accountInfo.mapLatest { it.isMMA }

  /**
   * Uses the same split-and-style steps as getDialogBody(), applied to caller-supplied text and
   * link.
   */
  fun formatCompanionAppDownloadLink(text: String, link: String): AnnotatedString {
    return buildAnnotatedString {
      val startIndex: Int = text.indexOf(link)

      append(text.substring(0, startIndex.coerceAtLeast(0)))
      withStyle(style = SpanStyle(fontWeight = FontWeight.Bold, textDecoration = TextDecoration.Underline)) {
        append(link)
      }
      append(text.substring(minOf(startIndex + link.length, text.length)))
    }
  }

  /**
   * Delegates the check to Utils.isMRLinkSupported with the given context.
   */
  fun isMrLinkGA(context: Context): Boolean {
    return Utils.isMRLinkSupported(context)
  }

  companion object {
    private const val TAG: String = "SendAddComputerEmailViewModel"

    /**
     * Asset URI passed to OCImageModel.Url as the dialog's header image.
     */
    private const val modalHeaderImage = "asset:///setup_instructions_hero_image_368x207.jpg"
  }
}
