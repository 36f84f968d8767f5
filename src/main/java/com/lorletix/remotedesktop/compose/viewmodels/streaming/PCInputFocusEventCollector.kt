/*
 * Reacts to input-focus changes on the PC by deciding whether the virtual keyboard should show,
 * applying that, then logging and recording telemetry. The auto IME controller decides from the
 * original event, while only the copy that is logged is changed.
 */
package com.lorletix.remotedesktop.compose.viewmodels.streaming

import com.facebook.debug.log.BLog
import com.lorletix.rdss.model.remoteinput.FocusEventInfo
import com.lorletix.rdss.model.remoteinput.InputFocusType
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.remotedesktop.inputforwarding.VirtualKeyboardInteractor

import kotlinx.coroutines.flow.FlowCollector

internal class PCInputFocusEventCollector(private val viewModel: StreamingViewModel) : FlowCollector<FocusEventInfo> {
    override suspend fun emit(event: FocusEventInfo) {
        var eventToSend = event
        val autoIMEController = viewModel.autoIMEController
        // This is decided from the unmodified event, so password focus still counts as password
        // here.
        val shouldShowVK = autoIMEController.shouldShowVirtualKeyboard(event)
        val isPassword = event.focusType == InputFocusType.PASSWORD
        // Password focus is reported as text focus in logs and telemetry
        if (isPassword) {
            eventToSend = eventToSend.copy(focusType = InputFocusType.TEXT)
        }
        BLog.i("StreamingViewModel", "Auto IME: event=$eventToSend, showVK=$shouldShowVK")
        // The password flag comes from the original focus type, even though the logged event shows
        // text.
        VirtualKeyboardInteractor.setVirtualKeyboardVisibility(shouldShowVK, isPassword)
        // A focus change is announced only when the keyboard shows for text or password focus;
        // other focus types with showVK true skip it.
        if (shouldShowVK && (event.focusType == InputFocusType.TEXT || event.focusType == InputFocusType.PASSWORD)) {
            VirtualKeyboardInteractor.notifyFocusChange()
        }
        // The subcategory mirrors the decision, as either show or hide.
        RemoteDesktopTelemetry.event("auto_input_focus_detection")
            .subcategory(
                if (shouldShowVK) "auto_ime_vk_show"
                else "auto_ime_vk_hide"
            )
            .message("event=$eventToSend")
            .log("StreamingViewModel")
    }
}
