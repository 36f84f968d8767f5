/*
 * Adapts server-info updates to a plain function type by passing each DefaultServerInfo unchanged
 * to the service's onDefaultServerInfoUpdated handler.
 */
package com.lorletix.rdss.api.service

import com.lorletix.rdss.model.defaultserver.DefaultServerInfo

/** Delegates server info updates to [RDSSNativeService.onDefaultServerInfoUpdated]. */
private class DefaultServerInfoCallback(private val service: RDSSNativeService) :
    (DefaultServerInfo) -> Unit {
  override fun invoke(serverInfo: DefaultServerInfo) {
    service.onDefaultServerInfoUpdated(serverInfo)
  }
}
