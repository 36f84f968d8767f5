/*
 * Broadcasts reported errors, each paired with an optional cause, to every current collector of
 * errors. onError logs and emits without suspending, and errors sent before a collector subscribes
 * are not replayed to it.
 */
package com.lorletix.remotedesktop.compose.interactor.error

import android.app.Application

import com.facebook.debug.log.BLog
import com.facebook.inject.ScopedOn
import com.facebook.ultralight.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

private const val TAG = "ErrorInteractor"

@ScopedOn(Application::class)
class ErrorInteractor @Inject constructor() {
  /**
   * With no replay and ten extra slots, tryEmit returns false once ten items wait for a slow
   * collector.
   */
  private val _errors = MutableSharedFlow<Pair<RdpaError, Throwable?>>(extraBufferCapacity = 10)
  val errors: Flow<Pair<RdpaError , Throwable?>> = _errors

  fun onError(errorId: RdpaError, exception: Throwable? = null) {
    BLog.d(TAG, "Received error")
    _errors.tryEmit(errorId to exception)
  }
}
