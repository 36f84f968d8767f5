/*
 * Holds a file-private log tag string for the audio toggle code.
 */
package com.lorletix.remotedesktop.compose.viewmodels.settingsbar

private const val TAG: String = "AudioToggleViewModel"
