/*
 * Receives a world-change broadcast and turns passthrough on or off through WorldUtil, based on
 * the world type carried in the intent.
 */
package com.lorletix.remotedesktop.worldbroadcastreceiver

import android.content.Context
import android.content.Intent
import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.secure.receiver.BroadcastReceiverLike
import com.facebook.secure.receiver.ProtectedActionStaticBroadcastReceiver
import com.facebook.ultralight.UL
import com.lorletix.remotedesktop.usereducation.WorldUtil

private const val EXTRA_WORLD_TYPE = "worldType"

private const val TAG = "RdpaWorldChangeBroadcastReceiver"

public class RdpaWorldChangeBroadcastReceiver : ProtectedActionStaticBroadcastReceiver() {
    /**
     * WorldUtil comes from the application-scoped injector through a property delegate instead of
     * being constructed here.
     */
    private val worldUtil: WorldUtil by ApplicationScope.get(
        UL.id._UL__ULSEP_com_lorletix_remotedesktop_usereducation_WorldUtil_ULSEP_BINDING_ID,
    )

    override fun doReceive(context: Context, intent: Intent, receiver: BroadcastReceiverLike) {
        BLog.i(TAG, "doReceive intent: $intent")
        // A missing extra reads as 0, which disables passthrough. Only the value 1, labelled
        // MR_HOME in the log, enables it, and any other value such as 2 also disables it.
        val worldType = intent.getIntExtra(EXTRA_WORLD_TYPE, 0)
        BLog.i(
            TAG,
            "worldType: $worldType " +
                    "setPassthroughEnabled: ${worldType == 1}, " +
                    "MR_HOME: 1",
        )
        worldUtil.setPassthroughEnabled(worldType == 1)
    }
}
