/*
 * Asks a separate shell package to suppress inputs by sending one prebuilt broadcast through the
 * secure context helper.
 */
package com.lorletix.remotedesktop.utils.inputsuppression

import android.content.Context
import android.content.Intent
import com.facebook.secure.context.SecureContextHelper

object InputSuppressionUtil {
  private val SUPPRESS_INPUTS_ACTION = "com.lorletix.vrshell.intent.action.SUPPRESS_INPUTS"
  private val VRSHELL_COMPONENT_PACKAGE = "com.lorletix.vrshell"
  /**
   * Built once and shared by every call; setting the package limits delivery to that package
   * instead of any receiver of the action.
   */
  private val intent: Intent = Intent(SUPPRESS_INPUTS_ACTION)
      .apply {
        setPackage(VRSHELL_COMPONENT_PACKAGE)
      }

  fun sendInputSuppressionIntent(context: Context) {
    SecureContextHelper.get().family().sendBroadcast(intent, context)
  }
}
