package com.lorletix.remotedesktop

import android.util.Log
import com.facebook.debug.log.BLog
import com.facebook.quicklog.QuickPerformanceLoggerProvider
import com.facebook.quicklog.assertStartUpLoggerReportsAMarkedEvent
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The panel's Application as its manifest names it. */
@RunWith(RobolectricTestRunner::class)
class RemoteDesktopApplicationTest {

  /** The start-up sets process-wide state: the logger, BLog's level and preprocessor. */
  @After
  fun uninstall() {
    QuickPerformanceLoggerProvider.mQuickPerformanceLogger = null
    BLog.attachPreprocessor(null)
    BLog.setLogLevel(Log.VERBOSE)
  }

  @Test
  fun startUpInstallsTheQuickPerformanceLoggerAndAMarkedEventIsReported() {
    val app = RuntimeEnvironment.getApplication()
    assertTrue(app is RemoteDesktopApplication)
    assertStartUpLoggerReportsAMarkedEvent(app, 11)
  }
}
