/*
 * Immutable client-connection settings where every field has a default, so callers name only what
 * differs and can derive variants with the data class copy(...). String fields default to empty,
 * the connect timeout to 10 seconds as a Double, and the transport timeout to 5 seconds as a
 * Float.
 */
package com.lorletix.runtimeipc

import com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass.DataClassSuper

data class InitClientParms(
    val packageName: String = "",
    val processName: String = "",
    val serverName: String = "",
    val serviceClassName: String = "",
    val timeoutInSeconds: Double = 10.0,
    val clientName: String = "",
    val silenceConnectLogs: Boolean = false,
    val allowOfflineInitialization: Boolean = false,
    val spawnProxyServer: SpawnProxySetting = SpawnProxySetting.AUTO,
    val transportName: String = "",
    val ensureServiceStartedUserMode: EnsureServiceStartedUser = EnsureServiceStartedUser.DEFAULT,
    val sessionId: String = "",
    val transportTimeoutInSeconds: Float = 5f,
    val allowClientMerge: Boolean = false,
    val subscribeToClientEvents: Boolean = false,
) : DataClassSuper()
