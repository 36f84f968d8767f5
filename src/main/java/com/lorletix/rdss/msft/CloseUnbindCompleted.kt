/*
 * A stateless singleton callback that only logs that unbinding has completed.
 */
package com.lorletix.rdss.msft

import com.facebook.debug.log.BLog

internal object CloseUnbindCompleted : () -> Unit {
  override operator fun invoke() {
    BLog.i("mrds.sdk.ServiceConnectionV2", "unbind completed")
  }
}
