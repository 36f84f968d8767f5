/*
 * The three horizontal slot positions, declared from left to right.
 */
package com.lorletix.remotedesktop.multiwindow

enum class SlotPosition {
    LEFT,
    CENTER,
    RIGHT
}
