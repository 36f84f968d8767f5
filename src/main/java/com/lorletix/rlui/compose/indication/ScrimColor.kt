package com.lorletix.rlui.compose.indication

/**
 * @property hoverColor 悬停的时候的颜色
 * @property pressColor 按下的时候的颜色
 */
internal data class ScrimColor(
    internal val hoverColor: ULong,
    internal val pressColor: ULong
)
