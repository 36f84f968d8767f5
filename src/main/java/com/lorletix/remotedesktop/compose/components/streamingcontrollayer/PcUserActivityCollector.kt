/*
 * Reacts to each user-activity event reported from the PC by closing the settings bar if it is
 * open and, at most once until the flag is cleared elsewhere, closing the remote-input education.
 * Both steps can run for the same event.
 */
package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

import androidx.compose.runtime.MutableState
import com.facebook.debug.log.BLog
import com.lorletix.rdss.model.useractivity.UserActivityEventInfo
import com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols.StreamingControlsViewModel
import com.lorletix.remotedesktop.usereducation.EducationType
import kotlinx.coroutines.flow.FlowCollector

private class PcUserActivityCollector(
    private val gazeRemoteInputDismissed: MutableState<Boolean>,
    private val viewModel: StreamingControlsViewModel,
    private val settingsScreen: MutableState<SettingsScreenState>,
    private val supportsGazeInput: Boolean,
    private val openedByGaze: MutableState<Boolean>,
) : FlowCollector<UserActivityEventInfo> {
    override suspend fun emit(info: UserActivityEventInfo) {
      // The event info is never read; any activity counts, and nothing is done here when the
      // screen is not open.
      if (settingsScreen.value.isOpen()) {
        BLog.d(
            "StreamingSettingsViewDeprecated",
            "PC user activity detected, closing settings bar")
        closeSettingsBar(
            supportsGazeInput,
            viewModel,
            settingsScreen,
            openedByGaze,
            SettingsScreenState.HIDDEN)
      }
      // The flag works as a latch: it is set before the view model is told, so later events skip
      // the call while it stays true.
      if (!gazeRemoteInputDismissed.value) {
        gazeRemoteInputDismissed.value = true
        viewModel.onUserEducationClose(EducationType.RemoteInput)
      }
    }
}
