/*
 * Static receiver base that installs an AnyIntentScope and uses the custom action hook to accept
 * only actions that are platform-protected or in the FIRST_PARTY list.
 */
package com.facebook.secure.receiver

import android.annotation.SuppressLint
import android.content.Context
import com.facebook.secure.intent.AnyIntentScope
import com.facebook.secure.intent.LaunchEnforcement
import com.facebook.secure.logger.LocalReporter

/**
 * A broadcast receiver that only accepts actions protected by the platform, or those listed in
 * ProtectedBroadcastActions.
 */
@SuppressLint("BadSuperClassBroadcastReceiver.SecureBroadcastReceiver")
abstract class ProtectedActionStaticBroadcastReceiver :
    StaticBroadcastReceiverBase() {
    /**
     * A single reporter and a single enforcement are shared by all subclasses.
     */
    companion object {
        private val reporter = LocalReporter()

        private val sDelegatingEnforcement = LaunchEnforcement()
    }

    init {
        scope = AnyIntentScope(sDelegatingEnforcement, reporter)
    }

    /**
     * A null action is rejected outright. Otherwise the result is true when either
     * ProtectedBroadcastActions check matches the action.
     */
    override fun verifyActionCustomCheck(context: Context, action: String?): Boolean {
        return if (action == null) {
            false
        } else
            (ProtectedBroadcastActions.isProtectedAction(action) ||
                ProtectedBroadcastActions.FIRST_PARTY.contains(action))
    }
}
