package com.lorletix.rdss.mrdsv2

import com.facebook.debug.log.BLog
import com.meta.rdss.ComputerInfo
import com.meta.rdss.ConnectInfo
import com.lorletix.rdss.ConnectionEvent
import com.lorletix.rdss.ConnectionType
import com.lorletix.rdss.DefaultServiceConnection
import com.lorletix.rdss.DiscoveryEvent
import com.lorletix.rdss.DiscoveryOptions
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

private const val TAG = "rdss.MrdsV2ServiceConnection"

/**
 * Every discovered computer is reported with this type, whatever its source.
 */
private const val SERVER_TYPE = "mqrd"

internal class ServiceConnection(
    private val serviceImpl: ServiceImpl,
    private val proxy: ServiceProxy,
) : DefaultServiceConnection() {

  override val connectionType: ConnectionType = ConnectionType.MQRD

  /**
   * Unbinds the service through the proxy. Discovery stops when its flow collector cancels.
   */
  override fun close() {
    BLog.i(TAG, "close")
    proxy.unbind {}
  }

  /**
   * The flow is cold. Each collector starts its own discovery, which runs until that collector
   * cancels.
   */
  override suspend fun discoverServers(options: DiscoveryOptions): Flow<DiscoveryEvent> = callbackFlow {
    BLog.i(TAG, "discoverServers")

    /*
     * Add any additional options from `options` here.
     */
    val cInfoHandler: (ComputerInfo) -> Unit =
        {
          val computerInfo =
              it.run {
                com.lorletix.rdss.ComputerInfo(
                    id,
                    id,
                    SERVER_TYPE,
                    name,
                    os,
                    compatibilityStatus,
                    osVersion,
                    xr2dsVersion,
                    appVersion,
                    connectionType,
                    connectionMedium,
                    isRpOutdated,
                    skipConfirmation,
                )
              }

          BLog.i(TAG, "discoverServers, available computer [$computerInfo]")

          // send the computer info result to the result of class and let callbackFlow handle
          // converting
          // this into a flow
          channel.trySendBlocking(DiscoveryEvent.ComputerAvailable(computerInfo))
        }

    // This mirrors cInfoHandler's mapping, so an unavailable event has the same fields as its
    // earlier available event.
    val cInfoRemover: (ComputerInfo) -> Unit =
        {
          val computerInfo =
              it.run {
                com.lorletix.rdss.ComputerInfo(
                    id,
                    id,
                    SERVER_TYPE,
                    name,
                    os,
                    compatibilityStatus,
                    osVersion,
                    xr2dsVersion,
                    appVersion,
                    connectionType,
                    connectionMedium,
                    isRpOutdated,
                    skipConfirmation,
                )
              }
          BLog.i(TAG, "discoverServers, unavailable computer [$computerInfo]")
          // send the computer info result to the result of class and let callbackFlow handle
          // converting
          // this into a flow
          channel.trySendBlocking(DiscoveryEvent.ComputerUnavailable(computerInfo))
        }

    // this will start the discovery process, the discovery process should continue (an possibly
    // multiple invocations of the cInfoHandler + cInfoRemover) until the flow that is associated
    // is canceled.
    serviceImpl.startDiscovery(options.networkAvailable, cInfoHandler, cInfoRemover)

    // Keeps the producer open while discovery runs. callbackFlow throws IllegalStateException if
    // the block ends without awaitClose.
    awaitClose {
      BLog.i(TAG, "discoverServers await")
      // stop discovery explicitly here.
      serviceImpl.stopDiscovery()
    }
  }

  /**
   * The channel is closed right after the request is issued. The returned flow therefore completes
   * without emitting any ConnectionEvent.
   */
  override suspend fun connectToRemoteServer(
      computerId: String,
      connectionId: String,
      connectionType: String,
      connectionMedium: String,
      skipHandshake: Boolean,
      reconnectionType: String,
      userActivityThrottleWindowMs: Int,
      streamingCharacteristicsUpdateThrottleWindow: Int,
  ): Flow<ConnectionEvent> = callbackFlow {
    BLog.i(TAG, "connectToRemoteServer")
    serviceImpl.connect(
        ConnectInfo().apply {
          this.computerId = computerId
          this.connectionId = connectionId
          // skipHandshake is passed to the service as skipAuthentication.
          this.skipAuthentication = skipHandshake
          this.userActivityThrottleWindowMs = userActivityThrottleWindowMs
        }
    )
    // close the channel once the connect request has been issued.
    close()
  }
}
