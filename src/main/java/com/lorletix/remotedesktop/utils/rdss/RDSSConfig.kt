/*
 * Implements IRDSSConfig for the RDSS service by reading build settings, gatekeeper values and a
 * user setting, each source pulled from the injector's application scope. Most properties are
 * lazy, so each is read from its source once, on first access, and then kept for the object's
 * life. The interface getters at the bottom only return the matching properties. Two values
 * differ: minimumRetryDurationMs is a fixed constant, and enrolledInMrLink is recomputed on every
 * read. The injector binds this class as IRDSSConfig, scoped to the Application.
 */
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

@ScopedOn(Application::class)
@BindAs(IRDSSConfig::class)
class RDSSConfig
/**
 * The constructor takes no parameters; every dependency comes from the delegated fields below.
 */
@Inject
constructor() : IRDSSConfig {

  // These three sources back all the lazy values; gateKeepers supplies most of them.
  private val buildConfig: RdpaBuildConfig by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_buildconfig_RdpaBuildConfig_ULSEP_BINDING_ID)
  private val gateKeepers: GateKeepers by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)
  private val userSettingsStorage: UserSettingsStorage by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_usersettings_UserSettingsStorage_ULSEP_BINDING_ID)

  // The build type is captured at first read; a later change in its source is not seen here.
  @get:JvmName("appBuildFlavor")
  val appBuildFlavor: String by lazy { buildConfig.BUILD_TYPE }
  // The telemetry session id is fixed at first read, so every caller gets the same id for this
  // object's life.
  @get:JvmName("sessionId")
  val sessionId: String by lazy { RemoteDesktopTelemetry.getAppSessionId() }

  @get:JvmName("streamStatusBufferSize")
  val streamStatusBufferSize: Int by lazy { gateKeepers.serverEventsBufferCapacity }
  @get:JvmName("inputSuppressionThrottlePeriodMs")
  val inputSuppressionThrottlePeriodMs: Int by lazy {
    gateKeepers.inputSuppressionThrottlePeriodMs
  }
  // Not lazy: this is a plain field set to 6,000 ms, that is six seconds, when the object is
  // constructed.
  @get:JvmName("minimumRetryDurationMs")
  val minimumRetryDurationMs: Long = 6_000L

  // Retry and reconnection whitelists are passed through as the gatekeeper's raw Strings, unparsed
  // here.
  @get:JvmName("retryWhitelist")
  val retryWhitelist: String
      by lazy { gateKeepers.retryWhitelist }
  @get:JvmName("reconnectionWhitelist")
  val reconnectionWhitelist: String
      by lazy { gateKeepers.reconnectionWhitelist }
  @get:JvmName("retryWhitelistMsft")
  val retryWhitelistMsft: String
      by lazy { gateKeepers.retryWhitelistMsft }
  @get:JvmName("reconnectionWhitelistMsft")
  val reconnectionWhitelistMsft: String
      by lazy { gateKeepers.reconnectionWhitelistMsft }

  // These four flags have no @get:JvmName because their overrides use the is prefix, so the JVM
  // getter names cannot clash.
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
  // The gatekeeper's poll interval is converted with toInt() because the interface returns an Int.
  @get:JvmName("streamingCharacteristicPollIntervalMs")
  val streamingCharacteristicPollIntervalMs: Int by lazy {
    gateKeepers.showStreamingCharacteristicsPollIntervalMs.toInt()
  }

  @get:JvmName("enableDiscoUsbTransport")
  val enableDiscoUsbTransport: Boolean by lazy { gateKeepers.enableDiscoUsbTransport }

  @get:JvmName("enableDiscoWirelessTransport")
  val enableDiscoWirelessTransport: Boolean by lazy {
    gateKeepers.enableDiscoWirelessTransport
  }

  @get:JvmName("runIPCDisconnectionOnDifferentThread")
  val runIPCDisconnectionOnDifferentThread: Boolean by lazy {
    gateKeepers.runIPCDisconnectOnDifferentThread
  }

  @get:JvmName("connectionChallengeTimeout")
  val connectionChallengeTimeout: Int by lazy { gateKeepers.connectionChallengeTimeout }

  @get:JvmName("connectionChallengeTimeoutMRLink")
  val connectionChallengeTimeoutMRLink: Int by lazy {
    gateKeepers.connectionChallengeTimeoutMRLink
  }

  @get:JvmName("useRDPAOffline")
  val useRDPAOffline: Boolean by lazy { gateKeepers.useRDPAOffline }

  @get:JvmName("enableMRLinkUsbSupport")
  val enableMRLinkUsbSupport: Boolean by lazy { gateKeepers.enableMRLinkUsbSupport }

  // Unlike the other values, this is a Flow: lazy caches only the Flow object, and collectors
  // still receive each new value of the user setting.
  @get:JvmName("ethernetOverUsbAllowedFlow")
  val ethernetOverUsbAllowedFlow: Flow<Boolean> by lazy {
    userSettingsStorage.ethernetOverUsbAllowedFlow
  }

  // Not lazy: the getter calls Utils.isMRLinkSupported on every read, so the result can change
  // during the object's life.
  @get:JvmName("enrolledInMrLink")
  val enrolledInMrLink: Boolean
    get() = Utils.isMRLinkSupported(AppContext.requireApplication())

  // IRDSSConfig reads each value through its getter; the properties' own JVM getters take the
  // property names, so that they do not clash with these.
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
  // Each call repeats the MR link support check against the current Application.
  override fun getEnrolledInMrLink(): Boolean = enrolledInMrLink
}
