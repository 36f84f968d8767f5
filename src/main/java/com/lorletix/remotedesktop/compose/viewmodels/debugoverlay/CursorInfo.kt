package com.lorletix.remotedesktop.compose.viewmodels.debugoverlay

import android.graphics.Bitmap
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate

/** Contains all information about the cursor required for debugging. */
@DataClassGenerate
data class CursorInfo(val bitmap: Bitmap? = null, val position: CursorPosition = CursorPosition())
