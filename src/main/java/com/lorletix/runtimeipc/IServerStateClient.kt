package com.lorletix.runtimeipc

import java.io.IOException

/**
 * Read only interface to a server state.
 *
 * @param <T> The type of the state.
 */
interface IServerStateClient<T> {
   /**
    * Reading may throw IOException, and a null result is also allowed.
    */
   @get:Throws(IOException::class)
   val copy: T?
}
