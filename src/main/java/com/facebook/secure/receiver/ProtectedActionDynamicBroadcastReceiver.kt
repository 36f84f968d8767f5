/*
 * Dynamic receiver base that checks, while it is being built, every action of every intent filter
 * of the given receivers against ProtectedBroadcastActions. It then installs an AnyIntentScope and
 * asks for default export handling at registration.
 */
package com.facebook.secure.receiver

import android.annotation.SuppressLint
import com.facebook.secure.intent.AnyIntentScope
import com.facebook.secure.intent.LaunchEnforcement
import com.facebook.secure.logger.LocalReporter

/**
 * A dynamic broadcast receiver that only accepts protected actions.
 *
 * All actions that subclasses register MUST be either: 1. protected by the platform 2. listed in
 * [com.facebook.secure.receiver.ProtectedBroadcastActions]. Registering any other action throws a
 * [SecurityException].
 */
@SuppressLint("BadSuperClassBroadcastReceiver.SecureBroadcastReceiver")
open class ProtectedActionDynamicBroadcastReceiver(vararg receivers: SecureActionReceiver) :
    DynamicBroadcastReceiverBase(*receivers) {
    companion object {
        private val reporter = LocalReporter()

        private val sDelegatingEnforcement = LaunchEnforcement()
    }

    init {
        // The check runs before scope is assigned, so a rejected action ends construction with no
        // usable instance. With no receivers or no filters, the loops do nothing and construction
        // succeeds.
        for (receiver in receivers) {
            for (filter in receiver.getIntentFilters()) {
                val n: Int = filter.countActions()
                // The range is half-open: with three actions, i takes 0, 1 and 2.
                for (i in 0..<n) {
                    val action: String = filter.getAction(i)
                    // An action passes if either check accepts it. For example, an action that is
                    // only in FIRST_PARTY is allowed.
                    if (!ProtectedBroadcastActions.isProtectedAction(action) &&
                        !ProtectedBroadcastActions.FIRST_PARTY.contains(action)
                    ) {
                        throw SecurityException(
                            "Trying to register a broadcast action ($action) for a " +
                                "ProtectedActionDynamicBroadcastReceiver that is not declared " +
                                "in ProtectedBroadcastActions")
                    }
                }
            }
        }

        scope = AnyIntentScope(sDelegatingEnforcement, reporter)
    }

    /**
     * DEFAULT rather than EXPORTED, in contrast to the family and public variants.
     */
    override fun shouldRegistrationExport(): ExportOptions {
        return ExportOptions.DEFAULT
    }
}
