package com.lorletix.runtimeipc

/**
 * T is the event payload type passed to IEventHandler.handle.
 */
interface IEventClient<T> {
    /**
     * Sets the event handler for the client.
     *
     * @param handler an implementation of IEventHandler
     */
    fun setHandler(handler: IEventHandler<T>)

    /**
     * Unsets the event handler for the client.
     */
    fun unsetHandler()
}
