/*
 * Builds a ModalDiscoveryViewModel from the three values it holds and ignores the CreationExtras
 * it receives; its function type matches an initializer taking CreationExtras and returning the
 * view model.
 */
package com.lorletix.remotedesktop.compose.viewmodels.modaldiscovery

import androidx.lifecycle.viewmodel.CreationExtras

import com.lorletix.remotedesktop.analytics.IModalDiscoveryTelemetry
import com.lorletix.remotedesktop.compose.viewmodels.modalnavigation.ModalNavigationViewModel

class ModalDiscoveryViewModelFactoryInitializer(
    val isMrLinkEnrolled: Boolean,
    private val modalNavigationViewModel: ModalNavigationViewModel,
    private val discoveryTelemetry: IModalDiscoveryTelemetry
) : (CreationExtras) -> ModalDiscoveryViewModel {
  override fun invoke(initializer: CreationExtras): ModalDiscoveryViewModel {
    return ModalDiscoveryViewModel(
        isMrLinkEnrolled = isMrLinkEnrolled,
        modalNavigationViewModel = modalNavigationViewModel,
        discoveryTelemetry = discoveryTelemetry)
  }
}
