/*
 * Supplies a dialog body composable that shows the confirm-connection message full width in body1
 * style. It is padded by the PaddingValues the dialog passes in, so the text follows the dialog's
 * own insets. A fraction of 1f fills the whole width the dialog allots.
 */
package com.lorletix.remotedesktop.compose.screens.modal

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.lorletix.ocui.compose.popup.DialogScope
import com.lorletix.ocui.compose.text.OCText
import com.lorletix.ocui.compose.text.OCTypography
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.R

internal val connectionChallengeBody: @Composable DialogScope.(PaddingValues) -> Unit = { paddingValues ->
    OCText(
        text = stringResource(
            id = R.string.connect_to_computer_confirmation_dialog_body
        ),
        style = OCTypography.body1,
        modifier = Modifier.fillMaxWidth(
            fraction = 1f
        ).padding(
            paddingValues = paddingValues
        ),
    )
}
