/*
 * Suppresses input through the view model's workaround when user activity arrives. Whether it does
 * so depends on the activity type, a GTK user setting and a gaze system feature.
 */
package com.lorletix.remotedesktop.compose.viewmodels.streaming

import com.facebook.debug.log.BLog
import com.lorletix.rdss.model.useractivity.UserActivityEventInfo
import com.lorletix.rdss.model.useractivity.UserActivityType

import kotlinx.coroutines.flow.FlowCollector

internal class UserActivityEventCollector(private val viewModel: StreamingViewModel) : FlowCollector<UserActivityEventInfo> {
    override suspend fun emit(event: UserActivityEventInfo) {
        val isGtkEnabled = viewModel.userSettings.isGTKEnabled()
        val hasGazeFeature = viewModel.context.packageManager.hasSystemFeature("horizonos.software.gaze_input")
        BLog.d("StreamingViewModel", "User activity event: $event, GTK enabled: $isGtkEnabled, bypass GTK for gaze: $hasGazeFeature")
        // Any one condition is enough: a non-mouse event with GTK on and no gaze feature is
        // ignored, but the same event with GTK off suppresses input.
        if (event.userActivityType == UserActivityType.MOUSE || !isGtkEnabled || hasGazeFeature) {
            viewModel.suppressInputWithWorkaround()
        }
    }
}
