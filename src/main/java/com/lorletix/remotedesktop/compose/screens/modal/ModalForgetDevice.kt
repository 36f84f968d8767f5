/*
 * Confirms forgetting one saved server inside a dialog centered in a full-size Box. Forget logs
 * the server id, asks ForgetServerViewModel to forget it, and finishes the activity. Cancel logs
 * the press and finishes without any change. The body text comes from forgetDeviceBody.
 */
package com.lorletix.remotedesktop.compose.screens.modal

import android.app.Activity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.viewmodel.compose.viewModel
import com.facebook.debug.log.BLog
import com.lorletix.ocui.compose.popup.OCDialogButtonConfig
import com.lorletix.ocui.compose.popup.OCDialogContent
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.R
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.forgetserver.ForgetServerViewModel

private const val TAG = "ModalForgetDevice"

@Composable
fun ModalForgetDevice(serverId: String, persistedServerId: String) {
    // The cast throws if the context is not an Activity, so both buttons rely on an Activity host
    // in order to call finish().
    val activity = LocalContext.current as Activity

    // Keying by serverId gives each server its own entry in the store. Opening the dialog for
    // another id therefore does not reuse a model built with a different id's factory arguments.
    val forgetServerViewModel: ForgetServerViewModel =
        viewModel(
            key = serverId,
            factory = ForgetServerViewModel.getFactory(serverId, persistedServerId))

    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
      OCDialogContent(
          title = AnnotatedString(stringResource(R.string.forget_computer)),
          primaryButton =
              OCDialogButtonConfig(
                  text = stringResource(R.string.forget_computer),
                  onClick = {
                    BLog.i(TAG, "Forget server button pressed for server $serverId")
                    forgetServerViewModel.forgetServer()
                    activity.finish()
                  }),
          secondaryButton =
              OCDialogButtonConfig(
                  text = stringResource(R.string.dialog_button_cancel),
                  onClick = {
                    BLog.i(TAG, "Cancel button pressed")
                    activity.finish()
                  }),
          bodyContent = forgetDeviceBody,
      )
    }
}
