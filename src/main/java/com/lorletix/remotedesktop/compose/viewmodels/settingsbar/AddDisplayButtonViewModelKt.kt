/*
 * Holds a file-private log tag string for the add display button code.
 */
package com.lorletix.remotedesktop.compose.viewmodels.settingsbar

private const val TAG: String = "AddDisplayButtonViewModel"
