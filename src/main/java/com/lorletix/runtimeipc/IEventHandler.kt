/*
 * Callback that receives each event's data along with a client id.
 */
package com.lorletix.runtimeipc

interface IEventHandler<T> {
    fun handle(eventData: T, clientId: Int)
}
