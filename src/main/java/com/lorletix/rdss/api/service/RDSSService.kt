/*
 * Implements RDSSAPI on top of one RDSSNativeService that the discovery, streaming and settings
 * services share, while feature availability is built from the context, scope and dispatcher
 * instead. Lifecycle and error-handler calls pass straight through to the native service. The
 * order of setup matters: the discovery service is created before the init block hands it back to
 * the native service, and the other services are built afterwards.
 */
package com.lorletix.rdss.api.service

import android.content.Context

import com.lorletix.rdss.api.DiscoveryAPI
import com.lorletix.rdss.api.FeatureAvailabilityAPI
import com.lorletix.rdss.api.InitListener
import com.lorletix.rdss.api.RDSSAPI
import com.lorletix.rdss.api.SettingsAPI
import com.lorletix.rdss.api.StreamingAPI
import com.lorletix.rdss.interfaces.errorhandler.IRdssErrorHandler
import com.lorletix.rdss.model.config.IRDSSConfig

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

class RDSSService(
    context: Context,
    config: IRDSSConfig,
    coroutineScope: CoroutineScope,
    dispatcher: CoroutineDispatcher,
) : RDSSAPI {
    private val rdssNativeService: RDSSNativeService = RDSSNativeService(context, config)
    override val discoveryService: DiscoveryAPI =
        RDSSDiscoveryService(rdssNativeService, config, coroutineScope)

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so moving this block
     * above discoveryService would pass a not-yet-assigned value.
     */
    init {
        rdssNativeService.setDiscoveryService(discoveryService)
    }

    override val featureAvailabilityService: FeatureAvailabilityAPI =
        FeatureAvailabilityService(context, coroutineScope, dispatcher)
    override val streamingService: StreamingAPI = RDSSStreamingService(rdssNativeService)
    override val settingsService: SettingsAPI = RDSSSettingsService(rdssNativeService)

    override fun partialDestroy() {
        rdssNativeService.partialDestroy()
    }

    /**
     * The public InitListener is wrapped so the native service receives its own RecoverListener
     * type.
     */
    override fun recover(listener: InitListener) {
        rdssNativeService.recover(RDSSServiceRecoverListener(listener))
    }

    override fun addErrorHandler(handler: IRdssErrorHandler) {
        rdssNativeService.addErrorHandler(handler)
    }

    override fun removeErrorHandler(handler: IRdssErrorHandler) {
        rdssNativeService.removeErrorHandler(handler)
    }

    override suspend fun keepActive() {
        rdssNativeService.keepActive()
    }
}
