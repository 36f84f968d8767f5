/*
 * Declares callbacks for client connection events, identified by the integer codes in the
 * companion; onEventExt carries process, pid, uid, transport and session details beyond onEvent's
 * four arguments.
 */
package com.lorletix.runtimeipc

interface INativeSystemEventHandler {
  companion object {
    const val IPC_SYSTEM_EVENT_CLIENT_CONNECTED: Int = 0

    const val IPC_SYSTEM_EVENT_CLIENT_DISCONNECTED: Int = 1

    const val IPC_SYSTEM_EVENT_CLIENT_CONNECTED_EXT: Int = 4

    const val IPC_SYSTEM_EVENT_CLIENT_DISCONNECTED_EXT: Int = 5
  }

  fun onEventExt(
      eventId: Int,
      clientId: Int,
      packageName: String,
      processName: String,
      processNameWithPid: String,
      processId: Int,
      uid: Int,
      clientName: String,
      activeTransportName: String,
      sessionId: String
  )

  fun onEvent(
      eventId: Int,
      clientId: Int,
      packageName: String,
      processName: String
  )
}
