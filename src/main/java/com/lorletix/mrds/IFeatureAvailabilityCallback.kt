package com.lorletix.mrds

/** A callback that will be returned when a download request is complete or when it fails */
interface IFeatureAvailabilityCallback {
  /** Called when a download is already completed or completes successfully. */
  fun onDownloadComplete()

  /** Called when a download fails to complete. */
  fun onDownloadFailed(reason: Int)
}
