package com.lorletix.rdss.api.service

import com.lorletix.rdss.model.rdssresult.RdssResult

/**
 * Interface for test helpers that access internal RDSS methods.
 * These methods should only be used for testing purposes.
 */
interface TestHelper {
  /**
   * Connects to a remote server through the native layer.
   */
  fun nativeConnectToRemoteServer(
    sessionId: Long,
    hostSpec: String,
    pinCode: String,
    forceLatestHashPin: Boolean,
    userIdentifier: String = "",
  ): RdssResult
}
