/*
 * Stateless do-nothing function object for places that require a () -> Unit callback.
 */
package com.lorletix.rdss.msft

internal object DisconnectFromServerNoop : () -> Unit {
  override operator fun invoke() {}
}
