/*
 * Declares the application-scoped settings this code reads: the build flavor, the retry and
 * reconnection whitelists, timeouts, poll and throttle intervals, and on/off switches for service
 * providers and transports. An implementation has to be provided through a binding, as
 * @RequiresBinding requires. Each member returns a plain value except the Ethernet-over-USB
 * setting.
 */
package com.lorletix.rdss.model.config

import android.app.Application
import com.facebook.inject.RequiresBinding
import com.facebook.inject.ScopedOn
import kotlinx.coroutines.flow.Flow

@ScopedOn(Application::class)
@RequiresBinding
interface IRDSSConfig {
  fun getAppBuildFlavor(): String

  fun getInputSuppressionThrottlePeriodMs(): Int

  fun getMinimumRetryDurationMs(): Long

  fun getRetryWhitelist(): String

  fun getRetryWhitelistMsft(): String

  fun getReconnectionWhitelist(): String

  fun getReconnectionWhitelistMsft(): String

  fun getStreamStatusBufferSize(): Int

  fun getConnectionChallengeTimeout(): Int

  fun getConnectionChallengeTimeoutMRLink(): Int

  fun getStreamingCharacteristicPollIntervalMs(): Int

  fun getSessionId(): String

  fun isHDMIServiceProviderEnabled(): Boolean

  fun isJavaMrdsServiceProviderEnabled(): Boolean

  fun isJavaMsftServiceProviderEnabled(): Boolean

  fun isStreamingCharacteristicsEnabled(): Boolean

  fun getEnableDiscoWirelessTransport(): Boolean

  fun getEnableMRLinkUsbSupport(): Boolean

  fun getEnableDiscoUsbTransport(): Boolean

  fun getUseRDPAOffline(): Boolean

  fun getEnrolledInMrLink(): Boolean

  /**
   * This setting is returned as a Flow, so collectors receive later changes instead of a single
   * snapshot.
   */
  fun getEthernetOverUsbAllowedFlow(): Flow<Boolean>

  fun getRunIPCDisconnectionOnDifferentThread(): Boolean
}
