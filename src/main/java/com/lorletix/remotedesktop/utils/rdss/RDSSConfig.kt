package com.lorletix.remotedesktop.utils.rdss

import android.app.Application
import com.facebook.inject.BindAs
import com.facebook.inject.ScopedOn
import com.facebook.kinject.ApplicationScope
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

  private val buildConfig: RdpaBuildConfig by ApplicationScope()
  private val gateKeepers: GateKeepers by ApplicationScope()
  private val userSettingsStorage: UserSettingsStorage by ApplicationScope()

  // Each lazy value reads its source once on first access and keeps it for the life of this
  // instance. Later gatekeeper changes are not seen.
  override val appBuildFlavor: String by lazy { buildConfig.BUILD_TYPE }
  override val sessionId: String by lazy { RemoteDesktopTelemetry.appSessionId }

  override val streamStatusBufferSize: Int by lazy { gateKeepers.serverEventsBufferCapacity }
  override val inputSuppressionThrottlePeriodMs: Int by lazy {
    gateKeepers.inputSuppressionThrottlePeriodMs
  }
  // Fixed value that no gatekeeper controls.
  override val minimumRetryDurationMs: Long = 6_000L

  override val retryWhitelist: String
      by lazy { gateKeepers.retryWhitelist }
  override val reconnectionWhitelist: String
      by lazy { gateKeepers.reconnectionWhitelist }
  override val retryWhitelistMsft: String
      by lazy { gateKeepers.retryWhitelistMsft }
  override val reconnectionWhitelistMsft: String
      by lazy { gateKeepers.reconnectionWhitelistMsft }

  override val isHDMIServiceProviderEnabled: Boolean by lazy {
    gateKeepers.hdmiServiceProviderEnabled
  }

  override val isJavaMrdsServiceProviderEnabled: Boolean by lazy {
    gateKeepers.isJavaMrdsServiceProviderEnabled
  }

  override val isJavaMsftServiceProviderEnabled: Boolean by lazy {
    gateKeepers.isJavaMsftServiceProviderEnabled
  }

  override val isStreamingCharacteristicsEnabled: Boolean by lazy {
    gateKeepers.showStreamingCharacteristics
  }
  override val streamingCharacteristicPollIntervalMs: Int by lazy {
    gateKeepers.showStreamingCharacteristicsPollIntervalMs.toInt()
  }

  override val enableDiscoUsbTransport: Boolean by lazy { gateKeepers.enableDiscoUsbTransport }

  override val enableDiscoWirelessTransport: Boolean by lazy {
    gateKeepers.enableDiscoWirelessTransport
  }

  override val runIPCDisconnectionOnDifferentThread: Boolean by lazy {
    gateKeepers.runIPCDisconnectOnDifferentThread
  }

  override val connectionChallengeTimeout: Int by lazy { gateKeepers.connectionChallengeTimeout }

  override val connectionChallengeTimeoutMRLink: Int by lazy {
    gateKeepers.connectionChallengeTimeoutMRLink
  }

  override val useRDPAOffline: Boolean by lazy { gateKeepers.useRDPAOffline }

  override val enableMRLinkUsbSupport: Boolean by lazy { gateKeepers.enableMRLinkUsbSupport }

  // Only the Flow reference is cached. Collectors still receive later setting changes.
  override val ethernetOverUsbAllowedFlow: Flow<Boolean> by lazy {
    userSettingsStorage.ethernetOverUsbAllowedFlow
  }

  // Recomputed on every read, unlike the lazy values, so enrollment changes are seen at once.
  override val enrolledInMrLink: Boolean
    get() = Utils.isMRLinkSupported(AppContext.requireApplication())
}
