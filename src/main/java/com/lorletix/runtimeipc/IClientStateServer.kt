package com.lorletix.runtimeipc

import java.io.IOException

/**
 * The server side is keyed by clientId. getCopy may return null as well as throw IOException, and
 * setCopy reports failure by returning false.
 */
interface IClientStateServer<T> {
    /**
     * Gets a copy of the client state for a particular client.
     *
     * @param clientId Identifier of the client for which the state is requested.
     * @return The client state.
     * @throws IOException in which case the caller should consider the current client state unavailable.
     */
    @Throws(IOException::class)
    fun getCopy(clientId: Int): T?

    /**
     * Sets the copy for a particular client.
     *
     * @param clientId Identifier of the client for which copy is desired.
     * @param value The new client state.
     * @return True if the state was successfully sent. False otherwise.
     */
    fun setCopy(clientId: Int, value: T): Boolean
}
