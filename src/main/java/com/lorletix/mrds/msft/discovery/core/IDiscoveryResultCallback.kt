package com.lorletix.mrds.msft.discovery.core

/**
 * Listener for discovery results, where T is the reported device model.
 */
interface IDiscoveryResultCallback<T> {
    /**
     * Notifies the caller when a device is discovered or updated.
     */
    fun onDeviceUpdated(device: T)
}
