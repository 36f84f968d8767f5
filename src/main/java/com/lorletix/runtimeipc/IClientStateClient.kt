package com.lorletix.runtimeipc

import java.io.IOException

/**
 * getCopy can return null as well as throw IOException, so callers should handle both.
 */
interface IClientStateClient<T> {

    /**
     * Gets a copy of the server state.
     *
     * @return The server state.
     * @throws IOException in which case the caller should consider the current server state unavailable.
     */
    @Throws(IOException::class)
    fun getCopy(): T?

    /**
     * Sets the state.
     *
     * @param value The new client state.
     * @return True if the state was successfully sent. False otherwise.
     */
    fun setCopy(value: T): Boolean

    fun setSerializationVersion(version: Int)
}
