/*
 * Receives each ConnectionEvent from a flow and turns it into a call on one of the callbacks given
 * at construction, converting the raw event fields into SDK model types such as connection state,
 * display, cursor image, PC mouse, keyboard and trackpad input, focus and stream timing. Before
 * dispatch, every event stores a ConnectionInputData built from the constructor arguments in
 * sdk.lastConnectedComputerData. As a result the SDK holds the id, connection settings and
 * callbacks of whichever connection produced the latest event. Display data is converted through
 * sdk.convertToMrdsDisplay and keyboard codes through the ipc-to-Android helpers. Statistics
 * events and unmatched event types are only logged.
 */
package com.lorletix.rdss.api.internal

import com.facebook.debug.log.BLog
import com.lorletix.rdss.ConnectionEvent
import com.lorletix.rdss.model.computer.MrdsConnectionState
import com.lorletix.rdss.model.cursor.CursorImageInfo
import com.lorletix.rdss.model.display.MrdsDisplay
import com.lorletix.rdss.model.display.MrdsDisplayEvent
import com.lorletix.rdss.model.remoteinput.FocusEventInfo
import com.lorletix.rdss.model.streamingcharacteristic.MrdsStreamCharacteristicsDisplayInfo
import com.lorletix.rdss.model.streamingcharacteristic.MrdsStreamCharacteristicsEventInfo
import com.lorletix.rdss.model.useractivity.UserActivityEventInfo
import com.lorletix.rdss.model.useractivity.UserActivityType
import com.lorletix.rdss.mrds.ipcKeyboardKeyCodeToAndroidKeyCode
import com.lorletix.rdss.mrds.ipcKeyboardPressActionToAndroidAction
import com.lorletix.remotedesktop.inputforwarding.models.PCKeyboardEvent
import com.lorletix.remotedesktop.inputforwarding.models.PCMouseButton
import com.lorletix.remotedesktop.inputforwarding.models.PCMouseEvent
import com.lorletix.remotedesktop.inputforwarding.models.PCMouseEventType
import com.lorletix.remotedesktop.inputforwarding.models.PCTrackpadAction
import com.lorletix.remotedesktop.inputforwarding.models.PCTrackpadEvent
import com.lorletix.remotedesktop.inputforwarding.models.PCTrackpadToolType

import kotlinx.coroutines.flow.FlowCollector

/**
 * Connection event collector is where we collect all the connection events and notify them via the
 * callback functions
 */
internal class ConnectionEventCollector(
    private val sdk: MrdsSDK,
    private val computerId: String,
    private val connectionId: String,
    private val connectionType: String,
    private val skipAuthentication: Boolean,
    private val userActivityThrottleWindow: Int,
    private val onConnectionChanged: ((String, Int, Int, Int, String) -> Unit),
    private val onConnectStateChanged: ((String, MrdsConnectionState) -> Unit),
    private val onDisplayChanged: ((MrdsDisplayEvent, MrdsDisplay) -> Unit),
    private val onAudioChanged: ((Boolean) -> Unit),
    private val onBadNetworkQualityEvent: ((Int, Boolean, Int) -> Unit),
    private val onUserActivityChanged: ((UserActivityEventInfo) -> Unit),
    private val onCursorImageChanged: ((CursorImageInfo) -> Unit),
    private val onPCMouseChanged: ((PCMouseEvent) -> Unit),
    private val onPCKeyboardChanged: ((PCKeyboardEvent) -> Unit),
    private val onPCTrackpadChanged: ((PCTrackpadEvent) -> Unit),
    private val onPCInputFocusChanged: ((FocusEventInfo) -> Unit),
    private val onStreamCharacteristicsChanged: ((MrdsStreamCharacteristicsEventInfo) -> Unit)
) : FlowCollector<ConnectionEvent> {
  /**
   * Runs once for each collected event and calls the matching callback directly on the collecting
   * coroutine, so a slow callback holds back the next event. The stored record and the log line
   * are written even for events that end up calling no callback, such as StatisticsChangedEvent or
   * an unmatched type.
   */
  override suspend fun emit(event: ConnectionEvent) {
    // Every event is logged through its toString at info level first, so a statistics event
    // appears twice: here and again at debug level in its branch below.
    BLog.i("mrds.sdk", "connectToRemoteServer, event [$event]")
    // The record is rebuilt and overwritten on every event, not once per connection. All arguments
    // are positional, so their order must match ConnectionInputData's constructor, or values of
    // the same type would silently swap: for example, the two Strings computerId and connectionId.
    // The stored record holds these same callback instances, so any code that reads
    // lastConnectedComputerData reaches the callbacks of this collector.
    sdk.lastConnectedComputerData =
        ConnectionInputData(
            computerId,
            connectionId,
            connectionType,
            skipAuthentication,
            userActivityThrottleWindow,
            onConnectionChanged,
            onConnectStateChanged,
            onDisplayChanged,
            onAudioChanged,
            onBadNetworkQualityEvent,
            onUserActivityChanged,
            onCursorImageChanged,
            onPCMouseChanged,
            onPCKeyboardChanged,
            onPCTrackpadChanged,
            onPCInputFocusChanged,
            onStreamCharacteristicsChanged)
    // Each branch handles one event subtype. AudioChangedEvent becomes a flag, so 0 audio sources
    // reports false and 3 reports true. Cursor pixels are converted with toByteArray before being
    // handed over. For stream characteristics, each per-display entry is mapped in order into an
    // MrdsStreamCharacteristicsDisplayInfo and collected into an array, so an empty displayInfos
    // list gives an empty array. A ConnectionEvent subtype without its own branch falls into else,
    // which only logs and reaches no callback.
    when (event) {
      is ConnectionEvent.ConnectionChangedEvent ->
          onConnectionChanged(
              event.serverId,
              event.connectionEventCode,
              event.code,
              event.subcode,
              event.message)
      is ConnectionEvent.ConnectStateChangedEvent ->
          onConnectStateChanged(event.serverId, MrdsConnectionState.from(event.statusCode))
      is ConnectionEvent.DisplayChangedEvent ->
          onDisplayChanged(
              MrdsDisplayEvent.from(event.displayEvent), sdk.convertToMrdsDisplay(event))
      is ConnectionEvent.AudioChangedEvent -> onAudioChanged(event.totalAudioSources > 0)
      is ConnectionEvent.StatisticsChangedEvent ->
          BLog.d("mrds.sdk", "StatisticsChangedEvent, event [$event]")
      is ConnectionEvent.BadNetworkQualityChangedEvent ->
          onBadNetworkQualityEvent(
              event.routeType, event.isNetworkRecovered, event.numberOfBadNetworksDetected)
      is ConnectionEvent.UserActivityEvent ->
          onUserActivityChanged(UserActivityEventInfo(UserActivityType.from(event.activityType)))
      is ConnectionEvent.CursorImageChangedEvent ->
          onCursorImageChanged(
              CursorImageInfo(
                  event.width,
                  event.height,
                  event.hotspotX,
                  event.hotspotY,
                  event.pixels.toByteArray()))
      is ConnectionEvent.PcMouseEvent ->
          onPCMouseChanged(
              PCMouseEvent(
                  PCMouseEventType.fromIPC(event.type),
                  event.x,
                  event.y,
                  PCMouseButton.from(event.button),
                  event.timestamp,
                  event.hScroll,
                  event.vScroll,
                  event.index,
                  event.displayId,
                  event.normalizedX,
                  event.normalizedY))
      is ConnectionEvent.PcKeyboardEvent ->
          onPCKeyboardChanged(
              PCKeyboardEvent(
                  event.timestamp,
                  ipcKeyboardPressActionToAndroidAction(event.action),
                  ipcKeyboardKeyCodeToAndroidKeyCode(event.keycode)))
      is ConnectionEvent.PcTrackpadEvent ->
          onPCTrackpadChanged(
              PCTrackpadEvent(
                  event.pointerId,
                  PCTrackpadAction.from(event.action),
                  PCTrackpadToolType.from(event.toolType),
                  event.x,
                  event.y,
                  event.pressure,
                  event.majorAxisSize,
                  event.timestamp))
      is ConnectionEvent.StreamCharacteristicsEvent ->
          onStreamCharacteristicsChanged(
              MrdsStreamCharacteristicsEventInfo(
                  event.displayInfos
                      .map { displayInfo ->
                        MrdsStreamCharacteristicsDisplayInfo(
                            displayInfo.displayId,
                            displayInfo.fps,
                            displayInfo.e2eLatencyMs,
                            displayInfo.e2eDiscoLatencyMs,
                            displayInfo.videoCaptureMs,
                            displayInfo.videoEncodingMs,
                            displayInfo.videoPacketizationMs,
                            displayInfo.videoNetworkMs,
                            displayInfo.videoReceiveMs,
                            displayInfo.videoDecodingMs,
                            displayInfo.videoEnqueueMs,
                            displayInfo.videoBufferingMs,
                            displayInfo.videoDequeueMs,
                            displayInfo.videoCompositionMs,
                            displayInfo.videoDisplayMs,
                            displayInfo.videoOtherMs,
                            displayInfo.captureFps)
                      }
                      .toTypedArray(),
                  event.cursorE2eMs,
                  event.cursorCaptureMs,
                  event.cursorNetworkMs,
                  event.cursorWaitingMs,
                  event.cursorCompositionMs,
                  event.cursorDisplayMs,
                  event.remoteInputE2eMs,
                  event.remoteInputVrOsMs,
                  event.remoteInputRdpaMs,
                  event.remoteInputTransportMs,
                  event.remoteInputServerMs))
      is ConnectionEvent.PcInputFocusEvent ->
          onPCInputFocusChanged(
              FocusEventInfo(
                  event.focusType,
                  event.pcKeyboardPresent,
                  event.vrCursorClickMs,
                  event.pcUserActionMs,
                  event.timestamp,
                  event.vrClickCorrelationWindowSuggestionMs))
      else -> BLog.i("mrds.sdk", "connectToRemoteServer, unknown event")
    }
  }
}
