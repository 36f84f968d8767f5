/*
 * Turns bad-network quality reports into showing or dismissing the view model's bad-network
 * notification.
 */
package com.lorletix.remotedesktop.compose.viewmodels.streaming

import com.lorletix.rdss.model.badnetwork.BadNetworkQualityInfo
import com.lorletix.rdss.model.badnetwork.RouteType

import kotlinx.coroutines.flow.FlowCollector

internal class BadNetworkEventCollector(private val viewModel: StreamingViewModel) : FlowCollector<BadNetworkQualityInfo> {
    override suspend fun emit(event: BadNetworkQualityInfo) {
        // A recovery report dismisses the notification and stops here, whatever its route or
        // count.
        if (event.isNetworkRecovered) {
            viewModel.dismissBadNetworkNotification()
            return
        }
        // Shows only on a relay route and only when the count is exactly 1, so reports with counts
        // 2, 3 and so on never show it again.
        if (event.routeType == RouteType.RELAY && event.numberOfBadNetworksDetected == 1) {
            viewModel.showBadNetworkNotification()
        }
    }
}
