/*
 * Turns server discovery, connection attempts and email-link actions into telemetry events.
 * logConnectionAttempted opens a connection context through
 * RemoteDesktopTelemetry.setActiveConnection. Each handled-error method except
 * logIncompatibleUnknownStatus logs a handled_error event with a fixed subcategory and then calls
 * deactivateConnection, closing that context. logRemoteComputersUpdated implements
 * IModalDiscoveryTelemetry and condenses a discovered list into counts, server types, connection
 * types and a duplicate-name count. The remaining methods log user actions and email events
 * through userAction or event builders.
 */
package com.lorletix.remotedesktop.analytics

import android.util.Log
import com.lorletix.rdss.model.computer.MrdsConnectionMedium
import com.lorletix.rdss.model.computer.MrdsConnectionType
import com.lorletix.rdss.model.computer.MrdsRemoteComputer
import com.lorletix.rdss.model.computer.MrdsRemoteServerCompatibilityStatus

object RemoteDesktopTelemetryDiscovery : IModalDiscoveryTelemetry {

  const val EVENT_DISCOVERY_STARTED = "servers_discovery_started"
  private const val EVENT_REMOTE_COMPUTER_LIST_UPDATED = "remote_computer_list_updated_v2"
  private const val EVENT_DISCOVERY_SERVICE_EVENT = "discovery_service_event"
  private const val EVENT_SEND_BUTTON_EMAIL_DISPLAY = "send_email_button_displayed"

  /**
   * Its value becomes the subcategory in logSendEmailButtonDisplayed.
   */
  enum class Surface(val value: String) {
    SEND_EMAIL_ADD_COMPUTER_DIALOG("add_computer_dialog"),
  }

  private const val SUBCATEGORY_CONNECTION_ATTEMPTED = "connection_attempted"
  private const val SUBCATEGORY_SERVER_NOT_AVAILABLE = "SERVER_NOT_AVAILABLE"
  private const val SUBCATEGORY_SERVER_NO_LONGER_AVAILABLE = "SERVER_NO_LONGER_AVAILABLE"
  private const val SUBCATEGORY_VERSION_MISMATCH_OLD_SERVER = "SERVER_OUT_OF_DATE"
  private const val SUBCATEGORY_VERSION_MISMATCH_OLD_CLIENT = "APP_OUT_OF_DATE"
  private const val SUBCATEGORY_SERVER_PAIRING_EXPIRED = "SERVER_PAIRING_EXPIRED"
  private const val SUBCATEGORY_SERVER_NOT_SUPPORTED_HARDWARE = "NOT_SUPPORTED_HARDWARE"
  private const val SUBCATEGORY_SERVER_UNKNOWN_STATUS = "SERVER_UNKNOWN_STATUS"
  private const val SUBCATEGORY_SEND_DOWNLOAD_MQRD_LINK_EMAIL = "send_download_link_email"
  private const val SUBCATEGORY_EMAIL_FAILED = "email_failed"
  private const val SUBCATEGORY_FORGET_SERVER_ATTEMPTED = "forget_server_attempted"

  /**
   * Sets the active connection before logging, so the context is already in place when the
   * userAction event is built. serverStatus enters the message through its string form.
   */
  fun logConnectionAttempted(
      tag: String,
      serverName: String,
      serverVersion: String,
      libraryVersion: String,
      serverType: String,
      serverStatus: MrdsRemoteServerCompatibilityStatus,
      connectionType: String? = null,
      connectionMedium: String? = null,
  ) {
    // Start a new connection context with server info
    RemoteDesktopTelemetry.setActiveConnection(
        serverVersion, libraryVersion, serverType, connectionType, connectionMedium)

    RemoteDesktopTelemetry.userAction()
        .subcategory(SUBCATEGORY_CONNECTION_ATTEMPTED)
        .message("server_name=$serverName, server_status=$serverStatus")
        .log(tag, Log.DEBUG)
  }

  fun logServerNoLongerAvailable(tag: String) {
    RemoteDesktopTelemetry.event("handled_error")
        .subcategory(SUBCATEGORY_SERVER_NO_LONGER_AVAILABLE)
        .log(tag, Log.DEBUG)

    // Deactivate connection context after issue
    RemoteDesktopTelemetry.deactivateConnection()
  }

  fun logServerNotAvailable(tag: String) {
    RemoteDesktopTelemetry.event("handled_error")
        .subcategory(SUBCATEGORY_SERVER_NOT_AVAILABLE)
        .log(tag, Log.DEBUG)
    RemoteDesktopTelemetry.deactivateConnection()
  }

  fun logIncompatibleOldClient(tag: String) {
    RemoteDesktopTelemetry.event("handled_error")
        .subcategory(SUBCATEGORY_VERSION_MISMATCH_OLD_CLIENT)
        .log(tag, Log.DEBUG)
    RemoteDesktopTelemetry.deactivateConnection()
  }

  fun logIncompatibleOldServer(tag: String) {
    RemoteDesktopTelemetry.event("handled_error")
        .subcategory(SUBCATEGORY_VERSION_MISMATCH_OLD_SERVER)
        .log(tag, Log.DEBUG)
    RemoteDesktopTelemetry.deactivateConnection()
  }

  fun logIncompatibleExpiredServerPairing(tag: String) {
    RemoteDesktopTelemetry.event("handled_error")
        .subcategory(SUBCATEGORY_SERVER_PAIRING_EXPIRED)
        .log(tag, Log.DEBUG)
    RemoteDesktopTelemetry.deactivateConnection()
  }

  fun logIncompatibleHardwareNotSupported(tag: String) {
    RemoteDesktopTelemetry.event("handled_error")
        .subcategory(SUBCATEGORY_SERVER_NOT_SUPPORTED_HARDWARE)
        .log(tag, Log.DEBUG)
    RemoteDesktopTelemetry.deactivateConnection()
  }

  /**
   * Unlike the other handled_error methods, this one leaves the active connection in place.
   */
  fun logIncompatibleUnknownStatus(tag: String) {
    RemoteDesktopTelemetry.event("handled_error")
        .subcategory(SUBCATEGORY_SERVER_UNKNOWN_STATUS)
        .log(tag, Log.DEBUG)
  }

  override fun logRemoteComputersUpdated(servers: List<MrdsRemoteComputer>, tag: String) {

    // The registered count covers every server, while the available count covers only servers
    // whose compatibility status can stream. Server types and connection types are taken from the
    // available list alone.
    val availableServers = servers.filter { it.compatibilityStatus.canStream() }
    val serverTypes = availableServers.map { it.serverTypeStr }.distinct()

    // Get connection types from available servers only
    val connectionTypes =
        availableServers
            .filter { it.connectionType != MrdsConnectionType.Unknown }
            .map { server ->
              if (server.connectionMedium == MrdsConnectionMedium.Unknown) {
                // Servers with an Unknown type are dropped. An Unknown medium falls back to the
                // type value alone; otherwise type and medium are joined with an underscore. Each
                // distinct value is then quoted for the JSON array.
                server.connectionType.value
              } else {
                "${server.connectionType.value}_${server.connectionMedium.value}"
              }
            }
            .distinct()
            .joinToString(",") { "\"$it\"" }

    // Counted over all servers, not only available ones, so an unavailable duplicate still counts.
    val duplicatedComputersCount = countDuplicatedComputers(servers)

    // For example, two available servers with connection values t and t_m, plus one repeated name,
    // give {"duplicatedComputers":1,"connectionTypes":["t","t_m"]}. With no connection types, the
    // array is empty.
    val message = """{"duplicatedComputers":$duplicatedComputersCount,"connectionTypes":[${connectionTypes}]}"""

    // Server types are joined with commas, or left null when no server can stream.
    RemoteDesktopTelemetry.event(EVENT_REMOTE_COMPUTER_LIST_UPDATED)
        .setRemoteComputersRegistered(servers.size.toLong())
        .setRemoteComputersAvailable(availableServers.size.toLong())
        .setAvailableComputerTypes(
            if (serverTypes.isNotEmpty()) serverTypes.joinToString(",") else null)
        .message(message)
        .log(tag, Log.INFO)
  }

  fun logRemoteDesktopDiscoveryEvent(event: String, tag: String) {
    RemoteDesktopTelemetry.event(EVENT_DISCOVERY_SERVICE_EVENT)
        .subcategory(event)
        .log(tag, Log.DEBUG)
  }

  fun logSendEmailButtonDisplayed(surface: Surface, tag: String) {
    RemoteDesktopTelemetry.event(EVENT_SEND_BUTTON_EMAIL_DISPLAY)
        .subcategory(surface.value)
        .log(tag, Log.INFO)
  }

  /**
   * The exception field gets only the exception's simple class name, while the message carries the
   * full stack trace.
   */
  fun logSendEmailDownloadError(ex: Exception, tag: String) {
    RemoteDesktopTelemetry.event("handled_error")
        .exception(ex.javaClass.simpleName)
        .subcategory(SUBCATEGORY_EMAIL_FAILED)
        .message("Exception while trying to send the download email.\n" + ex.stackTraceToString())
        .log(tag, Log.ERROR)
  }

  fun logSendEmailDownloadLink(success: Boolean, tag: String) {
    RemoteDesktopTelemetry.userAction()
        .subcategory(SUBCATEGORY_SEND_DOWNLOAD_MQRD_LINK_EMAIL)
        .success(success)
        .log(tag, Log.INFO)
  }

  fun logForgetServerAttempted(serverUri: String, tag: String) {
    RemoteDesktopTelemetry.userAction()
        .subcategory(SUBCATEGORY_FORGET_SERVER_ATTEMPTED)
        .message("server_uri=$serverUri")
        .log(tag, Log.INFO)
  }

  /**
   * Counts names shared by more than one computer, not the extra copies. Names a, a, a, b, b, c
   * give 2, since only a and b repeat. An empty list gives 0.
   */
  fun countDuplicatedComputers(computers: List<MrdsRemoteComputer>): Int {
    val grouped = computers.groupBy { it.serverName }
    return if (grouped.isEmpty()) 0 else grouped.count { it.value.size > 1 }
  }
}
