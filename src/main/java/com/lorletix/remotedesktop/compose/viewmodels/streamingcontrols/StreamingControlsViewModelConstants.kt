package com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols

const val MAX_SCREENS_COUNT = 3
/**
 * The delays and timeouts below are in milliseconds.
 */
private const val RESOLUTION_SETTLE_DELAY_MS = 1000L // 1 second
private const val CHANGE_RESOLUTION_TIME_OUT = 5000L // 5 seconds
private const val DIALOG_EXIT_ANIMATION_DELAY_MS = 200L // Animation exit time
private const val LOADING_RENDER_DELAY_MS = 100L // Leave time for the loading screen to render first.
private const val AUDIO_VOLUME_CHANGE_THROTTLE_PERIOD_MS = 50L // 50ms
