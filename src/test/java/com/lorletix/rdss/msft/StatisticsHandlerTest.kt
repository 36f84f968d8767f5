/*
 * Feeds a StatisticsHandler a run of statistics that differ only in overall quality, and checks
 * the BadNetworkInfo reports its callback collects. Nothing is reported during the first
 * NUMBER_OF_EVENTS_TO_SKIP updates.
 */
package com.lorletix.rdss.msft

import android.app.Application
import com.microsoft.windowsapp.IRemoteDesktopService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StatisticsHandlerTest {
  /**
   * Only qualityOverall is set. The Int is narrowed with toByte, so test values must fit a byte.
   */
  private fun stats(quality: Int) =
      IRemoteDesktopService.ISession.Statistics().apply { qualityOverall = quality.toByte() }

  @Test
  fun badNetworkEpisodesAreReportedOnceEachAfterTheFirstTenUpdates() {
    val reports = mutableListOf<BadNetworkInfo>()
    val handler = StatisticsHandler(RuntimeEnvironment.getApplication(), "s1") { reports += it }

    // the first ten updates are only logged, however poor
    repeat(NUMBER_OF_EVENTS_TO_SKIP) { handler.process(stats(1)) }
    assertEquals(emptyList<BadNetworkInfo>(), reports)

    // poor opens an episode once; unknown changes nothing; limited or healthy closes it
    listOf(1, 1, 0, 2, 3, 1, 3).forEach { handler.process(stats(it)) }
    // Each report has false where an episode opens and true where it closes; the number counts the
    // episodes.
    assertEquals(
        listOf(
            BadNetworkInfo(P2P_NETWORK_TYPE, false, 1),
            BadNetworkInfo(P2P_NETWORK_TYPE, true, 1),
            BadNetworkInfo(P2P_NETWORK_TYPE, false, 2),
            BadNetworkInfo(P2P_NETWORK_TYPE, true, 2)),
        reports)
  }
}
