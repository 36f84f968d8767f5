/*
 * Reads the on-demand access token from a system property, with an empty-string default, and
 * reports whether any token is present.
 */
package com.lorletix.common.systemprop.debug.ondemand

import com.facebook.androidinternals.android.os.SystemPropertiesInternal

/** A helper for querying on-demand system properties. */
object OnDemandHelper {
  @JvmStatic
  public fun getOnDemandAccessToken(): String =
      SystemPropertiesInternal.get(ON_DEMAND_TOKEN_KEY, "")

  @JvmStatic
  public fun hasOnDemandAccessToken(): Boolean = getOnDemandAccessToken().isNotEmpty()

  /**
   * Both accessors read this one key, so changing it changes both.
   */
  private const val ON_DEMAND_TOKEN_KEY = "diagnostics.debug.ondemand_token"
}
