/*
 * Receives a metadata query's outcome: an AppMetadata object or an integer error code.
 */
package com.lorletix.remotedesktop.msft.consent.service

import com.lorletix.remotedesktop.msft.consent.metadata.AppMetadata

interface Listener {
  fun onAppMetadataReceived(app: AppMetadata)

  fun onMetadataError(errorCode: Int)
}
