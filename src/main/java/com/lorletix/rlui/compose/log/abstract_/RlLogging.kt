/*
 * Each level carries its android.util.Log priority, from Verbose 2 up to Wtf 7.
 */
package com.lorletix.rlui.compose.log.abstract_

sealed interface RlLogging {
  enum class LogLevel(val androidLogLevel: Int) {
    Verbose(2),
    Debug(3),
    Info(4),
    Warn(5),
    Error(6),
    Wtf(7);

    companion object
  }
}
