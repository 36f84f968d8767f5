package com.lorletix.remotedesktop.inputforwarding

import android.content.Context
import android.view.KeyEvent
import com.facebook.debug.log.BLog
import com.lorletix.remotedesktop.inputforwarding.models.PCMouseButton
import com.lorletix.remotedesktop.inputforwarding.models.PCMouseEvent
import com.lorletix.remotedesktop.inputforwarding.models.PCMouseEventType
import vros.spatial.input.VirtualInputDeviceManager
import vros.spatial.input.VirtualMouseExt

private const val TAG = "InputForwardingVirtualMouse"

/**
 * Turns forwarded PC mouse events into calls on a platform virtual mouse, looked up by reflection;
 * back/forward buttons go to the virtual keyboard instead.
 */
class InputForwardingVirtualMouse(
  private val appContext: Context,
  private val virtualKeyboard: InputForwardingVirtualKeyboard,
) {
  var onVirtualMouseStateChanged: (() -> Unit)? = null

  // Log only the first failure to create the mouse
  private var hasLoggedMouseCreationError = false
  private var virtualMouse: VirtualMouseExt? = null
  private var lastAbsoluteX = 0f
  private var lastAbsoluteY = 0f
  private var lastConfirmedEventIndex = 0L

  // All mouse events have an index so late events can be identified & thrown out in case a more
  // up-to-date mouse position has already been sent. These counters track what percent of mouse
  // events are discarded this way.
  private var totalEvents = 0
  private var outOfSequenceEvents = 0

  /**
   * Volatile so a set from one thread is seen by the thread handling the next absolute move.
   */
  @Volatile private var skipNextRelativeMouseEvent = false

  fun skipNextRelativeEvent() {
    this.skipNextRelativeMouseEvent = true
  }

  private val virtualInputDeviceManager by lazySafe {
    BLog.d(TAG, "Creating virtual input device manager")
    appContext.getSystemService(VirtualInputDeviceManager::class.java)
  }

  private val sendButtonEventMethod by lazySafe {
    Class.forName("vros.spatial.input.VirtualMouseExt")
      .getMethod(
        "sendButtonEvent",
        Int::class.javaPrimitiveType,
        Int::class.javaPrimitiveType,
        Long::class.javaPrimitiveType,
      )
  }

  private val sendRelativeEventMethod by lazySafe {
    Class.forName("vros.spatial.input.VirtualMouseExt")
      .getMethod(
        "sendRelativeEvent",
        Float::class.javaPrimitiveType,
        Float::class.javaPrimitiveType,
        Long::class.javaPrimitiveType,
      )
  }

  private val sendScrollEventMethod by lazySafe {
    Class.forName("vros.spatial.input.VirtualMouseExt")
      .getMethod(
        "sendScrollEvent",
        Float::class.javaPrimitiveType,
        Float::class.javaPrimitiveType,
        Long::class.javaPrimitiveType,
      )
  }

  /**
   * Synchronized so concurrent senders create at most one mouse. While creation fails or yields
   * null, every call tries again.
   */
  @Synchronized
  private fun getOrCreateVirtualMouse(): VirtualMouseExt? {
    if (virtualMouse == null) {
      try {
        BLog.d(TAG, "Creating virtual mouse")
        val createVirtualMouseMethod =
          Class.forName("vros.spatial.input.VirtualInputDeviceManager").getMethod("createVirtualMouse")
        virtualMouse =
          virtualInputDeviceManager?.let { manager ->
            createVirtualMouseMethod.invoke(manager) as? VirtualMouseExt
          }
        if (virtualMouse != null) {
          // Fires only when a mouse was actually created, not on failure.
          onVirtualMouseStateChanged?.invoke()
        }
      } catch (e: Exception) {
        if (!hasLoggedMouseCreationError) {
          BLog.d(TAG, "Failed to create virtual mouse", e)
          hasLoggedMouseCreationError = true
        }
      }
    }
    return virtualMouse
  }

  fun sendMouseEvent(pcMouseEvent: PCMouseEvent) {
    when (pcMouseEvent.type) {
      PCMouseEventType.BUTTON_DOWN,
      PCMouseEventType.BUTTON_UP -> sendButtonEvent(pcMouseEvent)
      PCMouseEventType.MOUSE_MOVE_REL -> sendRelativeMouseMove(pcMouseEvent)
      PCMouseEventType.MOUSE_MOVE_ABS -> sendAbsoluteMouseMove(pcMouseEvent)

      PCMouseEventType.SCROLL -> sendScroll(pcMouseEvent)
      // Edge-push events are ignored.
      PCMouseEventType.EDGE_PUSH -> return
    }
  }

  private fun sendButtonEvent(pcMouseEvent: PCMouseEvent) {
    // Handle buttons 3 and 4 (Back and Forward) as keyboard events via BACK/FORWARD KeyEvents
    if (pcMouseEvent.button == PCMouseButton.BUTTON_3 || pcMouseEvent.button == PCMouseButton.BUTTON_4) {
      sendBackForwardButtonAsKeyEvent(pcMouseEvent)
      return
    }

    val mouseButton =
      when (pcMouseEvent.button) {
        PCMouseButton.LEFT -> 1
        PCMouseButton.RIGHT -> 2
        PCMouseButton.MIDDLE -> 4
        else -> null
      }

    val action =
      when (pcMouseEvent.type) {
        PCMouseEventType.BUTTON_DOWN -> 11
        PCMouseEventType.BUTTON_UP -> 12
        else -> null
      }

    if (mouseButton == null || action == null) {
      BLog.w(TAG, "sendButtonEvent: invalid button or action")
      return
    }

    // When the method lookup gave null, the event is skipped silently.
    val mouse = getOrCreateVirtualMouse() ?: return
    sendButtonEventMethod?.invoke(mouse, mouseButton, action, pcMouseEvent.timestamp)
  }

  /**
   * Sends BUTTON_3 (mouse4/Back) and BUTTON_4 (mouse5/Forward) events as keyboard KeyEvents via
   * InputForwardingVirtualKeyboard.
   */
  private fun sendBackForwardButtonAsKeyEvent(pcMouseEvent: PCMouseEvent) {
    val keyCode =
      when (pcMouseEvent.button) {
        PCMouseButton.BUTTON_3 -> KeyEvent.KEYCODE_BACK
        PCMouseButton.BUTTON_4 -> KeyEvent.KEYCODE_FORWARD
        else -> return
      }

    val keyAction =
      when (pcMouseEvent.type) {
        PCMouseEventType.BUTTON_DOWN -> KeyEvent.ACTION_DOWN
        PCMouseEventType.BUTTON_UP -> KeyEvent.ACTION_UP
        else -> return
      }

    virtualKeyboard.sendKeyEvent(keyCode, keyAction, pcMouseEvent.timestamp)
  }

  private fun sendAbsoluteMouseMove(pcMouseEvent: PCMouseEvent) {
    // Consumes the flag and sends nothing, but still records the skipped move's position and index,
    // so the next accepted move's delta is measured from the skipped one.
    if (this.skipNextRelativeMouseEvent) {
      this.skipNextRelativeMouseEvent = false
      calculateRelativeMove(pcMouseEvent)
      BLog.d(TAG, "Skipping 1st relative mouse event to send absolute position")
      return
    }
    val (relativeX, relativeY) = calculateRelativeMove(pcMouseEvent)
    if (relativeX == null || relativeY == null) {
      // This indicates a dropped event, not much to do here.
      return
    }
    val mouse = getOrCreateVirtualMouse() ?: return
    sendRelativeEventMethod?.invoke(mouse, relativeX, relativeY, pcMouseEvent.timestamp)
  }

  // Returns a pair of Floats for either (dX, dY) or (null, null) meaning the event should be
  // dropped.
  private fun calculateRelativeMove(pcMouseEvent: PCMouseEvent): Pair<Float?, Float?> {
    // Counted before the check, so totalEvents is at least 1 when used as a divisor below.
    totalEvents += 1
    // If the event is ahead of the current event index, do the math and advance it.
    if (pcMouseEvent.index >= lastConfirmedEventIndex) {
      val relativeX: Float = pcMouseEvent.x - lastAbsoluteX
      val relativeY: Float = pcMouseEvent.y - lastAbsoluteY
      lastAbsoluteX = pcMouseEvent.x
      lastAbsoluteY = pcMouseEvent.y
      // State advances before the size check, so after a dropped jump the next delta starts from
      // the new position.
      lastConfirmedEventIndex = pcMouseEvent.index

      // Detect and drop huge movements (over 100000px on either axis), likely from a spurious
      // re-entry event.
      if (kotlin.math.abs(relativeX) > 100000f || kotlin.math.abs(relativeY) > 100000f) {
        BLog.w(TAG, "Dropping huge movement: abs=(${pcMouseEvent.x}, ${pcMouseEvent.y}) rel=($relativeX, $relativeY) - likely spurious re-entry event")
        return null to null
      }

      BLog.d(TAG, "Absolute->Relative: abs=(${pcMouseEvent.x}, ${pcMouseEvent.y}) rel=($relativeX, $relativeY) index=${pcMouseEvent.index}")
      return relativeX to relativeY
    }

    // If the event index is out of sequence, do nothing and track the percent out of sequence.
    outOfSequenceEvents += 1
    val percentOutOfOrder = outOfSequenceEvents.toFloat() / totalEvents
    val lateEvents = lastConfirmedEventIndex - pcMouseEvent.index
    BLog.d(TAG, "Out of sequence mouse event received, $lateEvents events late, percent out of sequence: $percentOutOfOrder")

    return null to null
  }

  private fun sendRelativeMouseMove(pcMouseEvent: PCMouseEvent) {
    // x and y are passed through as deltas; the absolute-position tracking is not updated.
    val mouse = getOrCreateVirtualMouse() ?: return
    sendRelativeEventMethod?.invoke(mouse, pcMouseEvent.x, pcMouseEvent.y, pcMouseEvent.timestamp)
  }

  private fun sendScroll(pcMouseEvent: PCMouseEvent) {
    // Clamp scroll values to [-1, 1].
    val clampedHScroll = pcMouseEvent.hScroll.coerceIn(-1f, 1f)
    val clampedVScroll = pcMouseEvent.vScroll.coerceIn(-1f, 1f)

    val mouse = getOrCreateVirtualMouse() ?: return
    sendScrollEventMethod?.invoke(mouse, clampedHScroll, clampedVScroll, pcMouseEvent.timestamp)
  }

  @Synchronized
  fun closeVirtualMouse() {
    try {
      virtualMouse?.close()
    } catch (e: Exception) {
      BLog.w(TAG, "Failed to close virtual mouse", e)
    }
    // Cleared even when close throws, so the next event creates a fresh mouse. The callback fires
    // either way.
    virtualMouse = null
    onVirtualMouseStateChanged?.invoke()
  }

  /**
   * Reset the internal mouse state so no stale coordinate values from the previous session are
   * retained.
   */
  @Synchronized
  fun resetMouseState() {
    // After a reset any index of 0 or more is accepted, and the first absolute move gives a delta
    // from (0, 0). For example, (800, 600) yields (800, 600). The skip flag is not cleared here.
    lastAbsoluteX = 0f
    lastAbsoluteY = 0f
    lastConfirmedEventIndex = 0L
    totalEvents = 0
    outOfSequenceEvents = 0
  }
}
