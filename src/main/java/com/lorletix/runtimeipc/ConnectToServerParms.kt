/*
 * Bundles every setting for connecting a client to a runtime IPC server into one value; each field
 * has a default, so callers name only what they change.
 */
package com.lorletix.runtimeipc

import com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass.DataClassSuper

/**
 * The two timeouts use different types: maxWaitTimeInSeconds is a Double defaulting to 10.0, while
 * transportTimeoutInSeconds is a Float defaulting to 5.0.
 */
data class ConnectToServerParms(
    val packageName: String = "",
    val processName: String = "",
    val serverName: String = "",
    val transportName: String = "",
    val clientName: String = "",
    val serviceComponentName: String = "",
    val sessionId: String = "",
    val silenceConnectLogs: Boolean = false,
    val allowOfflineInitialization: Boolean = false,
    val maxWaitTimeInSeconds: Double = 10.0,
    val transportTimeoutInSeconds: Float = 5.0f,
    val allowClientMerge: Boolean = false,
    val spawnProxyServer: SpawnProxySetting = SpawnProxySetting.AUTO,
    val ensureServiceStartedUserMode: EnsureServiceStartedUser = EnsureServiceStartedUser.DEFAULT,

    val clientEventNotificationCallback:
        ((Int) -> Unit)? = null,

    val groupPermissionChangeCallback:
        ((Int, Int, Boolean) -> Unit)? = null,

    val clientVersionData: IntArray? = null
) : DataClassSuper() {
}
