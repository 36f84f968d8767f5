package com.lorletix.rdss.model.remoteinput

/**
 * Details about the focused input on the remote device and some related latencies.
 *
 * @property focusType The type of input field that has focus.
 * @property pcKeyboardPresent Whether a physical keyboard is connected to the PC.
 * @property vrCursorClickMs VR cursor click time in milliseconds.
 * @property pcUserActionMs PC user action time in milliseconds.
 * @property timestampUs Timestamp of the event in microseconds.
 * @property vrClickCorrelationWindowSuggestionMs Suggested correlation window in milliseconds
 *   to match this event with VR click timestamps.
 */
data class FocusEventInfo(
    val focusType: InputFocusType,
    val pcKeyboardPresent: Boolean,
    val vrCursorClickMs: Long,
    val pcUserActionMs: Long,
    val timestampUs: Long,
    val vrClickCorrelationWindowSuggestionMs: Int,
)
