/*
 * Bundles the inputs for one connection: the computer and connection identifiers, a connection
 * type string, a flag for skipping authentication and a user activity throttle window, plus one
 * callback for each kind of event, such as connection and display changes, audio, network quality,
 * cursor images and mouse, keyboard, trackpad and focus input. It holds no logic of its own and
 * keeps each callback as the function value it is given.
 */
package com.lorletix.rdss.api.internal

import com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass.DataClassSuper
import com.lorletix.rdss.model.computer.MrdsConnectionState
import com.lorletix.rdss.model.cursor.CursorImageInfo
import com.lorletix.rdss.model.display.MrdsDisplay
import com.lorletix.rdss.model.display.MrdsDisplayEvent
import com.lorletix.rdss.model.remoteinput.FocusEventInfo
import com.lorletix.rdss.model.streamingcharacteristic.MrdsStreamCharacteristicsEventInfo
import com.lorletix.rdss.model.useractivity.UserActivityEventInfo
import com.lorletix.remotedesktop.inputforwarding.models.PCKeyboardEvent
import com.lorletix.remotedesktop.inputforwarding.models.PCMouseEvent
import com.lorletix.remotedesktop.inputforwarding.models.PCTrackpadEvent

/**
 * Every property is a constructor val, so an instance cannot change once built, and changing one
 * setting or callback means building a new instance, for example with copy(). The throttle window
 * is a raw Int, and this class checks no unit or range for it.
 */
data class ConnectionInputData(
    val computerId: String,
    val connectionId: String,
    val connectionType: String,
    val skipAuthentication: Boolean,
    val userActivityThrottleWindow: Int,
    val onConnectionChanged: (connectionId: String, connectionType: Int,actionType: Int,randomString: Int, serviceStrings: String) -> Unit,
    val onConnectStateChanged: (connectionId: String, connectionState: MrdsConnectionState) -> Unit,
    val onDisplayChanged: (displayEvent: MrdsDisplayEvent, display: MrdsDisplay) -> Unit,
    val onAudioChanged: (audioOn: Boolean) -> Unit,
    val onBadNetworkQualityEvent: (enterOrExit: Int, isAppFocused: Boolean, numberOfSamples: Int) -> Unit,
    val onUserActivityChanged: (userActivityEventInfo: UserActivityEventInfo) -> Unit,
    val onCursorImageChanged: (cursorImageInfo: CursorImageInfo) -> Unit,
    val onPCMouseChanged: (pcMouseEvent: PCMouseEvent) -> Unit,
    val onPCKeyboardChanged: (pcKeyboardEvent: PCKeyboardEvent) -> Unit,
    val onPCTrackpadChanged: (pcTrackpadEvent: PCTrackpadEvent) -> Unit,
    val onPCInputFocusChanged: (focusInfo: FocusEventInfo) -> Unit,
    val onStreamCharacteristicsChanged: (
      streamCharacteristicsEventInfo: MrdsStreamCharacteristicsEventInfo,
    ) -> Unit
) : DataClassSuper()
