/*
 * Handles a connection event for the server. A connection result may let the connection tracker
 * schedule a retry, and a closed connection may let it schedule a reconnect. The result reaches
 * checkResult only when neither was scheduled, so a pending retry or reconnect holds back the
 * report; other event kinds report at once.
 */
package com.lorletix.rdss.api.service

import com.facebook.debug.log.BLog
import com.lorletix.rdss.model.connection.MrdsConnectionEvent
import com.lorletix.rdss.model.rdssresult.RdssResult

internal suspend fun RDSSNativeService.onConnectionToServerChangedTask(
    connectionEvent: MrdsConnectionEvent,
    result: RdssResult,
    checkResult: (RdssResult) -> Unit,
) {
    var didScheduleRetry = false
    var didScheduleReconnect = false
    if (connectionEvent == MrdsConnectionEvent.CONNECTION_RESULT) {
        logConnectionResult(result, "onConnectionToServerChanged")
        // With no tracker nothing is retried, so the result is reported straight away.
        didScheduleRetry = connectionTracker?.attemptRetry(result, checkResult) ?: false
        BLog.d(
            "RDSSNativeService",
            "onConnectionToServerChanged," + " didScheduleRetry [$didScheduleRetry]",
        )
    }
    if (connectionEvent == MrdsConnectionEvent.CONNECTION_CLOSED) {
        logConnectionResult(result, "onConnectionToServerChanged")
        didScheduleReconnect =
            connectionTracker?.attemptReconnect(result) ?: false
        // Only a scheduled reconnect empties the display list; a close with no reconnect keeps it.
        if (didScheduleReconnect) {
            displaysList.clear()
        }
        BLog.d(
            "RDSSNativeService",
            "onConnectionToServerChanged," + " didScheduleReconnect [$didScheduleReconnect]",
        )
    }
    // Report the result only when neither a retry nor a reconnect was scheduled
    if (!didScheduleRetry && !didScheduleReconnect) {
        checkResult(result)
    }
}
