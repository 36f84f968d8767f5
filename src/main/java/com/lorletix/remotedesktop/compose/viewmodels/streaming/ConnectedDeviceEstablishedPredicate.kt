package com.lorletix.remotedesktop.compose.viewmodels.streaming

import com.lorletix.remotedesktop.compose.interactor.connection.ConnectedDevice

/**
 * Predicate for checking if a connected device has established connection.
 */
internal class ConnectedDeviceEstablishedPredicate : suspend (ConnectedDevice) -> Boolean {
    /**
     * The suspend form fits Flow predicate parameters, but the body itself never suspends.
     */
    override suspend fun invoke(device: ConnectedDevice): Boolean {
        return device.hasEstablishedConnection
    }
}
