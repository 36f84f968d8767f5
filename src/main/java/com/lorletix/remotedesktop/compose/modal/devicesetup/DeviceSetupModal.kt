/*
 * Five extension functions each add one destination to a Compose navigation graph. The route for
 * each is an RdpaModalScreenId constant's toString() value, so navigation must use the same
 * string. The caller must invoke every function on the graph for its route to resolve. All but one
 * of them hand the caller's navigation view model to their content.
 */
package com.lorletix.remotedesktop.compose.modal.devicesetup

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.lorletix.remotedesktop.compose.screens.modal.ModalDeviceSetup
import com.lorletix.remotedesktop.compose.screens.modal.ModalMRLinkEmailSent
import com.lorletix.remotedesktop.compose.screens.modal.ModalPromptSetupMQRD
import com.lorletix.remotedesktop.compose.screens.modal.ModalUnifiedMQRDAppSetup
import com.lorletix.remotedesktop.compose.screens.modal.ModalUnifiedMRLinkAppSetup
import com.lorletix.remotedesktop.compose.viewmodels.modalnavigation.ModalNavigationViewModel
import com.lorletix.remotedesktop.compose.viewmodels.modalnavigation.RdpaModalScreenId

/**
 * The navigationVM given while the graph is built is captured by the lambda and passed to the
 * content on every visit.
 */
fun NavGraphBuilder.deviceSetupModal(navigationVM: ModalNavigationViewModel) =
    composable(RdpaModalScreenId.DEVICE_SETUP.toString()) { ModalDeviceSetup(navigationVM) }

/**
 * This destination takes no parameters, so its content gets nothing from the graph builder.
 */
fun NavGraphBuilder.promptSetupMQRDModal() =
    composable(RdpaModalScreenId.PROMPT_SETUP_MQRD.toString()) { ModalPromptSetupMQRD() }

fun NavGraphBuilder.promptUnifiedMRLinkAppSetupModal(navigationVM: ModalNavigationViewModel) =
    composable(RdpaModalScreenId.UNIFIED_SETUP_MRLINK_APP.toString()) {
      ModalUnifiedMRLinkAppSetup(navigationVM)
    }

/**
 * Two of these routes must not share a toString() value, or one destination would shadow the
 * other.
 */
fun NavGraphBuilder.promptMRLinkEmailSentModal(navigationVM: ModalNavigationViewModel) =
    composable(RdpaModalScreenId.MRLINK_EMAIL_SENT.toString()) {
      ModalMRLinkEmailSent(navigationVM)
    }

fun NavGraphBuilder.promptUnifiedMQRDAppSetupModal(navigationVM: ModalNavigationViewModel) =
    composable(RdpaModalScreenId.UNIFIED_SETUP_MQRD_APP.toString()) {
      ModalUnifiedMQRDAppSetup(navigationVM)
    }
