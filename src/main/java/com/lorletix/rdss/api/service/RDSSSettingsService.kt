/*
 * Exposes default-server state as StateFlows that are fed by callbacks from the native service. At
 * construction it registers a listener, and each update sets the server id flow and then rebuilds
 * the settings flow. Every setter forwards to the native service and then calls getDefaultServer.
 * The flows therefore change only when the native side reports back through the listener, never
 * directly from a setter's arguments.
 */
package com.lorletix.rdss.api.service

import com.facebook.debug.log.BLog
import com.lorletix.rdss.api.DefaultServerSettings
import com.lorletix.rdss.api.SettingsAPI
import com.lorletix.rdss.model.defaultserver.DefaultServerInfo

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class RDSSSettingsService(
    private val rdssNativeService: RDSSNativeService
) : SettingsAPI {

    /**
     * Holds an empty string until the first listener update arrives.
     */
    private val _defaultServer = MutableStateFlow("")
    override val defaultServer: StateFlow<String> = _defaultServer
    private val _defaultServerSettings = MutableStateFlow(DefaultServerSettings())
    override val defaultServerSettings: StateFlow<DefaultServerSettings> = _defaultServerSettings

    private val defaultComputerInfoListener = object : DefaultServerInfoListener {
        override fun onUpdated(defaultServerInfo: DefaultServerInfo) {
            BLog.d("RDSSSettingsService", "Default server info updated: $defaultServerInfo")
            _defaultServer.value = defaultServerInfo.serverId
            // Written right after the id flow, so a collector may briefly see the new id together
            // with the old settings.
            _defaultServerSettings.value = DefaultServerSettings(
                defaultServerInfo.candidateServerId,
                defaultServerInfo.numberOfConnectionsToCandidate,
                defaultServerInfo.isPromptEnabled,
            )
        }
    }

    /**
     * Runs after the listener property above is initialized; it is registered once per instance
     * and nothing here removes it.
     */
    init {
        rdssNativeService.addDefaultServerInfoEventsListener(defaultComputerInfoListener)
    }

    override fun getDefaultServer() {
        rdssNativeService.getDefaultServer()
    }

    override fun setDefaultServer(serverId: String) {
        rdssNativeService.setDefaultServer(serverId)
        getDefaultServer()
    }

    override fun setDefaultServerSettings(
        candidateServerId: String,
        isPromptEnabled: Boolean
    ) {
        rdssNativeService.setDefaultServerSettings(candidateServerId, isPromptEnabled)
        getDefaultServer()
    }

    override fun resetDefaultServerSettings() {
        // Passes an empty candidate id, prompt enabled and a third true argument that the
        // two-argument setter above leaves out.
        rdssNativeService.setDefaultServerSettings("", true, true)
        getDefaultServer()
    }
}
