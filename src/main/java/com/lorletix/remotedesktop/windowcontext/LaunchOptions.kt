/*
 * Turns a launch Intent into the launch parameters for a stream surface, and interprets those
 * parameters on demand. The companion's fromIntent reads plain extras, plus query parameters from
 * the Uri carried in the "uri" extra. It builds the data class, then assigns the three mutable
 * mrLink fields from JSON extras, and logs the result. The computed properties below re-parse
 * serverSelector and the resolution strings on every read. serverSelector is split into
 * underscore-separated segments by position.
 */
package com.lorletix.remotedesktop.windowcontext

import android.content.Intent
import android.net.Uri
import android.util.Size

import com.facebook.debug.log.BLog
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode
import com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass.DataClassSuper
import com.lorletix.rdss.model.computer.MrdsServerDeviceInfo
import com.lorletix.rdss.model.computer.MrdsServiceType
import com.lorletix.rdss.model.streamresolution.MrdsStreamResolution
import com.lorletix.rdss.model.streamresolution.toSize
import com.lorletix.remotedesktop.msft.pairedcomputer.ComputerInfo
import com.lorletix.remotedesktop.msft.pairing.Error
import com.lorletix.remotedesktop.rdlauncher.RDLauncherSource
import com.lorletix.remotedesktop.utils.uri.UriUtils

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * Parsed options for launching this stream surface.
 */
@DataClassGenerate(toString_uniqueJvmName = Mode.KEEP)
data class LaunchOptions(
    val serverUri: String = "",
    val source: RDLauncherSource = RDLauncherSource.UNKNOWN,
    val mrLinkQrCode: String = "",
    var mrLinkComputerInfo: ComputerInfo? = null,
    var mrLinkPairingError: Error? = null,
    var mrLinkMsftErrorCode: Byte? = null,
    val mrLinkPairingFlow: Boolean = false,
    val mrLinkIntroFlow: Boolean = false,
    val crossAppTelemetryId: String = "",
    val serverSelector: String = "",
    val virtualDisplayResolution: String = "",
    val supportedResolutions: String = "",
    val panelSize: Size? = null,
    val resolution: MrdsStreamResolution? = null,
    val skipAddMonitor: Boolean = false,
) : DataClassSuper() {
  /**
   * Reads the first selector segment, ignoring case. For example, "mac_mrlink_disco_usb" gives
   * MAC, and an empty or unknown segment gives INVALID.
   */
  val serverSelectorDeviceType: MrdsServerDeviceInfo
    get() =
        when (getServerSelectorSegment(0).uppercase()) {
          "MAC" -> MrdsServerDeviceInfo.MAC
          "WINDOWS" -> MrdsServerDeviceInfo.WINDOWS
          else -> MrdsServerDeviceInfo.INVALID
        }

  /**
   * Reads the second segment. Anything other than "mrlink", including a missing segment, falls
   * back to MQRD.
   */
  val serverSelectorServerType: MrdsServiceType
    get() =
        when (getServerSelectorSegment(1).lowercase()) {
          "mrlink" -> MrdsServiceType.MRLink
          else -> MrdsServiceType.MQRD
        }

  /**
   * Reads the third segment, normalising "disco" to "Disco". Any other value yields an empty
   * string.
   */
  val serverSelectorTransportType: String
    get() =
        when (getServerSelectorSegment(2).lowercase()) {
          "disco" -> "Disco"
          else -> ""
        }

  /**
   * Reads the fourth segment. For example, "windows_mqrd_disco_lan" gives "Lan", and a selector
   * with fewer than four segments gives an empty string.
   */
  val serverSelectorConnectionMedium: String
    get() =
        when (getServerSelectorSegment(3).lowercase()) {
          "usb" -> "Usb"
          "lan" -> "Lan"
          else -> ""
        }

  /**
   * Re-parsed on every access and null when fromString returns null, so callers must handle the
   * absent case.
   */
  val virtualDisplayStreamResolution: MrdsStreamResolution?
    get() = MrdsStreamResolution.fromString(virtualDisplayResolution)

  val additionalSupportedResolutions: List<MrdsStreamResolution>
    get() {
      // Returning early keeps a blank value from being split into a single empty entry.
      if (supportedResolutions.isBlank()) {
        return emptyList()
      }
      // Entries are trimmed and any entry fromString rejects is dropped, so one bad entry does not
      // discard the whole list.
      return supportedResolutions.split(",").mapNotNull {
        MrdsStreamResolution.fromString(it.trim())
      }
    }

  /**
   * An index past the last segment yields an empty string, which each caller maps to its fallback.
   * For example, "mac" has one segment, so index 1 returns "".
   */
  private fun getServerSelectorSegment(index: Int): String {
    val segments = serverSelector.split("_")
    if (segments.size > index) {
      return segments[index]
    }
    return ""
  }

  companion object {
    /**
     * This is the only key here that is not private.
     */
    const val SKIP_ADD_MONITOR_PARAM_NAME = "skipAddMonitor"
    private const val TAG = "LaunchOptions"
    private const val URI_PARAM_NAME = "uri"
    private const val URI_COMPUTER_ID_PARAM_NAME = "computerId"
    private const val URI_MR_LINK_QR_CODE_PARAM_NAME = "mrLinkQrCode"
    private const val URI_MR_LINK_PAIRING_FLOW_PARAM_NAME = "mrLinkPairingFlow"
    private const val URI_MR_LINK_INTRO_FLOW_PARAM_NAME = "mrLinkIntroFlow"
    private const val URI_SERVER_SELECTOR_PARAM_NAME = "serverSelector"
    private const val VIRTUAL_DISPLAY_RESOLUTION = "virtualDisplayResolution"
    private const val SUPPORTED_RESOLUTIONS = "supportedResolutions"
    private const val PANEL_SIZE_PARAM_NAME = "panelSize"
    private const val RESOLUTION_PARAM_NAME = "resolution"
    private const val MR_LINK_COMPUTER_INFO_INTENT_EXTRA = "mrLinkComputerInfo"
    private const val MR_LINK_PAIRING_ERROR_INTENT_EXTRA = "mrLinkPairingError"
    private const val MR_LINK_MSFT_ERROR_CODE_INTENT_EXTRA = "mrLinkMsftErrorCode"
    private const val URI_MR_LINK_CROSS_APP_TELEMETRY_PARAM_NAME =
        "cross_app_session_telemetry_id"

    fun fromIntent(intent: Intent, isDebug: Boolean): LaunchOptions {
      // A missing "uri" extra becomes an empty string, so the query lookups below run against an
      // empty Uri.
      val uri = Uri.parse(intent.getStringExtra(URI_PARAM_NAME).orEmpty())
      val serverUri: String =
          intent.getStringExtra(URI_COMPUTER_ID_PARAM_NAME).orEmpty()
      val source = RDLauncherSource.from(intent)
      val mrLinkPairingFlow = intent.getBooleanExtra(URI_MR_LINK_PAIRING_FLOW_PARAM_NAME, false)
      val mrLinkIntroFlow = intent.getBooleanExtra(URI_MR_LINK_INTRO_FLOW_PARAM_NAME, false)
      // The QR code and telemetry id are read from the parsed Uri's query, whereas the other
      // values are direct Intent extras.
      val mrLinkQrCode = UriUtils.getQueryParam(uri, URI_MR_LINK_QR_CODE_PARAM_NAME)
      val crossAppTelemetryId = UriUtils.getQueryParam(uri, URI_MR_LINK_CROSS_APP_TELEMETRY_PARAM_NAME)
      // The server selector is only honoured in debug builds
      val serverSelector = if (isDebug) intent.getStringExtra(URI_SERVER_SELECTOR_PARAM_NAME).orEmpty() else ""
      val virtualDisplayResolution = intent.getStringExtra(VIRTUAL_DISPLAY_RESOLUTION).orEmpty()
      val supportedResolutions = intent.getStringExtra(SUPPORTED_RESOLUTIONS).orEmpty()
      // panelSize is null when the extra is absent or fromString cannot parse it; otherwise the
      // parsed resolution is converted with toSize.
      val panelSize = intent.getStringExtra(PANEL_SIZE_PARAM_NAME)?.let { MrdsStreamResolution.fromString(it)?.toSize() }
      val resolution = intent.getStringExtra(RESOLUTION_PARAM_NAME)?.let { MrdsStreamResolution.fromString(it) }
      val skipAddMonitor = intent.getBooleanExtra(SKIP_ADD_MONITOR_PARAM_NAME, false)

      // The mrLink computer info, pairing error and error code are left out of the constructor
      // call; they are assigned afterwards because they are var fields.
      val launchOptions = LaunchOptions(serverUri, source, mrLinkQrCode, mrLinkPairingFlow = mrLinkPairingFlow, mrLinkIntroFlow = mrLinkIntroFlow, crossAppTelemetryId = crossAppTelemetryId, serverSelector = serverSelector, virtualDisplayResolution = virtualDisplayResolution, supportedResolutions = supportedResolutions, panelSize = panelSize, resolution = resolution, skipAddMonitor = skipAddMonitor)
      // decodeFromString throws on malformed JSON, and nothing here catches it, so the exception
      // escapes fromIntent.
      launchOptions.mrLinkComputerInfo = intent.getStringExtra(MR_LINK_COMPUTER_INFO_INTENT_EXTRA)?.let { Json.decodeFromString(ComputerInfo.serializer(), it) }
      launchOptions.mrLinkPairingError = intent.getStringExtra(MR_LINK_PAIRING_ERROR_INTENT_EXTRA)?.let { Json.decodeFromString(Error.serializer(), it) }
      // The error code is a JSON number such as "5". Values outside the Byte range, -128 to 127,
      // fail to decode.
      launchOptions.mrLinkMsftErrorCode = intent.getStringExtra(MR_LINK_MSFT_ERROR_CODE_INTENT_EXTRA)?.let { Json.decodeFromString(Byte.serializer(), it) }
      // Logs the full toString output, including the QR code and telemetry id.
      BLog.i(TAG, "launchOptions: [$launchOptions]")
      return launchOptions
    }
  }
}
