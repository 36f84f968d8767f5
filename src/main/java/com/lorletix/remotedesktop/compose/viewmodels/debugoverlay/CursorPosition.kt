/*
 * Holds a cursor hotspot's x and y, both defaulting to zero.
 */
package com.lorletix.remotedesktop.compose.viewmodels.debugoverlay

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate

@DataClassGenerate
data class CursorPosition(val hotspotX: Int = 0, val hotspotY: Int = 0)
