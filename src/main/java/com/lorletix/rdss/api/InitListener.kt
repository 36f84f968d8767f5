/*
 * Callback interface with a single onInitialized notification.
 */
package com.lorletix.rdss.api

interface InitListener {
  fun onInitialized()
}
