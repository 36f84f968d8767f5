/*
 * Turns TvInputManager callbacks into one (inputId, connected) callback. Each state change is
 * logged with a readable name and reduced to true only for INPUT_STATE_CONNECTED, so
 * connected-standby and disconnected both report false. Added, removed and updated inputs are only
 * logged and never reach the callback.
 */
package com.lorletix.rdss.dpin

import android.media.tv.TvInputInfo
import android.media.tv.TvInputManager

import com.facebook.debug.log.BLog

class InputStateListener(val callback: (String, Boolean) -> Unit) :
    TvInputManager.TvInputCallback() {
  override fun onInputStateChanged(inputId: String, state: Int) {
    BLog.i(
        TAG,
        "onInputStateChanged, inputId [$inputId], state [$state], stateStr [${getReadableInputState(state)}]",
    )
    val isStateConnected = state == TvInputManager.INPUT_STATE_CONNECTED
    callback(inputId, isStateConnected)
  }

  override fun onInputAdded(inputId: String) {
    BLog.i(TAG, "onInputAdded, inputId [$inputId]")
  }

  override fun onInputRemoved(inputId: String) {
    BLog.i(TAG, "onInputRemoved, inputId [$inputId]")
  }

  override fun onInputUpdated(inputId: String) {
    BLog.i(TAG, "onInputUpdated, inputId [$inputId]")
  }

  override fun onTvInputInfoUpdated(inputInfo: TvInputInfo) {
    BLog.i(TAG, "onInputUpdated, inputInfo [$inputInfo]")
  }
}

private const val TAG = "rdss.DPINServiceConnection.InputStateListener"
