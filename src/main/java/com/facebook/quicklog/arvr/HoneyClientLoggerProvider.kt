package com.facebook.quicklog.arvr

import android.content.Context

import javax.inject.Provider

/**
 * Supplies a new UnifiedTelemetryClientLogger as the honey client logger.
 */
class HoneyClientLoggerProvider<T>(
  private val context: Context,
  private val overrides: AppOverrides
) : Provider<T> {
  /**
   * Builds a new logger on each get(). The cast to T is unchecked, so a wrong T fails at the
   * caller.
   */
  override fun get(): T = UnifiedTelemetryClientLogger(context, overrides) as T
}
