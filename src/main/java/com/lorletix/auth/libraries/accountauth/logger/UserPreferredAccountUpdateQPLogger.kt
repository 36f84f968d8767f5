/*
 * Times one preferred-account update: the start call opens a QPL marker, and the end call
 * annotates how many listeners were notified and closes the marker with action 2.
 */
package com.lorletix.auth.libraries.accountauth.logger

import com.facebook.quicklog.QuickPerformanceLogger
import com.facebook.quicklog.QuickPerformanceLoggerProvider
import kotlin.random.Random

class UserPreferredAccountUpdateQPLogger {
  private val qpl: QuickPerformanceLogger =
      QuickPerformanceLoggerProvider.mQuickPerformanceLogger
          ?: QuickPerformanceLoggerProvider.noopQpl
  /**
   * Drawn once per object, so every start and end on the same instance shares this key.
   */
  private val instanceKey = Random.nextInt()

  fun preferredAccountUpdateStart() {
    qpl.markerStart(226305741, instanceKey, true)
  }

  fun preferredAccountUpdateEnd(listenersCount: Int) {
    qpl.markerAnnotate(226305741, instanceKey,
        NOTIFIED_LISTENERS_COUNT, listenersCount )
    qpl.markerEnd(
        226305741, instanceKey, 2)
  }

  companion object {
    const val NOTIFIED_LISTENERS_COUNT = "notified_listeners_count"
  }
}
