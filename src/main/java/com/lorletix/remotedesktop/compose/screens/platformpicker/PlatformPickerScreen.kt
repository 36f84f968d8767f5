/*
 * Shows the first-run device-type selection screen and registers it under two navigation routes,
 * the platform picker and onboarding. Both routes render the same composable, which builds a
 * PlatformPickerViewModel through a factory bound to the caller's NavigationViewModel. It collects
 * that view model's platform list and its device-list flag. It then wraps the content in Setup,
 * using isMRLinkSupported to choose the background, subtitles, cancel action and body. Every
 * navigation out of the screen goes through the shared NavigationViewModel.
 */
package com.lorletix.remotedesktop.compose.screens.platformpicker

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.meta.common.appcontext.AppContext
import com.lorletix.remotedesktop.compose.components.platformpicker.PlatformPicker
import com.lorletix.remotedesktop.compose.components.platformpicker.PlatformPickerCards
import com.lorletix.remotedesktop.compose.components.setup.Setup
import com.lorletix.remotedesktop.compose.viewmodels.navigation.NavigationViewModel
import com.lorletix.remotedesktop.compose.viewmodels.navigation.RdpaScreenId
import com.lorletix.remotedesktop.compose.viewmodels.platformpicker.PlatformPickerViewModel
import com.lorletix.remotedesktop.msft.enrollmentutils.Utils
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList

/**
 * Adds the route named by RdpaScreenId.PlatformPicker to the graph, and each back stack entry for
 * it renders PlatformPickerScreen with the NavigationViewModel passed in here.
 */
fun NavGraphBuilder.platformPickerScreen(navigationViewModel: NavigationViewModel) {
  composable(route = RdpaScreenId.PlatformPicker.screenName) {
    PlatformPickerScreen(navigationViewModel = navigationViewModel)
  }
}

/**
 * The Onboarding route renders exactly the same screen, so any change to PlatformPickerScreen
 * shows up under both route names.
 */
fun NavGraphBuilder.onboardingScreen(navigationViewModel: NavigationViewModel) {
  composable(route = RdpaScreenId.Onboarding.screenName) {
    PlatformPickerScreen(navigationViewModel = navigationViewModel)
  }
}

@Composable
fun PlatformPickerScreen(navigationViewModel: NavigationViewModel) {
  // viewModel keys the instance to the current ViewModelStoreOwner, which is the back stack entry
  // inside composable, so the factory runs only when that entry has no instance yet and the two
  // routes keep separate instances.
  val platformPickerViewModel =
      viewModel<PlatformPickerViewModel>(
          factory = PlatformPickerViewModel.getFactory(navigationViewModel = navigationViewModel)
      )

  // Collection pauses while the lifecycle is below STARTED, and platforms is an empty list until
  // the first emission, so the picker can briefly render with no entries.
  val platforms by
      platformPickerViewModel.platforms.collectAsStateWithLifecycle(initialValue = emptyList())
  // Starting at false keeps the cancel action hidden until the flow emits true.
  val canNavigateToDeviceList by
      platformPickerViewModel.canNavigateToDeviceList.collectAsStateWithLifecycle(
          initialValue = false
      )

  // This is not remembered, so it is re-checked on every recomposition; the same value decides the
  // background, subtitles, cancel action and body below.
  val isMQRDSupported = Utils.isMRLinkSupported(AppContext.requireApplication())
  // Resolved from the application scope by its binding id; the delegate is read when the title is
  // chosen.
  val gateKeepers: GateKeepers by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID
      )
  Box(
      modifier = Modifier.testTag("welcome_page_content"),
      contentAlignment = Alignment.TopStart,
  ) {
    Column(
        modifier = Modifier.testTag("mr_link_welcome_page_content"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
      // The title depends only on the app-rename gate, not on isMQRDSupported.
      // onCancelSetupClick gets a lambda only when both isMQRDSupported and
      // canNavigateToDeviceList are true, and null otherwise.
      Setup(
          bgResId =
              if (isMQRDSupported) R.drawable.platform_picker_redesigned
              else R.drawable.platform_picker,
          titleResId =
              if (gateKeepers.isAppRenameEnabled) R.string.welcome_to_virtual_display_title
              else R.string.welcome_to_remote_desktop_title,
          subtitles =
              if (isMQRDSupported)
                  persistentListOf(
                      AnnotatedString(
                          stringResource(
                              com.lorletix.remotedesktop.compose.screens.modal.R.string
                                  .remote_desktop_device_setup_paragraph_1
                          )
                      ),
                      AnnotatedString(
                          stringResource(
                              com.lorletix.remotedesktop.compose.screens.modal.R.string
                                  .remote_desktop_device_setup_select_device_type
                          )
                      ),
                  )
              else
                  persistentListOf(
                      AnnotatedString(
                          stringResource(
                              id = R.string.welcome_to_remote_desktop_paragraph_1
                          )
                      ),
                      AnnotatedString(
                          stringResource(
                              id = R.string.welcome_to_remote_desktop_paragraph_2
                          )
                      ),
                  ),
          onCancelSetupClick =
              if (isMQRDSupported && canNavigateToDeviceList) {
                { navigationViewModel.navigateToConnectionsScreen() }
              } else null,
      ) {
        // The collected list is turned into an immutable list, giving PlatformPicker a stable
        // collection parameter.
        if (isMQRDSupported) {
          PlatformPicker(platforms = platforms.toImmutableList())
        } else {
          // Without support, fixed cards replace the data-driven picker, and each card click
          // navigates straight to the download screen or the completing-setup screen.
          PlatformPickerCards(
              paddingValues = PaddingValues(horizontal = 24.dp),
              onMQRDClick = {
                navigationViewModel.navigateToMQRDDownloadScreen()
              },
              onWindowsClick = {
                navigationViewModel.navigateToCompletingSetupScreen()
              },
          )
        }
      }
    }
  }
}
