/*
 * Dynamic receiver base that checks intents through a FamilyIntentScope and asks for its
 * registration to be exported.
 */
package com.facebook.secure.receiver

import android.annotation.SuppressLint
import com.facebook.secure.intent.FamilyIntentScope
import com.facebook.secure.intent.LaunchEnforcement
import com.facebook.secure.logger.LocalReporter

@SuppressLint("BadSuperClassBroadcastReceiver.SecureBroadcastReceiver")
open class FamilyDynamicBroadcastReceiver(vararg receivers: SecureActionReceiver) :
    DynamicBroadcastReceiverBase(*receivers) {
    /**
     * The reporter and enforcement live in the companion, so every instance shares one of each.
     */
    companion object {
        private val reporter = LocalReporter()

        private val sDelegatingEnforcement = LaunchEnforcement()
    }

    init {
        // Sets the inherited scope during construction, after the base class has already received
        // the receivers.
        scope = FamilyIntentScope(sDelegatingEnforcement, reporter)
    }

    /**
     * Always EXPORTED, unlike the protected-action variant.
     */
    override fun shouldRegistrationExport(): ExportOptions {
        return ExportOptions.EXPORTED
    }
}
