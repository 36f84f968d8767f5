/*
 * Registers a navigation destination that shows an upgrade prompt card over a full-screen
 * background image, and renders that card. The graph builder extension maps the MSFTUpgrade screen
 * name to MSFTUpgradeScreen and forwards the shared navigation, server guidance and window
 * objects. The screen gets its MSFTUpgradeViewModel from a factory built from those objects, and
 * sends the two button taps to it. Title and background come from a locally built SetupState, and
 * a progress bar is added under the buttons only while that state reports loading.
 */
package com.lorletix.remotedesktop.compose.screens.msftupgrade

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.lorletix.common.ocui.R as BaseR
import com.lorletix.ocui.compose.performance.OCIndeterminateProgressBar
import com.lorletix.ocui.compose.text.OCTextColor
import com.lorletix.ocui.compose.text.OCText
import com.lorletix.ocui.compose.text.OCTypography
import com.lorletix.remotedesktop.compose.components.appscreenbackground.AppScreenBackground
import com.lorletix.remotedesktop.compose.components.modal.ButtonConfig
import com.lorletix.remotedesktop.compose.components.modal.ButtonLayout
import com.lorletix.remotedesktop.compose.components.modal.ModalFooterButtons
import com.lorletix.remotedesktop.compose.screens.modal.R as ModalR
import com.lorletix.remotedesktop.compose.text.TextUtils
import com.lorletix.remotedesktop.compose.theme.RdpaThemeUtils
import com.lorletix.remotedesktop.compose.viewmodels.completingsetup.SetupState
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.serverguidance.ServerGuidanceViewModel
import com.lorletix.remotedesktop.compose.viewmodels.msftupgrade.MSFTUpgradeViewModel
import com.lorletix.remotedesktop.compose.viewmodels.navigation.NavigationViewModel
import com.lorletix.remotedesktop.compose.viewmodels.navigation.RdpaScreenId
import com.lorletix.remotedesktop.windowcontext.WindowContext

/**
 * Call this inside a NavHost graph block so the route exists before anything navigates to
 * RdpaScreenId.MSFTUpgrade.
 */
fun NavGraphBuilder.msftUpgradeScreen(
    navigationViewModel: NavigationViewModel,
    serverGuidanceViewModel: ServerGuidanceViewModel,
    windowContext: WindowContext,
) {
  // The back stack entry is not read; the screen takes all it needs from the three objects
  // captured here.
  composable(RdpaScreenId.MSFTUpgrade.screenName) { navBackStackEntry ->
    MSFTUpgradeScreen(navigationViewModel, serverGuidanceViewModel, windowContext)
  }
}

/**
 * Stateless apart from the view model: both buttons call into msftUpgradeViewModel, and nothing
 * here navigates directly.
 */
@Composable
fun MSFTUpgradeScreen(
    navigationViewModel: NavigationViewModel,
    serverGuidanceViewModel: ServerGuidanceViewModel,
    windowContext: WindowContext,
) {

  // Read during composition because CompositionLocals can't be read inside the onClick lambda
  // below, which only captures this value.
  val context = LocalContext.current

  // viewModel() reuses the instance stored in the current ViewModelStoreOwner across
  // recompositions, so the factory and its three arguments are used only when that instance is
  // first created.
  val msftUpgradeViewModel: MSFTUpgradeViewModel =
      viewModel(
          factory =
              MSFTUpgradeViewModel.getFactory(
                  navigationViewModel,
                  serverGuidanceViewModel,
                  windowContext,
              )
      )

  // Rebuilt on every recomposition with only the title and background set; every other SetupState
  // field keeps its default.
  val state = SetupState(
      titleResId = ModalR.string.remote_desktop_msft_upgrade_title,
      bgResId = R.drawable.upgrade_pairing,
  )

  AppScreenBackground {
    // Padding comes after paint, so the image fills the whole box while the card is inset 32dp
    // from the end and bottom edges.
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .paint(
                    painterResource(id = state.bgResId),
                    contentScale = ContentScale.FillBounds,
                )
                .padding(end = 32.dp, bottom = 32.dp),
        contentAlignment = Alignment.TopStart,
    ) {
      // BottomEnd alignment overrides the box's TopStart, putting the 368dp-wide card in the lower
      // end corner; the background is drawn with the 16dp shape, and the clip keeps children
      // inside the same corners.
      Column(
          modifier =
              Modifier.width(368.dp)
                  .align(Alignment.BottomEnd)
                  .background(
                      color =
                          RdpaThemeUtils.resolveColorAttribute(BaseR.attr.ocBackgroundPrimaryStop1),
                      shape = RoundedCornerShape(16.dp),
                  )
                  .clip(RoundedCornerShape(16.dp))
                  .padding(vertical = 24.dp),
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.Start,
      ) {
        // spacedBy puts 12dp between title, message and buttons, while the 24dp vertical padding
        // stays on the outer column.
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start,
        ) {
          OCText(
              text = stringResource(state.titleResId),
              modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
              color = OCTextColor.Primary,
              style = OCTypography.h3,
          )
          // The app name is substituted into the message first, then the formatted string goes
          // through TextUtils before it is shown.
          OCText(
              text =
                  TextUtils.getAnnotatedStringFromTags(
                      stringResource(
                          ModalR.string.remote_desktop_msft_upgrade_message,
                          stringResource(ModalR.string.mr_link_app_name),
                      )
                  ),
              modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
              color = OCTextColor.Primary,
              style = OCTypography.body1,
          )

          // STACKED layout places the upgrade and not-now buttons one above the other; only the
          // not-now handler gets the context.
          ModalFooterButtons(
              primaryActionButton =
                  ButtonConfig(
                      ModalR.string.remote_desktop_msft_upgrade_btn,
                      onClick = { msftUpgradeViewModel.onUpgradeClicked() },
                  ),
              secondaryActionButton =
                  ButtonConfig(
                      ModalR.string.remote_desktop_msft_not_now_btn,
                      onClick = { msftUpgradeViewModel.onNotNowClicked(context) },
                  ),
              buttonLayout = ButtonLayout.STACKED,
          )
        }

        // Placed in the outer column, below the text and buttons, so the 24dp top padding
        // separates it from the footer.
        if (state.isLoading) {
          OCIndeterminateProgressBar(modifier = Modifier.fillMaxWidth().padding(top = 24.dp))
        }
      }
    }
  }
}
