/*
 * Callback that only writes an info log once discovery starts successfully.
 */
package com.lorletix.rdss.msft

import com.facebook.debug.log.BLog

internal object StartDiscoverySuccessLog : () -> Unit {
  override fun invoke() {
    BLog.i("mrds.sdk.ServiceConnectionV2", "startDiscovery, success")
  }
}
