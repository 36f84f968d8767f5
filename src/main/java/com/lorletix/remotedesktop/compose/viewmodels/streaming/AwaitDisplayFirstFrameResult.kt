/*
 * Suspends until the view model's first-frame event arrives and returns its display info.
 */
package com.lorletix.remotedesktop.compose.viewmodels.streaming

import com.lorletix.rdss.model.status.ServerEvent

private suspend fun StreamingViewModel.awaitDisplayFirstFrameResult(): ServerEvent.DisplayInfo {
    return awaitDisplayFirstFrameReceivedEvent()
}
