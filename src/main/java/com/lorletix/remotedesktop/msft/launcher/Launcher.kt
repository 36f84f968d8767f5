/*
 * Starts foreground services in the com.lorletix.remotedesktop package by intent action: one
 * action starts installing the Windows app and the other checks its entitlement.
 */
package com.lorletix.remotedesktop.msft.launcher

import android.content.Context
import android.content.Intent

const val CHECK_WINDOWS_APP_ENTITLEMENT_ACTION =
    "com.lorletix.intent.action.CHECK_WINDOWS_APP_ENTITLEMENT"

const val START_WINDOWS_APP_INSTALLATION_ACTION =
    "com.lorletix.intent.action.START_WINDOWS_APP_INSTALLATION"

private const val START_WINDOWS_APP_INSTALLATION_PACKAGE = "com.lorletix.remotedesktop"

object Launcher {
  /**
   * setPackage limits the intent to com.lorletix.remotedesktop. Android requires the started service
   * to call startForeground promptly.
   */
  fun startMsftAppInstallation(context: Context) {
    val intent = Intent(START_WINDOWS_APP_INSTALLATION_ACTION)
    intent.setPackage(START_WINDOWS_APP_INSTALLATION_PACKAGE)
    context.startForegroundService(intent)
  }

  fun startMsftAppEntitlementCheck(context: Context) {
    val intent = Intent(CHECK_WINDOWS_APP_ENTITLEMENT_ACTION)
    // Reuses the installation package name, so both actions are delivered to the same package and
    // only to it.
    intent.setPackage(START_WINDOWS_APP_INSTALLATION_PACKAGE)
    context.startForegroundService(intent)
  }
}
