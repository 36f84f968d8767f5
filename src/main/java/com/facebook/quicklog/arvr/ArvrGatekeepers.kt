/*
 * Overrides the base gatekeepers so that every call returns the same ArvrMetadataGks instance,
 * created with this object.
 */
package com.facebook.quicklog.arvr

import com.facebook.quicklog.BaseQuickPerformanceLoggerGKs
import com.facebook.quicklog.MetadataGKs

class ArvrGatekeepers : BaseQuickPerformanceLoggerGKs() {
  override fun getMetadataGKs(): MetadataGKs = _metadataGKs

  private val _metadataGKs: MetadataGKs = ArvrMetadataGks()
}
