package com.facebook.quicklog.arvr

import com.facebook.quicklog.QuicklogNameProvider

/**
 * Uses the numeric ids as marker and action names.
 */
class ArvrQPLNameProvider : QuicklogNameProvider {
  /**
   * The name is the decimal id and is never null, e.g. marker 42 becomes "42".
   */
  override fun getMarkerName(markerId: Int): String = markerId.toString()

  override fun getActionName(actionId: Int): String = actionId.toString()
}
