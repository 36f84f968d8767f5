/*
 * Tells the auto IME controller about each local user action; the timestamp itself is not used.
 */
package com.lorletix.remotedesktop.compose.viewmodels.streaming

import kotlinx.coroutines.flow.FlowCollector

internal class LocalUserActionEventCollector(private val viewModel: StreamingViewModel) : FlowCollector<Long> {
    override suspend fun emit(timestamp: Long) {
        viewModel.autoIMEController.onLocalUserAction()
    }
}
