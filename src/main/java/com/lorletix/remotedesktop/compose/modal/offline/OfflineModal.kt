/*
 * Adds the offline modal as a navigation destination that shows ModalOffline with the caller's
 * navigation view model.
 */
package com.lorletix.remotedesktop.compose.modal.offline

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.lorletix.remotedesktop.compose.screens.modal.ModalOffline
import com.lorletix.remotedesktop.compose.viewmodels.modalnavigation.ModalNavigationViewModel
import com.lorletix.remotedesktop.compose.viewmodels.modalnavigation.RdpaModalScreenId

fun NavGraphBuilder.offlineModal(
    modalNavigationViewModel: ModalNavigationViewModel
) {
    // Navigating here needs the same string that RdpaModalScreenId.OFFLINE.toString() gives.
    composable(route = RdpaModalScreenId.OFFLINE.toString()) {
        ModalOffline(modalNavigationViewModel = modalNavigationViewModel)
    }
}
