/*
 * Two modes: add-device-only setup, or discovery with navigation.
 */
package com.lorletix.remotedesktop.compose.viewmodels.modalnavigation.mode

enum class DialogMode {
  ADD_DEVICE_ONLY,
  DISCOVERY_FLOW
}
