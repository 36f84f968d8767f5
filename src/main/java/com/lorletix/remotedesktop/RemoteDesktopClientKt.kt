package com.lorletix.remotedesktop

/**
 * This is the same tag the listener stubs pass to BLog as a literal.
 */
private const val TAG = "RemoteDesktopClient"
private const val SERVICE_PACKAGE = "com.lorletix.remotedesktop"
private const val SERVICE_BIND_ACTION = "com.lorletix.intent.action.REMOTE_DESKTOP_PROVIDER"

// Keeps one server per name, preferring the MRLINK entry when there is one
fun List<ServerInfo>.dedupe(): List<ServerInfo> =
    this
        .groupBy { it.name }
        .map { (_, group) ->
          group.find { it.type == ServerType.MRLINK } ?: group.first()
        }
