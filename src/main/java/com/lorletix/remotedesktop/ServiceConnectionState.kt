/*
 * Lists the four states a service connection can be in.
 */
package com.lorletix.remotedesktop

internal enum class ServiceConnectionState {
  DISCONNECTED,
  CONNECTING,
  CONNECTED,
  DISCONNECTING
}
