/*
 * Defines a closed set of aspect-ratio presets, each with a label resource, an icon, a log name
 * and a fixed pixel size. Resolution and panel sizes read the same stored width and height, so
 * they always match. Theater-mode sizes scale that pair by a factor.
 */
package com.lorletix.remotedesktop.data.model.resolution

import androidx.annotation.StringRes
import com.lorletix.remotedesktop.R
import kotlin.math.ceil
import kotlin.math.roundToInt

sealed class AspectRatio(
    @StringRes val nameRes: Int,
    private val width: Int,
    private val height: Int,
    val resIcon: Int,
    val logName: String,
) {
    /**
     * Mirrors panelWidth; both read the private width.
     */
    val resolutionWidth: Int
        get() = panelWidth

    val resolutionHeight: Int
        get() = panelHeight

    val panelWidth: Int
        get() = width

    val panelHeight: Int
        get() = height

    // Scales the panel size by sizeFactor, rounding up.
    fun theaterModeWidth(sizeFactor: Float): Int = ceil(panelWidth * sizeFactor).roundToInt()

    /**
     * Portrait at 1.25 gives 810 * 1.25 = 1012.5, which ceil rounds up to 1013, and 1080 * 1.25 =
     * 1350 exactly.
     */
    fun theaterModeHeight(sizeFactor: Float): Int = ceil(panelHeight * sizeFactor).roundToInt()

    /**
     * Every preset's height is 1080, so width alone sets the ratio: 2520/1080 is 7:3 here,
     * 3840/1080 is 32:9, 1920/1080 is 16:9 and 810/1080 is 3:4.
     */
    data object Wide : AspectRatio(
        nameRes = R.string.streaming_control_aspect_ratio_wide,
        width = 2520,
        height = 1080,
        resIcon = R.drawable.wide,
        logName = "Wide",
    )

    data object UltraWide : AspectRatio(
        nameRes = R.string.streaming_control_aspect_ratio_ultrawide,
        width = 3840,
        height = 1080,
        resIcon = R.drawable.ultrawide_curve,
        logName = "Ultrawide",
    )

    data object Compact : AspectRatio(
        nameRes = R.string.streaming_control_aspect_ratio_compact,
        width = 1920,
        height = 1080,
        resIcon = R.drawable.compact,
        logName = "Compact",
    )

    data object Portrait : AspectRatio(
        nameRes = R.string.streaming_control_aspect_ratio_portrait,
        width = 810,
        height = 1080,
        resIcon = R.drawable.portrait,
        logName = "Portrait",
    )

    companion object {
        val DEFAULT: AspectRatio = Compact
    }
}
