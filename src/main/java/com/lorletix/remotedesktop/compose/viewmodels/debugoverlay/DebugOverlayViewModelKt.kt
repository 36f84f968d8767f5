/*
 * Holds a log tag string that is private to this file.
 */
@file:JvmName("DebugOverlayViewModelKt")

package com.lorletix.remotedesktop.compose.viewmodels.debugoverlay

private const val TAG = "DebugOverlayViewModel"
