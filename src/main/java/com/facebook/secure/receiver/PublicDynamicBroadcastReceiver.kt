/*
 * Final dynamic receiver that accepts any intent scope and asks for its registration to be
 * exported.
 */
package com.facebook.secure.receiver

import android.annotation.SuppressLint
import com.facebook.secure.intent.AnyIntentScope
import com.facebook.secure.intent.LaunchEnforcement
import com.facebook.secure.logger.LocalReporter

@SuppressLint("BadSuperClassBroadcastReceiver.SecureBroadcastReceiver")
class PublicDynamicBroadcastReceiver(vararg receivers: SecureActionReceiver) :
    DynamicBroadcastReceiverBase(*receivers) {
    companion object {
        private val reporter = LocalReporter()

        private val sDelegatingEnforcement = LaunchEnforcement()
    }

    init {
        // AnyIntentScope is built from the companion's shared enforcement and reporter.
        scope = AnyIntentScope(sDelegatingEnforcement, reporter)
    }

    /**
     * Always EXPORTED. This class puts no limit on which actions it accepts.
     */
    override fun shouldRegistrationExport(): ExportOptions {
        return ExportOptions.EXPORTED
    }
}
