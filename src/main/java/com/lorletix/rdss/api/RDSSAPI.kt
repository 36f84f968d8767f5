/*
 * Top-level facade bundling the streaming, discovery, feature availability and settings services,
 * together with lifecycle calls and error handler registration.
 */
package com.lorletix.rdss.api

import com.lorletix.rdss.interfaces.errorhandler.IRdssErrorHandler

interface RDSSAPI {

  fun recover(listener: InitListener)

  suspend fun keepActive()

  val streamingService: StreamingAPI

  val discoveryService: DiscoveryAPI

  fun partialDestroy()

  val featureAvailabilityService: FeatureAvailabilityAPI

  val settingsService: SettingsAPI

  fun addErrorHandler(handler: IRdssErrorHandler)

  fun removeErrorHandler(handler: IRdssErrorHandler)
}
