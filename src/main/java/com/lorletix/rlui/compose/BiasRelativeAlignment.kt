/*
 * Produces a child offset by adding a point chosen in the parent space to a negative offset chosen
 * within the child. Horizontal biases are mirrored in RTL layouts. The companion placements sit
 * outside an edge or flush inside it, and and() sums biases to combine them.
 */
package com.lorletix.rlui.compose

import androidx.compose.ui.Alignment
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.round
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass.DataClassSuper

// Alignment built from two sets of biases: the reference biases pick a point in the available
// space, and the relative biases pick the point of the content that is placed on that point.
@Suppress("DataClassPrivateConstructor")
@DataClassGenerate
data class BiasRelativeAlignment
private constructor(
    private val referenceHorizontalBias: Float,
    private val referenceVerticalBias: Float,
    private val relativeHorizontalBias: Float,
    private val relativeVerticalBias: Float
) : DataClassSuper(), Alignment {
  override fun align(size: IntSize, space: IntSize, layoutDirection: LayoutDirection): IntOffset {
    val referenceWidth = space.width.toFloat()
    val referenceHeight = space.height.toFloat()

    // Bias should be multiplied by -1 in Rtl layout so the reference horizontal bias makes sense
    // across layout directions
    val layoutDirectionBiasValue = if (layoutDirection == LayoutDirection.Rtl) -1f else +1f

    // Maps bias -1..1 to 0..size. For a space width of 100 in LTR, bias 1 gives 100, bias -1 gives
    // 0 and bias 0 gives 50. In RTL, bias 1 gives 0.
    val referenceOffset =
        Offset(
            (referenceWidth / 2f) * (1f + (referenceHorizontalBias * layoutDirectionBiasValue)),
            (referenceHeight / 2f) * (1f + referenceVerticalBias))

    // For a child width of 20, bias 1 gives 0, so the child's left edge sits on the reference
    // point. Bias -1 gives -20, so its right edge sits there. Beyond then lands at x = 100 in a
    // 100-wide space.
    val relativeOffset =
        Offset(
            -(size.width.toFloat() / 2f) *
                (1f - (relativeHorizontalBias * layoutDirectionBiasValue)),
            -(size.height.toFloat() / 2f) * (1f - relativeVerticalBias))

    val resolvedOffset = (referenceOffset + relativeOffset)
    return resolvedOffset.round()
  }

  // The sum is not clamped. Above.and(Before) gives (-1, -1, -1, -1), which puts the child fully
  // outside the top-start corner.
  fun and(alignment: BiasRelativeAlignment): BiasRelativeAlignment =
      BiasRelativeAlignment(
          referenceHorizontalBias + alignment.referenceHorizontalBias,
          referenceVerticalBias + alignment.referenceVerticalBias,
          relativeHorizontalBias + alignment.relativeHorizontalBias,
          relativeVerticalBias + alignment.relativeVerticalBias)

  companion object {
    @JvmField val Above = BiasRelativeAlignment(0f, -1f, 0f, -1f)
    @JvmField val Below = BiasRelativeAlignment(0f, 1f, 0f, 1f)
    @JvmField val Before = BiasRelativeAlignment(-1f, 0f, -1f, 0f)
    @JvmField val Beyond = BiasRelativeAlignment(1f, 0f, 1f, 0f)

    // Relative biases oppose the reference ones, so the child sits flush inside the edge.
    // BeyondAligned puts a 20-wide child at x = 80 in a 100-wide space.
    @JvmField val TopAligned = BiasRelativeAlignment(0f, -1f, 0f, 1f)
    @JvmField val BottomAligned = BiasRelativeAlignment(0f, 1f, 0f, -1f)
    @JvmField val BeforeAligned = BiasRelativeAlignment(-1f, 0f, 1f, 0f)
    @JvmField val BeyondAligned = BiasRelativeAlignment(1f, 0f, -1f, 0f)
  }
}
