/*
 * Closes the stream on the first user activity it receives: it cancels the view model's
 * userActivityJob, then calls closeStream with IDLE_USER_ACTIVITY.
 */
package com.lorletix.remotedesktop.compose.viewmodels.streaming

import com.lorletix.rdss.model.useractivity.UserActivityEventInfo
import kotlinx.coroutines.flow.FlowCollector

internal class UserActivityIdleCollector(private val viewModel: StreamingViewModel) :
    FlowCollector<UserActivityEventInfo> {
  override suspend fun emit(userActivity: UserActivityEventInfo) {
    viewModel.userActivityJob?.cancel()
    viewModel.closeStream(IDLE_USER_ACTIVITY)
  }
}
