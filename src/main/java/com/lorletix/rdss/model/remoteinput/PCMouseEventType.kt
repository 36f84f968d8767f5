package com.lorletix.rdss.model.remoteinput

/**
 * Mouse event type with its raw integer code.
 */
enum class PCMouseEventType(val code: Int) {
    MOUSE_MOVE_REL(0),
    BUTTON_DOWN(1),
    BUTTON_UP(2),
    SCROLL(3),
    MOUSE_MOVE_ABS(4),
    EDGE_PUSH(5);

    /**
     * Codes outside 0 to 5 become MOUSE_MOVE_REL instead of throwing.
     */
    companion object {
        /** Map raw int to PCMouseEventType, defaulting to MOUSE_MOVE_REL. */
        fun from(value: Int): PCMouseEventType =
            PCMouseEventType.entries.firstOrNull { it.code == value } ?: MOUSE_MOVE_REL
    }
}
