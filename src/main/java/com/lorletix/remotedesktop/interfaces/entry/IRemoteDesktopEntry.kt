/*
 * Application-scoped interface with create and destroy hooks that each return a Boolean.
 */
package com.lorletix.remotedesktop.interfaces.entry

import android.app.Application
import com.facebook.inject.RequiresBinding
import com.facebook.inject.ScopedOn

@ScopedOn(Application::class)
@RequiresBinding
interface IRemoteDesktopEntry {
    fun onCreate(): Boolean
    fun onDestroy(): Boolean
}
