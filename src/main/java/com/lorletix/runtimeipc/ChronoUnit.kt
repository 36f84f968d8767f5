/*
 * Pairs each time unit with the C++ std::chrono duration and steady_clock time_point type names,
 * plus the functions that turn a Kotlin Duration into a whole count of that unit and back.
 */
package com.lorletix.runtimeipc

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

enum class ChronoUnit(
  val cppDurationName: String,
  val cppTimePointName: String,
  private val toDurationCount: (Duration) -> Long,
  private val fromDurationCount: (Long) -> Duration
) {
  NANOSECONDS(
      "std::chrono::nanoseconds",
      "std::chrono::time_point<std::chrono::steady_clock,std::chrono::nanoseconds>",
      { it.inWholeNanoseconds },
     { it.toDuration(DurationUnit.NANOSECONDS) },
  ),
  MICROSECONDS(
      "std::chrono::microseconds",
      "std::chrono::time_point<std::chrono::steady_clock,std::chrono::microseconds>",
      { it.toLong(DurationUnit.MICROSECONDS) },
      { it.toDuration(DurationUnit.MICROSECONDS) },
  ),
  MILLISECONDS(
      "std::chrono::milliseconds",
      "std::chrono::time_point<std::chrono::steady_clock,std::chrono::milliseconds>",
      { it.inWholeMilliseconds },
      { it.toDuration(DurationUnit.MILLISECONDS) },
  ),
  SECONDS(
      "std::chrono::seconds",
      "std::chrono::time_point<std::chrono::steady_clock,std::chrono::seconds>",
      { it.toLong(DurationUnit.SECONDS) },
      { it.toDuration(DurationUnit.SECONDS) },
  );

  /**
   * Truncates toward zero and clamps to the Long range, so 1.5 seconds gives 1 for SECONDS and
   * 1500 for MILLISECONDS.
   */
  fun toCount(duration: Duration): Long = toDurationCount(duration)
  /**
   * Inverts toCount only when the count holds the whole duration; any part smaller than the unit
   * is already lost, so 1.5 s comes back as 1 s.
   */
  fun fromCount(count: Long) = fromDurationCount(count)
}
