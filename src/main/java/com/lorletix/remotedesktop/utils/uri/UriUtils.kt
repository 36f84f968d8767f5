package com.lorletix.remotedesktop.utils.uri

import android.net.Uri
import com.facebook.debug.log.BLog

private const val TAG: String = "UriUtils"

object UriUtils {
  /**
   * Get the value of the query parameter that corresponds to paramName.
   * It's a safe method that returns "" in case of any error
   * @param uri source Uri
   * @param paramName Name of the query param
   * @return String value of the query param or ""
   */
  fun getQueryParam(uri: Uri, paramName: String): String {
    // A missing parameter and the UnsupportedOperationException that getQueryParameter throws for
    // a non-hierarchical URI, such as mailto:, both give "".
    return try {
      uri.getQueryParameter(paramName) ?: ""
    } catch (e: UnsupportedOperationException) {
      BLog.w(TAG, "not valid uri", e)
      ""
    }
  }

  /**
   * Get the boolean value of the query parameter that corresponds to paramName.
   * It's a safe method that returns false in case of any error
   * @param uri source Uri
   * @param paramName Name of the query param
   * @return Boolean value of the query param or false
   */
  fun getBooleanQueryParam(uri: Uri, paramName: String): Boolean {
    return try {
      // A missing parameter gives false. The value "false" or "0", in any case, is false and any
      // other value is true.
      uri.getBooleanQueryParameter(paramName, false)
    } catch (e: UnsupportedOperationException) {
      BLog.w(TAG, "not valid uri", e)
      false
    }
  }
}
