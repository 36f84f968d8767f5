/*
 * Enumerates eight setup stages as constants, and their declaration order fixes each ordinal.
 */
package com.lorletix.remotedesktop.data.model.completingsetup

enum class SetupStep {
  CONSENT_WIN_APP_INITIATED,
  CONSENT_WIN_APP_COMPLETED,
  CONSENT_WIN_APP_OFFLINE,
  INSTALLING_WIN_APP,
  ASKING_FOR_PERMISSIONS,
  SCAN_QR_CODE,
  PAIRING_THE_HEADSET,
  CONNECTING_THE_HEADSET
}
