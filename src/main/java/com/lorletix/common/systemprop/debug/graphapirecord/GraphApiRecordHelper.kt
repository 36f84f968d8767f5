/*
 * Reads the Graph API record access token from a debug system property and reports whether it is
 * set, treating an unset property as empty.
 */
package com.lorletix.common.systemprop.debug.graphapirecord

import com.facebook.androidinternals.android.os.SystemPropertiesInternal

private const val GRAPH_API_RECORD_ACCESS_TOKEN_KEY = "debug.oculus.record-graphapi-token"

object GraphApiRecordHelper {
  @JvmStatic
  fun getGraphApiRecordAccessToken(): String =
      SystemPropertiesInternal.get(GRAPH_API_RECORD_ACCESS_TOKEN_KEY, "")

  /**
   * True only when the token read back is non-empty.
   */
  @JvmStatic
  fun hasGraphApiRecordAccessToken(): Boolean = getGraphApiRecordAccessToken().isNotEmpty()
}
