/*
 * Thin wrapper over the bound IRDSSService. Each public method logs and then forwards to the
 * service call of the same name, and startDiscovery adapts two Kotlin lambdas into a binder
 * IDiscoveryCallback stub.
 */
package com.lorletix.rdss.mrdsv2

import com.facebook.debug.log.BLog
import com.meta.rdss.ComputerInfo
import com.meta.rdss.ConnectInfo
import com.meta.rdss.IDiscoveryCallback
import com.meta.rdss.IRDSSService

/**
 * Calls on the bound [IRDSSService]. Discovery results come back on a binder callback, which is
 * kept while discovery runs so stopDiscovery can end it.
 */
public class ServiceImpl(private val service: IRDSSService) {

  /**
   * Holds only the most recent stub, and a later startDiscovery overwrites this reference.
   */
  private var discoveryCallback: IDiscoveryCallback? = null

  public fun create() {
    BLog.i(LOG_TAG, "create")
    service.create()
  }

  public fun startDiscovery(
      networkAvailable: Boolean,
      onComputerAdded: (ComputerInfo) -> Unit,
      onComputerRemoved: (ComputerInfo) -> Unit,
  ) {
    BLog.i(LOG_TAG, "startDiscovery, networkAvailable [$networkAvailable]")
    val callback =
        object : IDiscoveryCallback.Stub() {
          // For a remote service these run on a binder thread, so the lambdas must not assume the
          // main thread.
          override fun onComputerAdded(computerInfo: ComputerInfo) = onComputerAdded(computerInfo)

          override fun onComputerRemoved(computerInfo: ComputerInfo) =
              onComputerRemoved(computerInfo)
        }
    discoveryCallback = callback
    service.startDiscovery(networkAvailable, callback)
  }

  public fun stopDiscovery() {
    BLog.i(LOG_TAG, "stopDiscovery")
    // The reference is dropped before the service is told to stop.
    discoveryCallback = null
    service.stopDiscovery()
  }

  public fun connect(connectInfo: ConnectInfo) {
    BLog.i(LOG_TAG, "connect, computerId [${connectInfo.computerId}]")
    service.connect(connectInfo)
  }

  private companion object {
    const val LOG_TAG = "rdss.MrdsV2.ServiceImpl"
  }
}
