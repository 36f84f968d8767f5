/*
 * Drives the hover listener of an OCTextView with synthetic hover events and checks that it
 * switches the text between marquee scrolling on entry and end ellipsis on exit. The view stays
 * selected only while the pointer is over it.
 */
package com.lorletix.ocui.view

import android.app.Application
import android.text.TextUtils
import android.view.MotionEvent
import com.lorletix.ocui.view.text.OCTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OCListItemIndividualHoverListenerTest {
  /**
   * The events built here differ only in their action: zero times, origin position, no meta state.
   */
  private fun hover(action: Int) = MotionEvent.obtain(0, 0, action, 0f, 0f, 0)

  /** Hover entry scrolls the text, other moves leave it, exit ellipsizes it again; none is consumed. */
  @Test
  fun marqueeFollowsHoverEnterAndExit() {
    val text = OCTextView(RuntimeEnvironment.getApplication())
    val listener = OCListItemIndividualHoverListener(text)

    // false means the listener does not consume the event, so other hover handling still runs.
    assertFalse(listener.onHover(text, hover(MotionEvent.ACTION_HOVER_ENTER)))
    assertEquals(TextUtils.TruncateAt.MARQUEE, text.ellipsize)
    // A TextView's marquee scrolls only while the view is selected, hence this check.
    assertTrue(text.isSelected)
    listener.onHover(text, hover(MotionEvent.ACTION_HOVER_MOVE))
    assertTrue(text.isSelected)
    listener.onHover(text, hover(MotionEvent.ACTION_HOVER_EXIT))
    assertEquals(TextUtils.TruncateAt.END, text.ellipsize)
    assertFalse(text.isSelected)
  }
}
