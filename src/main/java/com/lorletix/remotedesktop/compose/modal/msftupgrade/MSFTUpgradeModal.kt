/*
 * Adds the MSFT upgrade modal as a destination in a Compose navigation graph. When its route
 * opens, the caller's navigation and discovery view models go to ModalUpgradeMsft.
 */
package com.lorletix.remotedesktop.compose.modal.msftupgrade

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.lorletix.remotedesktop.compose.screens.modal.ModalUpgradeMsft
import com.lorletix.remotedesktop.compose.viewmodels.modaldiscovery.ModalDiscoveryViewModel
import com.lorletix.remotedesktop.compose.viewmodels.modalnavigation.ModalNavigationViewModel
import com.lorletix.remotedesktop.compose.viewmodels.modalnavigation.RdpaModalScreenId

fun NavGraphBuilder.msftUpgradeModal(
    navigationViewModel: ModalNavigationViewModel,
    modalDiscoveryViewModel: ModalDiscoveryViewModel
) {
    // The route is the id's toString() text, so any navigation to this modal must use that exact
    // string.
    composable(route = RdpaModalScreenId.UPGRADE_MSFT.toString()) {
        ModalUpgradeMsft(
            navigationVM = navigationViewModel,
            modalDiscoveryViewModel = modalDiscoveryViewModel
        )
    }
}
