/*
 * Maps mouse button codes 0 to 4 to buttons, and any unknown code to LEFT.
 */
package com.lorletix.remotedesktop.inputforwarding.models

enum class PCMouseButton(
    val code: Int,
) {
    LEFT(0),
    RIGHT(1),
    MIDDLE(2),
    BUTTON_3(3),
    BUTTON_4(4),
    ;

    companion object {
        fun from(code: Int): PCMouseButton {
            return entries.firstOrNull { it.code == code } ?: LEFT
        }
    }
}
