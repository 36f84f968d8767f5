/*
 * Declares an abstract server base that exposes peer, pairing, endpoint, metadata and
 * application-registration calls over the runtime IPC library. Static TypeInfo descriptors
 * describe the struct, list, optional and primitive shapes used as call inputs, results and event
 * payloads. The constructor binds named event servers to their payload descriptors. onInitServer
 * registers each call name with its input and output descriptors and a handler lambda that
 * delegates to an abstract method implemented by a subclass. Because Java runs the constructor
 * first, the event servers are already bound by the time onInitServer can be invoked on the
 * instance.
 */
package com.lorletix.disco.dap.ipc;

import static com.lorletix.runtimeipc.TypeInfo_Primitives.Type_int64;
import static com.lorletix.runtimeipc.TypeInfo_Primitives.Type_uint64;
import static com.lorletix.runtimeipc.TypeInfo_Primitives.Type_void;

import android.content.Context;

import com.lorletix.disco.dap.ipc.HighwindDapCommonTypes.*;
import com.lorletix.runtimeipc.IEventServer;
import com.lorletix.runtimeipc.RuntimeIPCServerBase;
import com.lorletix.runtimeipc.TypeInfo;
import com.lorletix.runtimeipc.TypeInfo_Collection;
import com.lorletix.runtimeipc.TypeInfo_Optional;
import com.lorletix.runtimeipc.TypeInfo_Primitives;
import com.lorletix.runtimeipc.TypeInfo_Struct;

import java.util.List;
import java.util.Optional;

/**
 * Serves only as a container for the nested server base and declares no members of its own.
 */
public abstract class HighwindDapHeadsetRipcServers {

  /**
   * Subclasses supply every abstract method; this base handles naming, type description and
   * registration of the calls and events.
   */
  public abstract static class HighwindDapHeadsetRipcServerBase extends RuntimeIPCServerBase {
    /**
     * Static finals initialise top to bottom at class load, so a descriptor that wraps another, as
     * typeInfo_1 wraps typeInfo_0, must stay declared after the one it references.
     */
    private static final TypeInfo typeInfo_0 = new TypeInfo_Struct(PeerWithState.class);
    /**
     * Result shape of getPeers: a List whose elements are each described by the PeerWithState
     * struct descriptor above.
     */
    private static final TypeInfo typeInfo_1 = new TypeInfo_Collection(List.class, typeInfo_0);
    private static final TypeInfo typeInfo_2 = new TypeInfo_Struct(GetPeersResult.class);
    /**
     * Reused as the payload of both PeerConnected and PeerDisconnected events and as the result of
     * getLocalPeer.
     */
    private static final TypeInfo typeInfo_3 = new TypeInfo_Struct(Peer.class);
    private static final TypeInfo typeInfo_4 = new TypeInfo_Struct(Version.class);
    /**
     * Input descriptor shared by getSessionId, connectV2, pair, disconnectV2, abortPairingV2,
     * forgetEndpoint and forgetEndpointV2.
     */
    private static final TypeInfo typeInfo_5 = new TypeInfo_Struct(UuidWithDiscoveryType.class);
    private static final TypeInfo typeInfo_6 = new TypeInfo_Struct(GetSessionIdResult.class);
    private static final TypeInfo typeInfo_7 = new TypeInfo_Struct(GetHighwindSessionUuidResult.class);
    private static final TypeInfo typeInfo_8 = new TypeInfo_Struct(GetDiscoverySessionIdResult.class);
    private static final TypeInfo typeInfo_9 = new TypeInfo_Struct(ConnectResult.class);
    private static final TypeInfo typeInfo_10 = new TypeInfo_Struct(PairingResultData.class);
    private static final TypeInfo typeInfo_11 = new TypeInfo_Struct(ConnectAutoPairParameters.class);
    private static final TypeInfo typeInfo_12 = new TypeInfo_Struct(ConnectPairResult.class);
    private static final TypeInfo typeInfo_13 = new TypeInfo_Struct(DisconnectResult.class);
    private static final TypeInfo typeInfo_14 = new TypeInfo_Struct(PairingConfirmationParameters.class);
    private static final TypeInfo typeInfo_15 = new TypeInfo_Struct(ConfirmPairingResult.class);
    private static final TypeInfo typeInfo_16 = new TypeInfo_Struct(AbortPairingResult.class);
    private static final TypeInfo typeInfo_17 = new TypeInfo_Struct(ForgetEndpointResult.class);
    private static final TypeInfo typeInfo_18 = new TypeInfo_Struct(GetPairedEndpointsParameters.class);
    private static final TypeInfo typeInfo_19 = new TypeInfo_Struct(PairedEndpoint.class);
    /**
     * Result shape of getPairedEndpoints, a List of PairedEndpoint structs described by
     * typeInfo_19.
     */
    private static final TypeInfo typeInfo_20 = new TypeInfo_Collection(List.class, typeInfo_19);
    private static final TypeInfo typeInfo_21 = new TypeInfo_Struct(Uuid.class);
    private static final TypeInfo typeInfo_22 = new TypeInfo_Struct(MetadataOsType.class);
    /**
     * MetadataOsType wrapped as optional, matching the Optional return of
     * getMetadataOsType.
     */
    private static final TypeInfo typeInfo_23 = new TypeInfo_Optional(typeInfo_22);
    private static final TypeInfo typeInfo_24 = new TypeInfo_Struct(ExchangeMetadataParameters.class);
    private static final TypeInfo typeInfo_25 = new TypeInfo_Struct(ExchangeMetadataResult.class);
    private static final TypeInfo typeInfo_26 = new TypeInfo_Struct(SetMetadataParameters.class);
    private static final TypeInfo typeInfo_27 = new TypeInfo_Struct(SetMetadataResult.class);
    /**
     * typeInfo_28 and typeInfo_29 serve as input and result for both getLocalMetadata and
     * getRemoteMetadata.
     */
    private static final TypeInfo typeInfo_28 = new TypeInfo_Struct(GetMetadataParameters.class);
    private static final TypeInfo typeInfo_29 = new TypeInfo_Struct(GetMetadataResult.class);
    private static final TypeInfo typeInfo_30 = new TypeInfo_Struct(RegisterApplicationParameters.class);
    private static final TypeInfo typeInfo_31 = new TypeInfo_Struct(RegisterApplicationResult.class);
    private static final TypeInfo typeInfo_32 = new TypeInfo_Struct(UnregisterApplicationParameters.class);
    /**
     * UnregisterApplicationResult is the result of both unregisterApplication and
     * unregisterApplicationAllEndpoints.
     */
    private static final TypeInfo typeInfo_33 = new TypeInfo_Struct(UnregisterApplicationResult.class);
    private static final TypeInfo typeInfo_34 = new TypeInfo_Struct(UnregisterApplicationAllEndpointsParameters.class);
    /**
     * Descriptors from here through typeInfo_42 are used only as event payload types in the
     * constructor, not as call inputs or results.
     */
    private static final TypeInfo typeInfo_35 = new TypeInfo_Struct(OnChangedEndpointParameters.class);
    private static final TypeInfo typeInfo_36 = new TypeInfo_Struct(OnChangedEndpointStateParameters.class);
    private static final TypeInfo typeInfo_37 = new TypeInfo_Struct(OnDisconnectedEndpointParameters.class);
    private static final TypeInfo typeInfo_38 = new TypeInfo_Struct(OnAwaitingPairingConfirmationParameters.class);
    private static final TypeInfo typeInfo_39 = new TypeInfo_Struct(OnPairingResultParameters.class);
    private static final TypeInfo typeInfo_40 = new TypeInfo_Struct(OnMetadataReceivedParameters.class);
    private static final TypeInfo typeInfo_41 = new TypeInfo_Struct(OnRemoteApplicationRegisteredParameters.class);
    private static final TypeInfo typeInfo_42 = new TypeInfo_Struct(OnRemoteApplicationUnregisteredParameters.class);

    /**
     * Event server fields are final and assigned only in the constructor, each bound to one event
     * name and payload type.
     */
    private final IEventServer<Peer> eventPeerConnected;

    private final IEventServer<Peer> eventPeerDisconnected;

    private final IEventServer<OnChangedEndpointParameters> eventOnChangedEndpoint;
    private final IEventServer<OnChangedEndpointStateParameters> eventOnChangedEndpointState;
    private final IEventServer<OnDisconnectedEndpointParameters> eventOnDisconnectedEndpoint;
    private final IEventServer<OnAwaitingPairingConfirmationParameters> eventOnAwaitingPairingConfirmation;
    private final IEventServer<OnPairingResultParameters> eventOnPairingResult;
    private final IEventServer<OnMetadataReceivedParameters> eventOnMetadataReceived;
    private final IEventServer<OnRemoteApplicationRegisteredParameters> eventOnRemoteApplicationRegistered;
    private final IEventServer<OnRemoteApplicationUnregisteredParameters> eventOnRemoteApplicationUnregistered;

    /**
     * Looks up each event server by its string name together with its payload descriptor; renaming
     * a string changes the event name callers must use.
     */
    public HighwindDapHeadsetRipcServerBase() {

      // Both peer events share the Peer descriptor, so their payloads have the same shape.
      eventPeerConnected = getEventServer("PeerConnected", typeInfo_3);
      eventPeerDisconnected = getEventServer("PeerDisconnected", typeInfo_3);

      eventOnChangedEndpoint = getEventServer("OnChangedEndpoint", typeInfo_35);
      eventOnChangedEndpointState = getEventServer("OnChangedEndpointState", typeInfo_36);
      eventOnDisconnectedEndpoint = getEventServer("OnDisconnectedEndpoint", typeInfo_37);
      eventOnAwaitingPairingConfirmation =
          getEventServer("OnAwaitingPairingConfirmation", typeInfo_38);
      eventOnPairingResult = getEventServer("OnPairingResult", typeInfo_39);
      eventOnMetadataReceived = getEventServer("OnMetadataReceived", typeInfo_40);
      eventOnRemoteApplicationRegistered =
          getEventServer("OnRemoteApplicationRegistered", typeInfo_41);
      eventOnRemoteApplicationUnregistered =
          getEventServer("OnRemoteApplicationUnregistered", typeInfo_42);
    }

    /**
     * Pairs each call name with an input descriptor, an output descriptor and a handler. Type_void
     * as input marks calls that take no argument. The handler's return value is the object
     * described by the output descriptor.
     */
    @java.lang.Override
    public boolean onInitServer(Context context) {
      // The output descriptor is the list type typeInfo_1, so the List<PeerWithState> from
      // getPeers is described element by element through typeInfo_0.
      registerRPC("getPeers", Type_void, typeInfo_1, (input, value) -> getPeers());
      registerRPC("getPeersV2", Type_void, typeInfo_2, (input, value) -> getPeersV2());
      registerRPC("getLocalPeer", Type_void, typeInfo_3, (input, value) -> getLocalPeer());
      registerRPC(
          "getLocalVersion", Type_void, typeInfo_4, (input, value) -> getLocalVersion());

      // Unlike the other getters, this call declares a UuidWithDiscoveryType input rather than
      // Type_void.
      registerRPC(
          "getSessionId", typeInfo_5, typeInfo_6, (input, value) -> getSessionId());

      registerRPC(
          "getHighwindSessionUuid",
          Type_void,
          typeInfo_7,
          (input, value) -> getHighwindSessionUuid());

      registerRPC(
          "getDiscoverySessionId",
          Type_void,
          typeInfo_8,
          (input, value) -> getDiscoverySessionId());

      registerRPC("connectV2", typeInfo_5, typeInfo_9, (input, value) -> connectV2());
      registerRPC("pair", typeInfo_5, typeInfo_10, (input, value) -> pair());

      // connectAutoPair and connectAutoPairV2 share the ConnectAutoPairParameters input but differ
      // in result: ConnectResult versus ConnectPairResult.
      registerRPC(
          "connectAutoPair", typeInfo_11, typeInfo_9, (input, value) -> connectAutoPair());

      registerRPC(
          "connectAutoPairV2",
          typeInfo_11,
          typeInfo_12,
          (input, value) -> connectAutoPairV2());

      registerRPC(
          "disconnectV2", typeInfo_5, typeInfo_13, (input, value) -> disconnectV2());

      registerRPC(
          "confirmPairingV2",
          typeInfo_14,
          typeInfo_15,
          (input, value) -> confirmPairingV2());

      registerRPC(
          "abortPairingV2", typeInfo_5, typeInfo_16, (input, value) -> abortPairingV2());

      // Result is the primitive bool descriptor, matching the boolean from forgetEndpoint, which
      // is boxed when the lambda returns it; forgetEndpointV2 below returns a struct instead.
      registerRPC(
          "forgetEndpoint",
          typeInfo_5,
          TypeInfo_Primitives.Type_bool,
          (input, value) -> forgetEndpoint());

      registerRPC(
          "forgetEndpointV2",
          typeInfo_5,
          typeInfo_17,
          (input, value) -> forgetEndpointV2());

      registerRPC(
          "getPairedEndpoints",
          typeInfo_18,
          typeInfo_20,
          (input, value) -> getPairedEndpoints());

      // Input is described as unsigned 64-bit. The (long) cast on the Object value unboxes it as a
      // Long, so a null value throws NullPointerException and a non-Long throws ClassCastException
      // before getApplicationIdentifier runs.
      registerRPC(
          "getApplicationIdentifier",
          Type_uint64,
          typeInfo_21,
          (input, value) -> {
            // The argument is unboxed but not passed on
            final long packageHashCode = (long) value;

            return getApplicationIdentifier();
          });

      // Input is described as signed 64-bit, unlike the unsigned input above, yet is read into the
      // same Java long. The result uses the optional descriptor typeInfo_23, so getMetadataOsType
      // may answer with Optional.empty().
      registerRPC(
          "getMetadataOsType",
          Type_int64,
          typeInfo_23,
          (input, value) -> {
            // The argument is unboxed but not passed on
            final long packageHashCode = (long) value;

            return getMetadataOsType();
          });

      registerRPC(
          "exchangeMetadata",
          typeInfo_24,
          typeInfo_25,
          (input, value) -> exchangeMetadata());

      registerRPC("setMetadata", typeInfo_26, typeInfo_27, (input, value) -> setMetadata());

      // Shares both descriptors with getRemoteMetadata; only the delegated method differs.
      registerRPC(
          "getLocalMetadata",
          typeInfo_28,
          typeInfo_29,
          (input, value) -> getLocalMetadata());

      registerRPC(
          "getRemoteMetadata",
          typeInfo_28,
          typeInfo_29,
          (input, value) -> getRemoteMetadata());

      registerRPC(
          "registerApplication",
          typeInfo_30,
          typeInfo_31,
          (input, value) -> registerApplication());

      registerRPC(
          "unregisterApplication",
          typeInfo_32,
          typeInfo_33,
          (input, value) -> unregisterApplication());

      // Takes its own parameter struct but returns the same UnregisterApplicationResult shape as
      // unregisterApplication.
      registerRPC(
          "unregisterApplicationAllEndpoints",
          typeInfo_34,
          typeInfo_33,
          (input, value) -> unregisterApplicationAllEndpoints());

      // Reports success unconditionally once all registrations have been issued.
      return true;
    }


    /**
     * Each abstract method backs the registered call of the same name; its return value becomes
     * the call's result.
     */
    protected abstract List<PeerWithState> getPeers();

    protected abstract GetPeersResult getPeersV2();

    protected abstract Peer getLocalPeer();

    protected abstract Version getLocalVersion();

    protected abstract GetSessionIdResult getSessionId();

    protected abstract GetHighwindSessionUuidResult getHighwindSessionUuid();

    protected abstract GetDiscoverySessionIdResult getDiscoverySessionId();

    protected abstract ConnectResult connectV2();

    protected abstract PairingResultData pair();

    protected abstract ConnectResult connectAutoPair();

    protected abstract ConnectPairResult connectAutoPairV2();

    protected abstract DisconnectResult disconnectV2();

    protected abstract ConfirmPairingResult confirmPairingV2();

    protected abstract AbortPairingResult abortPairingV2();

    /**
     * Returns a primitive boolean to match the bool output descriptor of forgetEndpoint.
     */
    protected abstract boolean forgetEndpoint();

    protected abstract ForgetEndpointResult forgetEndpointV2();

    protected abstract List<PairedEndpoint> getPairedEndpoints();

    protected abstract Uuid getApplicationIdentifier();

    /**
     * An empty Optional is allowed because the registered output descriptor is optional.
     */
    protected abstract Optional<MetadataOsType> getMetadataOsType();

    protected abstract ExchangeMetadataResult exchangeMetadata();

    protected abstract SetMetadataResult setMetadata();

    protected abstract GetMetadataResult getLocalMetadata();

    protected abstract GetMetadataResult getRemoteMetadata();

    protected abstract RegisterApplicationResult registerApplication();

    protected abstract UnregisterApplicationResult unregisterApplication();

    protected abstract UnregisterApplicationResult unregisterApplicationAllEndpoints();

  }
}
