/*
 * Immutable snapshot of the device that ConnectionInteractor tracks. It begins with
 * hasEstablishedConnection false and connectionStartTime null, and both are filled in when the
 * first display is added.
 */
package com.lorletix.remotedesktop.compose.interactor.connection

import com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass.DataClassSuper
import com.lorletix.rdss.model.computer.MrdsRemoteComputer

public data class ConnectedDevice(
    public val server: MrdsRemoteComputer,
    public val hasEstablishedConnection: Boolean,
    public val sessionRestorationMethod: SessionRestorationMethod = SessionRestorationMethod.NONE,
    public val connectionSource: ConnectionSource = ConnectionSource.INTERNAL,
    public val connectionStartTime: Long? = null
) : DataClassSuper()
