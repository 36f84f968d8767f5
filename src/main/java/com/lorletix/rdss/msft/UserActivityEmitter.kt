/*
 * Polls the session's last user interaction time forever and emits each newer value to the
 * collector, checking once per throttle window.
 */
package com.lorletix.rdss.msft

import com.facebook.debug.log.BLog
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun Session.emitUserActivity(
    throttleWindow: Long,
    collector: FlowCollector<Long>
) {
  // Starting at Long.MIN_VALUE lets the first poll emit any reported time greater than that
  // minimum.
  var lastInteractionInMs = Long.MIN_VALUE
  require(throttleWindow >= 0L) { "Throttle window must be positive" }
  // Polls once per throttle window and emits only when the interaction time has advanced.
  while (true) {
    val nowInMs = impl.lastUserInteractionUtcTimeMs
    if (nowInMs > lastInteractionInMs) {
      BLog.d(
          "MsftSession",
          "observeUserActivity: emitting ${nowInMs}, last emitted time was ${lastInteractionInMs}",
      )
      collector.emit(nowInMs)
      lastInteractionInMs = nowInMs
    }
    delay(throttleWindow)
  }
}
