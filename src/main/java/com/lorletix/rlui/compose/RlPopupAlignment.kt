package com.lorletix.rlui.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.center

@Stable
interface RlPopupAlignment {
  val anchorData: RlPopupAnchor.AnchorData

  fun offset(
      popupSize: IntSize,
      windowSize: IntSize,
      anchorData: RlPopupAnchor.AnchorData,
      density: Density,
      layoutDirection: LayoutDirection,
  ): IntOffset

  @Immutable
  data object Center : RlPopupAlignment {
    /**
     * Center ignores anchors, so this holds zero size and zero position.
     */
    override val anchorData = RlPopupAnchor.AnchorData(IntSize.Zero, IntOffset.Zero)

    override fun offset(
        popupSize: IntSize,
        windowSize: IntSize,
        anchorData: RlPopupAnchor.AnchorData,
        density: Density,
        layoutDirection: LayoutDirection,
    ): IntOffset {
      // Centers in the window: window 1000x800, popup 200x100 gives (500,400) - (100,50) =
      // (400,350).
      return windowSize.center - popupSize.center
    }
  }

  /**
   * Provides a position for the popup that is anchored to the anchor position changed by
   * [anchorTracker] when [alignment] is calculated.
   *
   * @param anchorTracker The state that provides the latest anchor data.
   * @param alignment The alignment inside the anchor that the popup's alignment should be anchored
   *   to.
   * @param padding The padding around the popup that will be used during offset calculations
   *
   * The popup will overlap with the anchor if [alignment] is center alignment.
   */
  @Stable
  class Anchored(
      private val anchorTracker: State<RlPopupAnchor.AnchorData>,
      private val alignment: Alignment,
      private val padding: PaddingValues,
  ) : RlPopupAlignment {
    /**
     * Reads the State on every access, so callers reading it in snapshot-observed code react when
     * the anchor moves.
     */
    override val anchorData: RlPopupAnchor.AnchorData
      get() = anchorTracker.value

    /**
     * By default, we keep screen boundary on. This means that if the popup goes out of the screen
     * boundary, we'll put it back into the screen.
     */
    private val shouldKeepInScreen: Boolean = true

    private var screenBoundaryOffset: IntOffset = IntOffset.Zero

    override fun offset(
        popupSize: IntSize,
        windowSize: IntSize,
        anchorData: RlPopupAnchor.AnchorData,
        density: Density,
        layoutDirection: LayoutDirection,
    ): IntOffset {
      // Start and end follow layoutDirection, so left holds start padding even in right-to-left
      // layouts.
      val left = with(density) { padding.calculateStartPadding(layoutDirection).roundToPx() }
      val right = with(density) { padding.calculateEndPadding(layoutDirection).roundToPx() }
      val top = with(density) { padding.calculateTopPadding().roundToPx() }
      val bottom = with(density) { padding.calculateBottomPadding().roundToPx() }

      // Padding widens the box being aligned: a 100-wide popup with 8 start and 8 end padding
      // aligns as 116.
      val adjustedContentSize =
          IntSize(popupSize.width + left + right, popupSize.height + top + bottom)

      val alignmentOffset =
          alignment.align(adjustedContentSize, anchorData.anchorSize, layoutDirection)
      val paddingOffset = IntOffset(left, top)
      // Alignment places the padded box relative to the anchor's top-left; adding start and top
      // padding moves the popup inside that box.
      val computedOffset = alignmentOffset + paddingOffset

      screenBoundaryOffset =
          if (shouldKeepInScreen) {
            // calculate the required offset, if any, to keep the popup within the screen
            // bounds
            IntOffset(
                x =
                    calculateScreenBoundaryOffset(
                        anchorPosition = anchorData.anchorPosition.x,
                        anchorSize = anchorData.anchorSize.width,
                        offset = computedOffset.x,
                        popupSize = adjustedContentSize.width,
                        windowSize = windowSize.width,
                    ),
                y =
                    calculateScreenBoundaryOffset(
                        anchorPosition = anchorData.anchorPosition.y,
                        anchorSize = anchorData.anchorSize.height,
                        offset = computedOffset.y,
                        popupSize = adjustedContentSize.height,
                        windowSize = windowSize.height,
                    ),
            )
          } else {
            IntOffset.Zero
          }

      // Window coordinates: anchor position plus in-anchor offset plus any screen-boundary
      // correction.
      return anchorData.anchorPosition + computedOffset + screenBoundaryOffset
    }
  }
}

/** Calculates the offset required to keep the popup within the screen bounds. */
private fun calculateScreenBoundaryOffset(
    anchorPosition: Int,
    anchorSize: Int,
    offset: Int,
    popupSize: Int,
    windowSize: Int,
): Int {
  val popupStart = anchorPosition + offset

  return if (popupStart < 0) {
    // Flip when the popup sits more than half its size before the anchor and the flipped start is
    // positive. Example: anchor at 50, width 40, popup 100 at offset -100 starts at -50; returning
    // 140 moves it to 90, the anchor's end.
    if (
        offset < -(popupSize / 2) &&
            popupStart + anchorSize + popupSize > 0
    ) { // flipping to after the anchor
      anchorSize + popupSize
    } else { // clamping to the window start
      -popupStart
    }
  } else if (popupStart + popupSize > windowSize) {
    // Mirror of the start case: flip only if the popup lies after the anchor and its flipped start
    // stays positive.
    if (offset > 0 && popupStart - anchorSize - popupSize > 0) { // flipping to before the anchor
      -(anchorSize + popupSize)
    } else { // clamping to the window end
      -(popupStart + popupSize - windowSize)
    }
  } else {
    0
  }
}
