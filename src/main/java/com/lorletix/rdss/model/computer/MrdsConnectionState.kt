package com.lorletix.rdss.model.computer

/** Remote computer connection state code. */
enum class MrdsConnectionState(val code: Int) {
    /**
     * Codes don't follow the listed steps in order (INITIATED is 5, after ESTABLISHED's 4), so
     * compare states, not codes.
     */
    DISCONNECTED(0),
    REMOTE_CONNECTION_INITIATED(1), // Low level connection between sink and PC is connected.
    AUTHENTICATING(
        2
    ), // Authentication between MRDS client and PC server in progress. App should show a PIN code
    // while
    // authenticating.
    DISCONNECTING(3), // disconnecting
    ESTABLISHED(4), // SDP/ICE exchanged between the two sides. Remote desktop is available now
    INITIATED(5), // connection initiated.
    PAUSED(6), // connection quality to the host has degraded and packet rate has stopped,
    // indicate remote desktop session is inactive
    UNKNOWN(-1); // internal use only

    companion object {
        fun from(statusCode: Int): MrdsConnectionState {
            // Any unlisted code, e.g. 7, becomes UNKNOWN, as does UNKNOWN's own -1.
            return entries.find { it.code == statusCode } ?: UNKNOWN
        }
    }
}
