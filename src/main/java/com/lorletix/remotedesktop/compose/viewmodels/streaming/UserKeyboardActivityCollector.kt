/*
 * Handles each keyboard activity event by first notifying the view model's auto IME controller. If
 * the virtual keyboard is shown, it then hides it and logs a telemetry event; otherwise it only
 * logs.
 */
package com.lorletix.remotedesktop.compose.viewmodels.streaming

import com.facebook.debug.log.BLog
import com.lorletix.rdss.model.useractivity.UserActivityEventInfo
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.remotedesktop.inputforwarding.VirtualKeyboardInteractor
import kotlinx.coroutines.flow.FlowCollector

/** FlowCollector that handles user keyboard activity events for Auto IME mode. */
internal class UserKeyboardActivityCollector(
    private val viewModel: StreamingViewModel
) : FlowCollector<UserActivityEventInfo> {
  override suspend fun emit(value: UserActivityEventInfo) {
    // The controller is notified on every event, whether or not the virtual keyboard is visible.
    viewModel.autoIMEController.onKeyboardActivity()

    // If VK is showing, hide it when user uses physical keyboard
    if (VirtualKeyboardInteractor.isVirtualKeyboardShown.value) {
      BLog.i("StreamingViewModel", "Auto IME: dismissing VK due to user keyboard activity")
      VirtualKeyboardInteractor.setVirtualKeyboardVisibility(false)
      RemoteDesktopTelemetry.event("auto_input_focus_detection")
        .subcategory("auto_ime_vk_hide")
        .message("trigger=user_keyboard")
        .log("StreamingViewModel")
    } else {
      BLog.i("StreamingViewModel", "Auto IME: user keyboard activity received, VK already hidden")
    }
  }
}
