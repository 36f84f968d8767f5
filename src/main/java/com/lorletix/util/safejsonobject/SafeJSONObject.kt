package com.lorletix.util.safejsonobject

import org.json.JSONException
import org.json.JSONObject

/**
 * A wrapper around [JSONObject] with some additional safety
 */
class SafeJSONObject() : JSONObject() {
  /**
   * throw when the value is null
   */
  @Throws(JSONException::class)
  override fun getString(name: String): String {
    // isNull is also true for an absent key, so a missing key and a JSON null both throw here with
    // the key's name.
    if (isNull(name)) {
      throw JSONException("$name was null")
    }
    return super.getString(name)
  }

  /**
   * return the provided `default` when the value is null
   * @see optString
   */
  override fun optString(name: String?, default: String): String =
    if (name == null || isNull(name)) default else super.getString(name)

  /**
   * return an empty string if the value is null
   * @see optString
   */
  override fun optString(name: String?): String = optString(name, "")
}
