/*
 * Composes a centred dialog with a header image, a title, a body and two buttons. Title and body
 * each pick one of two string resources from the Gatekeepers flag isAppRenameEnabled. The primary
 * button hands the click to RDPAUpsellViewModel.onInstallClick and then finishes the hosting
 * activity; the secondary button only finishes it.
 */
package com.lorletix.mrds.rdpaupsell

import android.app.Activity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.viewmodel.compose.viewModel
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.mrds.gk.Gatekeepers
import com.lorletix.mrds.rdpaupsell.viewmodel.RDPAUpsellViewModel
import com.lorletix.ocui.compose.image.OCImageModel
import com.lorletix.ocui.compose.popup.OCDialogButtonConfig
import com.lorletix.ocui.compose.popup.OCDialogContent
import com.lorletix.ocui.compose.popup.OCDialogHeader
import com.lorletix.ocui.compose.text.OCText
import com.lorletix.ocui.compose.text.OCTypography

@Composable
fun RDPAUpsellView() {
  val model = viewModel<RDPAUpsellViewModel>()
  // The safe cast leaves activity null when the composition context is not an Activity; both click
  // handlers then pass that null on and skip finish().
  val activity = LocalContext.current as? Activity
  // This property delegate is bound to the Gatekeepers binding in the application scope, so the
  // flag checks below read through it.
  val gatekeepers: Gatekeepers by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_mrds_gk_Gatekeepers_ULSEP_BINDING_ID)

  Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
    // The primary click calls onInstallClick before finish(), so the view model gets the activity
    // while it has not yet been told to finish.
    OCDialogContent(
        header = OCDialogHeader.Image(OCImageModel.Resource(R.drawable.rdpa_upsell_header)),
        title =
            AnnotatedString(
                stringResource(
                    if (gatekeepers.isAppRenameEnabled) {
                      // Title and body test the same flag, so with it on both use the
                      // virtual_display strings and with it off both use the plain ones.
                      R.string.rdpa_upsell_title_virtual_display
                    } else {
                      R.string.rdpa_upsell_title
                    }
                )
            ),
        bodyContent = { paddingValues ->
          OCText(
              stringResource(
                  if (gatekeepers.isAppRenameEnabled) {
                    R.string.rdpa_upsell_body_virtual_display
                  } else {
                    R.string.rdpa_upsell_body
                  }
              ),
              style = OCTypography.body1,
              modifier = Modifier.padding(paddingValues))
        },
        primaryButton =
            OCDialogButtonConfig(
                stringResource(R.string.rdpa_upsell_install_btn),
                onClick = {
                  model.onInstallClick(activity)
                  activity?.finish()
                }),
        secondaryButton =
            OCDialogButtonConfig(
                stringResource(R.string.rdpa_upsell_cancel_btn), onClick = { activity?.finish() }))
  }
}
