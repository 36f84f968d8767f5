package com.facebook.quicklog.implementation.common.samplingfallback

import com.facebook.common.build.BuildConstants

internal fun verifyTTL(): Boolean {
  if (
      BuildConstants.IS_DEBUG_BUILD ||
          BuildConstants.IS_PERF_TEST ||
          BuildConstants.IS_E2E ||
          BuildConstants.IS_INTERNAL_BUILD
  )
      return true

  // Other builds only pass for 14 days after the fixed reference timestamp.
  val currentTimestamp = System.currentTimeMillis() / 1000
  // Seconds since the reference; 14 days = 1,209,600 s. Clocks set before the reference give
  // negative differences and also pass.
  return currentTimestamp - 1779364916L < 14 * 24 * 3600
}
