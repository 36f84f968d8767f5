/*
 * Attaches a BLogPreprocessor to BLog, raises the level to INFO, and reads through ShadowLog what
 * reached android.util.Log. It checks that the debug line was dropped and that the token was
 * replaced.
 */
package com.lorletix.remotedesktop.utils.log

import android.app.Application
import android.util.Log
import com.facebook.debug.log.BLog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BLogPreprocessorTest {
  private val token = "EAA" + "x".repeat(120)

  @After
  fun tearDown() {
    // BLog's preprocessor and level are global, so both are reset for other tests in the same
    // process.
    BLog.attachPreprocessor(null)
    BLog.setLogLevel(Log.VERBOSE)
  }

  @Test
  fun attachedPreprocessorRedactsTokensAndLevelFiltersLines() {
    BLog.attachPreprocessor(BLogPreprocessor())
    BLog.setLogLevel(Log.INFO)

    BLog.d("Tag", "dropped below the level")
    BLog.i("Tag", "token=$token end")

    val lines = ShadowLog.getLogsForTag("Tag")
    assertEquals(1, lines.size)
    assertEquals("token=<redacted_access_token> end", lines[0].msg)
    assertTrue(lines.none { it.msg.contains(token) })
  }
}
