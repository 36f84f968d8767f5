/*
 * Translates Android MotionEvent action codes and button-state bitmasks into MRDS cursor actions
 * and buttons, so local pointer input can be forwarded.
 */
package com.lorletix.rdss.mrds

import android.view.MotionEvent
import com.lorletix.mrds.ipc.MrdsTypes.MrdsIPCCursorAction
import com.lorletix.mrds.ipc.MrdsTypes.MrdsIPCCursorButton

/** Maps a MotionEvent action to the matching MRDS cursor action. */
fun inputEventActionToMrdsIPCCursorAction(inputEventAction: Int): MrdsIPCCursorAction {
  // Values are compared exactly, so an unmasked action that still carries pointer-index bits
  // matches no branch and yields CURSOR_UNKNOWN.
  return when (inputEventAction) {
    MotionEvent.ACTION_DOWN,
    MotionEvent.ACTION_POINTER_DOWN,
    MotionEvent.ACTION_BUTTON_PRESS -> MrdsIPCCursorAction.CURSOR_DOWN
    MotionEvent.ACTION_UP,
    MotionEvent.ACTION_CANCEL,
    MotionEvent.ACTION_OUTSIDE,
    MotionEvent.ACTION_POINTER_UP,
    MotionEvent.ACTION_BUTTON_RELEASE -> MrdsIPCCursorAction.CURSOR_UP
    // Hover enter and exit are sent as plain moves.
    MotionEvent.ACTION_MOVE,
    MotionEvent.ACTION_HOVER_MOVE,
    MotionEvent.ACTION_HOVER_ENTER,
    MotionEvent.ACTION_HOVER_EXIT -> MrdsIPCCursorAction.CURSOR_MOVE
    MotionEvent.ACTION_SCROLL -> MrdsIPCCursorAction.CURSOR_SCROLL
    else -> MrdsIPCCursorAction.CURSOR_UNKNOWN
  }
}

/** Maps a MotionEvent button state to an MRDS cursor button; the first matching bit wins. */
fun inputEventButtonToMrdsIPCCursorButton(inputEventButton: Int): MrdsIPCCursorButton {
  return when {
    // Checks run in order, so PRIMARY plus SECONDARY together maps to LEFT only, and bits outside
    // the five listed buttons give UNKNOWN.
    inputEventButton == 0 -> MrdsIPCCursorButton.NONE
    (inputEventButton and MotionEvent.BUTTON_PRIMARY) != 0 -> MrdsIPCCursorButton.LEFT
    (inputEventButton and MotionEvent.BUTTON_SECONDARY) != 0 -> MrdsIPCCursorButton.RIGHT
    (inputEventButton and MotionEvent.BUTTON_TERTIARY) != 0 -> MrdsIPCCursorButton.MIDDLE
    (inputEventButton and MotionEvent.BUTTON_BACK) != 0 -> MrdsIPCCursorButton.BACK
    (inputEventButton and MotionEvent.BUTTON_FORWARD) != 0 -> MrdsIPCCursorButton.FORWARD
    else -> MrdsIPCCursorButton.UNKNOWN
  }
}
