package com.meta.libraries.appmanager

/**
 * Client observer of [AppManager] connectivity.
 */
interface AppManagerConnectionListener {
    /**
     * Called when the client successfully establishes a connection with the [AppManager].
     */
    fun onServiceConnected()

    /**
     * Called when [AppManager] is not set up or not accessible.
     */
    fun onServiceConnectionFailed(e: Exception) {}

    /**
     * Called when the [AppManager] connection is terminated.
     */
    fun onServiceDisconnected(cause: String) {}
}
