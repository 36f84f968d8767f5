package com.meta.gaze.compose

/**
 * Where the system draws a gaze hover tooltip relative to its element. [resolveFlags] gives the
 * flags of the tooltip-visibility semantics: start and end are turned into left and right by the
 * layout direction.
 */
enum class TooltipPosition {
  Auto,
  Top,
  Bottom,
  Start,
  End;

  fun resolveFlags(isRtl: Boolean): Int =
      when (this) {
        Auto -> FLAG_AUTO
        Top -> FLAG_TOP
        Bottom -> FLAG_BOTTOM
        Start -> if (isRtl) FLAG_RIGHT else FLAG_LEFT
        End -> if (isRtl) FLAG_LEFT else FLAG_RIGHT
      }

  private companion object {
    const val FLAG_AUTO = 0
    const val FLAG_TOP = 1
    const val FLAG_BOTTOM = 1 shl 1
    const val FLAG_LEFT = 1 shl 2
    const val FLAG_RIGHT = 1 shl 3
  }
}
