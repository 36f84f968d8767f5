/*
 * Logging implementation used as the default for LocalRlLogging.
 */
package com.lorletix.rlui.compose.log.abstract_

internal object NoLogging : RlLogging {
  private var logLevel: RlLogging.LogLevel = RlLogging.LogLevel.Error
}
