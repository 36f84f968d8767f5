/*
 * Keeps the connect button suppressed by rebroadcasting suppression every 45 seconds with a
 * 60-second expiry, so each broadcast outlasts the gap to the next. Cancelling the calling
 * coroutine ends the loop, and the finally block then broadcasts the unsuppress.
 */
package com.lorletix.remotedesktop.rdlauncher

import android.content.Context

import kotlin.coroutines.coroutineContext
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

object RDSuppression {
  private val frequencyDefault = 45.seconds
  private val expiryDefault = 60.seconds

  suspend fun suppressConnectButton(
      context: Context,
      source: SuppressionSource,
  ) {
    val expiry = expiryDefault
    val frequency = frequencyDefault
    try {
      while (coroutineContext.isActive) {
        RDIntents.broadcastSuppressConnectButton(context, source.toString(), expiry)
        delay(frequency)
      }
    } finally {
      RDIntents.broadcastUnsuppressConnectButton(context, source.toString())
    }
  }
}
