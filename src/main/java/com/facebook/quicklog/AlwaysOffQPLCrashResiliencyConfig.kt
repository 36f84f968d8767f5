/*
 * Crash-resiliency config whose lookup returns -1 for every point name, reached through one shared
 * instance because the constructor is private.
 */
package com.facebook.quicklog

class AlwaysOffQPLCrashResiliencyConfig private constructor() : QPLCrashResiliencyConfig {
  override fun findCrashResilientPointIndex(pointName: String): Int {
    return -1
  }

  companion object {
    @JvmField val INSTANCE: AlwaysOffQPLCrashResiliencyConfig = AlwaysOffQPLCrashResiliencyConfig()
  }
}
