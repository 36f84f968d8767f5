/*
 * Reports the result of FeatureAvailabilityConnection.bind: bound, or failed to bind.
 */
package com.lorletix.mrds

interface IBindCallback {
  fun onBinded()

  fun onFailedToBind()
}
