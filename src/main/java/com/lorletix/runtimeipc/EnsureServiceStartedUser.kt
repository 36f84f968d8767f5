package com.lorletix.runtimeipc

enum class EnsureServiceStartedUser(val value: Int) {
    /**
     * The default mode.
     */
    DEFAULT(0),

    /**
     * Ensures the runtime service is started as the SYSTEM user.
     */
    SYSTEM(1),

    /**
     * Ensures the runtime service is started as the current user.
     */
    CURRENT(2);

    companion object {
        /** Returns the entry with the given value, or [DEFAULT] if none matches. */
        @JvmStatic
        fun fromValue(value: Int): EnsureServiceStartedUser {
            // Unknown values such as 3 or -1 map to DEFAULT instead of throwing. With duplicate
            // values, the first entry wins.
            return entries.find { it.value == value } ?: DEFAULT
        }
    }
}
