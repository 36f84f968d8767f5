/*
 * Renders the completing-setup screen and registers it as a navigation route. The screen gets a
 * CompletingSetupViewModel from its factory, collects the view model's flows as lifecycle-aware
 * state, and starts the setup once with continueSetup. The current setup state supplies the Setup
 * scaffold's background, title, body, buttons and loading flags. The body content then depends on
 * the setup step: app consent and install progress for the app steps, or QR code guidance rows for
 * SCAN_QR_CODE. Nothing is drawn until setupState emits a non-null value.
 */
package com.lorletix.remotedesktop.compose.screens.completingsetup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.lorletix.common.ocui.R as OcuiR
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.ocui.compose.icon.OCTintedIcon
import com.lorletix.ocui.compose.performance.OCDeterminateProgressBar
import com.lorletix.ocui.compose.text.OCText
import com.lorletix.ocui.compose.text.OCTextColor
import com.lorletix.ocui.compose.text.OCTypography
import com.lorletix.remotedesktop.compose.components.appconsent.AppConsentView
import com.lorletix.remotedesktop.compose.components.setup.Setup
import com.lorletix.remotedesktop.compose.theme.RdpaThemeUtils
import com.lorletix.remotedesktop.compose.viewmodels.completingsetup.CompletingSetupViewModel
import com.lorletix.remotedesktop.compose.viewmodels.navigation.NavigationViewModel
import com.lorletix.remotedesktop.compose.viewmodels.navigation.RdpaScreenId
import com.lorletix.remotedesktop.data.model.completingsetup.SetupStep
import com.lorletix.remotedesktop.externalsdk.coresdk.CoreSDK
import com.lorletix.remotedesktop.msft.enrollmentutils.Utils
import com.lorletix.remotedesktop.windowcontext.WindowContext
import kotlinx.collections.immutable.persistentListOf

/**
 * Registers the completing-setup screen in the navigation graph.
 */
@Suppress("UnusedPrivateMember")
fun NavGraphBuilder.completingSetupScreen(
    windowContext: WindowContext,
    coreSDK: CoreSDK,
    navigationViewModel: NavigationViewModel
) {
  // The route is RdpaScreenId.CompletingSetup.screenName, so navigating to that name shows this
  // screen with the three dependencies passed through unchanged.
  composable(RdpaScreenId.CompletingSetup.screenName) {
    CompletingSetupScreen(windowContext, coreSDK, navigationViewModel)
  }
}

@Suppress("LongMethod", "UnusedPrivateMember")
@Composable
internal fun CompletingSetupScreen(
    windowContext: WindowContext,
    coreSDK: CoreSDK,
    navigationViewModel: NavigationViewModel,
) {
  val context = LocalContext.current
  // viewModel() keeps one instance per ViewModelStoreOwner, so the factory runs only when no
  // instance exists yet; recompositions and configuration changes reuse the same view model.
  val completingSetupViewModel =
      viewModel<CompletingSetupViewModel>(
          factory =
              CompletingSetupViewModel.getFactory(
                  context,
                  windowContext,
                  coreSDK,
                  navigationViewModel,
              ))
  // The initial value is null, so the whole Setup block below is skipped until the first emission.
  // Collection stops while the lifecycle is below STARTED.
  val setupState by
      completingSetupViewModel.setupState.collectAsStateWithLifecycle(initialValue = null)
  val appMetadata by
      completingSetupViewModel.appMetadata.collectAsStateWithLifecycle(initialValue = null)
  val loading by completingSetupViewModel.isLoading.collectAsStateWithLifecycle(initialValue = false)
  // Starting at 0f makes the determinate bar show as empty until the view model reports progress.
  val installationProgress by
      completingSetupViewModel.installationProgress.collectAsStateWithLifecycle(initialValue = 0f)
  val networkState by
      completingSetupViewModel.networkState.collectAsStateWithLifecycle(initialValue = null)
  // This is null when no network state has arrived yet, which hides the network guidance row
  // below.
  val networkName = networkState?.name
  // No initial value is passed, which is only allowed when isInImmersiveMode is a StateFlow; its
  // current value is used directly.
  val showImmersiveAppsClosingGuidance by
      windowContext.isInImmersiveMode.collectAsStateWithLifecycle()
  // With Unit as the key, this runs once when the screen enters composition, not on each
  // recomposition. If the screen leaves and re-enters composition, the effect runs again against
  // the same surviving view model.
  LaunchedEffect(key1 = Unit) { completingSetupViewModel.continueSetup() }

  // The lambda parameter shadows the delegated property, giving a stable non-null value for this
  // whole block. A null bodyResId produces an empty subtitle list.
  setupState?.let { setupState ->
    val bodyTextList =
        setupState.bodyResId?.let { bodyId -> persistentListOf(AnnotatedString(stringResource(bodyId))) }
            ?: persistentListOf()

    // Two separate loading flags are passed: isScreenLoading comes from the setup state itself,
    // and isStepLoading comes from the view model's isLoading flow.
    Setup(
        bgResId = setupState.bgResId,
        titleResId = setupState.titleResId,
        subtitles = bodyTextList,
        primaryButton = setupState.primaryButton,
        secondaryButton = setupState.secondaryButton,
        isScreenLoading = setupState.isLoading,
        isStepLoading = loading,
        screenTestTag = setupState.setupTestTag,
        onCancelSetupClick = { completingSetupViewModel.onCancelButtonClick() },
        cancelButtonTextResId = completingSetupViewModel.cancelButtonTextResId,
    ) {
      Column(
          modifier = Modifier.padding(horizontal = 24.dp),
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.Start,
      ) {
        // Steps not listed here fall to the empty else branch, which leaves the padded column
        // blank.
        when (setupState.setupStep) {
          SetupStep.CONSENT_WIN_APP_INITIATED,
          SetupStep.CONSENT_WIN_APP_COMPLETED,
          SetupStep.INSTALLING_WIN_APP -> {
            // The consent view waits for non-null metadata, while the progress bar below depends
            // only on the state flag, so the bar can appear before the consent view.
            appMetadata?.let {
              AppConsentView(
                  appMetadata = it,
                  coreSDK = coreSDK,
                  modifier = Modifier.padding(top = 4.dp, bottom = 12.dp),
              )
            }

            // installationProgress is only drawn when the current state asks for a determinate
            // bar; otherwise the value is collected but not shown.
            if (setupState.isDeterminateLoading) {
              OCDeterminateProgressBar(
                  value = installationProgress,
                  modifier = Modifier.fillMaxWidth())
            }
          }
          SetupStep.SCAN_QR_CODE -> {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start,
            ) {
              // The check is made on each composition with the current context and picks between
              // the rich AnnotatedString rows and the legacy plain-text rows.
              if (Utils.isMRLinkSupported(context)) {
                QRCodeGuidance(
                    text = AnnotatedString(stringResource(R.string.qr_code_pc_turned_on_unlocked)),
                    icon = OCIconModel.IconRes(OcuiR.drawable.oc_icon_lock_off_filled_24))
                // The network row is dropped when networkName is null or "". For example, with no
                // network state and no immersive mode, only the lock row is shown.
                if (!networkName.isNullOrEmpty()) {
                  QRCodeGuidance(
                      text =
                          completingSetupViewModel.replaceNetworkName(
                              R.string.qr_code_both_devices_same_network_with_known_network_name,
                              networkName,
                          ),
                      icon = OCIconModel.IconRes(OcuiR.drawable.oc_icon_wifi_rounded_filled_16))
                }
                // This row follows the window's immersive-mode state, so it appears or disappears
                // on recomposition as that flow changes.
                if (showImmersiveAppsClosingGuidance) {
                  QRCodeGuidance(
                      text =
                          AnnotatedString(
                              stringResource(R.string.qr_code_immersive_apps_will_close)),
                      icon = OCIconModel.IconRes(OcuiR.drawable.oc_icon_close_circle_filled_24))
                }
              } else {
                // The legacy branch always shows exactly three rows. The last one is marked as
                // info guidance, so it uses the secondary tint and text colour.
                QRCodeGuidanceLegacy(
                    text = stringResource(R.string.qr_code_pc_turned_on_unlocked),
                    icon = OCIconModel.IconRes(OcuiR.drawable.oc_icon_lock_off_filled_24))
                QRCodeGuidanceLegacy(
                    text = stringResource(R.string.qr_code_both_devices_same_network),
                    icon = OCIconModel.IconRes(OcuiR.drawable.oc_icon_wifi_rounded_filled_16))
                QRCodeGuidanceLegacy(
                    text = stringResource(R.string.qr_code_networks_block_connections),
                    icon = OCIconModel.IconRes(OcuiR.drawable.oc_icon_info_filled_24),
                    isInfoGuidance = true)
              }
            }
          }
          else -> {}
        }
      }
    }
  }
}

/**
 * Draws one guidance row: a 24dp icon tinted with ocIconPrimary next to body1 primary text. The
 * icon's contentDescription is a fixed literal rather than a string resource.
 */
@Composable
fun QRCodeGuidance(
    text: AnnotatedString,
    icon: OCIconModel,
) {
  Row(
      modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp),
      horizontalArrangement = Arrangement.spacedBy(12.dp),
      verticalAlignment = Alignment.Top,
  ) {
    // Each child's align(CenterVertically) overrides the Row's Top alignment, so the icon and text
    // stay centred against each other when the text wraps.
    OCTintedIcon(
        modifier = Modifier.size(24.dp).align(Alignment.CenterVertically),
        model = icon,
        tint = RdpaThemeUtils.resolveColorAttribute(OcuiR.attr.ocIconPrimary),
        contentDescription = "leading icon for QR code guidance")
    Column(
        modifier = Modifier.align(Alignment.CenterVertically),
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.Start,
    ) {
      OCText(
          text = text,
          style = OCTypography.body1,
          color = OCTextColor.Primary,
      )
    }
  }
}

/**
 * This is the plain-String variant of the guidance row, using body2 text. isInfoGuidance switches
 * the icon tint to ocSemanticIconSecondary and the text to the secondary colour; by default it is
 * false.
 */
@Suppress("UnusedPrivateMember")
@Composable
fun QRCodeGuidanceLegacy(
    text: String,
    icon: OCIconModel,
    isInfoGuidance: Boolean = false,
) {
  Row(
      modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp),
      horizontalArrangement = Arrangement.spacedBy(12.dp),
      verticalAlignment = Alignment.Top,
  ) {
    // Unlike QRCodeGuidance, the content description here comes from a localized string resource.
    OCTintedIcon(
        modifier = Modifier.size(24.dp).align(Alignment.CenterVertically),
        model = icon,
        tint =
            RdpaThemeUtils.resolveColorAttribute(
                if (isInfoGuidance) OcuiR.attr.ocSemanticIconSecondary else OcuiR.attr.ocIconPrimary,
            ),
        contentDescription =
            stringResource(R.string.qr_code_guidance_icon_content_description),
    )
    OCText(
        text = text,
        style = OCTypography.body2,
        modifier = Modifier.align(Alignment.CenterVertically),
        color = if (isInfoGuidance) OCTextColor.Secondary else OCTextColor.Primary
    )
  }
}
