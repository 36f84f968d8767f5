/*
 * Default feature-gate answers: no metadata gates, and both sampling fallback checks report
 * disabled.
 */
package com.facebook.quicklog

open class BaseQuickPerformanceLoggerGKs : QuickPerformanceLoggerGKs {
  override fun getMetadataGKs(): MetadataGKs? = null

  override fun isAppIdBasedConfigWithSamplingFallbackEnabled(): Boolean = false

  override fun isSamplingFallbackEnabled(): Boolean = false
}
