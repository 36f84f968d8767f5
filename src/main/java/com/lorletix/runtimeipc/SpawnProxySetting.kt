/*
 * Maps integer codes to spawn proxy settings, and fromValue falls back to AUTO for any unknown
 * code, such as 7.
 */
package com.lorletix.runtimeipc

public enum class SpawnProxySetting(public val value: Int) {
    AUTO(0),
    ENABLED(1),
    DISABLED(2);

    public companion object {
        @JvmStatic
        public fun fromValue(value: Int): SpawnProxySetting =
            entries.firstOrNull { it.value == value } ?: AUTO
    }
}
