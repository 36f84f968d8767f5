/*
 * Keeps file-logger state in a companion object; the private constructor means no instance can be
 * made.
 */
package com.facebook.quicklog.filelogger

class QPLFileLogManager private constructor() {

  interface LifecycleStageProvider

  companion object {
    private val lock = Any()

    @JvmField var lifecycleStageProvider: LifecycleStageProvider? = null
  }
}
