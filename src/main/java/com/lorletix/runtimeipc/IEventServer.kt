package com.lorletix.runtimeipc

/**
 * The postClientEvent overloads take their arguments in opposite orders: eventData comes first for
 * many clients, and clientId comes first for one.
 */
interface IEventServer<T> {
    fun postEventToAllClients(eventData: T): Boolean

    /**
     * Posts the event to the given clients.
     *
     * @param eventData the event data to be posted.
     * @param clientIds Iterable object that contains all the clients to post the event.
     */
    fun postClientEvent(eventData: T, clientIds: Iterable<Int>): Boolean

    /**
     * Posts the event to a single client.
     *
     * @param clientId the target client's identifier.
     * @param eventData the event data to be posted.
     */
    fun postClientEvent(clientId: Int, eventData: T): Boolean

    fun setSerializationVersion(version: Int)
}
