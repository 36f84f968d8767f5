/*
 * Provides the forget-dialog body text in body2 style with 24dp horizontal padding. It ignores the
 * PaddingValues the dialog passes, so only this fixed side inset applies and no vertical padding
 * is added.
 */
package com.lorletix.remotedesktop.compose.screens.modal

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lorletix.ocui.compose.popup.DialogScope
import com.lorletix.ocui.compose.text.OCText
import com.lorletix.ocui.compose.text.OCTypography
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.R

internal val forgetDeviceBody: @Composable DialogScope.(PaddingValues) -> Unit = {
    OCText(
        text = stringResource(
            id = R.string.forget_computer_body
        ),
        style = OCTypography.body2,
        modifier = Modifier.padding(
            horizontal = 24.dp
        ),
    )
}
