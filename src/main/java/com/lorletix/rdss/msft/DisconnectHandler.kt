/*
 * Translates a session disconnect error into two flow events, first a DISCONNECTING state change
 * and then a connection change carrying the mapped result.
 */
package com.lorletix.rdss.msft

import com.facebook.debug.log.BLog
import com.lorletix.rdss.ConnectionEvent
import com.lorletix.rdss.model.computer.MrdsConnectionState
import com.lorletix.rdss.model.rdssresult.RdssResultCode
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

internal class DisconnectHandler(private val callbackFlow: ProducerScope<ConnectionEvent>, private val computerId:String) : (GenericError) -> Unit {
  override operator fun invoke(error: GenericError) {
    BLog.i("mrds.sdk.ServiceConnectionV2", "openSession, disconnect [$error]")
    callbackFlow.trySendBlocking(
            ConnectionEvent.ConnectStateChangedEvent(
                    computerId,
                    MrdsConnectionState.DISCONNECTING.code
            )
    )

    val rdssResultCode = toRdssResultCode(error)
    // A cancellation is reported as a clean disconnect: with ERROR_CANCELED the event carries 0,
    // SUCCESS and detail code 0, while any other error carries 2, its mapped code and the raw
    // error code; a null message becomes an empty string.
    val isUserInitiated = rdssResultCode == RdssResultCode.ERROR_CANCELED
    callbackFlow.trySendBlocking(
            ConnectionEvent.ConnectionChangedEvent(
                    computerId,
                    if (isUserInitiated) 0 else 2,
                    if (isUserInitiated) RdssResultCode.SUCCESS.value else rdssResultCode.value,
                    if (isUserInitiated) 0 else error.code.toInt(),
                    error.message ?: ""
            )
    )
  }
}
