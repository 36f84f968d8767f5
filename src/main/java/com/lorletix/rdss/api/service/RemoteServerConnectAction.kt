/*
 * Connects to a remote streaming server for the device and connection fixed at construction. It is
 * invoked with an authentication-skip flag and a reconnection type, and returns an RdssResult. For
 * each device, it chooses between the Java SDK provider and the native library. The Java path also
 * passes an input suppression throttle period. It also registers lambdas that forward SDK events
 * to service handlers: connection status, display, audio, network quality, user activity, cursor,
 * mouse, keyboard and trackpad input, focus, and streaming characteristics. The native path passes
 * only the connection arguments.
 */
package com.lorletix.rdss.api.service

import com.facebook.debug.log.BLog
import com.lorletix.rdss.model.computer.MrdsConnectionMedium
import com.lorletix.rdss.model.computer.MrdsConnectionType
import com.lorletix.rdss.model.rdssresult.RdssResult

internal class RemoteServerConnectAction(
    private val service: RDSSNativeService,
    private val deviceId: String,
    private val connectionId: String,
    private val connectionType: MrdsConnectionType,
    private val connectionMedium: MrdsConnectionMedium,
) : (Boolean, String) -> RdssResult {
  override fun invoke(skipAuthentication: Boolean, reconnectionType: String): RdssResult {
    BLog.i(
        "RDSSNativeService",
        "nativeConnectToRemoteServer, skipAuthentication [$skipAuthentication], reconnectionType [$reconnectionType]",
    )
    // Unlike the volume action, provider selection here depends on deviceId.
    return if (service.shouldUseJavaProvider(deviceId)) {
      // When streaming characteristics are disabled, 0 is passed as the poll interval, and the
      // native branch applies the same rule. The callbacks are positional, so their order must
      // match the SDK's parameter list.
      service.mrdsSDK.connectToRemoteServer(
          deviceId,
          connectionId,
          connectionType.value,
          connectionMedium.value,
          skipAuthentication,
          reconnectionType,
          service.config.getInputSuppressionThrottlePeriodMs(),
          if (service.config.isStreamingCharacteristicsEnabled())
              service.config.getStreamingCharacteristicPollIntervalMs()
          else 0,
          { serverId, statusId, statusCode, videoChannelId, message ->
            service.onConnectionToServerChanged(
                serverId,
                statusId,
                statusCode,
                videoChannelId,
                message,
            )
          },
          { serverId, connectionStatus ->
            service.onConnectToServerStatusChanged(serverId, connectionStatus.code)
          },
          { displayEvent, display -> service.onDisplayEvent(displayEvent, display) },
          { hasAudio -> service.onAudioAvailable(hasAudio) },
          { value, isBad, otherValue ->
            // Argument order differs from the callback's
            service.onBadNetworkQualityDetected(isBad, otherValue, value)
          },
          { eventInfo -> service.onUserActivity(eventInfo) },
          { cursorInfo -> service.onCursorImageChanged(cursorInfo) },
          { event -> service.onPCMouseEvent(event) },
          { event -> service.onPCKeyboardEvent(event) },
          { event -> service.onPCTrackpadEvent(event) },
          { streamingCharacteristicsEvent ->
            service.onStreamingCharacteristicsUpdated(streamingCharacteristicsEvent)
          },
          { focusInfo -> service._pcInputFocusEvents.tryEmit(focusInfo) },
      )
    } else {
      // The arguments follow the native signature, where the poll interval comes before
      // reconnectionType, unlike in the Java call.
      service.executeIntNativeMethod {
        service.nativeConnectToRemoteServer(
            service.nativeInstance,
            deviceId,
            connectionId,
            connectionType.value,
            connectionMedium.value,
            skipAuthentication,
            if (service.config.isStreamingCharacteristicsEnabled())
                service.config.getStreamingCharacteristicPollIntervalMs()
            else 0,
            reconnectionType,
        )
      }
    }
  }
}
