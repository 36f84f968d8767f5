/*
 * Shows the device-setup dialog that a ModalNavigationViewModel hosts. The title, cancel button,
 * back action and header are set here, and the body then varies on one check: when
 * Utils.isMRLinkSupported is true it shows setup text and a PlatformPicker fed by the view model's
 * platforms flow, and otherwise it shows instruction text and PlatformPickerCards. Every click is
 * routed to ModalDeviceSetupViewModel, and cancel finishes the hosting activity.
 */
package com.lorletix.remotedesktop.compose.screens.modal

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.ocui.compose.popup.OCDialogButtonConfig
import com.lorletix.ocui.compose.popup.OCDialogContent
import com.lorletix.ocui.compose.popup.OCDialogHeader
import com.lorletix.ocui.compose.text.OCText
import com.lorletix.ocui.compose.text.OCTypography
import com.lorletix.remotedesktop.compose.components.platformpicker.PlatformPicker
import com.lorletix.remotedesktop.compose.components.platformpicker.PlatformPickerCards
import com.lorletix.remotedesktop.compose.viewmodels.modaldevicesetup.ModalDeviceSetupViewModel
import com.lorletix.remotedesktop.compose.viewmodels.modalnavigation.ModalNavigationViewModel
import com.lorletix.remotedesktop.msft.enrollmentutils.Utils
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import kotlinx.collections.immutable.toImmutableList

@Composable
internal fun ModalDeviceSetup(navigationVM: ModalNavigationViewModel) {
  // The cast needs the composition's context to be an Activity itself, or it throws
  // ClassCastException; the activity is used for finish() and for the Windows click.
  val activity = LocalContext.current as Activity
  val gateKeepers: GateKeepers by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)
  // The factory callback refers back to the view model, so it is assigned after creation.
  lateinit var vm: ModalDeviceSetupViewModel
  // The factory runs only when the owner has no cached ModalDeviceSetupViewModel, so the callback
  // captured then stays with that instance across recompositions.
  vm =
      viewModel(
          factory =
              ModalDeviceSetupViewModel.getFactory(navigationVM) {
                vm.onMsftClick(activity)
              },
      )
  // Starting at false means the dialog has no back action until the flow emits true.
  val canNavigateToDeviceListScreen by
      navigationVM.canNavigateToDeviceListScreen.collectAsStateWithLifecycle(false)
  // Until the first emission the picker receives an empty list.
  val platforms by vm.platforms.collectAsStateWithLifecycle(emptyList())
  OCDialogContent(
      title =
          AnnotatedString(
              stringResource(
                  if (gateKeepers.isAppRenameEnabled)
                      com.lorletix.remotedesktop.R.string.virtual_display_app_name
                  else com.lorletix.remotedesktop.R.string.remote_desktop_app_name,
              ),
          ),
      secondaryButton =
          OCDialogButtonConfig(
              text = stringResource(R.string.remote_desktop_modal_cancel),
              onClick = { activity.finish() },
          ),
      onBackButtonClick =
          if (canNavigateToDeviceListScreen) {
            { navigationVM.navigateToDeviceListScreen() }
          } else {
            // With null, the dialog gets no back action.
            null
          },
      header =
          OCDialogHeader.Icon(
              iconModel =
                  OCIconModel.IconRes(
                      com.lorletix.common.ocui.R.drawable.oc_icon_remote_desktop_filled_24),
              contentDescription =
                  stringResource(R.string.remote_desktop_modal_header_icon_content_description),
          ),
      verticalScrollEnabled = false,
  ) {
    // The padding supplied by OCDialogContent keeps the text clear of the dialog's own chrome.
    Column(verticalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(it)) {
      // The same check runs again below, so the text shown here and the picker shown there stay in
      // step.
      if (Utils.isMRLinkSupported(activity)) {
        OCText(
            text = stringResource(R.string.remote_desktop_device_setup_paragraph_1),
            style = OCTypography.body1,
        )
        OCText(
            text = stringResource(R.string.remote_desktop_device_setup_select_device_type),
            style = OCTypography.body1,
        )
      } else {
        OCText(
            text = stringResource(R.string.remote_desktop_modal_search_device_instruction),
            style = OCTypography.body1,
        )
        OCText(
            text = stringResource(R.string.remote_desktop_modal_setup_new_device),
            style = OCTypography.body1,
        )
      }
    }
    if (Utils.isMRLinkSupported(activity)) {
      // The flow's list is turned into an immutable list before it is handed to the picker.
      PlatformPicker(platforms = platforms.toImmutableList())
    } else {
      // The Windows card calls the same onMsftClick as the factory callback, and both pass the
      // current activity.
      PlatformPickerCards(
          paddingValues = it,
          onMQRDClick = { vm.onMQRDClick() },
          onWindowsClick = { vm.onMsftClick(activity) })
    }
  }
}
