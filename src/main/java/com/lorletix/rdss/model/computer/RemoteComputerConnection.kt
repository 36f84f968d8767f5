/*
 * Groups a server URI, a persisted server id, and a connection type and medium into one immutable
 * value.
 */
package com.lorletix.rdss.model.computer

import com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass.DataClassSuper

data class RemoteComputerConnection(
    val serverUri: String,
    val persistedServerId: String,
    val connectionType: MrdsConnectionType,
    val connectionMedium: MrdsConnectionMedium,
) : DataClassSuper()
