/*
 * Maps border-radius sides to their IPC strings, and parses a string back with a case-sensitive
 * linear search over values().
 */
package com.lorletix.ocui

import kotlin.jvm.JvmStatic

public enum class BorderRadiusType(public val IPCString: String) {
    All("all"),
    Left("left"),
    Right("right"),
    Top("top"),
    Bottom("bottom");

    public companion object {
        // Falls back to All when no entry matches
        @JvmStatic
        public fun fromIpcString(ipcString: String): BorderRadiusType =
            values().firstOrNull { it.IPCString == ipcString } ?: All
    }
}
