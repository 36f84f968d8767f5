package com.lorletix.runtimeipc

/**
 * Read and set interface to a server state.
 *
 * @param <T> The type of the state.
 */
interface IServerStateServer<T> : IServerStateClient<T> {
  /**
   * Sets the state to the supplied value.
   *
   * @param value The value to set.
   */
  fun setCopy(value: T): Boolean
  fun setSerializationVersion(version: Int)
}
