/*
 * Reacts to each user activity event reported from the PC. If the settings screen is open, it is
 * closed to HIDDEN through closeSettingsBar. The first event that finds the gaze remote-input flag
 * unset also sets it and reports the RemoteInput education as closed to the education view model.
 */
package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

import androidx.compose.runtime.MutableState

import com.facebook.debug.log.BLog
import com.lorletix.rdss.model.useractivity.UserActivityEventInfo
import com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols.InputForwardingStateViewModel
import com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols.UserEducationViewModel
import com.lorletix.remotedesktop.usereducation.EducationType

import kotlinx.coroutines.flow.FlowCollector

class UserActivityCollector(
    private val gazeRemoteInputDismissed: MutableState<Boolean>,
    private val userEducationViewModel: UserEducationViewModel,
    private val settingsScreenDelegate: MutableState<SettingsScreenState>,
    private val supportsGazeInput: Boolean,
    private val inputForwardingStateViewModel: InputForwardingStateViewModel,
    private val openedByGazeDelegate: MutableState<Boolean>
) : FlowCollector<UserActivityEventInfo> {
  override suspend fun emit(value: UserActivityEventInfo) {
    if (settingsScreenDelegate.value.isOpen()) {
      BLog.d("StreamingSettingsView", "PC user activity detected, closing settings bar")
      closeSettingsBar(
          supportsGazeInput,
          inputForwardingStateViewModel,
          settingsScreenDelegate,
          openedByGazeDelegate,
          targetState = SettingsScreenState.HIDDEN,
      )
    }
    if (!gazeRemoteInputDismissed.value) {
      // The flag is set before the view model is notified, so later events skip this branch. The
      // RemoteInput close is therefore reported at most once while the flag stays true.
      gazeRemoteInputDismissed.value = true
      EducationType.RemoteInput.let {
          educationType ->
        userEducationViewModel.onUserEducationClose(educationType)
      }
    }
  }
}
