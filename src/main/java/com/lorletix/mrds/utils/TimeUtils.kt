package com.lorletix.mrds.utils

import android.app.Application
import com.facebook.inject.ScopedOn
import com.facebook.ultralight.Inject
import java.time.Duration
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit

@ScopedOn(Application::class)
class TimeUtils @Inject constructor() {
  /**
   * Returns the current time truncated down to the last block of [blockSeconds]
   *
   * returns: truncateToBlock(LocalDateTime.now(), blockSeconds)
   */
  fun getTruncatedTimestamp(blockSeconds: Long): LocalDateTime {
    val time = LocalDateTime.now()
    return truncateToBlock(time, blockSeconds)
  }

  /**
   * Gets number of seconds until next truncated timestamp
   *
   * @return secondsUntilNextTruncatedTimestamp(LocalDateTime.now(), blockSeconds)
   */
  fun getSecondsUntilNextTruncatedTimestamp(blockSeconds: Long): Long {
    val time = LocalDateTime.now()
    return secondsUntilNextTruncatedTimestamp(time, blockSeconds)
  }

  /**
   * Calculates number of seconds until next truncated timestamp
   *
   * Example:
   * 1200L -> 12:00:00 // add 1200 to 11:41:52 is 12:01:52 -> truncate to 12:00:00 -> duration between 11:41:52 and 12:00:00
   */
  fun secondsUntilNextTruncatedTimestamp(timestamp: LocalDateTime, blockSeconds: Long): Long {
    // Adding a whole block then truncating lands on the next boundary, so a timestamp exactly on a
    // boundary yields blockSeconds, not 0.
    val future = timestamp.plusSeconds(blockSeconds)
    val rounded = truncateToBlock(future, blockSeconds)
    return Duration.between(timestamp, rounded).seconds
  }

  /**
   * Returns [LocalDateTime] with its time of day truncated down to a multiple of [blockSeconds]
   */
  fun truncateToBlock(timestamp: LocalDateTime, blockSeconds: Long): LocalDateTime {

    val secondsOfDay = timestamp.toLocalTime().toSecondOfDay()
    // Integer division floors: 11:41:52 is 42112 s, and a 1200 s block gives 42000 s, which is
    // 11:40:00. Blocks restart at midnight, and a blockSeconds of zero throws.
    val truncatedSeconds = (secondsOfDay / blockSeconds) * blockSeconds

    val hour = (truncatedSeconds / 3600).toInt()
    val minute = ((truncatedSeconds % 3600) / 60).toInt()
    val second = (truncatedSeconds % 60).toInt()

    return timestamp
        .withHour(hour)
        .withMinute(minute)
        .withSecond(second)
        .truncatedTo(ChronoUnit.SECONDS)
  }
}
