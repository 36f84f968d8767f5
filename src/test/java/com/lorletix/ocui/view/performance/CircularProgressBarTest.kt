/*
 * Drives a CircularProgressBar through measure, layout, draw and accessibility setup under
 * Robolectric, checking the size it settles on and the percentage it announces for a fractional
 * progress.
 */
package com.lorletix.ocui.view.performance

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View.MeasureSpec
import android.view.accessibility.AccessibilityNodeInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CircularProgressBarTest {
  /** The bar is measured square on its larger side, draws its arc and announces a rounded percentage. */
  @Test
  fun squareRingWithRoundedPercentage() {
    val bar = CircularProgressBar(RuntimeEnvironment.getApplication(), null)
    // Width is AT_MOST 40 and height EXACTLY 64, yet both sides are expected to be 64, so the
    // exact height wins over the narrower width bound.
    bar.measure(MeasureSpec.makeMeasureSpec(40, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(64, MeasureSpec.EXACTLY))
    assertEquals(64, bar.measuredWidth)
    assertEquals(64, bar.measuredHeight)

    bar.layout(0, 0, 64, 64)
    bar.setBarColor(Color.RED)
    bar.setBarWidthPercent(25.0)
    // Progress is a fraction of the whole; 0.256 is 25.6 percent, which the accessibility check
    // below expects to be announced as 26%.
    bar.setProgress(0.256)
    // Drawing onto an off-screen 64x64 bitmap has no assertion of its own; the test needs it to
    // finish without throwing.
    bar.draw(Canvas(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)))

    val info = AccessibilityNodeInfo()
    bar.onInitializeAccessibilityNodeInfo(info)
    assertEquals("android.widget.ProgressBar", info.className)
    assertEquals("26%", info.stateDescription)
  }
}
