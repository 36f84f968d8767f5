/*
 * Packages a default-server-settings change as a deferred () -> Int. Invoking it passes the stored
 * arguments, plus the service's nativeInstance as read at that moment, to the native setter and
 * returns its integer status.
 */
package com.lorletix.rdss.api.service

internal class SetDefaultServerSettingsResult(
    private val service: RDSSNativeService,
    private val candidateServerId: String,
    private val isPromptEnabled: Boolean,
    private val resetSettings: Boolean,
) : () -> Int {

    override fun invoke(): Int {
        return service.nativeSetDefaultServerSettings(
            service.nativeInstance,
            candidateServerId,
            isPromptEnabled,
            resetSettings
        )
    }
}
