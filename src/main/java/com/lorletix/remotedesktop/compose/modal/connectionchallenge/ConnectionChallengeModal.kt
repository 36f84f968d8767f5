/*
 * Adds one destination to a Compose navigation graph whose content is drawn with the navigation
 * view model passed in by the graph builder.
 */
package com.lorletix.remotedesktop.compose.modal.connectionchallenge

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.lorletix.remotedesktop.compose.screens.modal.ModalConnectionChallenge
import com.lorletix.remotedesktop.compose.viewmodels.modalnavigation.ModalNavigationViewModel
import com.lorletix.remotedesktop.compose.viewmodels.modalnavigation.RdpaModalScreenId

/**
 * The route is the enum constant's toString() value, so any navigate call must use that exact
 * string to reach this destination.
 */
fun NavGraphBuilder.connectionChallengeModal(navigationVM: ModalNavigationViewModel) =
    composable(RdpaModalScreenId.CONNECTION_CHALLENGE.toString()) {
      ModalConnectionChallenge(navigationVM)
    }
