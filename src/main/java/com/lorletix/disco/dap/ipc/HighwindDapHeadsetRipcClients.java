/*
 * Declares a client-side binding for a runtime IPC service, built on RuntimeIPCClientBaseJava.
 * When the class loads, it resolves one integer handle per remote operation name through
 * RuntimeReflectIPC.GetRPCHandle. It also builds shared TypeInfo descriptors over
 * HighwindDapCommonTypes classes, describing the structs, lists and optionals that operations and
 * events carry. Each new client instance then registers ten named events with the base class,
 * pairing each name with its payload descriptor, and keeps the returned IEventClient handles in
 * final fields. All static state exists before any instance does, so the constructor can rely on
 * every descriptor being ready.
 */
package com.lorletix.disco.dap.ipc;

import com.lorletix.runtimeipc.IEventClient;
import com.lorletix.runtimeipc.RuntimeIPCClientBaseJava;
import com.lorletix.runtimeipc.RuntimeReflectIPC;
import com.lorletix.runtimeipc.TypeInfo;
import com.lorletix.runtimeipc.TypeInfo_Collection;
import com.lorletix.runtimeipc.TypeInfo_Optional;
import com.lorletix.runtimeipc.TypeInfo_Struct;

import java.util.List;

/**
 * Abstract and without members of its own, so it is never instantiated and only encloses the
 * nested client class.
 */
public abstract class HighwindDapHeadsetRipcClients {
    /**
     * RPC handles and type descriptors here are static and shared by every instance, while the
     * event registrations in the constructor belong to each instance separately.
     */
    public static class HighwindDapHeadsetRipcClient extends RuntimeIPCClientBaseJava 
    {
        // RPC handles for looking up server-side methods by name
        static final int rpcgetPeers = RuntimeReflectIPC.GetRPCHandle("getPeers");
        /**
         * Each handle is computed once during class initialization from its string literal alone,
         * so the literal, not the field name, decides which remote operation it refers to. A V2
         * entry is resolved from its own distinct name and is a separate handle from its
         * unsuffixed counterpart.
         */
        static final int rpcgetPeersV2 = RuntimeReflectIPC.GetRPCHandle("getPeersV2");
        static final int rpcgetLocalPeer = RuntimeReflectIPC.GetRPCHandle("getLocalPeer");
        static final int rpcgetLocalVersion = RuntimeReflectIPC.GetRPCHandle("getLocalVersion");
        static final int rpcgetSessionId = RuntimeReflectIPC.GetRPCHandle("getSessionId");
        /**
         * getSessionId, getHighwindSessionUuid and getDiscoverySessionId are three separate names,
         * so each gets its own handle even though all three concern session identifiers.
         */
        static final int rpcgetHighwindSessionUuid = RuntimeReflectIPC.GetRPCHandle("getHighwindSessionUuid");
        static final int rpcgetDiscoverySessionId = RuntimeReflectIPC.GetRPCHandle("getDiscoverySessionId");
        static final int rpcconnectV2 = RuntimeReflectIPC.GetRPCHandle("connectV2");
        static final int rpcpair = RuntimeReflectIPC.GetRPCHandle("pair");
        static final int rpcconnectAutoPair = RuntimeReflectIPC.GetRPCHandle("connectAutoPair");
        static final int rpcconnectAutoPairV2 = RuntimeReflectIPC.GetRPCHandle("connectAutoPairV2");
        static final int rpcdisconnectV2 = RuntimeReflectIPC.GetRPCHandle("disconnectV2");
        static final int rpcconfirmPairingV2 = RuntimeReflectIPC.GetRPCHandle("confirmPairingV2");
        static final int rpcabortPairingV2 = RuntimeReflectIPC.GetRPCHandle("abortPairingV2");
        static final int rpcforgetEndpoint = RuntimeReflectIPC.GetRPCHandle("forgetEndpoint");
        static final int rpcforgetEndpointV2 = RuntimeReflectIPC.GetRPCHandle("forgetEndpointV2");
        static final int rpcgetPairedEndpoints = RuntimeReflectIPC.GetRPCHandle("getPairedEndpoints");
        static final int rpcgetApplicationIdentifier = RuntimeReflectIPC.GetRPCHandle("getApplicationIdentifier");
        static final int rpcgetMetadataOsType = RuntimeReflectIPC.GetRPCHandle("getMetadataOsType");
        /**
         * The four metadata operations each get their own handle; the parameter and result
         * descriptors further down are built from HighwindDapCommonTypes classes with matching
         * names.
         */
        static final int rpcexchangeMetadata = RuntimeReflectIPC.GetRPCHandle("exchangeMetadata");
        static final int rpcsetMetadata = RuntimeReflectIPC.GetRPCHandle("setMetadata");
        static final int rpcgetLocalMetadata = RuntimeReflectIPC.GetRPCHandle("getLocalMetadata");
        static final int rpcgetRemoteMetadata = RuntimeReflectIPC.GetRPCHandle("getRemoteMetadata");
        static final int rpcregisterApplication = RuntimeReflectIPC.GetRPCHandle("registerApplication");
        static final int rpcunregisterApplication = RuntimeReflectIPC.GetRPCHandle("unregisterApplication");
        static final int rpcunregisterApplicationAllEndpoints = RuntimeReflectIPC.GetRPCHandle("unregisterApplicationAllEndpoints");

        //type templates for analogous RPC calls
        @SuppressWarnings("unused")
        private static final TypeInfo peerWithStateTypeInfo =
            new TypeInfo_Struct(HighwindDapCommonTypes.PeerWithState.class);
        /**
         * Describes a java.util.List whose elements are PeerWithState structs by reusing
         * peerWithStateTypeInfo. That field must stay declared above, because static fields
         * initialize in textual order and a later declaration would still be null here.
         */
        @SuppressWarnings("unused")
        private static final TypeInfo peerWithStateListTypeInfo =
            new TypeInfo_Collection(List.class, peerWithStateTypeInfo);
        @SuppressWarnings("unused")
        private static final TypeInfo getPeersResultTypeInfo =
            new TypeInfo_Struct(HighwindDapCommonTypes.GetPeersResult.class);
        @SuppressWarnings("unused")
        private static final TypeInfo peerTypeInfo =
            new TypeInfo_Struct(HighwindDapCommonTypes.Peer.class);
        @SuppressWarnings("unused")
        private static final TypeInfo versionTypeInfo =
            new TypeInfo_Struct(HighwindDapCommonTypes.Version.class);
        @SuppressWarnings("unused")
        private static final TypeInfo uuidWithDiscoveryTypeInfo =
            new TypeInfo_Struct(HighwindDapCommonTypes.UuidWithDiscoveryType.class);
        @SuppressWarnings("unused")
        private static final TypeInfo getSessionIdResultTypeInfo =
            new TypeInfo_Struct(HighwindDapCommonTypes.GetSessionIdResult.class);
        @SuppressWarnings("unused")
        private static final TypeInfo getHighwindSessionUuidResultTypeInfo =
                    new TypeInfo_Struct(HighwindDapCommonTypes.GetHighwindSessionUuidResult.class);
        @SuppressWarnings("unused")
        private static final TypeInfo getDiscoverySessionIdResultTypeInfo =
                    new TypeInfo_Struct(HighwindDapCommonTypes.GetDiscoverySessionIdResult.class);
        @SuppressWarnings("unused")
        private static final TypeInfo connectResultTypeInfo =
            new TypeInfo_Struct(HighwindDapCommonTypes.ConnectResult.class);
        @SuppressWarnings("unused")
        private static final TypeInfo pairingResultDataTypeInfo =
            new TypeInfo_Struct(HighwindDapCommonTypes.PairingResultData.class);
        @SuppressWarnings("unused")
        private static final TypeInfo connectAutoPairParametersTypeInfo =
            new TypeInfo_Struct(HighwindDapCommonTypes.ConnectAutoPairParameters.class);
        @SuppressWarnings("unused")
        private static final TypeInfo connectPairResultTypeInfo =
            new TypeInfo_Struct(HighwindDapCommonTypes.ConnectPairResult.class);
        @SuppressWarnings("unused")
        private static final TypeInfo disconnectResultTypeInfo =
            new TypeInfo_Struct(HighwindDapCommonTypes.DisconnectResult.class);
        @SuppressWarnings("unused")
        private static final TypeInfo pairingConfirmationParametersTypeInfo =
            new TypeInfo_Struct(HighwindDapCommonTypes.PairingConfirmationParameters.class);
        @SuppressWarnings("unused")
        private static final TypeInfo confirmPairingResultTypeInfo =
            new TypeInfo_Struct(HighwindDapCommonTypes.ConfirmPairingResult.class);
        @SuppressWarnings("unused")
        private static final TypeInfo abortPairingResultTypeInfo =
            new TypeInfo_Struct(HighwindDapCommonTypes.AbortPairingResult.class);
        @SuppressWarnings("unused")
        private static final TypeInfo forgetEndpointResultTypeInfo =
            new TypeInfo_Struct(HighwindDapCommonTypes.ForgetEndpointResult.class);
        @SuppressWarnings("unused")
        private static final TypeInfo getPairedEndpointsParametersTypeInfo =
            new TypeInfo_Struct(HighwindDapCommonTypes.GetPairedEndpointsParameters.class);
        @SuppressWarnings("unused")
        private static final TypeInfo pairedEndpointTypeInfo =
            new TypeInfo_Struct(HighwindDapCommonTypes.PairedEndpoint.class);
        /**
         * Same list pattern as peerWithStateListTypeInfo, so pairedEndpointTypeInfo, its element
         * descriptor, must be initialized first.
         */
        @SuppressWarnings("unused")
        private static final TypeInfo pairedEndpointListTypeInfo =
            new TypeInfo_Collection(List.class, pairedEndpointTypeInfo);
        @SuppressWarnings("unused")
        private static final TypeInfo uuidTypeInfo =
            new TypeInfo_Struct(HighwindDapCommonTypes.Uuid.class);
        @SuppressWarnings("unused")
        private static final TypeInfo metadataOsTypeTypeInfo =
            new TypeInfo_Struct(HighwindDapCommonTypes.MetadataOsType.class);
        /**
         * Wraps the MetadataOsType struct descriptor in TypeInfo_Optional to describe a value that
         * may be absent; like the list descriptors, it depends on the field just above already
         * being initialized.
         */
        @SuppressWarnings("unused")
        private static final TypeInfo optionalMetadataOsTypeTypeInfo =
            new TypeInfo_Optional(metadataOsTypeTypeInfo);
        /**
         * From here on, descriptors come mostly as Parameters and Result pairs; each is a plain
         * TypeInfo_Struct over the HighwindDapCommonTypes class of the same name, with no nesting
         * in this class.
         */
        @SuppressWarnings("unused")
        private static final TypeInfo exchangeMetadataParametersTypeInfo =
            new TypeInfo_Struct(HighwindDapCommonTypes.ExchangeMetadataParameters.class);
        @SuppressWarnings("unused")
        private static final TypeInfo exchangeMetadataResultTypeInfo =
            new TypeInfo_Struct(HighwindDapCommonTypes.ExchangeMetadataResult.class);
        @SuppressWarnings("unused")
        private static final TypeInfo setMetadataParametersTypeInfo =
            new TypeInfo_Struct(HighwindDapCommonTypes.SetMetadataParameters.class);
        @SuppressWarnings("unused")
        private static final TypeInfo setMetadataResultTypeInfo =
            new TypeInfo_Struct(HighwindDapCommonTypes.SetMetadataResult.class);
        @SuppressWarnings("unused")
        private static final TypeInfo getMetadataParametersTypeInfo =
            new TypeInfo_Struct(HighwindDapCommonTypes.GetMetadataParameters.class);
        @SuppressWarnings("unused")
        private static final TypeInfo getMetadataResultTypeInfo =
            new TypeInfo_Struct(HighwindDapCommonTypes.GetMetadataResult.class);
        @SuppressWarnings("unused")
        private static final TypeInfo registerApplicationParametersTypeInfo =
            new TypeInfo_Struct(HighwindDapCommonTypes.RegisterApplicationParameters.class);
        @SuppressWarnings("unused")
        private static final TypeInfo registerApplicationResultTypeInfo =
            new TypeInfo_Struct(HighwindDapCommonTypes.RegisterApplicationResult.class);
        @SuppressWarnings("unused")
        private static final TypeInfo unregisterApplicationParametersTypeInfo =
            new TypeInfo_Struct(HighwindDapCommonTypes.UnregisterApplicationParameters.class);
        @SuppressWarnings("unused")
        private static final TypeInfo unregisterApplicationResultTypeInfo =
            new TypeInfo_Struct(HighwindDapCommonTypes.UnregisterApplicationResult.class);
        @SuppressWarnings("unused")
        private static final TypeInfo unregisterApplicationAllEndpointsParametersTypeInfo =
            new TypeInfo_Struct(HighwindDapCommonTypes.UnregisterApplicationAllEndpointsParameters.class);

        // type templates for event payloads
        @SuppressWarnings("unused")
        private static final TypeInfo onChangedEndpointParametersTypeInfo =
            new TypeInfo_Struct(HighwindDapCommonTypes.OnChangedEndpointParameters.class);

        /**
         * Each event payload descriptor here is handed to registerEvent in the constructor under
         * the event name matching its class; for example, this one goes with
         * OnChangedEndpointState.
         */
        @SuppressWarnings("unused")
        private static final TypeInfo onChangedEndpointStateParametersTypeInfo =
            new TypeInfo_Struct(HighwindDapCommonTypes.OnChangedEndpointStateParameters.class);

        @SuppressWarnings("unused")
        private static final TypeInfo onDisconnectedEndpointParametersTypeInfo =
            new TypeInfo_Struct(HighwindDapCommonTypes.OnDisconnectedEndpointParameters.class);

        @SuppressWarnings("unused")
        private static final TypeInfo onAwaitingPairingConfirmationParametersTypeInfo =
            new TypeInfo_Struct(HighwindDapCommonTypes.OnAwaitingPairingConfirmationParameters.class);
        
        @SuppressWarnings("unused")
        private static final TypeInfo onPairingResultParametersTypeInfo =
            new TypeInfo_Struct(HighwindDapCommonTypes.OnPairingResultParameters.class);
                
        @SuppressWarnings("unused")
        private static final TypeInfo onMetadataReceivedParametersTypeInfo =
            new TypeInfo_Struct(HighwindDapCommonTypes.OnMetadataReceivedParameters.class);
                    
        @SuppressWarnings("unused")
        private static final TypeInfo onRemoteApplicationRegisteredParametersTypeInfo =
            new TypeInfo_Struct(HighwindDapCommonTypes.OnRemoteApplicationRegisteredParameters.class);
                
        @SuppressWarnings("unused")
        private static final TypeInfo onRemoteApplicationUnregisteredParametersTypeInfo =
            new TypeInfo_Struct(HighwindDapCommonTypes.OnRemoteApplicationUnregisteredParameters.class);

        /**
         * Handles for the ten events this instance registers. Being final, each must be assigned
         * exactly once in the constructor, and its type argument names the payload class whose
         * descriptor it is paired with there.
         */
        private final IEventClient<HighwindDapCommonTypes.Peer> eventPeerConnected;
        private final IEventClient<HighwindDapCommonTypes.Peer> eventPeerDisconnected;
        // RPC-style events
        private final IEventClient<HighwindDapCommonTypes.OnChangedEndpointParameters> eventOnChangedEndpoint;
        private final IEventClient<HighwindDapCommonTypes.OnChangedEndpointStateParameters> eventOnChangedEndpointState;
        private final IEventClient<HighwindDapCommonTypes.OnDisconnectedEndpointParameters> eventOnDisconnectedEndpoint;
        private final IEventClient<HighwindDapCommonTypes.OnAwaitingPairingConfirmationParameters>  eventOnAwaitingPairingConfirmation;
        private final IEventClient<HighwindDapCommonTypes.OnPairingResultParameters>  eventOnPairingResult;
        private final IEventClient<HighwindDapCommonTypes.OnMetadataReceivedParameters>  eventOnMetadataReceived;
        private final IEventClient<HighwindDapCommonTypes.OnRemoteApplicationRegisteredParameters>  eventOnRemoteApplicationRegistered;
        private final IEventClient<HighwindDapCommonTypes.OnRemoteApplicationUnregisteredParameters>  eventOnRemoteApplicationUnregistered;

        /**
         * Registers all ten events with the base class in a fixed sequence and stores each
         * returned handle. It reads only static descriptors, which class initialization has built
         * before any constructor can run. Because registration happens per instance, two clients
         * each call registerEvent for the same ten names.
         */
        public HighwindDapHeadsetRipcClient() 
        {
            // Both peer events carry a Peer payload
            final TypeInfo thisStructTypeInfo = peerTypeInfo;

            // PeerConnected and PeerDisconnected share one descriptor through the local alias,
            // while each of the other eight events uses the descriptor built for its own
            // parameters class.
            this.eventPeerConnected = registerEvent("PeerConnected", thisStructTypeInfo);
            this.eventPeerDisconnected = registerEvent("PeerDisconnected", thisStructTypeInfo);
            // Nothing in this constructor checks that a descriptor matches the field's type
            // argument, so the event name, descriptor and field must be kept in step when an event
            // is added or changed. For example, OnChangedEndpoint pairs with
            // onChangedEndpointParametersTypeInfo and an IEventClient of
            // OnChangedEndpointParameters.
            this.eventOnChangedEndpoint = registerEvent("OnChangedEndpoint", onChangedEndpointParametersTypeInfo);
            this.eventOnChangedEndpointState = registerEvent("OnChangedEndpointState", onChangedEndpointStateParametersTypeInfo);
            this.eventOnDisconnectedEndpoint = registerEvent("OnDisconnectedEndpoint", onDisconnectedEndpointParametersTypeInfo);
            this.eventOnAwaitingPairingConfirmation = registerEvent("OnAwaitingPairingConfirmation", onAwaitingPairingConfirmationParametersTypeInfo);
            this.eventOnPairingResult = registerEvent("OnPairingResult", onPairingResultParametersTypeInfo);
            this.eventOnMetadataReceived = registerEvent("OnMetadataReceived", onMetadataReceivedParametersTypeInfo);
            this.eventOnRemoteApplicationRegistered = registerEvent("OnRemoteApplicationRegistered", onRemoteApplicationRegisteredParametersTypeInfo);
            // Last registration. A new event needs its own final field, a payload descriptor and a
            // matching call here; otherwise the final field stays unassigned and the class does
            // not compile.
            this.eventOnRemoteApplicationUnregistered = registerEvent("OnRemoteApplicationUnregistered", onRemoteApplicationUnregisteredParametersTypeInfo);

        }
    }//end inner class
}
