/*
 * Holds process-wide virtual keyboard state as state flows. Callers set visibility and the
 * password flag together, toggling flips visibility but keeps the current password flag, and a
 * counter lets observers react to each focus change.
 */
package com.lorletix.remotedesktop.inputforwarding

import com.facebook.debug.log.BLog
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

private const val TAG = "VirtualKeyboardInteractor"

object VirtualKeyboardInteractor {
    private val _isVirtualKeyboardShown = MutableStateFlow(false)
    val isVirtualKeyboardShown: StateFlow<Boolean> = _isVirtualKeyboardShown.asStateFlow()

    private val _isPasswordField = MutableStateFlow(false)
    val isPasswordField: StateFlow<Boolean> = _isPasswordField.asStateFlow()

    // Counter that increments on every focus change to trigger flow emissions
    private val _focusChangeCounter = MutableStateFlow(0)
    val focusChangeCounter: StateFlow<Int> = _focusChangeCounter.asStateFlow()

    /**
     * Leaving out isPassword clears the password flag, so a caller that shows the keyboard for a
     * password field must pass true.
     */
    fun setVirtualKeyboardVisibility(isShown: Boolean, isPassword: Boolean = false) {
        _isVirtualKeyboardShown.value = isShown
        _isPasswordField.value = isPassword
    }

    fun notifyFocusChange() {
        _focusChangeCounter.value += 1
    }

    fun toggleVirtualKeyboard() {
        // Telemetry is logged before the state changes, and the current password flag is passed
        // back so toggling never clears it.
        val show = !_isVirtualKeyboardShown.value
        BLog.i(TAG, "toggleVirtualKeyboard - new state: $show")
        RemoteDesktopTelemetry
            .userAction()
            .subcategory("toggle_virtual_keyboard")
            .message("User toggled Virtual Keyboard in In-App Settings menu, new state: $show")
            .logServer()
        setVirtualKeyboardVisibility(show, _isPasswordField.value)
    }
}
