/*
 * Android Service that hosts the shared RemoteDesktopService: on creation it starts that service's
 * initialisation in a coroutine, and binding clients receive its binder. A
 * ServiceLifecycleDispatcher turns the service callbacks into lifecycle events, which
 * lifecycleScope needs.
 */
package com.lorletix.remotedesktop.moriarty.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ServiceLifecycleDispatcher
import androidx.lifecycle.lifecycleScope
import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import kotlinx.coroutines.launch

class MoriartyService : Service(), LifecycleOwner {
    /**
     * Obtained from the application scope through a property delegate, so it is shared with other
     * application-scoped users.
     */
    private val remoteDesktopService: RemoteDesktopService by ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_moriarty_service_RemoteDesktopService_ULSEP_BINDING_ID)

    private val dispatcher = ServiceLifecycleDispatcher(this)

    override val lifecycle: Lifecycle
        get() = dispatcher.lifecycle

    override fun onCreate() {
        super.onCreate()
        dispatcher.onServicePreSuperOnCreate()
        // Runs in lifecycleScope, so init is cancelled when the service is destroyed; onCreate
        // returns without waiting for it.
        lifecycleScope.launch {
            remoteDesktopService.init()
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        dispatcher.onServicePreSuperOnBind()
        BLog.d(TAG, "onBind")
        // The same binder is returned whether or not init has finished.
        return remoteDesktopService.binder
    }

    override fun onDestroy() {
        dispatcher.onServicePreSuperOnDestroy()
        super.onDestroy()
    }
}
