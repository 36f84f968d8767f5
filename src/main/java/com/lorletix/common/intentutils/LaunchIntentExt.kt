/*
 * Starts an activity for the receiving intent, using the options bundle when one is given, and
 * returns a Boolean instead of throwing.
 */
package com.lorletix.common.intentutils

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent

fun Intent.startActivity(context: Context, options: ActivityOptions? = null): Boolean {
  return try {
    if (options != null) {
      context.startActivity(this, options.toBundle())
    } else {
      context.startActivity(this)
    }
    true
  } catch (ex: Exception) {

    // Any exception from startActivity, such as no matching activity, is swallowed and reported as
    // false.
    false
  }
}
