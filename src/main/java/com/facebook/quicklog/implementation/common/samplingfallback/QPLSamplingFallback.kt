/*
 * Holds a per-instance concurrent map of fallbacks and a class-wide flag that verifyTTL computes
 * once.
 */
package com.facebook.quicklog.implementation.common.samplingfallback

import java.util.concurrent.ConcurrentHashMap

class QPLSamplingFallback {
  private val fallbacks: ConcurrentHashMap<Int, Short> = ConcurrentHashMap()

  companion object {
    val isFallbackEnabled by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { verifyTTL() }
  }
}
