/*
 * A pixel rectangle whose edges follow from its top-left position and its size, with y growing
 * downward. The with, rightOf, leftOf, below and above helpers each return a moved copy of the
 * same size, for example placing one rectangle flush against another's edge. isOverlap tests
 * whether two rectangles intersect.
 */
package com.lorletix.rdss.model.layout

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode

@DataClassGenerate(toString_uniqueJvmName = Mode.KEEP)
data class Rectangle(val position: Pixels, val resolution: Pixels) {
  val left: Int = position.x

  val right: Int = position.x + resolution.x

  val top: Int = position.y

  val bottom: Int = position.y + resolution.y

  fun withPosition(pos: Pixels): Rectangle = Rectangle(pos, resolution)

  fun withLeft(x: Int): Rectangle = withPosition(Pixels(x, position.y))

  /**
   * Shifts the position so that the right edge lands on x; with a width of 1920 and x of 0, left
   * becomes -1920.
   */
  fun withRight(x: Int): Rectangle = withPosition(Pixels(x - resolution.x, position.y))

  fun withTop(y: Int): Rectangle = withPosition(Pixels(position.x, y))

  fun withBottom(y: Int): Rectangle = withPosition(Pixels(position.x, y - resolution.y))

  fun rightOf(other: Rectangle): Rectangle = withLeft(other.right)

  fun leftOf(other: Rectangle): Rectangle = withRight(other.left)

  fun below(other: Rectangle): Rectangle = withTop(other.bottom)

  fun above(other: Rectangle): Rectangle = withBottom(other.top)

  /**
   * Strict comparisons mean that rectangles which only share an edge do not overlap: a right edge
   * of 1920 against a left edge of 1920 gives false.
   */
  fun isOverlap(other: Rectangle): Boolean =
      left < other.right && right > other.left && top < other.bottom && bottom > other.top
}
