/*
 * Declares a file-private TAG with the same value as SettingsBarInstance's.
 */
package com.lorletix.remotedesktop.compose.components.settingsbar

private const val TAG = "SettingsBarInstance"
