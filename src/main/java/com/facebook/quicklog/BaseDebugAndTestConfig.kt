/*
 * Debug and test config that reports NO for every logcat and send-all option and false for the
 * perf-test, analytics-off and local-build flags. Subclasses can override only the two logcat
 * methods, and update listeners are ignored.
 */
package com.facebook.quicklog

import com.facebook.common.util.TriState

/** Default [DebugAndTestConfig] with all debug and test options turned off. */
open class BaseDebugAndTestConfig : DebugAndTestConfig {
  private var isRunningInPerfTest = false
  private var isAnalyticsLoggingDisabled = false
  private var isLocalBuild = false

  override fun isOutputToLogcatEnabled(): TriState = TriState.NO

  override fun isOutputToLogcatJsonEnabled(): TriState = TriState.NO

  final override fun isSendingAllMarkersEnabled(): TriState = TriState.NO

  final override fun isRunningInPerfTest(): Boolean = isRunningInPerfTest

  final override fun isAnalyticsLoggingDisabled(): Boolean = isAnalyticsLoggingDisabled

  final override fun isLocalBuild(): Boolean = isLocalBuild

  final override fun setUpdateListener(listener: Runnable) = Unit
}
