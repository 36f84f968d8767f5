/*
 * Shows the confirm-connection dialog while a connection request runs. It builds a
 * ConnectionChallengeDialogViewModel from a factory bound to the navigation view model and starts
 * the request once the model exists. The only button, Cancel, cancels the request and then
 * navigates back to the device list screen. The header is a bundled asset image and the body slot
 * is left empty.
 */
package com.lorletix.remotedesktop.compose.screens.modal

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lorletix.ocui.compose.image.OCImageModel
import com.lorletix.ocui.compose.popup.OCDialogButtonConfig
import com.lorletix.ocui.compose.popup.OCDialogContent
import com.lorletix.ocui.compose.popup.OCDialogHeader
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.R
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.connectionchallenge.ConnectionChallengeDialogViewModel
import com.lorletix.remotedesktop.compose.viewmodels.modalnavigation.ModalNavigationViewModel

private const val headerImage = "asset:///add_computer_hero_image_384x216.webp"

@Composable
fun ModalConnectionChallenge(navigationVM: ModalNavigationViewModel) {
  val activity = LocalContext.current as Activity

  val factory = ConnectionChallengeDialogViewModel.getFactory(navigationVM)
  val viewModelStoreOwner = LocalViewModelStoreOwner.current
  // check throws IllegalStateException with this message when no owner is in scope, so the failure
  // is reported here rather than inside viewModel.
  check(viewModelStoreOwner != null) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" }
  // Owners that supply default creation extras pass them through, so the factory sees the same
  // extras the default lookup would use; other owners get the empty set.
  val extras =
      if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
        viewModelStoreOwner.defaultViewModelCreationExtras
      } else {
        CreationExtras.Empty
      }
  // Because the model is stored in this owner, the same instance is returned across recompositions
  // and configuration changes for as long as the owner lives.
  val connectionChallengeModel: ConnectionChallengeDialogViewModel =
      viewModel(
          modelClass = ConnectionChallengeDialogViewModel::class,
          viewModelStoreOwner = viewModelStoreOwner,
          factory = factory,
          extras = extras)
  // Keyed on the model instance, the request starts once per model rather than on every
  // recomposition, and runs again only if a different instance is obtained.
  LaunchedEffect(connectionChallengeModel) { connectionChallengeModel.onConnectRequested(activity) }
  OCDialogContent(
      title = AnnotatedString(stringResource(id = R.string.connect_to_computer_confirmation_dialog_title)),
      primaryButton =
          OCDialogButtonConfig(
              text = stringResource(id = R.string.dialog_button_cancel),
              onClick = {
                connectionChallengeModel.onCancel()
                navigationVM.navigateToDeviceListScreen()
              }),
      header = OCDialogHeader.Image(OCImageModel.Url(headerImage)),
      bodyContent = {})
}
