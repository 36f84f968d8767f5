package com.lorletix.remotedesktop.utils.rdss

import android.app.Application
import com.facebook.inject.BindAs
import com.facebook.inject.ScopedOn
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.facebook.ultralight.Inject
import com.meta.common.appcontext.AppContext
import com.lorletix.rdss.model.config.IRDSSConfig
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.remotedesktop.buildconfig.RdpaBuildConfig
import com.lorletix.remotedesktop.data.repo.usersettings.UserSettingsStorage
import com.lorletix.remotedesktop.msft.enrollmentutils.Utils
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import kotlinx.coroutines.flow.Flow

/**
 * One instance per application, injected wherever IRDSSConfig is requested.
 */
@ScopedOn(Application::class)
@BindAs(IRDSSConfig::class)
class RDSSConfig
@Inject
constructor() : IRDSSConfig {

  private val buildConfig: RdpaBuildConfig by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_buildconfig_RdpaBuildConfig_ULSEP_BINDING_ID)
  private val gateKeepers: GateKeepers by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)
  private val userSettingsStorage: UserSettingsStorage by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_usersettings_UserSettingsStorage_ULSEP_BINDING_ID)

  // Each lazy value reads its source once on first access and keeps it for the life of this
  // instance. Later gatekeeper changes are not seen.
  val appBuildFlavor: String by lazy { buildConfig.BUILD_TYPE }
  val sessionId: String by lazy { RemoteDesktopTelemetry.getAppSessionId() }

  val streamStatusBufferSize: Int by lazy { gateKeepers.serverEventsBufferCapacity }
  val inputSuppressionThrottlePeriodMs: Int by lazy {
    gateKeepers.inputSuppressionThrottlePeriodMs
  }
  // Fixed value that no gatekeeper controls.
  val minimumRetryDurationMs: Long = 6_000L

  val retryWhitelist: String
      by lazy { gateKeepers.retryWhitelist }
  val reconnectionWhitelist: String
      by lazy { gateKeepers.reconnectionWhitelist }
  val retryWhitelistMsft: String
      by lazy { gateKeepers.retryWhitelistMsft }
  val reconnectionWhitelistMsft: String
      by lazy { gateKeepers.reconnectionWhitelistMsft }

  val hdmiServiceProviderEnabled: Boolean by lazy {
    gateKeepers.hdmiServiceProviderEnabled
  }

  val javaMrdsServiceProviderEnabled: Boolean by lazy {
    gateKeepers.isJavaMrdsServiceProviderEnabled
  }

  val javaMsftServiceProviderEnabled: Boolean by lazy {
    gateKeepers.isJavaMsftServiceProviderEnabled
  }

  val streamingCharacteristicsEnabled: Boolean by lazy {
    gateKeepers.showStreamingCharacteristics
  }
  val streamingCharacteristicPollIntervalMs: Int by lazy {
    gateKeepers.showStreamingCharacteristicsPollIntervalMs.toInt()
  }

  val enableDiscoUsbTransport: Boolean by lazy { gateKeepers.enableDiscoUsbTransport }

  val enableDiscoWirelessTransport: Boolean by lazy {
    gateKeepers.enableDiscoWirelessTransport
  }

  val runIPCDisconnectionOnDifferentThread: Boolean by lazy {
    gateKeepers.runIPCDisconnectOnDifferentThread
  }

  val connectionChallengeTimeout: Int by lazy { gateKeepers.connectionChallengeTimeout }

  val connectionChallengeTimeoutMRLink: Int by lazy {
    gateKeepers.connectionChallengeTimeoutMRLink
  }

  val useRDPAOffline: Boolean by lazy { gateKeepers.useRDPAOffline }

  val enableMRLinkUsbSupport: Boolean by lazy { gateKeepers.enableMRLinkUsbSupport }

  // Only the Flow reference is cached. Collectors still receive later setting changes.
  val ethernetOverUsbAllowedFlow: Flow<Boolean> by lazy {
    userSettingsStorage.ethernetOverUsbAllowedFlow
  }

  // Recomputed on every read, unlike the lazy values, so enrollment changes are seen at once.
  val enrolledInMrLink: Boolean
    get() = Utils.isMRLinkSupported(AppContext.requireApplication())

  // IRDSSConfig reads each value through its getter.
  override fun getAppBuildFlavor(): String = appBuildFlavor
  override fun getSessionId(): String = sessionId
  override fun getStreamStatusBufferSize(): Int = streamStatusBufferSize
  override fun getInputSuppressionThrottlePeriodMs(): Int = inputSuppressionThrottlePeriodMs
  override fun getMinimumRetryDurationMs(): Long = minimumRetryDurationMs
  override fun getRetryWhitelist(): String = retryWhitelist
  override fun getReconnectionWhitelist(): String = reconnectionWhitelist
  override fun getRetryWhitelistMsft(): String = retryWhitelistMsft
  override fun getReconnectionWhitelistMsft(): String = reconnectionWhitelistMsft
  override fun isHDMIServiceProviderEnabled(): Boolean = hdmiServiceProviderEnabled
  override fun isJavaMrdsServiceProviderEnabled(): Boolean = javaMrdsServiceProviderEnabled
  override fun isJavaMsftServiceProviderEnabled(): Boolean = javaMsftServiceProviderEnabled
  override fun isStreamingCharacteristicsEnabled(): Boolean = streamingCharacteristicsEnabled
  override fun getStreamingCharacteristicPollIntervalMs(): Int = streamingCharacteristicPollIntervalMs
  override fun getEnableDiscoUsbTransport(): Boolean = enableDiscoUsbTransport
  override fun getEnableDiscoWirelessTransport(): Boolean = enableDiscoWirelessTransport
  override fun getRunIPCDisconnectionOnDifferentThread(): Boolean = runIPCDisconnectionOnDifferentThread
  override fun getConnectionChallengeTimeout(): Int = connectionChallengeTimeout
  override fun getConnectionChallengeTimeoutMRLink(): Int = connectionChallengeTimeoutMRLink
  override fun getUseRDPAOffline(): Boolean = useRDPAOffline
  override fun getEnableMRLinkUsbSupport(): Boolean = enableMRLinkUsbSupport
  override fun getEthernetOverUsbAllowedFlow(): Flow<Boolean> = ethernetOverUsbAllowedFlow
  override fun getEnrolledInMrLink(): Boolean = enrolledInMrLink
}
