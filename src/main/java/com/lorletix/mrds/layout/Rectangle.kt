/*
 * Describes an integer rectangle by its corner position and size, and makes same-size copies moved
 * so one edge meets another rectangle's edge.
 */
package com.lorletix.mrds.layout

/**
 * Class Representing a rectangle like structure.
 */
data class Rectangle(val position: Pixels, val resolution: Pixels) {
  val left: Int
  val right: Int
  val top: Int
  val bottom: Int

  /**
   * Edges are position plus size: position (10, 20) and resolution (100, 50) give right 110 and
   * bottom 70.
   */
  init {
    left = position.x
    right = position.x + resolution.x
    top = position.y
    bottom = position.y + resolution.y
  }

  private fun withPosition(pos: Pixels): Rectangle {
    return Rectangle(pos, resolution)
  }

  fun withLeft(left: Int): Rectangle {
    return withPosition(Pixels(left, position.y))
  }

  /**
   * Subtracts the width so the right edge, not the left, lands on the given value.
   */
  private fun withRight(right: Int): Rectangle {
    return withPosition(Pixels(right - resolution.x, position.y))
  }

  fun withTop(top: Int): Rectangle {
    return withPosition(Pixels(position.x, top))
  }

  private fun withBottom(bottom: Int): Rectangle {
    return withPosition(Pixels(position.x, bottom - resolution.y))
  }

  fun rightOf(other: Rectangle): Rectangle {
    return withLeft(other.right)
  }

  fun leftOf(other: Rectangle): Rectangle {
    // Other.left 0 and width 100 give x -100, ending where other begins.
    return withRight(other.left)
  }

  fun below(other: Rectangle): Rectangle {
    return withTop(other.bottom)
  }

  fun above(other: Rectangle): Rectangle {
    return withBottom(other.top)
  }
}
