package com.facebook.quicklog

/**
 * Both overrides are final, so subclasses cannot replace these defaults.
 */
abstract class BaseQPLConfiguration : QPLConfiguration {
  /** Crash resiliency is always off by default. */
  final override fun getCrashResiliencyConfig(): QPLCrashResiliencyConfig = AlwaysOffQPLCrashResiliencyConfig.INSTANCE

  /** By default QPL treats pivots the same as a regular marker. */
  final override fun resolvePivotMarker(pivotHost: Int, pivotName: String): Int = pivotHost
}
