/*
 * Wraps onHidden as a function; both invoke and invokeOnHidden simply call it.
 */
package com.lorletix.rdss.api.internal

internal class HideDisplayOnHidden(private val onHidden: (() -> Unit)) : (() -> Unit) {

  override fun invoke() {
    invokeOnHidden()
  }

  fun invokeOnHidden() {
    onHidden()
  }
}
