/*
 * Handles the outcome of opening a session: on success it records the session as the service's
 * active connection and emits AUTHENTICATING followed by ESTABLISHED; a failure is only logged and
 * produces no event.
 */
package com.lorletix.rdss.msft

import com.facebook.debug.log.BLog
import com.lorletix.rdss.ConnectionEvent
import com.lorletix.rdss.Result
import com.lorletix.rdss.Success
import com.lorletix.rdss.model.computer.MrdsConnectionState
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

internal class SessionResultHandler(private val service: ServiceConnectionV2, private val callbackFlow: ProducerScope<ConnectionEvent>, private val computerId:String) : (Result<Session, GenericError>) -> Unit {
  override operator fun invoke(result: Result<Session, GenericError>) {
    BLog.i("mrds.sdk.ServiceConnectionV2", "openSession, callback [$result]")
    if (result is Success) {
      // Storing the session before emitting means collectors reacting to ESTABLISHED can already
      // find it on the service.
      service.activeConnection = result.value
      callbackFlow.trySendBlocking(
              ConnectionEvent.ConnectStateChangedEvent(
                      computerId,
                      MrdsConnectionState.AUTHENTICATING.code
              )
      )
      callbackFlow.trySendBlocking(
              ConnectionEvent.ConnectStateChangedEvent(
                      computerId,
                      MrdsConnectionState.ESTABLISHED.code
              )
      )
    }
  }
}
