package com.lorletix.ocui.compose.performance

import androidx.compose.runtime.Immutable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.Stroke
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate

/** Helper cache for layout parameters that either don't change, or change infrequently. */
@DataClassGenerate
@Immutable
internal data class CanvasDrawParams(
    val drawRadius: Float,
    val arcSize: Size,
    val circleOffset: Offset,
    val arcOffset: Offset,
    val stroke: Stroke,
)
