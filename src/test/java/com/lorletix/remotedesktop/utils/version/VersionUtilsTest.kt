package com.lorletix.remotedesktop.utils.version

import android.app.Application
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The version rule behind skipping the connection challenge and forwarding audio. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VersionUtilsTest {
  @Test
  fun partsCompareAsNumbersAndMissingPartsCountAsZero() {
    assertTrue(VersionUtils.isCompatibleVersion("1.10", "1.9"))
    assertFalse(VersionUtils.isCompatibleVersion("1.9", "1.10"))
    assertTrue(VersionUtils.isCompatibleVersion("1.72", "1.72.0.0.0"))
    assertFalse(VersionUtils.isCompatibleVersion("1.72.0.0.1965", "1.72.0.0.1966"))
    // A part that is not a number fails the check unless an earlier part already decided it.
    assertTrue(VersionUtils.isCompatibleVersion("2.x", "1.0"))
    assertFalse(VersionUtils.isCompatibleVersion("1.x", "1.0"))
  }
}
