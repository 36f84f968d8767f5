/*
 * Checks that skipRelativeEvent drops the next absolute move but still records where that move
 * pointed, so the move after it is injected as a delta from the skipped point.
 */
package com.lorletix.remotedesktop.inputforwarding

import android.app.Application
import com.lorletix.remotedesktop.inputforwarding.models.PCMouseEvent
import com.lorletix.remotedesktop.inputforwarding.models.PCMouseEventType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import vros.spatial.input.VirtualMouseExt

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InputForwardingVirtualMouseTest {
  private fun moveTo(x: Float, y: Float, index: Long) =
      PCMouseEvent(PCMouseEventType.MOUSE_MOVE_ABS, x, y, timestamp = index, hScroll = 0f, vScroll = 0f, index = index)

  @Test
  fun moveAfterASkippedMoveStartsFromTheSkippedPosition() {
    val app = RuntimeEnvironment.getApplication()
    val mouse = InputForwardingVirtualMouse(app, InputForwardingVirtualKeyboard(app))
    mouse.sendMouseEvent(moveTo(100f, 100f, 1))
    mouse.skipNextRelativeEvent()
    // Traced: 100,100 is injected at index 1. 900,500 is not injected but becomes the reference
    // point. 910,505 minus 900,500 gives the injected 10,5 at index 3.
    mouse.sendMouseEvent(moveTo(900f, 500f, 2))
    mouse.sendMouseEvent(moveTo(910f, 505f, 3))
    // The private field is read by reflection because the injected events are only visible on the
    // wrapped VirtualMouseExt.
    val virtualMouse =
        InputForwardingVirtualMouse::class.java.getDeclaredField("virtualMouse").apply { isAccessible = true }
    assertEquals(
        listOf("move 100.0,100.0 @1", "move 10.0,5.0 @3"),
        (virtualMouse.get(mouse) as VirtualMouseExt).injectedEvents)
  }
}
