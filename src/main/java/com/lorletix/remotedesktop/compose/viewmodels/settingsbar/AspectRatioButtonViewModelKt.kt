/*
 * Declares three file-private Long timing constants for resolution changes, loading rendering and
 * dialog exit.
 */
package com.lorletix.remotedesktop.compose.viewmodels.settingsbar

private const val CHANGE_RESOLUTION_TIME_OUT: Long = 5000
private const val LOADING_RENDER_DELAY_MS: Long = 100
private const val DIALOG_EXIT_ANIMATION_DELAY_MS: Long = 200
