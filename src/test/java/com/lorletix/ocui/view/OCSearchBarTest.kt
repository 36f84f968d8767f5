package com.lorletix.ocui.view

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.lorletix.common.ocui.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OCSearchBarTest {
  private fun bar() =
      object : OCSearchBar(
          ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Rlds_Premium_Dark)) {}
          .apply { layoutParams = ViewGroup.LayoutParams(400, 100) }

  /** Lays the bar out 400 px wide and sends an event at the middle of its right icon. */
  private fun OCSearchBar.atIcon(action: Int): MotionEvent {
    measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
    layout(0, 0, 400, 100)
    val icon = drawableRight!!
    return MotionEvent.obtain(0, 0, action,
        400f - paddingRight - icon.intrinsicWidth / 2f, paddingTop + icon.intrinsicHeight / 2f, 0)
  }

  private fun OCSearchBar.tapIcon() {
    dispatchTouchEvent(atIcon(MotionEvent.ACTION_DOWN))
    dispatchTouchEvent(atIcon(MotionEvent.ACTION_UP))
  }

  /** An empty bar with a microphone listener shows the microphone, reports hover over it and calls the listener on a tap. */
  @Test
  fun microphoneButtonOfAnEmptyBar() {
    val bar = bar()
    var clicks = 0
    val hovers = mutableListOf<Int>()
    bar.setMicrophoneClickListener { clicks++ }
    bar.setDrawableRightHoverListener { _, e -> hovers += e.action; true }

    assertNotNull(bar.compoundDrawables[2])
    bar.dispatchGenericMotionEvent(
        bar.atIcon(MotionEvent.ACTION_HOVER_MOVE).apply { source = InputDevice.SOURCE_MOUSE })
    assertEquals(listOf(MotionEvent.ACTION_HOVER_ENTER), hovers)
    bar.tapIcon()
    assertEquals(1, clicks)
  }

  /** With the clear button, typed text shows the typing icon, and a tap on it clears the text. */
  @Test
  fun clearButtonClearsTypedText() {
    val bar = bar()
    val clear = bar.context.getDrawable(R.drawable.oc_icon_close_filled_24)
    bar.setClearButtonEnabled(true)
    bar.setTypingDrawableRight(clear)

    bar.setText("remote")
    assertSame(clear, bar.compoundDrawables[2])
    bar.tapIcon()
    assertEquals("", bar.text.toString())
  }
}
