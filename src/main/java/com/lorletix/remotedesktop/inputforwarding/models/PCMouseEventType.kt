/*
 * Names mouse event kinds and decodes codes two ways that disagree for 0, 1, 2 and 4.
 */
package com.lorletix.remotedesktop.inputforwarding.models

enum class PCMouseEventType(val code: Int) {
    MOUSE_MOVE_REL(0),
    BUTTON_DOWN(1),
    BUTTON_UP(2),
    SCROLL(3),
    MOUSE_MOVE_ABS(4),
    EDGE_PUSH(5);

    companion object {
        fun from(code: Int): PCMouseEventType {
            return entries.firstOrNull { it.code == code } ?: MOUSE_MOVE_REL
        }

        /**
         * IPC codes have their own order: code 2 gives MOUSE_MOVE_ABS here but BUTTON_UP in from,
         * and unknown codes give MOUSE_MOVE_REL.
         */
        fun fromIPC(code: Int): PCMouseEventType {
            return when (code) {
                0 -> BUTTON_UP
                1 -> BUTTON_DOWN
                2 -> MOUSE_MOVE_ABS
                3 -> SCROLL
                4 -> MOUSE_MOVE_REL
                5 -> EDGE_PUSH
                else -> MOUSE_MOVE_REL
            }
        }
    }
}
