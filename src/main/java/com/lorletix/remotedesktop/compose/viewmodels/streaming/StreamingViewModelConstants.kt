package com.lorletix.remotedesktop.compose.viewmodels.streaming

private const val TAG = "StreamingViewModel"

private const val GAZE_INPUT_FEATURE = "horizonos.software.gaze_input"

/** Timeout waiting for the first frame after adding a display. */
private const val ADD_DISPLAY_FIRST_FRAME_TIMEOUT_MS: Long = 30 * 1000

/* The delay between input suppression intents sent to the OS. */
private const val INPUT_SUPPRESSION_INTENT_INTERVAL_MS: Long = 400

/** Number of input suppression intents to send to the OS. */
private const val NUM_INPUT_SUPPRESSION_INTENTS_TO_SEND = 5

/** Delay between pausing and resuming the stream, in ms */
const val PAUSE_RESUME_STREAM_DELAY: Long = 1000L

/**
 * Close reason that UserActivityIdleCollector passes to closeStream when user activity arrives
 * while idle.
 */
const val IDLE_USER_ACTIVITY = "User Activity in Idle"

const val IDLE_TIMEOUT = "Doff Idle Timeout"
