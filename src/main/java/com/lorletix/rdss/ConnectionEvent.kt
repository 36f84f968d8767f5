/*
 * Defines the closed set of event records exchanged over a connection: PC mouse, trackpad and
 * keyboard input, connection and display state, audio, network statistics, stream latency
 * breakdowns, cursor images, input focus and user activity. Each record is an immutable data
 * class, so a receiver branches on the subclass and reads fields without changing them. Resolution
 * and StreamCharacteristicsDisplayInfo are nested value types carried inside events and are not
 * events themselves.
 */
package com.lorletix.rdss

import com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass.DataClassSuper
import com.lorletix.rdss.model.remoteinput.InputFocusType

/**
 * Because the class is sealed, a `when` over a ConnectionEvent can cover every subclass without an
 * else branch, and adding a subclass makes such `when` expressions non-exhaustive.
 */
sealed class ConnectionEvent {
  data class PcMouseEvent(
      val timestamp: Long,
      val type: Int,
      val button: Int,
      val x: Float,
      val y: Float,
      val hScroll: Float,
      val vScroll: Float,
      val index: Long,
      val displayId: Long,
      val normalizedX: Float,
      val normalizedY: Float,
  ) : ConnectionEvent()

  data class PcTrackpadEvent(
      val pointerId: Int,
      val action: Int,
      val toolType: Int,
      val x: Float,
      val y: Float,
      val pressure: Float,
      val majorAxisSize: Float,
      val timestamp: Long,
  ) : ConnectionEvent()

  data class PcKeyboardEvent(
      val timestamp: Long,
      val action: Int,
      val keycode: Int,
  ) : ConnectionEvent()

  data class ConnectStateChangedEvent(
      val serverId: String,
      val statusCode: Int,
  ) : ConnectionEvent()

  data class ConnectionChangedEvent(
      val serverId: String,
      val connectionEventCode: Int,
      val code: Int,
      val subcode: Int,
      val message: String,
  ) : ConnectionEvent()

  /**
   * supportedModes is an Array, so the generated equals and hashCode compare it by reference: two
   * events with equal modes in different arrays are not equal.
   */
  data class DisplayChangedEvent(
      val serverId: String,
      val displayEvent: Int,
      val displayId: Long,
      val name: String,
      val isPhysical: Boolean,
      val resolution: Resolution,
      val position: Resolution,
      val supportedModes: Array<Resolution>,
      val totalDisplays: Int,
  ) : ConnectionEvent()

  /**
   * Used for both a size and a position. It extends DataClassSuper rather than ConnectionEvent, so
   * it cannot be passed where an event is expected.
   */
  data class Resolution(
      val x: Int,
      val y: Int,
  ) : DataClassSuper()

  data class AudioChangedEvent(
      val serverId: String,
      val audioId: Long,
      val volume: Float,
      val audioEvent: Int,
      val totalAudioSources: Int,
  ) : ConnectionEvent()

  data class StatisticsChangedEvent(
      val serverId: String,
      val avgRttMs: Int,
      val routeType: Int,
      val normalizedQuality: Float,
  ) : ConnectionEvent()

  data class BadNetworkQualityChangedEvent(
      val serverId: String,
      val routeType: Int,
      val isNetworkRecovered: Boolean,
      val numberOfBadNetworksDetected: Int,
  ) : ConnectionEvent()

  /**
   * Every timing field defaults to -1, which marks a value that was not supplied. For example,
   * StreamCharacteristicsEvent(emptyList()) has cursorE2eMs == -1 and remoteInputE2eMs == -1.
   */
  data class StreamCharacteristicsEvent(
      val displayInfos: List<StreamCharacteristicsDisplayInfo>,

      // cursor-related data
      val cursorE2eMs: Int = -1,
      val cursorCaptureMs: Int = -1,
      val cursorNetworkMs: Int = -1,
      val cursorWaitingMs: Int = -1,
      val cursorCompositionMs: Int = -1,
      val cursorDisplayMs: Int = -1,

      // remote input latencies
      val remoteInputE2eMs: Int = -1,
      val remoteInputVrOsMs: Int = -1,
      val remoteInputRdpaMs: Int = -1,
      val remoteInputTransportMs: Int = -1,
      val remoteInputServerMs: Int = -1,
  ) : ConnectionEvent()

  /**
   * Holds one display's entry in StreamCharacteristicsEvent.displayInfos. Only the four leading
   * fields are required, and every video stage and captureFps defaults to -1 when not supplied.
   */
  data class StreamCharacteristicsDisplayInfo(
      val displayId: Long,
      val fps: Int,
      val e2eLatencyMs: Int,
      val e2eDiscoLatencyMs: Int,

      // video-related data
      val videoCaptureMs: Int = -1,
      val videoEncodingMs: Int = -1,
      val videoPacketizationMs: Int = -1,
      val videoNetworkMs: Int = -1,
      val videoReceiveMs: Int = -1,
      val videoDecodingMs: Int = -1,
      val videoEnqueueMs: Int = -1,
      val videoBufferingMs: Int = -1,
      val videoDequeueMs: Int = -1,
      val videoCompositionMs: Int = -1,
      val videoDisplayMs: Int = -1,
      val videoOtherMs: Int = -1,
      val captureFps: Int = -1,
  ) : DataClassSuper()

  /**
   * pixels is a List, so equality compares the bytes element by element, unlike the Array in
   * DisplayChangedEvent.
   */
  data class CursorImageChangedEvent(
      val width: Int,
      val height: Int,
      val hotspotX: Int,
      val hotspotY: Int,
      val pixels: List<Byte>,
  ) : ConnectionEvent()

  data class PcInputFocusEvent(
      val timestamp: Long,
      val focusType: InputFocusType,
      val pcKeyboardPresent: Boolean,
      val vrCursorClickMs: Long,
      val pcUserActionMs: Long,
      val vrClickCorrelationWindowSuggestionMs: Int,
  ) : ConnectionEvent()

  data class UserActivityEvent(
      val serverId: String,
      val activityType: Int,
  ) : ConnectionEvent()
}
