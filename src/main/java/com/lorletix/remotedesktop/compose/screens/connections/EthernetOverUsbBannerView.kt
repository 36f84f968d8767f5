/*
 * Shows a USB streaming banner while the view model's dismissed flag is false. Both view-model
 * flags are collected as Compose state, so any change recomposes the view. Clicks on the action
 * and on dismiss go straight back to the view model.
 */
package com.lorletix.remotedesktop.compose.screens.connections

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lorletix.remotedesktop.compose.components.banner.Banner
import com.lorletix.remotedesktop.compose.viewmodels.connections.EthernetOverUsbBannerViewModel

@Composable
fun EthernetOverUsbBannerView(viewModel: EthernetOverUsbBannerViewModel, modifier: Modifier = Modifier) {
    val isUsbBannerDismissed = viewModel.isUsbBannerDismissed.collectAsState().value
    val isEthernetOverUsbAllowed = viewModel.isEthernetOverUsbAllowed.collectAsState().value

    if (!isUsbBannerDismissed) {
        // The Unit key runs onBannerShown once each time the banner enters composition, not on
        // every recomposition. If the dismissed flag goes from false to true and back, the effect
        // runs again.
        LaunchedEffect(Unit) {
            viewModel.onBannerShown()
        }

        Banner(
            title = stringResource(R.string.usb_streaming_banner_title),
            description = stringResource(R.string.usb_streaming_banner_description),
            imageResId = R.drawable.usb_banner,
            actionText = if (isEthernetOverUsbAllowed) {
                null
            } else {
                stringResource(R.string.usb_streaming_banner_action)
            },
            onActionClick = {
                viewModel.onSetupNowClicked()
            },
            onDismiss = {
                viewModel.onDismissClicked()
            },
            modifier = modifier
                .padding(horizontal = 16.dp, vertical = 16.dp)
                .testTag("usb_streaming_banner")
        )
    }
}
