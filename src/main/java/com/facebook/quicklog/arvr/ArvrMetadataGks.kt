/*
 * Extends the base metadata gatekeepers with a private request-counter flag fixed at true.
 */
package com.facebook.quicklog.arvr

import com.facebook.quicklog.BaseMetadataGKs

class ArvrMetadataGks : BaseMetadataGKs() {
  private val _isRequestCounterEnabled = true;
}
