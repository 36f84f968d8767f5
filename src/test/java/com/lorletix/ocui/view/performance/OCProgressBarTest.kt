/*
 * Checks that OCProgressBar refuses completed steps until a step count is set. It then checks that
 * steps map to a percentage that is rounded up, and that this percentage is shown both in the
 * inner ProgressBar and in the percentage text.
 */
package com.lorletix.ocui.view.performance

import android.app.Application
import android.view.ContextThemeWrapper
import android.widget.ProgressBar
import android.widget.TextView
import com.lorletix.common.ocui.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OCProgressBarTest {
  private val context =
      ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Rlds_Premium_Light)

  @Test
  fun steppedProgressRoundsUpAndShowsItsPercentage() {
    val bar = OCProgressBar(context)
    // Completed steps are only taken once the bar is stepped.
    assertTrue(runCatching { bar.setCompletedSteps(1) }.exceptionOrNull() is IllegalStateException)

    bar.setNumOfSteps(3)
    // One of three steps is 33.3 percent, and 34 is expected, so a partial step is rounded up
    // rather than to the nearest whole number.
    bar.setCompletedSteps(1)
    assertEquals(34, bar.findViewById<ProgressBar>(R.id.ocui_progress_bar)!!.progress)
    assertEquals("34%", bar.findViewById<TextView>(R.id.percentage_text)!!.text.toString())

    // Three of three steps is exactly 100; no rounding carries it past the maximum.
    bar.setCompletedSteps(3)
    assertEquals(100, bar.findViewById<ProgressBar>(R.id.ocui_progress_bar)!!.progress)
  }
}
