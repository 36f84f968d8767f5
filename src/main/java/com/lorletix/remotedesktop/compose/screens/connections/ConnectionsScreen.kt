/*
 * Registers the connections destination and draws its screen: a header row with the account, a
 * title and add-computer controls, and below it either a loading spinner or a wrapping, scrollable
 * grid of remote computer cards. The cards come from the discovery view model's remoteComputers
 * flow, which is collected as Compose state, so every emission recomposes the grid. GateKeepers
 * flags choose the title text, whether an empty list shows the spinner instead of the grid, and
 * whether the USB banner appears. After layout, the grid measures its own width and writes the
 * number of card columns that fit back into the discovery view model.
 */
package com.lorletix.remotedesktop.compose.screens.connections

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.ocui.compose.button.OCButtonStyle
import com.lorletix.ocui.compose.button.OCIconButton
import com.lorletix.ocui.compose.button.OCLabelButton
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.ocui.compose.performance.OCIndeterminateProgressRing
import com.lorletix.ocui.compose.performance.OCProgressRingSize
import com.lorletix.ocui.compose.text.OCText
import com.lorletix.ocui.compose.text.OCTypography
import com.lorletix.rdss.model.computer.MrdsRemoteComputer
import com.lorletix.remotedesktop.compose.components.account.Account
import com.lorletix.remotedesktop.compose.components.appscreenbackground.AppScreenBackground
import com.lorletix.remotedesktop.compose.components.toast.Toast
import com.lorletix.remotedesktop.compose.viewmodels.connections.EthernetOverUsbBannerViewModel
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.sendaddcomputeremail.SendAddComputerEmailViewModel
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.serverguidance.ServerGuidanceViewModel
import com.lorletix.remotedesktop.compose.viewmodels.discovery.DiscoveryViewModel
import com.lorletix.remotedesktop.compose.viewmodels.navigation.NavigationViewModel
import com.lorletix.remotedesktop.compose.viewmodels.navigation.RdpaScreenId
import com.lorletix.remotedesktop.dpin.DpInUtils
import com.lorletix.remotedesktop.externalsdk.coresdk.CoreSDK
import com.lorletix.remotedesktop.rdlauncher.RDIntents
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import com.lorletix.remotedesktop.windowcontext.WindowContext
import kotlin.math.floor

/**
 * Card width in dp, used as the divisor for the column count; a list 1000 dp wide gives floor(1000
 * / 240) = 4 columns.
 */
private const val REMOTE_COMPUTER_CARD_WIDTH = 240f

fun NavGraphBuilder.connectionsScreen(
    windowContext: WindowContext,
    coreSDK: CoreSDK,
    serverGuidanceViewModel: ServerGuidanceViewModel,
    navigationViewModel: NavigationViewModel
) {
  // Navigating to the Connections screen name composes the screen with the same four objects that
  // were handed to this builder.
  composable(RdpaScreenId.Connections.screenName) {
    ConnectionsScreen(windowContext, coreSDK, serverGuidanceViewModel, navigationViewModel)
  }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ConnectionsScreen(
    windowContext: WindowContext,
    coreSDK: CoreSDK,
    serverGuidanceViewModel: ServerGuidanceViewModel,
    navigationViewModel: NavigationViewModel,
) {
  val context = LocalContext.current
  // Resolved from the application-scoped injector by its binding id, and every gate flag below is
  // read through this delegated property.
  val gateKeepers: GateKeepers by
      ApplicationScope.get<GateKeepers>(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)
  // Built with the default factory and scoped to the current ViewModelStoreOwner, so the same
  // instance is returned on each recomposition.
  val sendAddComputerEmailViewModel: SendAddComputerEmailViewModel = viewModel()
  // The factory runs only when no DiscoveryViewModel exists yet for this owner; later calls return
  // the existing instance, whatever arguments are passed.
  val discoveryViewModel: DiscoveryViewModel =
      viewModel(factory = DiscoveryViewModel.getFactory(windowContext, serverGuidanceViewModel))
  // Starts as an empty list until the flow emits, so the first frames take the empty-list paths
  // below (spinner or toast).
  val remoteComputers: List<MrdsRemoteComputer> by
      discoveryViewModel.remoteComputers.collectAsState(emptyList())
  // Keeps the latest density in state, so the positioning callback converts pixels with the
  // current value rather than one it captured earlier.
  val density by rememberUpdatedState(LocalDensity.current)

  // Either the HDMI gate or DisplayPort-in support makes the title read as devices instead of
  // computers.
  var pluggableDevicesDiscoveryEnabled = false
  if (gateKeepers.hdmiServiceProviderEnabled || DpInUtils.isDpInEnabledAndSupported(context)) {
    pluggableDevicesDiscoveryEnabled = true
  }

  AppScreenBackground {
    Column(modifier = Modifier.padding(horizontal = 6.dp, vertical = 16.dp)) {
      Row(
          modifier = Modifier.padding(horizontal = 10.dp),
          horizontalArrangement = Arrangement.Start,
          verticalAlignment = Alignment.CenterVertically,
      ) {
        // The three header sections each take weight 1 and so each get a third of the row, which
        // keeps the title centred no matter how many buttons are on the right.
        Row(
            modifier = Modifier.weight(1.0f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top) {
              Account()
            }
        Box(modifier = Modifier.weight(1.0f), contentAlignment = Alignment.TopStart) {
          val label =
              if (pluggableDevicesDiscoveryEnabled) stringResource(R.string.devices_label)
              else stringResource(R.string.computers_label)
          OCText(
              text = label,
              style = OCTypography.body1.merge(fontWeight = FontWeight.Bold),
              modifier = Modifier.align(Alignment.Center),
          )
        }
        Row(
            modifier = Modifier.weight(1.0f),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
            verticalAlignment = Alignment.Top,
        ) {
          // The same isMrLinkGA check that shows this settings button also decides where the add
          // button navigates.
          if (sendAddComputerEmailViewModel.isMrLinkGA(context)) {
            OCIconButton(
                model =
                    OCIconModel.IconRes(
                        resId = com.lorletix.common.ocui.R.drawable.oc_icon_settings_filled_24),
                onClick = { RDIntents.launchQuestLinkSettings(context) },
                style = OCButtonStyle.Borderless,
                contentDescription = stringResource(R.string.open_settings_button_label),
                modifier = Modifier.testTag("open_settings_button"))
          }

          OCLabelButton(
              text = stringResource(R.string.add_computer_label),
              onClick = {
                if (sendAddComputerEmailViewModel.isMrLinkGA(context)) {
                  navigationViewModel.navigateToPlatformPickerScreen()
                } else {
                  navigationViewModel.navigateToUnifiedDownloadMQRDAppScreen()
                }
              },
              style = OCButtonStyle.Primary,
              modifier = Modifier.testTag("add_computer_button"))
        }
      }
      // With skipWelcomeIfPairedBefore on, an empty list is treated as still loading, and the
      // spinner stays for as long as no computers have arrived.
      if (gateKeepers.skipWelcomeIfPairedBefore && remoteComputers.isEmpty()) {
        // Show a loading indicator while no remote computers have been received yet.
        Box(
            modifier = Modifier.fillMaxSize().testTag("connections_loading_spinner"),
            contentAlignment = Alignment.Center) {
              OCIndeterminateProgressRing(size = OCProgressRingSize.Large)
            }
      } else {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
          FlowRow(
              modifier =
                  Modifier.fillMaxWidth(1f) // Set width to 100%
                      .verticalScroll(rememberScrollState())
                      .testTag("computers_list")
                      .onGloballyPositioned { coordinates ->
                        // Number of computer cards that fit in the list width
                        discoveryViewModel.numCols.value =
                            floor(
                                    (with(density) { coordinates.size.width.toDp() }.value /
                                        REMOTE_COMPUTER_CARD_WIDTH))
                                .toInt()
                      },
              horizontalArrangement = Arrangement.Start) {
                // Each remote computer composes one card, and FlowRow wraps the cards onto a new
                // row once the width runs out.
                remoteComputers.map { RemoteComputerView(it, discoveryViewModel) }
              }
          Column(
              modifier = Modifier.align(Alignment.BottomCenter),
              horizontalAlignment = Alignment.CenterHorizontally) {
                // none() is true for an empty list, so when the spinner path is not taken this
                // toast also appears when there are no computers at all.
                if (remoteComputers.none { it.compatibilityStatus.canStream() }) {
                  Toast(
                      title =
                          stringResource(
                              com.lorletix.remotedesktop.compose.interactor.account.R.string
                                  .no_device_available_prompt),
                      modifier = Modifier.padding(bottom = 45.dp).testTag("no_device_available_toast"),
                      backgroundColor =
                          com.lorletix.common.ocui.R.attr.ocCoreComponentTilesBackgroundDefault)
                }
                // The banner's view model is created only when USB support is gated on.
                if (gateKeepers.enableMRLinkUsbSupport)
                    EthernetOverUsbBannerView(viewModel = viewModel<EthernetOverUsbBannerViewModel>())
              }
        }
      }
    }
  }
}
