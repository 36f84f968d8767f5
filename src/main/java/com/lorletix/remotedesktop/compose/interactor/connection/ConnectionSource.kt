/*
 * Tags the origin of a connection; isConnectionEstablishedExternally checks for EXTERNAL.
 */
package com.lorletix.remotedesktop.compose.interactor.connection

public enum class ConnectionSource {
    INTERNAL,
    EXTERNAL,
}
