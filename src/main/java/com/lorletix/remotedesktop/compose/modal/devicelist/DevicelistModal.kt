/*
 * Adds one destination to a Compose navigation graph whose content is drawn with the discovery
 * view model passed in by the graph builder.
 */
package com.lorletix.remotedesktop.compose.modal.devicelist

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.lorletix.remotedesktop.compose.screens.modal.ModalAvailableComputers
import com.lorletix.remotedesktop.compose.viewmodels.modaldiscovery.ModalDiscoveryViewModel
import com.lorletix.remotedesktop.compose.viewmodels.modalnavigation.RdpaModalScreenId

/**
 * The route is the enum constant's toString() value, so any navigate call must use that exact
 * string to reach this destination.
 */
fun NavGraphBuilder.devicelistModal(modalDiscoveryViewModel: ModalDiscoveryViewModel) =
    composable(RdpaModalScreenId.DEVICE_LIST.toString()) {
      ModalAvailableComputers(modalDiscoveryViewModel)
    }
