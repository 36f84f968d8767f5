package com.lorletix.rdss.model.remoteinput

/**
 * Type of input field on the remote device.
 *
 * @property value Integer representation.
 */
enum class InputFocusType(val value: Int) {
    /**
     * Also returned by fromInt for any integer that matches no entry.
     */
    UNKNOWN(0),
    TEXT(1),
    PASSWORD(2);

    companion object {
        /** Converts an integer value to the corresponding [InputFocusType], or [UNKNOWN] if none matches. */
        fun fromInt(value: Int): InputFocusType = entries.find { it.value == value } ?: UNKNOWN
    }
}
