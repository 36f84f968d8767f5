/*
 * Displays the no-Wi-Fi dialog. Connect opens Wi-Fi settings through RDIntents, and Cancel asks
 * ModalNavigationViewModel to close the OFFLINE screen for the found activity. The body explains
 * the missing network. When USB transport, the HDMI provider flag, or DP-in support is enabled, a
 * secondary-styled USB hint row is added below the description. Those checks are evaluated each
 * time this function composes.
 */
package com.lorletix.remotedesktop.compose.screens.modal

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.ocui.compose.image.OCImageModel
import com.lorletix.ocui.compose.popup.OCDialogButtonConfig
import com.lorletix.ocui.compose.popup.OCDialogContent
import com.lorletix.ocui.compose.popup.OCDialogHeader
import com.lorletix.ocui.compose.text.OCText
import com.lorletix.ocui.compose.text.OCTextStyle
import com.lorletix.remotedesktop.compose.viewmodels.modalnavigation.ModalNavigationViewModel
import com.lorletix.remotedesktop.compose.viewmodels.modalnavigation.RdpaModalScreenId
import com.lorletix.remotedesktop.dpin.DpInUtils
import com.lorletix.remotedesktop.rdlauncher.RDIntents
import com.lorletix.remotedesktop.utils.context.ContextUtils
import com.lorletix.remotedesktop.utils.gk.GateKeepers

@Composable
fun ModalOffline(
    modalNavigationViewModel: ModalNavigationViewModel,
) {
    val context = LocalContext.current
    // Unlike the casts in the other dialogs, findActivity may return null, and that case is
    // handled at the Cancel button.
    val activity = ContextUtils.findActivity(context)
    val gateKeepers: GateKeepers by ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)
    // The USB hint is only offered when some wired connection path is available
    val showUsbHint = gateKeepers.enableDiscoUsbTransport || gateKeepers.hdmiServiceProviderEnabled || DpInUtils.isDpInEnabledAndSupported(context)

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // The two buttons are the only way to leave this dialog. Cancel
        // closes it only when an activity was found, and otherwise does nothing.
        OCDialogContent(
            title = AnnotatedString(stringResource(R.string.remote_desktop_modal_no_wifi_title)),
            primaryButton = OCDialogButtonConfig(
                text = stringResource(R.string.remote_desktop_modal_connect_wifi_button),
                onClick = { RDIntents.launchWifiSettings(context) }
            ),
            secondaryButton = OCDialogButtonConfig(
                text = stringResource(R.string.remote_desktop_modal_cancel),
                onClick = { activity?.let{modalNavigationViewModel.closeDialog(RdpaModalScreenId.OFFLINE, it)} }
            ),
            header = OCDialogHeader.Image(OCImageModel.Resource(R.drawable.wifi_empty_state)),
            bodyContent = {
                BodyText(
                    text = stringResource(R.string.remote_desktop_modal_no_wifi_description)
                )
                if (showUsbHint) {
                    // The hint sits in a dialog list with 12dp of top spacing and a single fixed
                    // key.
                    List(
                        modifier = Modifier.padding(top = 12.dp)
                    ) {
                        item(
                            key = "usb_hint"
                        ) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // weight(1f) lets this lone text take all of the row's remaining
                                // width, with a 16dp start inset.
                                OCText(
                                    modifier = Modifier.weight(1f).padding(start = 16.dp),
                                    text = stringResource(R.string.remote_desktop_modal_no_wifi_usb_hint),
                                    style = OCTextStyle.Secondary
                                )
                            }
                        }
                    }
                }
            }
        )
    }
}
