package com.lorletix.mrds.msft.discovery.core

/**
 * Interface for implementing device discovery services.
 *
 * Implementations should provide a mechanism to scan for devices
 * and notify the caller via a callback interface.
 */
interface IDiscoveryService<T> {
    /**
     * Starts the discovery process.
     *
     * @param callback Callback to receive notifications for discovered devices.
     * @return True if the discovery process started successfully, false otherwise.
     */
    suspend fun startDiscovery(callback: IDiscoveryResultCallback<T>): Boolean

    /**
     * Stops the discovery process.
     */
    suspend fun stopDiscovery()
}
