/*
 * Global close signal: closeReader emits CLOSE, which the view model's qrCodeReaderState maps to
 * true.
 */
package com.lorletix.mrds.msft.qrcodescanner.viewmodel

import com.facebook.debug.log.BLog
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

private const val TAG: String = "QRCodeReaderState"

object QRCodeReaderState {
  /**
   * There is no replay, so a close emitted while nothing is collecting is lost.
   */
  private val _state = MutableSharedFlow<State>(extraBufferCapacity = 1)
  val state: SharedFlow<State> = _state

  fun closeReader() {
    BLog.i(TAG, "closeReader")
    _state.tryEmit(State.CLOSE)
  }
}
