/*
 * Shows an error as a dialog centred on the screen, with the error's title, its message as body
 * text, a download icon for the outdated-software cases and a column of footer buttons. While the
 * dialog is in composition, the view model listens for main-error dismissals with the current
 * activity, and it stops listening when the dialog leaves composition. Button clicks go to the
 * view model, either to update or to dismiss this error.
 */
package com.lorletix.remotedesktop.compose.modal.error

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import com.facebook.debug.log.BLog
import com.lorletix.ocui.compose.button.OCButtonStyle
import com.lorletix.ocui.compose.button.OCLabelButton
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.ocui.compose.popup.OCDialogContent
import com.lorletix.ocui.compose.popup.OCDialogHeader
import com.lorletix.ocui.compose.text.OCText
import com.lorletix.ocui.compose.text.OCTypography
import com.lorletix.remotedesktop.compose.screens.modal.R
import com.lorletix.remotedesktop.compose.viewmodels.modalerror.ModalErrorViewModel
import com.lorletix.remotedesktop.utils.errorhandler.impl.Error
import com.lorletix.remotedesktop.utils.errorhandler.impl.ErrorHandler

@Composable
fun ErrorDialog(error: Error, viewModel: ModalErrorViewModel) {
  BLog.i(TAG, "initializing dialog")
  // The composition's context must be an Activity or this cast throws; the same activity goes to
  // the dismissal listener and to every dismiss call.
  val activity = LocalContext.current as android.app.Activity
  // Only the four outdated cases get the download icon; any other error yields null, so the dialog
  // has no header.
  val icon: OCIconModel.IconRes? =
      when (error.displayableError) {
        ErrorHandler.DisplayableError.OUTDATED_QUEST_OS_ERROR,
        ErrorHandler.DisplayableError.OUTDATED_HEADSET_APP,
        ErrorHandler.DisplayableError.OUTDATED_MQRD_APP,
        ErrorHandler.DisplayableError.OUTDATED_MR_LINK_APP -> {
          OCIconModel.IconRes(com.lorletix.common.ocui.R.drawable.oc_icon_download_filled_24)
        }
        else -> {
          null
        }
      }

  // Keyed on Unit, so listening starts once when the dialog enters composition and is not
  // restarted on recomposition.
  LaunchedEffect(Unit) { viewModel.listenToMainErrorDismissals(activity) }
  DisposableEffect(Unit) {
    // Pairs with the launch above, so the listener is released whenever the dialog leaves
    // composition.
    onDispose { viewModel.stopListeningToMainErrorDismissals() }
  }

  BLog.i(TAG, "showing dialog: ${error.title}")
  Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
    OCDialogContent(
        title = AnnotatedString(error.title),
        header = icon?.let { OCDialogHeader.Icon(it) },
        footerContent = { _ ->
          Column(
              modifier = Modifier.padding(horizontal = 20.dp, vertical = 0.dp).fillMaxWidth(),
              verticalArrangement = Arrangement.Top,
              horizontalAlignment = Alignment.Start) {
                // Of the outdated cases, only OUTDATED_HEADSET_APP gets the primary update button;
                // the other three show the icon but offer only the secondary button.
                if (error.displayableError ==
                    ErrorHandler.DisplayableError.OUTDATED_HEADSET_APP) {
                  OCLabelButton(
                      text = stringResource(R.string.error_dialog_update_application_button),
                      onClick = { viewModel.onUpdateRDPA() },
                      style = OCButtonStyle.Primary,
                      modifier = Modifier.fillMaxWidth())
                }
                // The three outdated cases without an update button label the secondary button as
                // cancel. OUTDATED_HEADSET_APP and every non-outdated error fall to the close
                // label.
                val cancelTextResId =
                    when (error.displayableError) {
                      ErrorHandler.DisplayableError.OUTDATED_QUEST_OS_ERROR,
                      ErrorHandler.DisplayableError.OUTDATED_MQRD_APP,
                      ErrorHandler.DisplayableError.OUTDATED_MR_LINK_APP ->
                          R.string.remote_desktop_modal_cancel
                      else -> R.string.remote_desktop_modal_close
                    }
                // Whatever its label, this button always dismisses through the view model, passing
                // the shown error and the activity.
                OCLabelButton(
                    text = stringResource(cancelTextResId),
                    onClick = { viewModel.onDismissError(error, activity, false) },
                    style = OCButtonStyle.Secondary,
                    modifier = Modifier.fillMaxWidth())
              }
        },
        bodyContent = { _ ->
          OCText(
              text = error.message,
              style = OCTypography.body2,
              modifier = Modifier.padding(horizontal = 20.dp, vertical = 0.dp))
        })
  }
}

/**
 * Tag for the two info logs written while the dialog is built.
 */
private const val TAG = "ErrorDialog"
