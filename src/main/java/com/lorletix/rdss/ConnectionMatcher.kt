/*
 * Predicate that matches any connection equal to one given disconnected connection, used for list
 * removal.
 */
package com.lorletix.rdss

internal class ConnectionMatcher(private val disconnectedConnection: IServiceConnection) :
    (IServiceConnection) -> Boolean {
  override fun invoke(connection: IServiceConnection) = connection == disconnectedConnection
}
