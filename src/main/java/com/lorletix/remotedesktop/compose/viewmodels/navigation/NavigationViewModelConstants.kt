/*
 * Declares file-private timing values and INITIAL_SCREEN (Entry), which NavigationViewModel uses
 * as the starting value of its current-screen flow and restores in resetScreen.
 */
package com.lorletix.remotedesktop.compose.viewmodels.navigation

private const val TAG = "NavigationViewModel"
private const val DEFAULT_SERVER_STARTUP_WAIT_TIME = 1_500L
private const val INITIAL_LOADING_TIME = 2_000L
private const val DELAY_FOR_RENDERING_TO_HAPPEN = 100L
private const val STUCK_ON_ENTRY_SCREEN_TIMEOUT = 5_000L
private const val MRLINK_AVAILABLE_STATUS_WAIT_TIME = 30_000L

internal val INITIAL_SCREEN = RdpaScreenId.Entry
