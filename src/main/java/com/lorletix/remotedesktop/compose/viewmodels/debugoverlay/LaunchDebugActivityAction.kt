/*
 * Opens the debug activity by naming its class in an intent and handing it to the secure context
 * helper's internal launcher.
 */
package com.lorletix.remotedesktop.compose.viewmodels.debugoverlay

import android.content.Context
import android.content.Intent
import com.facebook.secure.context.SecureContextHelper

internal val LaunchDebugActivityAction: Function1<Context, Unit> = { context->
    val debugActivityName =
        "com.lorletix.remotedesktop.debug.activity.DebugActivity"
    val intent =
        Intent().setClassName(context, debugActivityName)

    SecureContextHelper.get().internal().launchActivity(intent, context)
}
