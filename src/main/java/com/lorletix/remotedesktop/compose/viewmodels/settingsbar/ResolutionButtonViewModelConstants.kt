/*
 * Declares a file-private log tag and a 5000L timeout constant.
 */
package com.lorletix.remotedesktop.compose.viewmodels.settingsbar

private const val TAG = "ResolutionButtonViewModel"

private const val CHANGE_RESOLUTION_TIME_OUT = 5000L
