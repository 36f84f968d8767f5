package com.lorletix.rdss.model.rdssresult

import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry

/**
 * Enum class for result codes from the RDSS library.
 *
 * This enum represents various outcomes that can occur during RDSS operations, including successes,
 * initialization errors, connection issues, audio/display problems, and more. Each enum constant
 * is associated with a unique integer value that corresponds to the result code from the native
 * implementation.
 */
enum class RdssResultCode(val value: Int) {
    /**
     * Values must stay unique because from() returns the first match, so a duplicate would hide
     * the later constant. Each area uses its own block of thousands. Gaps such as -1, -6 or -8
     * have no constant and map to ERROR_UNKNOWN.
     */
    SUCCESS(0),
    ERROR_INITIALIZATION_FAILED(-2),
    ERROR_FUNCTION_UNSUPPORTED(-3),
    ERROR_INSTANCE_NOT_INITIALIZED(-4),
    ERROR_INSTANCE_ALREADY_INITIALIZED(-5),
    ERROR_INSTANCE_NOT_CONNECTED(-7),
    ERROR_INSTANCE_LIMIT_REACHED(-9),
    ERROR_INVALID_ARGUMENT (-10),
    ERROR_CANCELED(-11),

    ERROR_UNABLE_TO_START_DISCOVERY(-100),

    ERROR_DISCOVERY_ALREADY_STARTED(-101),

    ERROR_DISCOVERY_NOT_STARTED(-102),

    // Audio related
    ERROR_AUDIO_UNAVAILABLE(-1000),
    ERROR_AUDIO_STREAM_ALREADY_ENABLED(-1001),
    ERROR_AUDIO_STREAM_ALREADY_DISABLED(-1002),
    ERROR_AUDIO_STREAM_ENABLE_FAILED(-1003),
    ERROR_AUDIO_STREAM_DISABLE_FAILED(-1004),

    // Display related
    ERROR_DISPLAY_UNAVAILABLE(-2000),
    ERROR_DISPLAY_ALREADY_SHOWN(-2001),
    ERROR_DISPLAY_ALREADY_HIDDEN(-2002),
    ERROR_ANDROID_SURFACE_DISPLAY_SHOW_FAILED(-2005),
    ERROR_DISPLAY_HIDE_FAILED(-2006),
    ERROR_DISPLAY_NOT_FOUND(-2007),
    ERROR_EMPTY_DISPLAYS_LIST(-2008),
    ERROR_SET_DISPLAYS_RESOLUTION_FAILED(-2009),
    ERROR_DISPLAYS_LAYOUT_CONFIG_ALREADY_EXISTS(-2010),
    ERROR_DISPLAY_PAUSE_FAILED(-2013),
    ERROR_DISPLAY_RESUME_FAILED(-2014),
    ERROR_CREATE_VIRTUAL_DISPLAY_FAILED(-2015),
    ERROR_REMOVE_VIRTUAL_DISPLAY_FAILED(-2016),
    ERROR_UPDATE_DISPLAYS_WINDOW_FAILED(-2017),
    ERROR_INVALID_SURFACE(-2018),
    ERROR_VIDEO_CAPTURE_FAILURE(-2019),
    ERROR_CREATE_ALL_VIRTUAL_DISPLAYS_FAILED(-2020),

    // Remote server related
    ERROR_REMOTE_SERVER_UNAVAILABLE(-3000),
    ERROR_REMOTE_SERVER_INCOMPATIBLE(-3001),
    ERROR_REMOTE_SERVER_CONNECT_FAILED(-3002),
    ERROR_REMOTE_SERVER_NOT_CONNECTED(-3003),
    ERROR_REMOTE_SERVER_ALREADY_CONNECTED(-3004),
    ERROR_REMOTE_SERVER_UNREGISTER_FAILED(-3005),

    // MR Link specific server related
    ERROR_MR_LINK_REMOTE_SERVER_UNAVAILABLE(-3100),

    // Client related
    ERROR_CLIENT_LIMIT_REACHED(-4000),

    // Connection related
    ERROR_CONNECTION_CLOSED_BY_PEER(-5000),
    ERROR_CONNECTION_CLOSED_BY_REMOTE_ERROR(-5001),
    ERROR_CONNECTION_TIMED_OUT(-5002),
    ERROR_CONNECTION_INCOMPATIBLE_PEER(-5003),
    ERROR_CONNECTION_SERVER_BUSY(-5004),
    ERROR_CONNECTION_SERVER_SCREEN_LOCKED(-5005),
    ERROR_CONNECTION_TRANSPORT_INITIALIZATION_FAILURE(-5006),
    ERROR_CONNECTION_MAX_SERVER_CONNECTIONS_REACHED(-5007),
    ERROR_CONNECTION_TRANSPORT_INITIALIZATION_TIMEOUT(-5008),
    ERROR_UNAUTHENTICATED(-5009),
    ERROR_DEVICE_QUERY_FAILED(-5010),
    ERROR_MISSING_ACCESSIBILITY_PERMISSION(-5011),
    ERROR_MISSING_DISPLAY_RECORDING_PERMISSION(-5012),
    ERROR_CONNECTION_NOT_INITIALIZED(-5013),
    ERROR_CONNECTION_LIMIT_REACHED(-5014),
    ERROR_CONNECTION_CLOSED_SECURE_DESKTOP_ENTERED(-5015),
    ERROR_CONNECTION_TRANSPORT_INITIALIZATION_FAILURE_DUE_TO_META_SERVER_DENIAL(-5016),
    ERROR_MR_LINK_CONNECTION_CANNOT_ESTABLISH_DUE_TO_BLOCKED_UDP(-5017),
    ERROR_PAIRING_ACCOUNTS_DONT_MATCH(-5018),
    ERROR_PAIRING_USER_OFFLINE(-5019),
    ERROR_PAIRING_TOKEN_EXPIRED(-5020),
    ERROR_PAIRING_SIGNING_FAILED(-5021),

    // remote-desktop-feature
    ERROR_RD_FEATURE_UNAVAILABLE(-6000),

    // Service related
    ERROR_SERVICE_SERVER_DISCONNECTED(-7000),
    ERROR_MR_LINK_SERVICE_SERVER_DISCONNECTED(-7002),
    ERROR_DISCO_SERVICE_DISCONNECTED(-7003),

    // Headset upgrade required
    ERROR_HEADSET_SOFTWARE_OUTDATED(-8000),

    // MR Link-specific errors
    ERROR_MR_LINK_SOFTWARE_OUTDATED(-8001),
    ERROR_MR_LINK_HARDWARE_NOT_SUPPORTED(-8002),

    // Unknown
    ERROR_UNKNOWN(-10000);

    companion object {
        private const val TAG = "RdssResultCode"
        /** @return the ResultCode enum whose [value] matches the supplied [nativeValue], or [ERROR_UNKNOWN] if none does */
        fun from(nativeValue: Int): RdssResultCode {
            // This is a linear scan over all constants on every call.
            val result = entries.firstOrNull { it.value == nativeValue }
            // The raw number is logged before it collapses to ERROR_UNKNOWN, because the returned
            // enum no longer carries it. For example, from(-6) logs "code: -6".
            if (result == null) {
                RemoteDesktopTelemetry.event("unmapped_rdss_result")
                  .subcategory("code: $nativeValue")
                  .log(TAG)
                return ERROR_UNKNOWN
            }
            return result
        }
    }
}
