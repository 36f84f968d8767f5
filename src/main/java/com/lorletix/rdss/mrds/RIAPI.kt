/*
 * Converts Android input events and session state into MRDS IPC request objects and sends each one
 * through the given MrdsClient. Every function builds one info object and attaches a request
 * header from newRequest carrying the caller's request id and computer id. The input functions
 * also copy the three Latency fields, and every function returns the client call's result. Only
 * remoteMotionEventInput keeps state: previousPointerButtonState lives at file level and is shared
 * by all of its calls, so button detection depends on the order in which events arrive.
 */
package com.lorletix.rdss.mrds

import android.view.KeyEvent
import android.view.MotionEvent
import com.facebook.debug.log.BLog
import com.lorletix.mrds.ipc.MrdsClients.MrdsClient
import com.lorletix.mrds.ipc.MrdsTypes.MrdsIPCCursorAction
import com.lorletix.mrds.ipc.MrdsTypes.MrdsIPCCursorButton
import com.lorletix.mrds.ipc.MrdsTypes.MrdsIPCCursorEventInfo
import com.lorletix.mrds.ipc.MrdsTypes.MrdsIPCKeyboardEventInfo
import com.lorletix.mrds.ipc.MrdsTypes.MrdsIPCRemoteInputLatencyInfo
import com.lorletix.mrds.ipc.MrdsTypes.MrdsIPCSetCursorVisibilityInfo
import com.lorletix.mrds.ipc.MrdsTypes.MrdsIPCSetPCVRInputInfo
import com.lorletix.mrds.ipc.MrdsTypes.MrdsIPCTextInputEventInfo
import com.lorletix.mrds.ipc.MrdsTypes.MrdsIPCWindowStateInfo
import com.lorletix.rdss.model.remoteinput.Latency
import com.lorletix.remotedesktop.inputforwarding.models.PCVRInputState
import com.lorletix.remotedesktop.inputforwarding.models.WindowState
import com.lorletix.runtimeipc.CallServerRPCResult
import com.lorletix.runtimeipc.Expected
import com.lorletix.runtimeipc.Ok
import com.lorletix.runtimeipc.Void

/**
 * Tag for every log line written by the functions in this file.
 */
private const val TAG = "mrds.sdk.RIAPI"

/**
 * We don't get information on what the button state was previously and we don't
 * get granular button events
 * Instead, we get the button state at the time of this event and even then, only
 * as a mask
 *
 * To do our best to replicate button events, we track the button state and
 * determine which bits changed
 *
 * The first bit that changed is the button that changed state
 */
private var previousPointerButtonState = 0

/**
 * Returns Ok(Unit) without calling the client in three cases: a hover exit, a mouse BUTTON_PRESS
 * or BUTTON_RELEASE, and a down or up whose button cannot be resolved. Callers therefore cannot
 * tell a dropped event from a sent one. Any other event is sent with coordinates, both scroll
 * axes, a touch flag and latency.
 */
fun remoteMotionEventInput(
  client: MrdsClient,
  requestId: Long,
  computerId: String,
  motionEvent: MotionEvent,
  latency_: Latency
): Expected<Unit, CallServerRPCResult> {
  if (motionEvent.action == MotionEvent.ACTION_HOVER_EXIT) {
    BLog.d(TAG, "sendCursorInputEvent: Ignoring hover exit events as it has wrong coordinates")
    return Ok(Unit)
  }

  // The mapped action decides below both whether the stored button state is updated and whether
  // the event is dropped.
  val action = inputEventActionToMrdsIPCCursorAction(motionEvent.action)

  // Only pointer 0's tool type is checked, both here and for isTouchEvent below.
  if (motionEvent.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE) {
    if (
      motionEvent.action == MotionEvent.ACTION_BUTTON_PRESS ||
      motionEvent.action == MotionEvent.ACTION_BUTTON_RELEASE
    ) {
      BLog.d(
        TAG,
        "sendCursorInputEvent: Ignoring button press/release event " +
          "for mouse tool type since we already calculate the action button ourselves"
      )
      return Ok(Unit)
    }
  }

  // XOR leaves only the bits that differ from the state recorded at the last down or up. Press:
  // previous 0, state 1 (primary) gives 1. Release: previous 1, state 0 gives 1 again, so both
  // resolve to primary. Pressing secondary while primary is held: previous 1, state 3 gives 2. A
  // move with primary held: previous 1, state 1 gives 0.
  val buttonState = motionEvent.buttonState xor previousPointerButtonState

  when (action) {
    MrdsIPCCursorAction.CURSOR_DOWN,
    MrdsIPCCursorAction.CURSOR_UP -> {
      // Only down and up record the state, so moves, hovers and scrolls in between never shift the
      // baseline for the next down or up.
      previousPointerButtonState = motionEvent.buttonState
    }

    else -> {
      // do nothing
    }
  }

  val button = inputEventButtonToMrdsIPCCursorButton(buttonState)

  // The stored state was already updated above, so a dropped down or up still moves the baseline
  // for later events.
  if (
    (action == MrdsIPCCursorAction.CURSOR_DOWN || action == MrdsIPCCursorAction.CURSOR_UP) &&
    (button == MrdsIPCCursorButton.NONE || button == MrdsIPCCursorButton.UNKNOWN)
  ) {
    BLog.w(TAG, "sendCursorInputEvent: Ignoring Action Button")
    return Ok(Unit)
  }

  val eventInfo = MrdsIPCCursorEventInfo()
  eventInfo.request = newRequest(client, requestId, computerId)
  eventInfo.cursorAction = action
  eventInfo.cursorButton = button
  eventInfo.x = motionEvent.x
  eventInfo.y = motionEvent.y
  eventInfo.hScroll = motionEvent.getAxisValue(MotionEvent.AXIS_HSCROLL)
  eventInfo.vScroll = motionEvent.getAxisValue(MotionEvent.AXIS_VSCROLL)
  // Finger or stylus on pointer 0 counts as touch; mouse and any other tool type give false.
  eventInfo.isTouchEvent =
    motionEvent.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER ||
    motionEvent.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS
  // Latency is copied field by field into a new IPC latency object on each call.
  val latencyInfo = MrdsIPCRemoteInputLatencyInfo()
  latencyInfo.eventId = latency_.eventId
  latencyInfo.eventTimestamp = latency_.eventTimestamp
  latencyInfo.captureTimestamp = latency_.captureTimestamp
  eventInfo.latency = latencyInfo

  if (
    (eventInfo.cursorAction == MrdsIPCCursorAction.CURSOR_DOWN ||
      eventInfo.cursorAction == MrdsIPCCursorAction.CURSOR_UP) &&
    (eventInfo.cursorButton == MrdsIPCCursorButton.NONE ||
      eventInfo.cursorButton == MrdsIPCCursorButton.UNKNOWN)
  ) {
    BLog.w(
      TAG,
      "sendCursorInputEvent: Action is [${
        if (eventInfo.cursorAction == MrdsIPCCursorAction.CURSOR_DOWN) {
          "Down"
        } else {
          "Up"
        }
      }] but Button is [${
        if (eventInfo.cursorButton == MrdsIPCCursorButton.NONE) {
          "None"
        } else {
          "Unknown"
        }
      }] ignoring"
    )
    return Ok(Unit)
  }

  val result = client.cursorInputEvent(eventInfo)
  // A cast to a generic type is unchecked at runtime because of erasure, so it succeeds for any
  // Expected instance whatever its type parameters.
  @Suppress("UNCHECKED_CAST")
  return result as Expected<Unit, CallServerRPCResult>
}

/**
 * Sends one keyboard event per call and keeps no state between calls, unlike the motion path.
 */
fun remoteKeyEventInput(
  client: MrdsClient,
  requestId: Long,
  computerId: String,
  keyEvent: KeyEvent,
  latency_: Latency
): Expected<Void, CallServerRPCResult> {
  val eventInfo = MrdsIPCKeyboardEventInfo()
  eventInfo.request = newRequest(client, requestId, computerId)
  eventInfo.keyboardPressAction = inputEventActionToMrdsIPCKeyboardPressAction(keyEvent.action)
  eventInfo.keyboardKeyCode = inputEventKeyCodeToMrdsIPCKeyboardKeyCode(keyEvent.keyCode)
  // The raw Android meta-state bitmask is passed through unmapped as the modifier set.
  eventInfo.keyboardModifiers = keyEvent.metaState
  val latencyInfo = MrdsIPCRemoteInputLatencyInfo()
  latencyInfo.eventId = latency_.eventId
  latencyInfo.eventTimestamp = latency_.eventTimestamp
  latencyInfo.captureTimestamp = latency_.captureTimestamp
  eventInfo.latency = latencyInfo

  return client.keyboardInputEvent(eventInfo)
}

/**
 * The text is sent unchanged, with no splitting or filtering, together with the caller's latency
 * data.
 */
fun remoteTextInput(
  client: MrdsClient,
  requestId: Long,
  computerId: String,
  text_: String,
  latency_: Latency
): Expected<Void, CallServerRPCResult> {
  val eventInfo = MrdsIPCTextInputEventInfo()
  eventInfo.request = newRequest(client, requestId, computerId)
  eventInfo.text = text_
  val latencyInfo = MrdsIPCRemoteInputLatencyInfo()
  latencyInfo.eventId = latency_.eventId
  latencyInfo.eventTimestamp = latency_.eventTimestamp
  latencyInfo.captureTimestamp = latency_.captureTimestamp
  eventInfo.latency = latencyInfo

  return client.textInputEvent(eventInfo)
}

/**
 * Copies the flags from state into the IPC info and returns the client's result.
 */
fun setPCVRInput(
  client: MrdsClient,
  requestId: Long,
  computerId: String,
  state: PCVRInputState
): Expected<Void, CallServerRPCResult> {
  val setPCVRInputInfo = MrdsIPCSetPCVRInputInfo()
  setPCVRInputInfo.request = newRequest(client, requestId, computerId)
  setPCVRInputInfo.enabled = state.mouseEnabled
  setPCVRInputInfo.keyboardEnabled = state.keyboardEnabled
  setPCVRInputInfo.mouseEnabled = state.mouseEnabled

  return client.setPCVRInput(setPCVRInputInfo)
}

/**
 * Forwards focus and in-menu flags from state.
 */
fun notifyWindowState(
  client: MrdsClient,
  requestId: Long,
  computerId: String,
  state: WindowState
): Expected<Void, CallServerRPCResult> {
  val windowStateInfo = MrdsIPCWindowStateInfo()
  windowStateInfo.request = newRequest(client, requestId, computerId)
  windowStateInfo.hasFocus = state.hasFocus
  windowStateInfo.isInMenus = state.isInMenus

  return client.notifyWindowState(windowStateInfo)
}

/**
 * Forwards the visibility flag as given; the value is not checked against the current cursor
 * state.
 */
fun setCursorVisibility(
  client: MrdsClient,
  requestId: Long,
  computerId: String,
  visible: Boolean
): Expected<Void, CallServerRPCResult> {
  val cursorVisibilityInfo = MrdsIPCSetCursorVisibilityInfo()
  cursorVisibilityInfo.request = newRequest(client, requestId, computerId)
  cursorVisibilityInfo.visible = visible

  return client.setCursorVisibility(cursorVisibilityInfo)
}
