package com.lorletix.remotedesktop.data.model.resolution

import android.app.Application
import com.lorletix.rdss.model.streamresolution.MrdsStreamResolution
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The rules behind the stream-resolution menu (J17) on a headset without a high-density display. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResolutionOptionTest {
  private val panel = MrdsStreamResolution(1920, 1080)

  private fun levels(supported: List<MrdsStreamResolution>, cap: Int) =
      ResolutionOption.supportedOptions(supported, panel, cap).map { it.resolutionLevel }

  @Test
  fun onlyLevelsThatFitBothTheComputerAndTheCapAreOffered() {
    val options =
        ResolutionOption.supportedOptions(
            listOf(MrdsStreamResolution(1920, 1200), MrdsStreamResolution(1280, 720)), panel, 4096)
    assertEquals(listOf(ResolutionLevel.LOW, ResolutionLevel.MEDIUM), options.map { it.resolutionLevel })
    // The level sets the height and the panel's shape the width.
    assertEquals(MrdsStreamResolution(1920, 1080), options[1].targetResolution)

    // The cap wins over what the computer supports; with no list the cap alone decides.
    assertEquals(listOf(ResolutionLevel.LOW), levels(listOf(MrdsStreamResolution(3840, 2160)), 1500))
    assertEquals(ResolutionLevel.values().toList(), levels(emptyList(), 4096))
  }

  @Test
  fun storedAndReportedLevelsFallBackToTheNearestOrDefaultLevel() {
    assertEquals(ResolutionLevel.HIGH, ResolutionLevel.fromString("high"))
    assertEquals(ResolutionLevel.MEDIUM, ResolutionLevel.fromString("High"))
    assertEquals(ResolutionLevel.MEDIUM, ResolutionLevel.fromString(null))
    // 900 is as far from 720 as from 1080: the lower level wins.
    assertEquals(ResolutionLevel.LOW, ResolutionLevel.fromStreamResolution(MrdsStreamResolution(1440, 900)))
    assertEquals(ResolutionLevel.HIGH, ResolutionLevel.fromStreamResolution(MrdsStreamResolution(2560, 1600)))
  }
}
