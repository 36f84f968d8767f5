/*
 * Maps trackpad action codes 0 to 3 to actions, and any other code to DOWN.
 */
package com.lorletix.remotedesktop.inputforwarding.models

enum class PCTrackpadAction(
    val code: Int,
) {
    DOWN(0),
    MOVE(1),
    UP(2),
    CANCEL(3),
    ;

    companion object {
        fun from(code: Int): PCTrackpadAction {
            return entries.firstOrNull { it.code == code } ?: DOWN
        }
    }
}
