/*
 * Defines a dialog list item that shows the no-Wi-Fi USB hint as its title, with the filled info
 * icon as media. It passes no click handler and no body.
 */
package com.lorletix.remotedesktop.compose.screens.modal

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.ocui.compose.popup.OcDialogListItemScope
import com.lorletix.remotedesktop.compose.screens.modal.R

internal val noWifiUsbHintItem: @Composable OcDialogListItemScope.() -> Unit = {
    Item(
        title = stringResource(
            id = R.string.remote_desktop_modal_no_wifi_usb_hint
        ),
        media = icon(
            OCIconModel.IconRes(com.lorletix.common.ocui.R.drawable.oc_icon_info_filled_24)
        ),
    )
}
