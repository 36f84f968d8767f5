package com.lorletix.rdss.model.status

/**
 * Represents the status of the remote streaming.
 *
 * @see ServerEvent
 */
enum class StreamingStatus {
    /**
     * Entry order fixes each ordinal and compareTo result, so reordering changes ordinal-based
     * comparisons.
     */
    WAITING_FOR_CHALLENGE_ACCEPT,
    CHALLENGE_REFUSED,
    CHALLENGE_ACCEPTED,
    FIRST_FRAME_RENDERED,
    DISPLAY_ADDED,
    DISPLAY_HIDDEN,
    SHOWN_DISPLAY_REMOVED,
    SOURCE_RESOLUTION_CHANGED,
    STREAM_CLOSED,
    CONNECTING,
    RECONNECTING,
    RECONNECTED,
    INITIATED,
    STREAMING_PAUSED,
    UNKNOWN
}
