/*
 * Derives spatial relations between two display windows from their poses and bounds. The companion
 * gives, per window, poses linking raw coordinates, the window centre and four edge points at half
 * width or height; compareTo chains one window's from-raw pose with the other's to-raw pose and
 * reads the result's position.
 */
package com.lorletix.rdss.model.displaypose

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode
import kotlin.math.abs

@DataClassGenerate(toString = Mode.KEEP)
data class MrdsDisplayWindow(
    val pose: MrdsDisplayPose,
    val bounds: MrdsBounds
) {
    fun compareTo(other: MrdsDisplayWindow): MrdsDisplayWindowComparison {
        val a = getMrdsDisplayWindowComparisonHelper(this)
        val b = getMrdsDisplayWindowComparisonHelper(other)

        // Each product applies the right pose first; with identity orientations this position is
        // this minus other, e.g. this (4,1) and other (1,3) give (3,-2).
        val toThisFromOther = a.toWindowFromRaw * b.toRawFromWindow
        val toBottomFromTop = a.toBottomFromRaw * b.toRawFromTop
        val toTopFromBottom = a.toTopFromRaw * b.toRawFromBottom
        val toLeftFromRight = a.toLeftFromRaw * b.toRawFromRight
        val toRightFromLeft = a.toRightFromRaw * b.toRawFromLeft

        // With identity orientations toBottomFromTop.y is thisY − otherY + (thisH + otherH)/2, so
        // this at y 0 height 2 and other at y 5 height 4 give −2, a true flag; toTopFromBottom
        // subtracts the half-heights, and the x pair does likewise with widths.
        return MrdsDisplayWindowComparison(
            abs(toThisFromOther.position.y),
            abs(toThisFromOther.position.x),
            toThisFromOther.position.y.isNegative(),
            toThisFromOther.position.x.isNegative(),
            toBottomFromTop.position.y.isNegative(),
            toTopFromBottom.position.y.isPositive(),
            toLeftFromRight.position.x.isNegative(),
            toRightFromLeft.position.x.isPositive(),
            other.pose.position.y == this.pose.position.y && this.pose.position.y == 0.0f,
        )
    }

    companion object {
        fun getMrdsDisplayWindowComparisonHelper(
            window: MrdsDisplayWindow,
        ): MrdsDisplayWindowComparisonHelper {
            // Edge poses carry only a translation with identity orientation; "left" sits at
            // +width/2 and "right" at −width/2.
            val left = MrdsDisplayPose(position = MrdsPosePosition(x = window.bounds.width / 2.0f))
            val right = MrdsDisplayPose(position = MrdsPosePosition(x = -window.bounds.width / 2.0f))
            val top = MrdsDisplayPose(position = MrdsPosePosition(y = window.bounds.height / 2.0f))
            val bottom = MrdsDisplayPose(position = MrdsPosePosition(y = -window.bounds.height / 2.0f))

            val toWindowFromRaw = window.pose
            val toRawFromWindow = toWindowFromRaw.inverted()
            val toLeftFromRaw = toWindowFromRaw * left.inverted()
            val toRightFromRaw = toWindowFromRaw * right.inverted()
            val toTopFromRaw = toWindowFromRaw * top.inverted()
            val toBottomFromRaw = toWindowFromRaw * bottom.inverted()

            val toRawFromTop = top * toRawFromWindow
            val toRawFromBottom = bottom * toRawFromWindow
            val toRawFromLeft = left * toRawFromWindow
            val toRawFromRight = right * toRawFromWindow

            return MrdsDisplayWindowComparisonHelper(
                toWindowFromRaw,
                toRawFromWindow,
                toLeftFromRaw,
                toRightFromRaw,
                toTopFromRaw,
                toBottomFromRaw,
                toRawFromTop,
                toRawFromBottom,
                toRawFromLeft,
                toRawFromRight,
            )
        }
    }
}
