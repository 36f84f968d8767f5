package com.lorletix.rdss.interfaces.featureavailability

import com.lorletix.rdss.model.featurestate.FeatureState

interface FeatureAvailabilityListener {
  // Notifies that availability of a feature has been changed.
  fun onChanged(state: FeatureState)
}
