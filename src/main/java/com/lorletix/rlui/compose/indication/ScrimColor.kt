package com.lorletix.rlui.compose.indication

import androidx.compose.ui.graphics.Color

/**
 * @property hoverColor 悬停的时候的颜色
 * @property pressColor 按下的时候的颜色
 */
internal data class ScrimColor(
    internal val hoverColor: Color,
    internal val pressColor: Color
)
