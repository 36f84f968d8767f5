/*
 * Hooks into the logging pipeline so each message passes through the access-token sanitizer before
 * being forwarded downstream.
 */
package com.lorletix.remotedesktop.utils.log

import com.facebook.debug.log.LoggingPreprocessor

class BLogPreprocessor : LoggingPreprocessor() {
  private val sanitizer: LogSanitizer = LogSanitizer()

  override fun processAndMaybeSend(
      priority: Int,
      tag: String,
      msg: String,
      tr: Throwable?,
      dotLog: Boolean
  ) {
    // Only the message text is sanitized; priority, tag, throwable and flag go through unchanged.
    this.sendDownstream(priority, tag, this.sanitizer.process(msg), tr, dotLog)
  }
}
