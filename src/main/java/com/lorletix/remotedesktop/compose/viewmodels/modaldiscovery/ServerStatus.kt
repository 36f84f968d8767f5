/*
 * Defines ten fixed server status values, declared in an order that ends with UNKNOWN.
 */
package com.lorletix.remotedesktop.compose.viewmodels.modaldiscovery

enum class ServerStatus {
  CONNECTED,
  CONNECTING,
  AVAILABLE,
  EXPIRED,
  NOT_SUPPORTED_HARDWARE,
  SERVER_OUTDATED,
  RDPA_OUTDATED,
  OFFLINE_NO_WIFI,
  OFFLINE_NO_INTERNET,
  UNKNOWN
}
