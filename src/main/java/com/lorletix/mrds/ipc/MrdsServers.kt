/*
 * Exposes the remote display service's calls and notifications over the runtimeipc layer through
 * an abstract server base that subclasses complete. When the server is initialised, the base binds
 * 25 named RPCs to abstract handler methods, each with its payload's struct type info, and marks
 * all of them as sending no response. On a call, the decoded payload is cast to its request class
 * and passed, along with the caller's client id, to the matching handler. Fifteen named event
 * channels are created when each instance is constructed and are exposed through accessors, so the
 * implementation can push notifications back out. Payload descriptions live in a shared companion
 * object: entries 0 to 20 describe requests and 21 to 35 describe events.
 */
package com.lorletix.mrds.ipc

import android.content.Context
import com.lorletix.mrds.ipc.MrdsTypes.*
import com.lorletix.runtimeipc.IEventServer
import com.lorletix.runtimeipc.RuntimeIPCServerBase
import com.lorletix.runtimeipc.TypeInfo
import com.lorletix.runtimeipc.TypeInfo_NoResponse
import com.lorletix.runtimeipc.TypeInfo_Struct
import com.lorletix.runtimeipc.Void

/**
 * Declares nothing of its own; it only groups MrdsServerBase, so it is never instantiated for
 * itself.
 */
abstract class MrdsServers() {
    /**
     * To implement the server, a subclass overrides the 25 protected handlers. Registration
     * happens only inside onInitServer, so a subclass that overrides it without calling super
     * leaves every RPC unbound.
     */
    abstract class MrdsServerBase() : RuntimeIPCServerBase() {
        /**
         * Each event channel is fetched by its string name when the instance is constructed,
         * paired with the struct type info for its payload class. Because of generic erasure, the
         * cast to IEventServer<T> is unchecked. If a typeInfo and the declared payload type are
         * mismatched, nothing fails here; the error only appears later, where an event value is
         * used as the wrong class.
         */
        private val eventOnMrdsServiceResponseEvent = getEventServer<Any?>("OnMrdsServiceResponseEvent", typeInfo_21) as IEventServer<MrdsIPCResponseInfo>
        private val eventOnRemoteServerChangedEvent = getEventServer<Any?>("OnRemoteServerChangedEvent", typeInfo_22) as IEventServer<MrdsIPCRemoteServerInfo>
        private val eventOnConnectionStateChangedEvent = getEventServer<Any?>("OnConnectionStateChangedEvent", typeInfo_23) as IEventServer<MrdsIPCConnectionStateChangedInfo>
        private val eventOnConnectionChangedEvent = getEventServer<Any?>("OnConnectionChangedEvent", typeInfo_24) as IEventServer<MrdsIPCConnectionInfo>
        private val eventOnDisplayChangedEvent = getEventServer<Any?>("OnDisplayChangedEvent", typeInfo_25) as IEventServer<MrdsIPCDisplayInfo>
        private val eventOnAudioChangedEvent = getEventServer<Any?>("OnAudioChangedEvent", typeInfo_26) as IEventServer<MrdsIPCAudioInfo>
        private val eventOnStatisticsChangedEvent = getEventServer<Any?>("OnStatisticsChangedEvent", typeInfo_27) as IEventServer<MrdsIPCStatisticsInfo>
        private val eventOnBadNetworkQualityEvent = getEventServer<Any?>("OnBadNetworkQualityEvent", typeInfo_28) as IEventServer<MrdsIPCBadNetworkQualityInfo>
        private val eventOnUserActivityEvent = getEventServer<Any?>("OnUserActivityEvent", typeInfo_29) as IEventServer<MrdsIPCUserActivityEventInfo>
        private val eventOnStreamingCharacteristicsUpdateEvent = getEventServer<Any?>("OnStreamingCharacteristicsUpdateEvent", typeInfo_30) as IEventServer<MrdsIPCStreamCharacteristicsEventInfo>
        private val eventOnCursorImageChangedEvent = getEventServer<Any?>("OnCursorImageChangedEvent", typeInfo_31) as IEventServer<MrdsIPCCursorImageInfo>
        private val eventOnPCMouseEvent = getEventServer<Any?>("OnPCMouseEvent", typeInfo_32) as IEventServer<MrdsIPCPCMouseEventInfo>
        private val eventOnPCKeyboardEvent = getEventServer<Any?>("OnPCKeyboardEvent", typeInfo_33) as IEventServer<MrdsIPCPCKeyboardEventInfo>
        private val eventOnPCTrackpadEvent = getEventServer<Any?>("OnPCTrackpadEvent", typeInfo_34) as IEventServer<MrdsIPCPCTrackpadEventInfo>
        /**
         * The typeInfo_21 to typeInfo_35 values read by these initializers sit in the companion
         * object. They are static JVM fields set during class initialisation, so they are already
         * filled in before any instance field initializer runs.
         */
        private val eventOnPCInputFocusEvent = getEventServer<Any?>("OnPCInputFocusEvent", typeInfo_35) as IEventServer<MrdsIPCPCInputFocusEventInfo>

        /**
         * Each lambda receives the caller id as i and the decoded payload as j. It casts j to the
         * handler's request class and forwards both, so a payload that is not of that class throws
         * ClassCastException inside the lambda. Several calls reuse one typeInfo. For example,
         * typeInfo_1 serves destroyMrdsInstance, stopDiscovery and disableRemoteAudio, so all
         * three expect an MrdsIPCRequestInfo.
         */
        override fun onInitServer(context: Context): Boolean {
            // The handler's Void result is dropped and the lambda yields null, which matches the
            // Type_NoResponse response type given to every registration here.
            registerRPC("createMrdsInstance", typeInfo_0, TypeInfo_NoResponse.Type_NoResponse) { i, j -> createMrdsInstance(i, j as MrdsIPCCreateInstanceInfo); null }
            registerRPC("destroyMrdsInstance", typeInfo_1, TypeInfo_NoResponse.Type_NoResponse) { i, j -> destroyMrdsInstance(i, j as MrdsIPCRequestInfo); null }
            // Discovery is started with an MrdsIPCServersDiscoveryInfo but stopped (next line)
            // with the plain MrdsIPCRequestInfo shape.
            registerRPC("startServersDiscovery", typeInfo_2, TypeInfo_NoResponse.Type_NoResponse) { i, j -> startServersDiscovery(i, j as MrdsIPCServersDiscoveryInfo); null }
            registerRPC("stopDiscovery", typeInfo_1, TypeInfo_NoResponse.Type_NoResponse) { i, j -> stopDiscovery(i, j as MrdsIPCRequestInfo); null }
            // typeInfo_3 is shared with destroyMrdsConnection below, so both calls identify their
            // target with an MrdsIPCRemoteServerIdInfo.
            registerRPC("unregisterRemoteServer", typeInfo_3, TypeInfo_NoResponse.Type_NoResponse) { i, j -> unregisterRemoteServer(i, j as MrdsIPCRemoteServerIdInfo); null }
            registerRPC("createMrdsConnection", typeInfo_4, TypeInfo_NoResponse.Type_NoResponse) { i, j -> createMrdsConnection(i, j as MrdsIPCConnectInfo); null }
            registerRPC("destroyMrdsConnection", typeInfo_3, TypeInfo_NoResponse.Type_NoResponse) { i, j -> destroyMrdsConnection(i, j as MrdsIPCRemoteServerIdInfo); null }
            // Pause and resume use the same typeInfo_5 and payload class and differ only by their
            // registered name.
            registerRPC("pauseDisplayStreaming", typeInfo_5, TypeInfo_NoResponse.Type_NoResponse) { i, j -> pauseDisplayStreaming(i, j as MrdsIPCPauseResumeDisplayInfo); null }
            registerRPC("resumeDisplayStreaming", typeInfo_5, TypeInfo_NoResponse.Type_NoResponse) { i, j -> resumeDisplayStreaming(i, j as MrdsIPCPauseResumeDisplayInfo); null }
            registerRPC("createAndShowVirtualDisplay", typeInfo_6, TypeInfo_NoResponse.Type_NoResponse) { i, j -> createAndShowVirtualDisplay(i, j as MrdsIPCVirtualDisplayCreateAndShowInfo); null }
            registerRPC("removeVirtualDisplay", typeInfo_7, TypeInfo_NoResponse.Type_NoResponse) { i, j -> removeVirtualDisplay(i, j as MrdsIPCVirtualDisplayRemoveInfo); null }
            registerRPC("showAndroidSurfaceDisplay", typeInfo_8, TypeInfo_NoResponse.Type_NoResponse) { i, j -> showAndroidSurfaceDisplay(i, j as MrdsIPCAndroidSurfaceDisplayInfo); null }
            // Enabling audio takes its own MrdsIPCAudioEnableDisableInfo, while disabling (next
            // line) takes only the generic request info.
            registerRPC("enableRemoteAudio", typeInfo_9, TypeInfo_NoResponse.Type_NoResponse) { i, j -> enableRemoteAudio(i, j as MrdsIPCAudioEnableDisableInfo); null }
            registerRPC("disableRemoteAudio", typeInfo_1, TypeInfo_NoResponse.Type_NoResponse) { i, j -> disableRemoteAudio(i, j as MrdsIPCRequestInfo); null }
            registerRPC("muteRemoteAudio", typeInfo_10, TypeInfo_NoResponse.Type_NoResponse) { i, j -> muteRemoteAudio(i, j as MrdsIPCAudioMuteInfo); null }
            registerRPC("changeRemoteAudioCharacteristics", typeInfo_11, TypeInfo_NoResponse.Type_NoResponse) { i, j -> changeRemoteAudioCharacteristics(i, j as MrdsIPCAudioCharacteristics); null }
            registerRPC("updateDisplaysWindow", typeInfo_12, TypeInfo_NoResponse.Type_NoResponse) { i, j -> updateDisplaysWindow(i, j as MrdsIPCDisplaysWindowInfo); null }
            registerRPC("hideDisplay", typeInfo_13, TypeInfo_NoResponse.Type_NoResponse) { i, j -> hideDisplay(i, j as MrdsIPCHideDisplayInfo); null }
            registerRPC("updateDisplaysResolution", typeInfo_14, TypeInfo_NoResponse.Type_NoResponse) { i, j -> updateDisplaysResolution(i, j as MrdsIPCDisplaysResolutionInfo); null }
            // The input calls below forward keyboard, text and cursor events, each with its own
            // struct type.
            registerRPC("keyboardInputEvent", typeInfo_15, TypeInfo_NoResponse.Type_NoResponse) { i, j -> keyboardInputEvent(i, j as MrdsIPCKeyboardEventInfo); null }
            registerRPC("textInputEvent", typeInfo_16, TypeInfo_NoResponse.Type_NoResponse) { i, j -> textInputEvent(i, j as MrdsIPCTextInputEventInfo); null }
            registerRPC("cursorInputEvent", typeInfo_17, TypeInfo_NoResponse.Type_NoResponse) { i, j -> cursorInputEvent(i, j as MrdsIPCCursorEventInfo); null }
            registerRPC("setPCVRInput", typeInfo_18, TypeInfo_NoResponse.Type_NoResponse) { i, j -> setPCVRInput(i, j as MrdsIPCSetPCVRInputInfo); null }
            registerRPC("notifyWindowState", typeInfo_19, TypeInfo_NoResponse.Type_NoResponse) { i, j -> notifyWindowState(i, j as MrdsIPCWindowStateInfo); null }
            registerRPC("setCursorVisibility", typeInfo_20, TypeInfo_NoResponse.Type_NoResponse) { i, j -> setCursorVisibility(i, j as MrdsIPCSetCursorVisibilityInfo); null }
            // Returns true unconditionally; none of the registrations above feeds into the result.
            return true
        }

        /**
         * Returns the same channel instance that was created at construction, so every caller
         * publishes on one shared OnMrdsServiceResponseEvent server.
         */
        fun OnMrdsServiceResponseEvent(): IEventServer<MrdsIPCResponseInfo>
        {
            return eventOnMrdsServiceResponseEvent
        }

        /**
         * As with the response event, this accessor and each one below only hand out the field
         * created at construction; no new channel is made per call.
         */
        fun OnRemoteServerChangedEvent(): IEventServer<MrdsIPCRemoteServerInfo>
        {
            return eventOnRemoteServerChangedEvent
        }

        fun OnConnectionStateChangedEvent(): IEventServer<MrdsIPCConnectionStateChangedInfo>
        {
            return eventOnConnectionStateChangedEvent
        }

        fun OnConnectionChangedEvent(): IEventServer<MrdsIPCConnectionInfo>
        {
            return eventOnConnectionChangedEvent
        }

        fun OnDisplayChangedEvent(): IEventServer<MrdsIPCDisplayInfo>
        {
            return eventOnDisplayChangedEvent
        }

        fun OnAudioChangedEvent(): IEventServer<MrdsIPCAudioInfo>
        {
            return eventOnAudioChangedEvent
        }

        fun OnStatisticsChangedEvent(): IEventServer<MrdsIPCStatisticsInfo>
        {
            return eventOnStatisticsChangedEvent
        }

        fun OnBadNetworkQualityEvent(): IEventServer<MrdsIPCBadNetworkQualityInfo>
        {
            return eventOnBadNetworkQualityEvent
        }

        /**
         * The user activity channel carries MrdsIPCUserActivityEventInfo, which is described by
         * typeInfo_29.
         */
        fun OnUserActivityEvent(): IEventServer<MrdsIPCUserActivityEventInfo>
        {
            return eventOnUserActivityEvent
        }

        fun OnStreamingCharacteristicsUpdateEvent(): IEventServer<MrdsIPCStreamCharacteristicsEventInfo>
        {
            return eventOnStreamingCharacteristicsUpdateEvent
        }

        fun OnCursorImageChangedEvent(): IEventServer<MrdsIPCCursorImageInfo>
        {
            return eventOnCursorImageChangedEvent
        }

        /**
         * The OnPC events here and below carry mouse, keyboard, trackpad and input focus payloads,
         * described by typeInfo_32 to typeInfo_35 in that order.
         */
        fun OnPCMouseEvent(): IEventServer<MrdsIPCPCMouseEventInfo>
        {
            return eventOnPCMouseEvent
        }

        fun OnPCKeyboardEvent(): IEventServer<MrdsIPCPCKeyboardEventInfo>
        {
            return eventOnPCKeyboardEvent
        }

        fun OnPCTrackpadEvent(): IEventServer<MrdsIPCPCTrackpadEventInfo>
        {
            return eventOnPCTrackpadEvent
        }

        fun OnPCInputFocusEvent(): IEventServer<MrdsIPCPCInputFocusEventInfo>
        {
            return eventOnPCInputFocusEvent
        }

        /**
         * Holds one TypeInfo_Struct per payload class, shared by all server instances. Indexes 0
         * to 20 are request payloads used by onInitServer, and 21 to 35 are event payloads used by
         * the channel fields.
         */
        companion object {
            /**
             * Each entry wraps the Java class of a payload, so the struct description is based on
             * that class. Renaming or swapping a class here changes what the bound RPC or event
             * expects.
             */
            @JvmStatic private val typeInfo_0: TypeInfo = TypeInfo_Struct(MrdsIPCCreateInstanceInfo::class.java)
            @JvmStatic private val typeInfo_1: TypeInfo = TypeInfo_Struct(MrdsIPCRequestInfo::class.java)
            @JvmStatic private val typeInfo_2: TypeInfo = TypeInfo_Struct(MrdsIPCServersDiscoveryInfo::class.java)
            @JvmStatic private val typeInfo_3: TypeInfo = TypeInfo_Struct(MrdsIPCRemoteServerIdInfo::class.java)
            @JvmStatic private val typeInfo_4: TypeInfo = TypeInfo_Struct(MrdsIPCConnectInfo::class.java)
            @JvmStatic private val typeInfo_5: TypeInfo = TypeInfo_Struct(MrdsIPCPauseResumeDisplayInfo::class.java)
            @JvmStatic private val typeInfo_6: TypeInfo = TypeInfo_Struct(MrdsIPCVirtualDisplayCreateAndShowInfo::class.java)
            @JvmStatic private val typeInfo_7: TypeInfo = TypeInfo_Struct(MrdsIPCVirtualDisplayRemoveInfo::class.java)
            @JvmStatic private val typeInfo_8: TypeInfo = TypeInfo_Struct(MrdsIPCAndroidSurfaceDisplayInfo::class.java)
            @JvmStatic private val typeInfo_9: TypeInfo = TypeInfo_Struct(MrdsIPCAudioEnableDisableInfo::class.java)
            @JvmStatic private val typeInfo_10: TypeInfo = TypeInfo_Struct(MrdsIPCAudioMuteInfo::class.java)
            @JvmStatic private val typeInfo_11: TypeInfo = TypeInfo_Struct(MrdsIPCAudioCharacteristics::class.java)
            @JvmStatic private val typeInfo_12: TypeInfo = TypeInfo_Struct(MrdsIPCDisplaysWindowInfo::class.java)
            @JvmStatic private val typeInfo_13: TypeInfo = TypeInfo_Struct(MrdsIPCHideDisplayInfo::class.java)
            @JvmStatic private val typeInfo_14: TypeInfo = TypeInfo_Struct(MrdsIPCDisplaysResolutionInfo::class.java)
            @JvmStatic private val typeInfo_15: TypeInfo = TypeInfo_Struct(MrdsIPCKeyboardEventInfo::class.java)
            @JvmStatic private val typeInfo_16: TypeInfo = TypeInfo_Struct(MrdsIPCTextInputEventInfo::class.java)
            @JvmStatic private val typeInfo_17: TypeInfo = TypeInfo_Struct(MrdsIPCCursorEventInfo::class.java)
            @JvmStatic private val typeInfo_18: TypeInfo = TypeInfo_Struct(MrdsIPCSetPCVRInputInfo::class.java)
            @JvmStatic private val typeInfo_19: TypeInfo = TypeInfo_Struct(MrdsIPCWindowStateInfo::class.java)
            @JvmStatic private val typeInfo_20: TypeInfo = TypeInfo_Struct(MrdsIPCSetCursorVisibilityInfo::class.java)
            /**
             * From here on, the entries describe event payloads. Each is used by exactly one
             * channel field, in the same order as those fields.
             */
            @JvmStatic private val typeInfo_21: TypeInfo = TypeInfo_Struct(MrdsIPCResponseInfo::class.java)
            @JvmStatic private val typeInfo_22: TypeInfo = TypeInfo_Struct(MrdsIPCRemoteServerInfo::class.java)
            @JvmStatic private val typeInfo_23: TypeInfo = TypeInfo_Struct(MrdsIPCConnectionStateChangedInfo::class.java)
            @JvmStatic private val typeInfo_24: TypeInfo = TypeInfo_Struct(MrdsIPCConnectionInfo::class.java)
            @JvmStatic private val typeInfo_25: TypeInfo = TypeInfo_Struct(MrdsIPCDisplayInfo::class.java)
            @JvmStatic private val typeInfo_26: TypeInfo = TypeInfo_Struct(MrdsIPCAudioInfo::class.java)
            @JvmStatic private val typeInfo_27: TypeInfo = TypeInfo_Struct(MrdsIPCStatisticsInfo::class.java)
            @JvmStatic private val typeInfo_28: TypeInfo = TypeInfo_Struct(MrdsIPCBadNetworkQualityInfo::class.java)
            @JvmStatic private val typeInfo_29: TypeInfo = TypeInfo_Struct(MrdsIPCUserActivityEventInfo::class.java)
            @JvmStatic private val typeInfo_30: TypeInfo = TypeInfo_Struct(MrdsIPCStreamCharacteristicsEventInfo::class.java)
            @JvmStatic private val typeInfo_31: TypeInfo = TypeInfo_Struct(MrdsIPCCursorImageInfo::class.java)
            @JvmStatic private val typeInfo_32: TypeInfo = TypeInfo_Struct(MrdsIPCPCMouseEventInfo::class.java)
            @JvmStatic private val typeInfo_33: TypeInfo = TypeInfo_Struct(MrdsIPCPCKeyboardEventInfo::class.java)
            @JvmStatic private val typeInfo_34: TypeInfo = TypeInfo_Struct(MrdsIPCPCTrackpadEventInfo::class.java)
            /**
             * Last event entry, paired with the OnPCInputFocusEvent channel.
             */
            @JvmStatic private val typeInfo_35: TypeInfo = TypeInfo_Struct(MrdsIPCPCInputFocusEventInfo::class.java)
        }

        /**
         * Called from the registered lambda with the caller's client id and the already-cast
         * payload. The returned Void is discarded, and no reply is sent for any of these handlers.
         */
        protected abstract fun createMrdsInstance(clientId : Int, request : MrdsIPCCreateInstanceInfo) : Void
        /**
         * Shares the MrdsIPCRequestInfo payload with stopDiscovery and disableRemoteAudio.
         */
        protected abstract fun destroyMrdsInstance(clientId : Int, request : MrdsIPCRequestInfo) : Void
        protected abstract fun startServersDiscovery(clientId : Int, request : MrdsIPCServersDiscoveryInfo) : Void
        protected abstract fun stopDiscovery(clientId : Int, request : MrdsIPCRequestInfo) : Void
        protected abstract fun unregisterRemoteServer(clientId : Int, request : MrdsIPCRemoteServerIdInfo) : Void
        /**
         * Connections take an MrdsIPCConnectInfo to create, but only an MrdsIPCRemoteServerIdInfo
         * to destroy on the next line.
         */
        protected abstract fun createMrdsConnection(clientId : Int, request : MrdsIPCConnectInfo) : Void
        protected abstract fun destroyMrdsConnection(clientId : Int, request : MrdsIPCRemoteServerIdInfo) : Void
        /**
         * Pause and resume receive the same payload class, so the implementation can tell them
         * apart only by which method was invoked.
         */
        protected abstract fun pauseDisplayStreaming(clientId : Int, request : MrdsIPCPauseResumeDisplayInfo) : Void
        protected abstract fun resumeDisplayStreaming(clientId : Int, request : MrdsIPCPauseResumeDisplayInfo) : Void
        /**
         * Virtual displays are created from an MrdsIPCVirtualDisplayCreateAndShowInfo and removed
         * via a separate MrdsIPCVirtualDisplayRemoveInfo.
         */
        protected abstract fun createAndShowVirtualDisplay(clientId : Int, request : MrdsIPCVirtualDisplayCreateAndShowInfo) : Void
        protected abstract fun removeVirtualDisplay(clientId : Int, request : MrdsIPCVirtualDisplayRemoveInfo) : Void
        protected abstract fun showAndroidSurfaceDisplay(clientId : Int, request : MrdsIPCAndroidSurfaceDisplayInfo) : Void
        protected abstract fun enableRemoteAudio(clientId : Int, request : MrdsIPCAudioEnableDisableInfo) : Void
        protected abstract fun disableRemoteAudio(clientId : Int, request : MrdsIPCRequestInfo) : Void
        protected abstract fun muteRemoteAudio(clientId : Int, request : MrdsIPCAudioMuteInfo) : Void
        protected abstract fun changeRemoteAudioCharacteristics(clientId : Int, request : MrdsIPCAudioCharacteristics) : Void
        /**
         * The window, hide and resolution handlers each receive their own display payload class.
         */
        protected abstract fun updateDisplaysWindow(clientId : Int, request : MrdsIPCDisplaysWindowInfo) : Void
        protected abstract fun hideDisplay(clientId : Int, request : MrdsIPCHideDisplayInfo) : Void
        protected abstract fun updateDisplaysResolution(clientId : Int, request : MrdsIPCDisplaysResolutionInfo) : Void
        /**
         * The keyboard, text and cursor handlers are each reached only through the RPC of the same
         * name registered in onInitServer.
         */
        protected abstract fun keyboardInputEvent(clientId : Int, request : MrdsIPCKeyboardEventInfo) : Void
        protected abstract fun textInputEvent(clientId : Int, request : MrdsIPCTextInputEventInfo) : Void
        protected abstract fun cursorInputEvent(clientId : Int, request : MrdsIPCCursorEventInfo) : Void
        protected abstract fun setPCVRInput(clientId : Int, request : MrdsIPCSetPCVRInputInfo) : Void
        protected abstract fun notifyWindowState(clientId : Int, request : MrdsIPCWindowStateInfo) : Void
        /**
         * Last handler; it maps to the final registerRPC entry, setCursorVisibility, which uses
         * typeInfo_20.
         */
        protected abstract fun setCursorVisibility(clientId : Int, request : MrdsIPCSetCursorVisibilityInfo) : Void
    }
}
