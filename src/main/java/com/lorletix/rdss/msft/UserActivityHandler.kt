/*
 * Each invocation pushes one UserActivityEvent with value 0 for this computer into the flow,
 * blocking until the channel accepts it or closes; nothing is logged.
 */
package com.lorletix.rdss.msft

import com.lorletix.rdss.ConnectionEvent
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

internal class UserActivityHandler(private val callbackFlow: ProducerScope<ConnectionEvent>, private val computerId:String) : () -> Unit {
  override operator fun invoke() {
    callbackFlow.trySendBlocking(ConnectionEvent.UserActivityEvent(computerId, 0))
  }
}
