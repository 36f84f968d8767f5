/*
 * Declares a BufferSize annotation that is kept only in source, not in compiled classes.
 */
package com.facebook.quicklog.healthcounters

interface HealthCounters {
  companion object {
    @Retention(AnnotationRetention.SOURCE) annotation class BufferSize
  }
}
