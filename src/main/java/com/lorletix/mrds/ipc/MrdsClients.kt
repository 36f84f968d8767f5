/*
 * Defines a client stub for a remote service reached over the runtime IPC layer: each request
 * method sends a typed struct to a named server RPC, and each event accessor returns a channel for
 * structs the server pushes. Construction first runs the base client, then looks up every request
 * handle by its string name and registers every event by name with the struct type it carries, in
 * declaration order. Every request method follows the same path: handle, request object, request
 * type descriptor and a no-response descriptor go to callServerRPC, whose outcome is returned as
 * Expected<Void, CallServerRPCResult>. The type descriptors live in a companion object, so all
 * client instances share them, and calls that send the same struct reuse one descriptor.
 */
package com.lorletix.mrds.ipc

import com.lorletix.runtimeipc.CallServerRPCResult
import com.lorletix.runtimeipc.Expected
import com.lorletix.runtimeipc.IEventClient
import com.lorletix.runtimeipc.RuntimeIPCClientBase
import com.lorletix.runtimeipc.RuntimeReflectIPC
import com.lorletix.runtimeipc.TypeInfo
import com.lorletix.runtimeipc.TypeInfo_NoResponse
import com.lorletix.runtimeipc.TypeInfo_Struct
import com.lorletix.runtimeipc.Void

/**
 * Declared abstract with no members of its own, so it can't be instantiated and only groups the
 * client. Because MrdsClient is nested rather than inner, callers create it as
 * MrdsClients.MrdsClient() with no outer instance.
 */
abstract class MrdsClients {

    /**
     * The no-argument base constructor runs before any property initializer below, so every handle
     * lookup and every registerEvent call uses a fully built base client. Each new instance
     * repeats all 25 lookups and 15 registrations. Nothing is shared between instances except the
     * companion descriptors.
     */
    class MrdsClient: RuntimeIPCClientBase() {
        /**
         * The handle is found by the exact string, not by the Kotlin method name. Renaming the
         * method leaves the server-side name unchanged, while editing the string changes which RPC
         * is called. The handle is stored per instance and reused on every call.
         */
        val rpccreateMrdsInstance = RuntimeReflectIPC.getRPCHandle("createMrdsInstance")
        /**
         * Passes typeInfo_0, the descriptor built from MrdsIPCCreateInstanceInfo, so the
         * descriptor matches the parameter type. Each method must keep its request class and its
         * descriptor in step, or the request is described with the wrong class.
         */
        fun createMrdsInstance(request: MrdsTypes.MrdsIPCCreateInstanceInfo) : Expected<Void, CallServerRPCResult> {
            return callServerRPC(rpccreateMrdsInstance, request, typeInfo_0, TypeInfo_NoResponse.Type_NoResponse)
        }
        val rpcdestroyMrdsInstance = RuntimeReflectIPC.getRPCHandle("destroyMrdsInstance")
        /**
         * typeInfo_1 describes MrdsIPCRequestInfo and is also passed by stopDiscovery and
         * disableRemoteAudio, so any change to that struct affects all three calls.
         */
        fun destroyMrdsInstance(request: MrdsTypes.MrdsIPCRequestInfo) : Expected<Void, CallServerRPCResult> {
            return callServerRPC(rpcdestroyMrdsInstance, request, typeInfo_1, TypeInfo_NoResponse.Type_NoResponse)
        }
        val rpcstartServersDiscovery = RuntimeReflectIPC.getRPCHandle("startServersDiscovery")
        /**
         * Like every request method here, it returns callServerRPC's result unchanged and never
         * checks it. The caller must inspect the Expected value to detect a failed call.
         */
        fun startServersDiscovery(request: MrdsTypes.MrdsIPCServersDiscoveryInfo) : Expected<Void, CallServerRPCResult> {
            return callServerRPC(rpcstartServersDiscovery, request, typeInfo_2, TypeInfo_NoResponse.Type_NoResponse)
        }
        val rpcstopDiscovery = RuntimeReflectIPC.getRPCHandle("stopDiscovery")
        /**
         * Takes the same generic MrdsIPCRequestInfo as destroyMrdsInstance. The server can tell
         * the two requests apart only by the handle, not by the payload type.
         */
        fun stopDiscovery(request: MrdsTypes.MrdsIPCRequestInfo) : Expected<Void, CallServerRPCResult> {
            return callServerRPC(rpcstopDiscovery, request, typeInfo_1, TypeInfo_NoResponse.Type_NoResponse)
        }
        val rpcunregisterRemoteServer = RuntimeReflectIPC.getRPCHandle("unregisterRemoteServer")
        /**
         * unregisterRemoteServer and destroyMrdsConnection both send MrdsIPCRemoteServerIdInfo and
         * therefore share typeInfo_3.
         */
        fun unregisterRemoteServer(request: MrdsTypes.MrdsIPCRemoteServerIdInfo) : Expected<Void, CallServerRPCResult> {
            return callServerRPC(rpcunregisterRemoteServer, request, typeInfo_3, TypeInfo_NoResponse.Type_NoResponse)
        }
        val rpccreateMrdsConnection = RuntimeReflectIPC.getRPCHandle("createMrdsConnection")
        /**
         * Passes typeInfo_4, built from MrdsIPCConnectInfo. Because the response descriptor is the
         * no-response one, the Expected value is the only outcome this call hands back.
         */
        fun createMrdsConnection(request: MrdsTypes.MrdsIPCConnectInfo) : Expected<Void, CallServerRPCResult> {
            return callServerRPC(rpccreateMrdsConnection, request, typeInfo_4, TypeInfo_NoResponse.Type_NoResponse)
        }
        val rpcdestroyMrdsConnection = RuntimeReflectIPC.getRPCHandle("destroyMrdsConnection")
        fun destroyMrdsConnection(request: MrdsTypes.MrdsIPCRemoteServerIdInfo) : Expected<Void, CallServerRPCResult> {
            return callServerRPC(rpcdestroyMrdsConnection, request, typeInfo_3, TypeInfo_NoResponse.Type_NoResponse)
        }
        val rpcpauseDisplayStreaming = RuntimeReflectIPC.getRPCHandle("pauseDisplayStreaming")
        /**
         * Pause and resume differ only in their handle. Both send MrdsIPCPauseResumeDisplayInfo
         * described by typeInfo_5, so the RPC name alone selects the action.
         */
        fun pauseDisplayStreaming(request: MrdsTypes.MrdsIPCPauseResumeDisplayInfo) : Expected<Void, CallServerRPCResult> {
            return callServerRPC(rpcpauseDisplayStreaming, request, typeInfo_5, TypeInfo_NoResponse.Type_NoResponse)
        }
        val rpcresumeDisplayStreaming = RuntimeReflectIPC.getRPCHandle("resumeDisplayStreaming")
        fun resumeDisplayStreaming(request: MrdsTypes.MrdsIPCPauseResumeDisplayInfo) : Expected<Void, CallServerRPCResult> {
            return callServerRPC(rpcresumeDisplayStreaming, request, typeInfo_5, TypeInfo_NoResponse.Type_NoResponse)
        }
        val rpccreateAndShowVirtualDisplay = RuntimeReflectIPC.getRPCHandle("createAndShowVirtualDisplay")
        /**
         * Uses its own descriptor, typeInfo_6. Each request struct whose name is not shared with
         * another method gets exactly one descriptor, from typeInfo_6 through typeInfo_20.
         */
        fun createAndShowVirtualDisplay(request: MrdsTypes.MrdsIPCVirtualDisplayCreateAndShowInfo) : Expected<Void, CallServerRPCResult> {
            return callServerRPC(rpccreateAndShowVirtualDisplay, request, typeInfo_6, TypeInfo_NoResponse.Type_NoResponse)
        }
        val rpcremoveVirtualDisplay = RuntimeReflectIPC.getRPCHandle("removeVirtualDisplay")
        /**
         * Pairs MrdsIPCVirtualDisplayRemoveInfo with typeInfo_7, which is built from that same
         * class.
         */
        fun removeVirtualDisplay(request: MrdsTypes.MrdsIPCVirtualDisplayRemoveInfo) : Expected<Void, CallServerRPCResult> {
            return callServerRPC(rpcremoveVirtualDisplay, request, typeInfo_7, TypeInfo_NoResponse.Type_NoResponse)
        }
        val rpcshowAndroidSurfaceDisplay = RuntimeReflectIPC.getRPCHandle("showAndroidSurfaceDisplay")
        fun showAndroidSurfaceDisplay(request: MrdsTypes.MrdsIPCAndroidSurfaceDisplayInfo) : Expected<Void, CallServerRPCResult> {
            return callServerRPC(rpcshowAndroidSurfaceDisplay, request, typeInfo_8, TypeInfo_NoResponse.Type_NoResponse)
        }
        val rpcenableRemoteAudio = RuntimeReflectIPC.getRPCHandle("enableRemoteAudio")
        /**
         * enableRemoteAudio sends its own MrdsIPCAudioEnableDisableInfo (typeInfo_9), while
         * disableRemoteAudio below sends only the generic MrdsIPCRequestInfo through typeInfo_1.
         */
        fun enableRemoteAudio(request: MrdsTypes.MrdsIPCAudioEnableDisableInfo) : Expected<Void, CallServerRPCResult> {
            return callServerRPC(rpcenableRemoteAudio, request, typeInfo_9, TypeInfo_NoResponse.Type_NoResponse)
        }
        val rpcdisableRemoteAudio = RuntimeReflectIPC.getRPCHandle("disableRemoteAudio")
        fun disableRemoteAudio(request: MrdsTypes.MrdsIPCRequestInfo) : Expected<Void, CallServerRPCResult> {
            return callServerRPC(rpcdisableRemoteAudio, request, typeInfo_1, TypeInfo_NoResponse.Type_NoResponse)
        }
        val rpcmuteRemoteAudio = RuntimeReflectIPC.getRPCHandle("muteRemoteAudio")
        /**
         * Mute and the characteristics change use separate structs and descriptors (typeInfo_10
         * and typeInfo_11), unlike pause and resume, which share one.
         */
        fun muteRemoteAudio(request: MrdsTypes.MrdsIPCAudioMuteInfo) : Expected<Void, CallServerRPCResult> {
            return callServerRPC(rpcmuteRemoteAudio, request, typeInfo_10, TypeInfo_NoResponse.Type_NoResponse)
        }
        val rpcchangeRemoteAudioCharacteristics = RuntimeReflectIPC.getRPCHandle("changeRemoteAudioCharacteristics")
        fun changeRemoteAudioCharacteristics(request: MrdsTypes.MrdsIPCAudioCharacteristics) : Expected<Void, CallServerRPCResult> {
            return callServerRPC(rpcchangeRemoteAudioCharacteristics, request, typeInfo_11, TypeInfo_NoResponse.Type_NoResponse)
        }
        val rpcupdateDisplaysWindow = RuntimeReflectIPC.getRPCHandle("updateDisplaysWindow")
        /**
         * Passes typeInfo_12, built from MrdsIPCDisplaysWindowInfo. Like every call here, it
         * returns only the Expected result and no reply struct.
         */
        fun updateDisplaysWindow(request: MrdsTypes.MrdsIPCDisplaysWindowInfo) : Expected<Void, CallServerRPCResult> {
            return callServerRPC(rpcupdateDisplaysWindow, request, typeInfo_12, TypeInfo_NoResponse.Type_NoResponse)
        }
        val rpchideDisplay = RuntimeReflectIPC.getRPCHandle("hideDisplay")
        fun hideDisplay(request: MrdsTypes.MrdsIPCHideDisplayInfo) : Expected<Void, CallServerRPCResult> {
            return callServerRPC(rpchideDisplay, request, typeInfo_13, TypeInfo_NoResponse.Type_NoResponse)
        }
        val rpcupdateDisplaysResolution = RuntimeReflectIPC.getRPCHandle("updateDisplaysResolution")
        fun updateDisplaysResolution(request: MrdsTypes.MrdsIPCDisplaysResolutionInfo) : Expected<Void, CallServerRPCResult> {
            return callServerRPC(rpcupdateDisplaysResolution, request, typeInfo_14, TypeInfo_NoResponse.Type_NoResponse)
        }
        val rpckeyboardInputEvent = RuntimeReflectIPC.getRPCHandle("keyboardInputEvent")
        /**
         * The input-event calls go through the same callServerRPC path as the control calls.
         * Nothing in this class queues, batches or throttles them, so they reach callServerRPC in
         * the order callers invoke these methods.
         */
        fun keyboardInputEvent(request: MrdsTypes.MrdsIPCKeyboardEventInfo) : Expected<Void, CallServerRPCResult> {
            return callServerRPC(rpckeyboardInputEvent, request, typeInfo_15, TypeInfo_NoResponse.Type_NoResponse)
        }
        val rpctextInputEvent = RuntimeReflectIPC.getRPCHandle("textInputEvent")
        fun textInputEvent(request: MrdsTypes.MrdsIPCTextInputEventInfo) : Expected<Void, CallServerRPCResult> {
            return callServerRPC(rpctextInputEvent, request, typeInfo_16, TypeInfo_NoResponse.Type_NoResponse)
        }
        val rpccursorInputEvent = RuntimeReflectIPC.getRPCHandle("cursorInputEvent")
        fun cursorInputEvent(request: MrdsTypes.MrdsIPCCursorEventInfo) : Expected<Void, CallServerRPCResult> {
            return callServerRPC(rpccursorInputEvent, request, typeInfo_17, TypeInfo_NoResponse.Type_NoResponse)
        }
        val rpcsetPCVRInput = RuntimeReflectIPC.getRPCHandle("setPCVRInput")
        /**
         * Sends MrdsIPCSetPCVRInputInfo with typeInfo_18, the third from last of the request
         * descriptors.
         */
        fun setPCVRInput(request: MrdsTypes.MrdsIPCSetPCVRInputInfo) : Expected<Void, CallServerRPCResult> {
            return callServerRPC(rpcsetPCVRInput, request, typeInfo_18, TypeInfo_NoResponse.Type_NoResponse)
        }
        val rpcnotifyWindowState = RuntimeReflectIPC.getRPCHandle("notifyWindowState")
        fun notifyWindowState(request: MrdsTypes.MrdsIPCWindowStateInfo) : Expected<Void, CallServerRPCResult> {
            return callServerRPC(rpcnotifyWindowState, request, typeInfo_19, TypeInfo_NoResponse.Type_NoResponse)
        }
        val rpcsetCursorVisibility = RuntimeReflectIPC.getRPCHandle("setCursorVisibility")
        /**
         * The last request method uses typeInfo_20. Counting the descriptors 0 to 20 gives 21,
         * serving 25 request methods, because typeInfo_1 is used three times and typeInfo_3 and
         * typeInfo_5 twice each (2 + 1 + 1 = 4 extra uses).
         */
        fun setCursorVisibility(request: MrdsTypes.MrdsIPCSetCursorVisibilityInfo) : Expected<Void, CallServerRPCResult> {
            return callServerRPC(rpcsetCursorVisibility, request, typeInfo_20, TypeInfo_NoResponse.Type_NoResponse)
        }
        /**
         * Registers the event once, at construction, with typeInfo_21, the MrdsIPCResponseInfo
         * descriptor, matching the type argument of the field. The !! turns a null result from
         * registerEvent into a NullPointerException, which aborts construction of the whole
         * client. The registrations after the failing one are then never reached.
         */
        private val eventOnMrdsServiceResponseEvent: IEventClient<MrdsTypes.MrdsIPCResponseInfo> = registerEvent("OnMrdsServiceResponseEvent", typeInfo_21)!!
        /**
         * Creates nothing. It returns the same private field every time, so all code holding one
         * client shares a single event object per event name.
         */
        fun OnMrdsServiceResponseEvent() : IEventClient<MrdsTypes.MrdsIPCResponseInfo> {return eventOnMrdsServiceResponseEvent}
        private val eventOnRemoteServerChangedEvent: IEventClient<MrdsTypes.MrdsIPCRemoteServerInfo> = registerEvent("OnRemoteServerChangedEvent", typeInfo_22)!!
        fun OnRemoteServerChangedEvent() : IEventClient<MrdsTypes.MrdsIPCRemoteServerInfo> {return eventOnRemoteServerChangedEvent}
        /**
         * Registration order follows declaration order. Event descriptors go up by one per event,
         * here typeInfo_23 for MrdsIPCConnectionStateChangedInfo.
         */
        private val eventOnConnectionStateChangedEvent: IEventClient<MrdsTypes.MrdsIPCConnectionStateChangedInfo> = registerEvent("OnConnectionStateChangedEvent", typeInfo_23)!!
        fun OnConnectionStateChangedEvent() : IEventClient<MrdsTypes.MrdsIPCConnectionStateChangedInfo> {return eventOnConnectionStateChangedEvent}
        private val eventOnConnectionChangedEvent: IEventClient<MrdsTypes.MrdsIPCConnectionInfo> = registerEvent("OnConnectionChangedEvent", typeInfo_24)!!
        fun OnConnectionChangedEvent() : IEventClient<MrdsTypes.MrdsIPCConnectionInfo> {return eventOnConnectionChangedEvent}
        private val eventOnDisplayChangedEvent: IEventClient<MrdsTypes.MrdsIPCDisplayInfo> = registerEvent("OnDisplayChangedEvent", typeInfo_25)!!
        fun OnDisplayChangedEvent() : IEventClient<MrdsTypes.MrdsIPCDisplayInfo> {return eventOnDisplayChangedEvent}
        private val eventOnAudioChangedEvent: IEventClient<MrdsTypes.MrdsIPCAudioInfo> = registerEvent("OnAudioChangedEvent", typeInfo_26)!!
        fun OnAudioChangedEvent() : IEventClient<MrdsTypes.MrdsIPCAudioInfo> {return eventOnAudioChangedEvent}
        /**
         * As with every event here, the string name and the descriptor must match what the server
         * sends. A descriptor built from a different class than the field's type argument would
         * mismatch the declared IEventClient type.
         */
        private val eventOnStatisticsChangedEvent: IEventClient<MrdsTypes.MrdsIPCStatisticsInfo> = registerEvent("OnStatisticsChangedEvent", typeInfo_27)!!
        fun OnStatisticsChangedEvent() : IEventClient<MrdsTypes.MrdsIPCStatisticsInfo> {return eventOnStatisticsChangedEvent}
        private val eventOnBadNetworkQualityEvent: IEventClient<MrdsTypes.MrdsIPCBadNetworkQualityInfo> = registerEvent("OnBadNetworkQualityEvent", typeInfo_28)!!
        fun OnBadNetworkQualityEvent() : IEventClient<MrdsTypes.MrdsIPCBadNetworkQualityInfo> {return eventOnBadNetworkQualityEvent}
        private val eventOnUserActivityEvent: IEventClient<MrdsTypes.MrdsIPCUserActivityEventInfo> = registerEvent("OnUserActivityEvent", typeInfo_29)!!
        fun OnUserActivityEvent() : IEventClient<MrdsTypes.MrdsIPCUserActivityEventInfo> {return eventOnUserActivityEvent}
        /**
         * Uses typeInfo_30, built from MrdsIPCStreamCharacteristicsEventInfo, the same class as
         * the field's type argument.
         */
        private val eventOnStreamingCharacteristicsUpdateEvent: IEventClient<MrdsTypes.MrdsIPCStreamCharacteristicsEventInfo> = registerEvent("OnStreamingCharacteristicsUpdateEvent", typeInfo_30)!!
        fun OnStreamingCharacteristicsUpdateEvent() : IEventClient<MrdsTypes.MrdsIPCStreamCharacteristicsEventInfo> {return eventOnStreamingCharacteristicsUpdateEvent}
        private val eventOnCursorImageChangedEvent: IEventClient<MrdsTypes.MrdsIPCCursorImageInfo> = registerEvent("OnCursorImageChangedEvent", typeInfo_31)!!
        fun OnCursorImageChangedEvent() : IEventClient<MrdsTypes.MrdsIPCCursorImageInfo> {return eventOnCursorImageChangedEvent}
        /**
         * The four PC input events use typeInfo_32 to typeInfo_35, one descriptor each. Together
         * with the eleven events above they make 15 registrations per client.
         */
        private val eventOnPCMouseEvent: IEventClient<MrdsTypes.MrdsIPCPCMouseEventInfo> = registerEvent("OnPCMouseEvent", typeInfo_32)!!
        fun OnPCMouseEvent() : IEventClient<MrdsTypes.MrdsIPCPCMouseEventInfo> {return eventOnPCMouseEvent}
        private val eventOnPCKeyboardEvent: IEventClient<MrdsTypes.MrdsIPCPCKeyboardEventInfo> = registerEvent("OnPCKeyboardEvent", typeInfo_33)!!
        fun OnPCKeyboardEvent() : IEventClient<MrdsTypes.MrdsIPCPCKeyboardEventInfo> {return eventOnPCKeyboardEvent}
        private val eventOnPCTrackpadEvent: IEventClient<MrdsTypes.MrdsIPCPCTrackpadEventInfo> = registerEvent("OnPCTrackpadEvent", typeInfo_34)!!
        fun OnPCTrackpadEvent() : IEventClient<MrdsTypes.MrdsIPCPCTrackpadEventInfo> {return eventOnPCTrackpadEvent}
        private val eventOnPCInputFocusEvent: IEventClient<MrdsTypes.MrdsIPCPCInputFocusEventInfo> = registerEvent("OnPCInputFocusEvent", typeInfo_35)!!
        /**
         * The last registration. If it throws, construction fails even though every earlier event
         * was already registered on this instance.
         */
        fun OnPCInputFocusEvent() : IEventClient<MrdsTypes.MrdsIPCPCInputFocusEventInfo> {return eventOnPCInputFocusEvent}

        /**
         * Initialized once, when the class is first initialized. That happens before any instance
         * initializer reads these values, so every descriptor exists before the handle and event
         * initializers use it. Numbering follows first use: 0 to 20 describe request structs and
         * 21 to 35 describe event payloads.
         */
        companion object {
            @JvmStatic private val typeInfo_0: TypeInfo = TypeInfo_Struct(MrdsTypes.MrdsIPCCreateInstanceInfo::class.java)
            /**
             * Shared by destroyMrdsInstance, stopDiscovery and disableRemoteAudio.
             */
            @JvmStatic private val typeInfo_1: TypeInfo = TypeInfo_Struct(MrdsTypes.MrdsIPCRequestInfo::class.java)
            @JvmStatic private val typeInfo_2: TypeInfo = TypeInfo_Struct(MrdsTypes.MrdsIPCServersDiscoveryInfo::class.java)
            /**
             * Shared by unregisterRemoteServer and destroyMrdsConnection.
             */
            @JvmStatic private val typeInfo_3: TypeInfo = TypeInfo_Struct(MrdsTypes.MrdsIPCRemoteServerIdInfo::class.java)
            @JvmStatic private val typeInfo_4: TypeInfo = TypeInfo_Struct(MrdsTypes.MrdsIPCConnectInfo::class.java)
            /**
             * Shared by pauseDisplayStreaming and resumeDisplayStreaming.
             */
            @JvmStatic private val typeInfo_5: TypeInfo = TypeInfo_Struct(MrdsTypes.MrdsIPCPauseResumeDisplayInfo::class.java)
            @JvmStatic private val typeInfo_6: TypeInfo = TypeInfo_Struct(MrdsTypes.MrdsIPCVirtualDisplayCreateAndShowInfo::class.java)
            @JvmStatic private val typeInfo_7: TypeInfo = TypeInfo_Struct(MrdsTypes.MrdsIPCVirtualDisplayRemoveInfo::class.java)
            @JvmStatic private val typeInfo_8: TypeInfo = TypeInfo_Struct(MrdsTypes.MrdsIPCAndroidSurfaceDisplayInfo::class.java)
            @JvmStatic private val typeInfo_9: TypeInfo = TypeInfo_Struct(MrdsTypes.MrdsIPCAudioEnableDisableInfo::class.java)
            @JvmStatic private val typeInfo_10: TypeInfo = TypeInfo_Struct(MrdsTypes.MrdsIPCAudioMuteInfo::class.java)
            @JvmStatic private val typeInfo_11: TypeInfo = TypeInfo_Struct(MrdsTypes.MrdsIPCAudioCharacteristics::class.java)
            @JvmStatic private val typeInfo_12: TypeInfo = TypeInfo_Struct(MrdsTypes.MrdsIPCDisplaysWindowInfo::class.java)
            @JvmStatic private val typeInfo_13: TypeInfo = TypeInfo_Struct(MrdsTypes.MrdsIPCHideDisplayInfo::class.java)
            @JvmStatic private val typeInfo_14: TypeInfo = TypeInfo_Struct(MrdsTypes.MrdsIPCDisplaysResolutionInfo::class.java)
            @JvmStatic private val typeInfo_15: TypeInfo = TypeInfo_Struct(MrdsTypes.MrdsIPCKeyboardEventInfo::class.java)
            @JvmStatic private val typeInfo_16: TypeInfo = TypeInfo_Struct(MrdsTypes.MrdsIPCTextInputEventInfo::class.java)
            @JvmStatic private val typeInfo_17: TypeInfo = TypeInfo_Struct(MrdsTypes.MrdsIPCCursorEventInfo::class.java)
            @JvmStatic private val typeInfo_18: TypeInfo = TypeInfo_Struct(MrdsTypes.MrdsIPCSetPCVRInputInfo::class.java)
            @JvmStatic private val typeInfo_19: TypeInfo = TypeInfo_Struct(MrdsTypes.MrdsIPCWindowStateInfo::class.java)
            /**
             * The last request descriptor. Every descriptor after it is passed to exactly one
             * registerEvent call.
             */
            @JvmStatic private val typeInfo_20: TypeInfo = TypeInfo_Struct(MrdsTypes.MrdsIPCSetCursorVisibilityInfo::class.java)
            /**
             * The first event descriptor, used only for the OnMrdsServiceResponseEvent
             * registration.
             */
            @JvmStatic private val typeInfo_21: TypeInfo = TypeInfo_Struct(MrdsTypes.MrdsIPCResponseInfo::class.java)
            @JvmStatic private val typeInfo_22: TypeInfo = TypeInfo_Struct(MrdsTypes.MrdsIPCRemoteServerInfo::class.java)
            @JvmStatic private val typeInfo_23: TypeInfo = TypeInfo_Struct(MrdsTypes.MrdsIPCConnectionStateChangedInfo::class.java)
            @JvmStatic private val typeInfo_24: TypeInfo = TypeInfo_Struct(MrdsTypes.MrdsIPCConnectionInfo::class.java)
            @JvmStatic private val typeInfo_25: TypeInfo = TypeInfo_Struct(MrdsTypes.MrdsIPCDisplayInfo::class.java)
            @JvmStatic private val typeInfo_26: TypeInfo = TypeInfo_Struct(MrdsTypes.MrdsIPCAudioInfo::class.java)
            @JvmStatic private val typeInfo_27: TypeInfo = TypeInfo_Struct(MrdsTypes.MrdsIPCStatisticsInfo::class.java)
            @JvmStatic private val typeInfo_28: TypeInfo = TypeInfo_Struct(MrdsTypes.MrdsIPCBadNetworkQualityInfo::class.java)
            @JvmStatic private val typeInfo_29: TypeInfo = TypeInfo_Struct(MrdsTypes.MrdsIPCUserActivityEventInfo::class.java)
            @JvmStatic private val typeInfo_30: TypeInfo = TypeInfo_Struct(MrdsTypes.MrdsIPCStreamCharacteristicsEventInfo::class.java)
            @JvmStatic private val typeInfo_31: TypeInfo = TypeInfo_Struct(MrdsTypes.MrdsIPCCursorImageInfo::class.java)
            @JvmStatic private val typeInfo_32: TypeInfo = TypeInfo_Struct(MrdsTypes.MrdsIPCPCMouseEventInfo::class.java)
            @JvmStatic private val typeInfo_33: TypeInfo = TypeInfo_Struct(MrdsTypes.MrdsIPCPCKeyboardEventInfo::class.java)
            @JvmStatic private val typeInfo_34: TypeInfo = TypeInfo_Struct(MrdsTypes.MrdsIPCPCTrackpadEventInfo::class.java)
            /**
             * The last descriptor. Adding an event requires a new descriptor here, plus a matching
             * private field and accessor that pass it to registerEvent.
             */
            @JvmStatic private val typeInfo_35: TypeInfo = TypeInfo_Struct(MrdsTypes.MrdsIPCPCInputFocusEventInfo::class.java)
        }
    }
	
}
