package com.lorletix.rdss.model.layout

import com.lorletix.rdss.model.displaypose.MrdsBounds
import com.lorletix.rdss.model.displaypose.MrdsDisplayPose
import com.lorletix.rdss.model.displaypose.MrdsDisplayWindow
import com.lorletix.rdss.model.displaypose.MrdsPosePosition
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MonitorLayoutTest {

  private val fullHd = Pixels(1920u, 1080u)

  /** A 0.5 m by 0.28 m window one metre in front of the user, moved by (x, y) metres. */
  private fun monitor(x: Float, y: Float, main: Boolean = false) =
      MonitorLayoutInput(
          MrdsDisplayWindow(
              MrdsDisplayPose(position = MrdsPosePosition(x, y, -1f)), MrdsBounds(0.5f, 0.28f, 0f)),
          fullHd,
          main)

  @Test
  fun windowsBesideTheMainDisplayAreLaidOutEdgeToEdgeOnItsSide() {
    val layout =
        MonitorLayout()
            .mapMonitors(
                mapOf(1L to monitor(0f, 0f, main = true), 2L to monitor(0.6f, 0f), 3L to monitor(-0.6f, 0f)))

    assertEquals(Pixels(0, 0), layout[1L])
    assertEquals(Pixels(1920, 0), layout[2L])
    assertEquals(Pixels(-1920, 0), layout[3L])
  }

  @Test
  fun windowsAboveOrBelowStackVerticallyAndKeepTheirHorizontalOffsetInPixels() {
    val layout =
        MonitorLayout()
            .mapMonitors(
                mapOf(
                    1L to monitor(0f, 0f, main = true),
                    // 0.25 m to the right is 960 px at 1920 px per 0.5 m
                    2L to monitor(0.25f, 0.3f),
                    3L to monitor(0f, -0.3f)))

    assertEquals(Pixels(0, 0), layout[1L])
    assertEquals(Pixels(960, -1080), layout[2L])
    assertEquals(Pixels(0, 1080), layout[3L])
  }

  /**
   * Beside a display off the origin, a window's height offset converts to pixels at its own scale
   * (1080 px per 0.28 m) and offsets under 50 px snap to the display's top edge.
   */
  @Test
  fun smallHeightOffsetsSnapToTheNeighboursTopEdge() {
    val layout =
        MonitorLayout()
            .mapMonitors(
                mapOf(
                    1L to monitor(0f, 0.05f, main = true),
                    // 0.005 m higher is 19 px: aligned
                    2L to monitor(0.6f, 0.055f),
                    // 0.05 m higher is 192 px
                    3L to monitor(-0.6f, 0.1f)))

    assertEquals(Pixels(1920, 0), layout[2L])
    assertEquals(Pixels(-1920, -192), layout[3L])
  }
}
