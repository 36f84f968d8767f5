/*
 * Debug and test settings for the logger. Plain logcat output is always off, while JSON logcat
 * output depends on a boolean system property that is read again on every call.
 */
package com.facebook.quicklog.arvr

import com.facebook.common.util.TriState
import com.facebook.quicklog.BaseDebugAndTestConfig
import com.lorletix.androidsystemproperties.AndroidSystemProperties

class ArvrQPLDebugTestConfig : BaseDebugAndTestConfig() {
  override fun isOutputToLogcatEnabled(): TriState {
    return TriState.NO
  }

  override fun isOutputToLogcatJsonEnabled(): TriState {
    // Controlled by the debug.qpl.output_to_logcat system property, NO otherwise
    return if (AndroidSystemProperties.getSystemPropertyBoolean("debug.qpl.output_to_logcat")) {
      TriState.YES
    } else {
      TriState.NO
    }
  }
}
