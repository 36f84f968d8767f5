/*
 * Builds the upgrade dialog's message body. The message string resource is formatted with the app
 * name resource, and TextUtils then turns tags in the result into an AnnotatedString. The text is
 * drawn full width in body1 with the primary color. The second padding modifier adds to the first,
 * giving the dialog's padding plus a further 22dp at the bottom.
 */
package com.lorletix.remotedesktop.compose.screens.modal

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lorletix.ocui.compose.popup.DialogScope
import com.lorletix.ocui.compose.text.OCTextColor
import com.lorletix.ocui.compose.text.OCText
import com.lorletix.ocui.compose.text.OCTypography
import com.lorletix.remotedesktop.compose.screens.modal.R
import com.lorletix.remotedesktop.compose.text.TextUtils

internal val msftUpgradeMessage: @Composable DialogScope.(PaddingValues) -> Unit = { paddingValues ->
    OCText(
        text = TextUtils.getAnnotatedStringFromTags(
            text = stringResource(
                R.string.remote_desktop_msft_upgrade_message,
                stringResource(
                    R.string.mr_link_app_name
                )
            )
        ),
        style = OCTypography.body1,
        modifier = Modifier.fillMaxWidth(
            fraction = 1f
        ).padding(
            paddingValues = paddingValues
        ).padding(
            bottom = 22.dp
        ),
        color = OCTextColor.Primary
    )
}
