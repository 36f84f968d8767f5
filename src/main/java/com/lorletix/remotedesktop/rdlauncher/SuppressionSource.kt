/*
 * Names who asked for suppression; the enum name is the broadcast tag.
 */
package com.lorletix.remotedesktop.rdlauncher

enum class SuppressionSource {
  QR_CODE,
  DISCOVERY_MODAL,
  JIT_INSTALL,
  COMPLETING_SETUP,
}
