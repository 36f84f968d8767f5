package com.lorletix.rdss.model.remoteinput

/**
 * Mouse button identifier with its raw integer code.
 */
enum class PCMouseButton(val code: Int) {
    LEFT(0),
    RIGHT(1),
    MIDDLE(2),
    BUTTON_3(3),
    BUTTON_4(4);

    /**
     * Codes outside 0 to 4 fall back to LEFT instead of throwing.
     */
    companion object {
        /** Map raw int to PCMouseButton, defaulting to LEFT. */
        fun from(value: Int): PCMouseButton =
            PCMouseButton.entries.firstOrNull { it.code == value } ?: LEFT
    }
}
