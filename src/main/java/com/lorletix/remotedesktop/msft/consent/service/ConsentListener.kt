/*
 * Callback invoked once a consent acceptance request reports completion.
 */
package com.lorletix.remotedesktop.msft.consent.service

interface ConsentListener {
  fun onConsentCompleted()
}
