/*
 * Shows the remote desktop modal flow: the composable builds three view models, and the discovery
 * and error view models are both given the same navigation view model. It shows an error dialog,
 * server guidance, or a NavHost of modal screens, with an error taking precedence. Screen changes
 * come from the navigation view model's currentScreenId flow, which an effect forwards to the
 * NavController. Leaving composition resets auto-connect on the discovery view model.
 */
package com.lorletix.remotedesktop.compose.modal

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.facebook.debug.log.BLog
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetryDiscovery
import com.lorletix.remotedesktop.compose.modal.connectionchallenge.connectionChallengeModal
import com.lorletix.remotedesktop.compose.modal.devicelist.devicelistModal
import com.lorletix.remotedesktop.compose.modal.devicesetup.deviceSetupModal
import com.lorletix.remotedesktop.compose.modal.devicesetup.promptMRLinkEmailSentModal
import com.lorletix.remotedesktop.compose.modal.devicesetup.promptSetupMQRDModal
import com.lorletix.remotedesktop.compose.modal.devicesetup.promptUnifiedMQRDAppSetupModal
import com.lorletix.remotedesktop.compose.modal.devicesetup.promptUnifiedMRLinkAppSetupModal
import com.lorletix.remotedesktop.compose.modal.error.ErrorDialog
import com.lorletix.remotedesktop.compose.modal.msftupgrade.msftUpgradeModal
import com.lorletix.remotedesktop.compose.modal.offline.offlineModal
import com.lorletix.remotedesktop.compose.modal.serverguidance.ModalServerGuidance
import com.lorletix.remotedesktop.compose.viewmodels.modaldiscovery.ModalDiscoveryViewModel
import com.lorletix.remotedesktop.compose.viewmodels.modalerror.ModalErrorViewModel
import com.lorletix.remotedesktop.compose.viewmodels.modalnavigation.ModalNavigationViewModel
import com.lorletix.remotedesktop.compose.viewmodels.modalnavigation.RdpaModalScreenId
import com.lorletix.remotedesktop.compose.viewmodels.modalnavigation.mode.DialogMode

private const val TAG = "RdpaComposeModalRootView"

/**
 * The two flags only reach the view model factories, and a factory runs only when its view model
 * is first created for the owner, so later changes to these arguments do not rebuild the view
 * models.
 */
@Composable
fun RdpaComposeModalRootView(isMrLinkEnrolled: Boolean, dialogMode: DialogMode) {
    val navController = rememberNavController()
    // The navigation view model is created first because both later factories take it as an
    // argument.
    val navigationViewModel: ModalNavigationViewModel =
        viewModel(
            factory = ModalNavigationViewModel.getFactory(isMrLinkEnrolled, dialogMode))
    val viewModel: ModalDiscoveryViewModel =
        viewModel(
            factory =
                ModalDiscoveryViewModel.getFactory(
                    isMrLinkEnrolled,
                    navigationViewModel,
                    RemoteDesktopTelemetryDiscovery,
                ),
        )
    val currentScreenId by navigationViewModel.currentScreenId.collectAsStateWithLifecycle()
    val modalErrorViewModel: ModalErrorViewModel =
        viewModel(factory = ModalErrorViewModel.getFactory(navigationViewModel))
    // Collected with a null initial value, so nothing is shown as an error until the flow emits a
    // non-null item.
    val errorDialogInfo by
        modalErrorViewModel.displayedError.collectAsStateWithLifecycle(null)

    val serverGuidance by viewModel.serverGuidance.collectAsStateWithLifecycle(null)

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // Error dialog wins over server guidance, which wins over the NavHost; ErrorDialog and
        // ModalServerGuidance return Unit, never null, so the elvis chain falls through only when
        // the value itself is null.
        errorDialogInfo?.let {
            ErrorDialog(it, modalErrorViewModel)
        } ?:
        serverGuidance?.let {
            ModalServerGuidance(viewModel)
        } ?: run {
            // Only show the main navigation if no error or server guidance is being displayed
            NavHost(
                navController = navController,
                startDestination = RdpaModalScreenId.DEVICE_LIST.toString(),
                contentAlignment = Alignment.Center,
                enterTransition = { EnterTransition.None },
                exitTransition = { ExitTransition.None }

            ) {
                // The effect below navigates by currentScreenId.toString(), so a screen id only
                // reaches a screen if one of these registers a route with exactly that string.
                devicelistModal(viewModel)
                promptSetupMQRDModal()
                promptUnifiedMRLinkAppSetupModal(navigationViewModel)
                promptMRLinkEmailSentModal(navigationViewModel)
                promptUnifiedMQRDAppSetupModal(navigationViewModel)
                deviceSetupModal(navigationViewModel)
                msftUpgradeModal(navigationViewModel, viewModel)
                offlineModal(navigationViewModel)
                connectionChallengeModal(navigationViewModel)
            }
        }
    }

    // Keyed on currentScreenId, so it relaunches on each change; launchSingleTop stops a second
    // copy being pushed when that route is already on top, such as DEVICE_LIST on the first run,
    // which is also the start destination.
    LaunchedEffect(currentScreenId) {
        BLog.i(TAG, "Navigating to screen: $currentScreenId")
        navController.navigate(currentScreenId.toString()) { launchSingleTop = true }
    }

    // This disposable effect triggers when the view is removed from the composition.
    DisposableEffect(Unit) {
        onDispose {
            // Keyed on Unit, so this runs only on final removal, not on recomposition or screen
            // changes.
            viewModel.resetAutoConnect()
        }
    }
}
