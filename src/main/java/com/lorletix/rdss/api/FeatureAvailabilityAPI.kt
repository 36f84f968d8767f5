/*
 * Contract for checking feature availability and initializing, with results delivered through a
 * listener.
 */
package com.lorletix.rdss.api

import com.lorletix.rdss.interfaces.featureavailability.FeatureAvailabilityListener

interface FeatureAvailabilityAPI {
  fun checkFeatureAvailabilityAndInitialize(listener: FeatureAvailabilityListener)
}
