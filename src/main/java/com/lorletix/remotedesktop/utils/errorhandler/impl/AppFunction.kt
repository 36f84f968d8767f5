/*
 * Four constants naming app phases: discovery, connecting, streaming and the app itself.
 */
package com.lorletix.remotedesktop.utils.errorhandler.impl

enum class AppFunction {
  DISCOVERY,
  CONNECTING,
  STREAMING,
  APP,
}
