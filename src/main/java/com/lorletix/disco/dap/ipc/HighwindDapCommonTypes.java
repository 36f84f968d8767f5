/*
 * Declares the messages and numeric codes passed over a runtime IPC channel for peers, connection,
 * pairing, account setup and metadata, along with type descriptors that tell the IPC layer how to
 * encode each field. Each struct is a plain class with public fields tagged by @Index positions.
 * Each struct also has a nested TypeInfos class that holds one descriptor per field under the same
 * name. Descriptors for reused structs, enums, optionals and lists are built once in the outer
 * static block and read by those nested classes. The enums carry explicit integer codes, read
 * through asInteger, which often differ from their declaration order.
 */
package com.lorletix.disco.dap.ipc;

import com.lorletix.runtimeipc.Annotations.Index;
import com.lorletix.runtimeipc.Annotations.Reflect;
import com.lorletix.runtimeipc.TypeInfo;
import com.lorletix.runtimeipc.TypeInfo_Collection;
import com.lorletix.runtimeipc.TypeInfo_Enum;
import com.lorletix.runtimeipc.TypeInfo_Optional;
import com.lorletix.runtimeipc.TypeInfo_Primitives;
import com.lorletix.runtimeipc.TypeInfo_Struct;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Abstract, so it cannot be instantiated; it only groups the nested types and owns the shared
 * descriptors declared at the end.
 */
@Reflect
public abstract class HighwindDapCommonTypes {
  public static final long LINK_IDENTIFIER = 699679143L;
  public static final long TEST_IDENTIFIER = 1569284825L;
  public static final long DISCO_IDENTIFIER = 857536L;

  /**
   * A 128-bit identifier held as two unsigned 64-bit halves in signed Java longs. A half above
   * Long.MAX_VALUE reads as negative: 0xFFFFFFFFFFFFFFFF arrives as -1. Comparing or printing a
   * half therefore needs Long.compareUnsigned or Long.toUnsignedString.
   */
  @Reflect
  public static class Uuid {
    /**
     * Descriptor fields mirror the struct's fields by name, and the static block fills them once,
     * when this nested class is first initialized.
     */
    @Reflect
    public static class TypeInfos {
      public static final TypeInfo id1;
      public static final TypeInfo id2;

      static {
        id1 = TypeInfo_Primitives.Type_uint64;
        id2 = TypeInfo_Primitives.Type_uint64;
      }
    }

    /**
     * Positions start at 0 and run without gaps in every struct here, so a new field should take
     * the next free number; renumbering would shift the existing fields.
     */
    @Index(0)
    public long id1;

    @Index(1)
    public long id2;
  }

  /**
   * An identifier paired with a string. Other structs reuse it through the shared peerTypeInfo,
   * including PeerWithState, PairedEndpoint and the disconnect, change, pairing-result and
   * confirmation callbacks.
   */
  @Reflect
  public static class Peer {
    @Reflect
    public static class TypeInfos {
      public static final TypeInfo uuid;
      public static final TypeInfo name;

      static {
        // uuidTypeInfo is a static field of the enclosing class, so reading it makes the JVM
        // initialize that class first if needed.
        uuid = uuidTypeInfo;
        name = TypeInfo_Primitives.Type_string;
      }
    }

    @Index(0)
    public Uuid uuid;

    @Index(1)
    public String name;
  }

  /**
   * Each constant stores a wire code, which is what asInteger returns. For the last two constants
   * the code differs from ordinal(): FIXED_LAN has ordinal 4 but code 0x62 (98), and TEST has
   * ordinal 5 but code 0x63 (99).
   */
  public enum DiscoveryType {
    UNKNOWN(0),
    USB(0x1),
    LAN(0x2),
    CLOUD(0x3),
    FIXED_LAN(0x62),
    TEST(0x63);

    private final int value;

    DiscoveryType(final int value) {
      this.value = value;
    }

    /**
     * Returns the stored code, not the ordinal. Because the method is final, no constant-specific
     * body can override it.
     */
    public final int asInteger() {
      return this.value;
    }
  }

  /**
   * Codes jump from 0x1 to 0xA, so the ordinal cannot stand in for the code. NOT_AVAILABLE is
   * ordinal 2, but asInteger returns 10.
   */
  public enum EndpointAvailability {
    UNKNOWN(0),
    AVAILABLE(0x1),
    NOT_AVAILABLE(0xA),
    INCOMPATIBLE_TYPE(0xB),
    HOST_SIDE_OUTDATED(0xC),
    HEADSET_SIDE_OUTDATED(0xD),
    OFFLINE(0xE),
    NOT_REACHABLE(0xF);

    private final int value;

    EndpointAvailability(final int value) {
      this.value = value;
    }

    public final int asInteger() {
      return this.value;
    }
  }

  /**
   * Codes fall into two bands, 0x1–0x3 and 0xA–0xF, with 0 for UNKNOWN. A code outside this set,
   * such as 0x5, matches no constant.
   */
  public enum EndpointState {
    UNKNOWN(0),
    DISCOVERED(0x1),
    NO_LONGER_DISCOVERED(0x2),
    REMOVED(0x3),
    CONNECTED(0xA),
    PAIRING(0xB),
    AWAITING_CONFIRMATION(0xC),
    PAIRED(0xD),
    DISCONNECTED(0xE),
    PAIRING_ABORTED(0xF);

    private final int value;

    EndpointState(final int value) {
      this.value = value;
    }

    public final int asInteger() {
      return this.value;
    }
  }

  @Reflect
  public static class Version {
    @Reflect
    public static class TypeInfos {
      public static final TypeInfo major;
      public static final TypeInfo minor;
      public static final TypeInfo patch;

      static {
        major = TypeInfo_Primitives.Type_uint32;
        minor = TypeInfo_Primitives.Type_uint32;
        patch = TypeInfo_Primitives.Type_uint32;
      }
    }

    @Index(0)
    public int major;

    @Index(1)
    public int minor;

    @Index(2)
    public int patch;
  }

  /**
   * STARTED and SUCCESS hold 0x1 and 0x2, the other outcomes run upward from 0xA, and
   * INTERNAL_ERROR sits apart at 0x63. For example, REQUEST_DENIED is 0x10, so asInteger returns
   * 16, while its ordinal is 9.
   */
  public enum PairingResult {
    UNDEFINED(0),
    STARTED(0x1),
    SUCCESS(0x2),
    TIMEOUT(0xA),
    ABORT(0xB),
    ALREADY_PAIRING(0xC),
    NOT_PAIRING(0xD),
    NOT_CONFIRMED(0xE),
    ALREADY_PAIRED(0xF),
    REQUEST_DENIED(0x10),
    AUTO_CONFIRM_NOT_SUPPORTED(0x11),
    NOT_AUTO_CONFIRMED(0x12),
    CONNECTION_LOST(0x13),
    ACCOUNT_VALIDATION_FAILED_ACCOUNTS_DONT_MATCH(0x14),
    ACCOUNT_VALIDATION_FAILED_USER_OFFLINE(0x15),
    ACCOUNT_VALIDATION_FAILED_TOKEN_EXPIRED(0x16),
    ACCOUNT_VALIDATION_FAILED_SIGNING_FAILED(0x17),
    APPLICATION_NOT_REGISTERED(0x18),
    INTERNAL_ERROR(0x63);

    private final int value;

    PairingResult(final int value) {
      this.value = value;
    }

    public final int asInteger() {
      return this.value;
    }
  }

  /**
   * Bundles a peer with its discovery type, availability, state, two boolean hints, a transport
   * name and a version. GetPeersResult lists it, and the remote-application, metadata-received and
   * state-change callbacks carry it.
   */
  @Reflect
  public static class PeerWithState {
    @Reflect
    public static class TypeInfos {
      public static final TypeInfo peer;
      public static final TypeInfo discoveryType;
      public static final TypeInfo availability;
      public static final TypeInfo state;
      public static final TypeInfo hasPairedBeforeHint;
      public static final TypeInfo ripcTransportName;
      public static final TypeInfo version;
      public static final TypeInfo isSameAccountHint;

      static {
        // Peer and Version are structs, so these entries use the shared struct descriptors, while
        // the booleans and strings use primitive descriptors directly.
        peer = HighwindDapCommonTypes.peerTypeInfo;
        discoveryType = discoveryTypeInfo;
        availability = endpointAvailabilityTypeInfo;
        state = endpointStateTypeInfo;
        hasPairedBeforeHint = TypeInfo_Primitives.Type_bool;
        ripcTransportName = TypeInfo_Primitives.Type_string;
        version = HighwindDapCommonTypes.versionTypeInfo;
        isSameAccountHint = TypeInfo_Primitives.Type_bool;
      }
    }

    @Index(0)
    public Peer peer;

    @Index(1)
    public DiscoveryType discoveryType;

    @Index(2)
    public EndpointAvailability availability;

    @Index(3)
    public EndpointState state;

    /**
     * A primitive boolean reads false when never set, unlike the reference fields of this struct,
     * which start as null.
     */
    @Index(4)
    public boolean hasPairedBeforeHint;

    @Index(5)
    public String ripcTransportName;

    /**
     * Version fields are unsigned 32-bit on the wire but signed ints here; a component of 2^31 or
     * more reads as negative, for example 4294967295 as -1.
     */
    @Index(6)
    public Version version;

    @Index(7)
    public boolean isSameAccountHint;
  }

  /**
   * Unlike the other enums, it has no zero-valued constant; the lowest code is CLOSED at 0x1.
   */
  public enum EndpointDisconnectReason {
    CLOSED(0x1),
    REJECTED(0xA),
    TIMEOUT(0xB),
    TRANSPORT_ERROR(0xC),
    PROTOCOL_ERROR(0xD);

    private final int value;

    EndpointDisconnectReason(final int value) {
      this.value = value;
    }

    public final int asInteger() {
      return this.value;
    }
  }

  /**
   * Here SUCCESS is 0, whereas in PairingResult and MetadataResult 0 is UNDEFINED and success has
   * a nonzero code. Compare constants rather than testing codes against 0.
   */
  public enum ConnectResultStatus {
    SUCCESS(0),
    ALREADY_CONNECTED(0x1),
    ALREADY_CONNECTED_OTHER_STATE(0x2),
    SUCCESS_BUT_UNPAIRED(0x3),
    CONNECTION_LOST(0x4),
    NOT_CONNECTED(0x5),
    APPLICATION_REGISTRATION_FAILED(0x6),
    UNKNOWN(0x63);

    private final int value;

    ConnectResultStatus(final int value) {
      this.value = value;
    }

    public final int asInteger() {
      return this.value;
    }
  }

  /**
   * errorMessage is described by the optional-string descriptor, so it may be absent on the wire.
   * In Java the field starts as null, not Optional.empty(), until it is assigned.
   */
  @Reflect
  public static class ConnectResult {
    @Reflect
    public static class TypeInfos {
      public static final TypeInfo status;
      public static final TypeInfo errorMessage;

      static {
        status = connectResultStatusTypeInfo;
        errorMessage = optionalStringTypeInfo;
      }
    }

    @Index(0)
    public ConnectResultStatus status;

    @Index(1)
    public Optional<String> errorMessage;
  }

  /**
   * Names a peer by identifier plus discovery type. The register, unregister and metadata-exchange
   * parameter structs use it as their peer reference through uuidWithDiscoveryTypeTypeInfo.
   */
  @Reflect
  public static class UuidWithDiscoveryType {
    @Reflect
    public static class TypeInfos {
      public static final TypeInfo uuid;
      public static final TypeInfo discoveryType;

      static {
        uuid = HighwindDapCommonTypes.uuidTypeInfo;
        discoveryType = discoveryTypeInfo;
      }
    }

    @Index(0)
    public Uuid uuid;

    @Index(1)
    public DiscoveryType discoveryType;
  }

  /**
   * Codes are 0, 0x1–0x2, 0xA–0xF, then 0x62 and 0x63. For example, METADATA_NOT_SUPPORTED has
   * ordinal 9, but asInteger gives 98. The status of the get, set and exchange metadata results
   * all use this enum.
   */
  public enum MetadataResult {
    UNDEFINED(0),
    SUCCESS(0x1),
    METADATA_UNCHANGED(0x2),
    INVALID_METADATA(0xA),
    NO_REMOTE_METADATA(0xB),
    ALREADY_EXCHANGING_METADATA(0xC),
    NOT_CONNECTED(0xD),
    CONNECTION_FAILED(0xE),
    NO_LOCAL_METADATA(0xF),
    METADATA_NOT_SUPPORTED(0x62),
    INTERNAL_ERROR(0x63);

    private final int value;

    MetadataResult(final int value) {
      this.value = value;
    }

    public final int asInteger() {
      return this.value;
    }
  }

  /**
   * Has only two codes: 0 for SUCCESS and 0x63 (99) for UNKNOWN.
   */
  public enum GetPeersResultCode {
    SUCCESS(0),
    UNKNOWN(0x63);

    private final int value;

    GetPeersResultCode(final int value) {
      this.value = value;
    }

    public final int asInteger() {
      return this.value;
    }
  }

  @Reflect
  public static class GetActiveAdvertisementTypesResult {
    @Reflect
    public static class TypeInfos {
      public static final TypeInfo discoveryTypes;

      static {
        // A List descriptor whose elements use discoveryTypeInfo, built in the outer static block.
        discoveryTypes = discoveryTypeListTypeInfo;
      }
    }

    /**
     * Starts as an empty ArrayList, so a fresh instance reports no types rather than null.
     */
    @Index(0)
    public List<DiscoveryType> discoveryTypes = new ArrayList<>();
  }

  /**
   * Unlike ConnectResult, errorMessage uses the plain string descriptor, not the optional one, so
   * this descriptor has no absent form for it.
   */
  @Reflect
  public static class GetPeersResult {
    @Reflect
    public static class TypeInfos {
      public static final TypeInfo status;
      public static final TypeInfo errorMessage;
      public static final TypeInfo peers;

      static {
        status = getPeersResultCodeTypeInfo;
        errorMessage = TypeInfo_Primitives.Type_string;
        peers = peerWithStateListTypeInfo;
      }
    }

    @Index(0)
    public GetPeersResultCode status;

    @Index(1)
    public String errorMessage;

    /**
     * Starts empty rather than null. Its descriptor is a List whose elements use the shared
     * PeerWithState struct descriptor.
     */
    @Index(2)
    public List<PeerWithState> peers = new ArrayList<>();
  }

  @Reflect
  public static class SetAccountInfoResult {
    @Reflect
    public static class TypeInfos {
      public static final TypeInfo success;

      static {
        success = TypeInfo_Primitives.Type_bool;
      }
    }

    @Index(0)
    public boolean success;
  }

  @Reflect
  public static class SetAccountInfoParameters {
    @Reflect
    public static class TypeInfos {
      public static final TypeInfo accountId;
      public static final TypeInfo accessToken;

      static {
        accountId = TypeInfo_Primitives.Type_uint64;
        accessToken = TypeInfo_Primitives.Type_string;
      }
    }

    /**
     * Unsigned 64-bit on the wire but a signed long here, so an id of 2^63 or more reads as
     * negative.
     */
    @Index(0)
    public long /*uint64_t*/ accountId;

    @Index(1)
    public String accessToken;
  }

  /**
   * One of several results holding a single boolean; an instance never assigned reports false.
   */
  @Reflect
  public static class ForgetEndpointResult {
    @Reflect
    public static class TypeInfos {
      public static final TypeInfo success;

      static {
        success = TypeInfo_Primitives.Type_bool;
      }
    }

    @Index(0)
    public boolean success;
  }

  @Reflect
  public static class AbortPairingResult {
    @Reflect
    public static class TypeInfos {
      public static final TypeInfo success;

      static {
        success = TypeInfo_Primitives.Type_bool;
      }
    }

    @Index(0)
    public boolean success;
  }

  @Reflect
  public static class ConfirmPairingResult {
    @Reflect
    public static class TypeInfos {
      public static final TypeInfo success;

      static {
        success = TypeInfo_Primitives.Type_bool;
      }
    }

    @Index(0)
    public boolean success;
  }

  @Reflect
  public static class DisconnectResult {
    @Reflect
    public static class TypeInfos {
      public static final TypeInfo success;

      static {
        success = TypeInfo_Primitives.Type_bool;
      }
    }

    @Index(0)
    public boolean success;
  }

  /**
   * metaData uses the same optional-string descriptor as ConnectResult.errorMessage, while
   * transportEndpointId is a plain string.
   */
  @Reflect
  public static class PairedEndpoint {
    @Reflect
    public static class TypeInfos {
      public static final TypeInfo peer;
      public static final TypeInfo discoveryType;
      public static final TypeInfo metaData;
      public static final TypeInfo transportEndpointId;

      static {
        peer = HighwindDapCommonTypes.peerTypeInfo;
        discoveryType = discoveryTypeInfo;
        metaData = optionalStringTypeInfo;
        transportEndpointId = TypeInfo_Primitives.Type_string;
      }
    }

    @Index(0)
    public Peer peer;

    @Index(1)
    public DiscoveryType discoveryType;

    @Index(2)
    public Optional<String> metaData;

    @Index(3)
    public String transportEndpointId;
  }

  /**
   * A request keyed by one application identifier. GetMetadataParameters and
   * UnregisterApplicationAllEndpointsParameters have the same single-Uuid layout but are separate
   * classes.
   */
  @Reflect
  public static class GetPairedEndpointsParameters {
    @Reflect
    public static class TypeInfos {
      public static final TypeInfo applicationIdentifier;

      static {
        applicationIdentifier = HighwindDapCommonTypes.uuidTypeInfo;
      }
    }

    @Index(0)
    public Uuid applicationIdentifier;
  }

  /**
   * metadata is optional here, while SetMetadataParameters.metadata is described as a plain
   * string. A read may therefore come back without metadata, but a write describes it as present.
   */
  @Reflect
  public static class GetMetadataResult {
    @Reflect
    public static class TypeInfos {
      public static final TypeInfo status;
      public static final TypeInfo metadata;

      static {
        status = HighwindDapCommonTypes.metadataResultTypeInfo;
        metadata = optionalStringTypeInfo;
      }
    }

    @Index(0)
    public MetadataResult status;

    @Index(1)
    public Optional<String> metadata;
  }

  @Reflect
  public static class GetMetadataParameters {
    @Reflect
    public static class TypeInfos {
      public static final TypeInfo applicationIdentifier;

      static {
        applicationIdentifier = HighwindDapCommonTypes.uuidTypeInfo;
      }
    }

    @Index(0)
    public Uuid applicationIdentifier;
  }

  @Reflect
  public static class SetMetadataResult {
    @Reflect
    public static class TypeInfos {
      public static final TypeInfo status;

      static {
        status = HighwindDapCommonTypes.metadataResultTypeInfo;
      }
    }

    @Index(0)
    public MetadataResult status;
  }

  @Reflect
  public static class SetMetadataParameters {
    @Reflect
    public static class TypeInfos {
      public static final TypeInfo applicationIdentifier;
      public static final TypeInfo metadata;

      static {
        applicationIdentifier = HighwindDapCommonTypes.uuidTypeInfo;
        metadata = TypeInfo_Primitives.Type_string;
      }
    }

    @Index(0)
    public Uuid applicationIdentifier;

    @Index(1)
    public String metadata;
  }

  /**
   * Shares MetadataResult with GetMetadataResult and SetMetadataResult, so the same codes appear
   * in all three replies.
   */
  @Reflect
  public static class ExchangeMetadataResult {
    @Reflect
    public static class TypeInfos {
      public static final TypeInfo status;

      static {
        status = HighwindDapCommonTypes.metadataResultTypeInfo;
      }
    }

    @Index(0)
    public MetadataResult status;
  }

  /**
   * Names the application and the peer (identifier plus discovery type), sends this side's
   * metadata string, and adds a boolean flag.
   */
  @Reflect
  public static class ExchangeMetadataParameters {
    @Reflect
    public static class TypeInfos {
      public static final TypeInfo applicationIdentifier;
      public static final TypeInfo peer;
      public static final TypeInfo deviceMetadata;
      public static final TypeInfo includeSystemMetadata;

      static {
        applicationIdentifier = HighwindDapCommonTypes.uuidTypeInfo;
        peer = HighwindDapCommonTypes.uuidWithDiscoveryTypeTypeInfo;
        deviceMetadata = TypeInfo_Primitives.Type_string;
        includeSystemMetadata = TypeInfo_Primitives.Type_bool;
      }
    }

    @Index(0)
    public Uuid applicationIdentifier;

    @Index(1)
    public UuidWithDiscoveryType peer;

    @Index(2)
    public String deviceMetadata;

    @Index(3)
    public boolean includeSystemMetadata;
  }

  @Reflect
  public static class UnregisterApplicationAllEndpointsParameters {
    @Reflect
    public static class TypeInfos {
      public static final TypeInfo applicationIdentifier;

      static {
        applicationIdentifier = HighwindDapCommonTypes.uuidTypeInfo;
      }
    }

    @Index(0)
    public Uuid applicationIdentifier;
  }

  @Reflect
  public static class UnregisterApplicationResult {
    @Reflect
    public static class TypeInfos {
      public static final TypeInfo success;

      static {
        success = TypeInfo_Primitives.Type_bool;
      }
    }

    @Index(0)
    public boolean success;
  }

  /**
   * Differs from UnregisterApplicationAllEndpointsParameters only by naming one peer through its
   * identifier and discovery type.
   */
  @Reflect
  public static class UnregisterApplicationParameters {
    @Reflect
    public static class TypeInfos {
      public static final TypeInfo applicationIdentifier;
      public static final TypeInfo peer;

      static {
        applicationIdentifier = HighwindDapCommonTypes.uuidTypeInfo;
        peer = HighwindDapCommonTypes.uuidWithDiscoveryTypeTypeInfo;
      }
    }

    @Index(0)
    public Uuid applicationIdentifier;

    @Index(1)
    public UuidWithDiscoveryType peer;
  }

  /**
   * Holds a nested ConnectResult and a separate success flag. They are independent fields, so
   * reading one says nothing about the other.
   */
  @Reflect
  public static class RegisterApplicationResult {
    @Reflect
    public static class TypeInfos {
      public static final TypeInfo connectResult;
      public static final TypeInfo success;

      static {
        connectResult = HighwindDapCommonTypes.connectResultTypeInfo;
        success = TypeInfo_Primitives.Type_bool;
      }
    }

    @Index(0)
    public ConnectResult connectResult;

    @Index(1)
    public boolean success;
  }

  @Reflect
  public static class RegisterApplicationParameters {
    @Reflect
    public static class TypeInfos {
      public static final TypeInfo applicationIdentifier;
      public static final TypeInfo peer;

      static {
        applicationIdentifier = HighwindDapCommonTypes.uuidTypeInfo;
        peer = HighwindDapCommonTypes.uuidWithDiscoveryTypeTypeInfo;
      }
    }

    @Index(0)
    public Uuid applicationIdentifier;

    @Index(1)
    public UuidWithDiscoveryType peer;
  }

  @Reflect
  public static class OnRemoteApplicationUnregisteredParameters {
    @Reflect
    public static class TypeInfos {
      public static final TypeInfo applicationIdentifier;
      public static final TypeInfo peerWithState;

      static {
        applicationIdentifier = HighwindDapCommonTypes.uuidTypeInfo;
        peerWithState = HighwindDapCommonTypes.peerWithStateTypeInfo;
      }
    }

    @Index(0)
    public Uuid applicationIdentifier;

    @Index(1)
    public PeerWithState peerWithState;
  }

  /**
   * Same field layout and descriptors as OnRemoteApplicationUnregisteredParameters; only the class
   * tells the two apart.
   */
  @Reflect
  public static class OnRemoteApplicationRegisteredParameters {
    @Reflect
    public static class TypeInfos {
      public static final TypeInfo applicationIdentifier;
      public static final TypeInfo peerWithState;

      static {
        applicationIdentifier = HighwindDapCommonTypes.uuidTypeInfo;
        peerWithState = HighwindDapCommonTypes.peerWithStateTypeInfo;
      }
    }

    @Index(0)
    public Uuid applicationIdentifier;

    @Index(1)
    public PeerWithState peerWithState;
  }

  @Reflect
  public static class OnMetadataReceivedParameters {
    @Reflect
    public static class TypeInfos {
      public static final TypeInfo applicationIdentifier;
      public static final TypeInfo peerWithState;
      public static final TypeInfo metadata;

      static {
        applicationIdentifier = HighwindDapCommonTypes.uuidTypeInfo;
        peerWithState = HighwindDapCommonTypes.peerWithStateTypeInfo;
        // Unlike GetMetadataResult.metadata, this string is described as required, not optional.
        metadata = TypeInfo_Primitives.Type_string;
      }
    }

    @Index(0)
    public Uuid applicationIdentifier;

    @Index(1)
    public PeerWithState peerWithState;

    @Index(2)
    public String metadata;
  }

  /**
   * The identifier here is a required Uuid, whereas GetDiscoverySessionIdResult and
   * GetSessionIdResult describe theirs as optional.
   */
  @Reflect
  public static class GetHighwindSessionUuidResult {
    @Reflect
    public static class TypeInfos {
      public static final TypeInfo highwindSessionUuid;

      static {
        highwindSessionUuid = HighwindDapCommonTypes.uuidTypeInfo;
      }
    }

    @Index(0)
    public Uuid highwindSessionUuid;
  }

  @Reflect
  public static class GetDiscoverySessionIdResult {
    @Reflect
    public static class TypeInfos {
      public static final TypeInfo discoverySessionId;

      static {
        // optionalUuidTypeInfo wraps uuidTypeInfo, so the absent case needs no Uuid instance; the
        // Java field itself starts as null.
        discoverySessionId = HighwindDapCommonTypes.optionalUuidTypeInfo;
      }
    }

    @Index(0)
    public Optional<Uuid> discoverySessionId;
  }

  @Reflect
  public static class GetSessionIdResult {
    @Reflect
    public static class TypeInfos {
      public static final TypeInfo sessionId;

      static {
        sessionId = optionalUuidTypeInfo;
      }
    }

    @Index(0)
    public Optional<Uuid> sessionId;
  }

  /**
   * Identifies the peer by identifier and discovery type and carries a boolean answer. The reply
   * type is ConfirmPairingResult, which holds only a success flag.
   */
  @Reflect
  public static class PairingConfirmationParameters {
    @Reflect
    public static class TypeInfos {
      public static final TypeInfo uuid;
      public static final TypeInfo discoveryType;
      public static final TypeInfo isConfirmed;

      static {
        uuid = uuidTypeInfo;
        discoveryType = discoveryTypeInfo;
        isConfirmed = TypeInfo_Primitives.Type_bool;
      }
    }

    @Index(0)
    public Uuid uuid;

    @Index(1)
    public DiscoveryType discoveryType;

    @Index(2)
    public boolean isConfirmed;
  }

  /**
   * Combines a ConnectResult with a PairingResult. pairingAttempt is optional here, so a result
   * can report an outcome without an attempt identifier.
   */
  @Reflect
  public static class ConnectPairResult {
    @Reflect
    public static class TypeInfos {
      public static final TypeInfo connectResult;
      public static final TypeInfo pairingResult;
      public static final TypeInfo pairingAttempt;

      static {
        connectResult = connectResultTypeInfo;
        pairingResult = pairingResultTypeInfo;
        pairingAttempt = optionalUuidTypeInfo;
      }
    }

    @Index(0)
    public ConnectResult connectResult;

    @Index(1)
    public PairingResult pairingResult;

    @Index(2)
    public Optional<Uuid> pairingAttempt;
  }

  /**
   * Same optional pairingAttempt as ConnectPairResult, but without the connection part.
   */
  @Reflect
  public static class PairingResultData {
    @Reflect
    public static class TypeInfos {
      public static final TypeInfo code;
      public static final TypeInfo pairingAttempt;

      static {
        code = pairingResultTypeInfo;
        pairingAttempt = optionalUuidTypeInfo;
      }
    }

    @Index(0)
    public PairingResult code;

    @Index(1)
    public Optional<Uuid> pairingAttempt;
  }

  @Reflect
  public static class OnDisconnectedEndpointParameters {
    @Reflect
    public static class TypeInfos {
      public static final TypeInfo peer;
      public static final TypeInfo discoveryType;
      public static final TypeInfo disconnectReason;
      public static final TypeInfo ripcTransportName;
      public static final TypeInfo sessionId;

      static {
        peer = HighwindDapCommonTypes.peerTypeInfo;
        discoveryType = discoveryTypeInfo;
        disconnectReason = endpointDisconnectReasonTypeInfo;
        ripcTransportName = TypeInfo_Primitives.Type_string;
        // sessionId is a required Uuid here, while the session-id results above describe theirs as
        // optional.
        sessionId = uuidTypeInfo;
      }
    }

    @Index(0)
    public Peer peer;

    @Index(1)
    public DiscoveryType discoveryType;

    @Index(2)
    public EndpointDisconnectReason disconnectReason;

    @Index(3)
    public String ripcTransportName;

    @Index(4)
    public Uuid sessionId;
  }

  /**
   * The new state sits inside peerWithState.state and the old one in previousState; both use
   * endpointStateTypeInfo.
   */
  @Reflect
  public static class OnChangedEndpointStateParameters {
    @Reflect
    public static class TypeInfos {
      public static final TypeInfo peerWithState;
      public static final TypeInfo previousState;

      static {
        peerWithState = HighwindDapCommonTypes.peerWithStateTypeInfo;
        previousState = endpointStateTypeInfo;
      }
    }

    @Index(0)
    public PeerWithState peerWithState;

    @Index(1)
    public EndpointState previousState;
  }

  /**
   * Carries the peer fields directly rather than through PeerWithState, and omits the version and
   * same-account hint. newState and previousState share one enum descriptor.
   */
  @Reflect
  public static class OnChangedEndpointParameters {
    @Reflect
    public static class TypeInfos {
      public static final TypeInfo peer;
      public static final TypeInfo discoveryType;
      public static final TypeInfo availability;
      public static final TypeInfo newState;
      public static final TypeInfo ripcTransportName;
      public static final TypeInfo hasPairedBeforeHint;
      public static final TypeInfo previousState;

      static {
        peer = HighwindDapCommonTypes.peerTypeInfo;
        discoveryType = discoveryTypeInfo;
        availability = endpointAvailabilityTypeInfo;
        newState = endpointStateTypeInfo;
        ripcTransportName = TypeInfo_Primitives.Type_string;
        hasPairedBeforeHint = TypeInfo_Primitives.Type_bool;
        previousState = endpointStateTypeInfo;
      }
    }

    @Index(0)
    public Peer peer;

    @Index(1)
    public DiscoveryType discoveryType;

    @Index(2)
    public EndpointAvailability availability;

    @Index(3)
    public EndpointState newState;

    @Index(4)
    public String ripcTransportName;

    @Index(5)
    public boolean hasPairedBeforeHint;

    @Index(6)
    public EndpointState previousState;
  }

  /**
   * Here pairingAttempt is a required Uuid and applicationIdentifier is optional, which is the
   * reverse of ConnectPairResult, where the attempt is optional. Copying an attempt from that
   * result into this struct must handle the absent case.
   */
  @Reflect
  public static class OnPairingResultParameters {
    @Reflect
    public static class TypeInfos {
      public static final TypeInfo peer;
      public static final TypeInfo discoveryType;
      public static final TypeInfo pairingResult;
      public static final TypeInfo ripcTransportName;
      public static final TypeInfo applicationIdentifier;
      public static final TypeInfo pairingAttempt;

      static {
        peer = HighwindDapCommonTypes.peerTypeInfo;
        discoveryType = discoveryTypeInfo;
        pairingResult = pairingResultTypeInfo;
        ripcTransportName = TypeInfo_Primitives.Type_string;
        applicationIdentifier = optionalUuidTypeInfo;
        pairingAttempt = uuidTypeInfo;
      }
    }

    @Index(0)
    public Peer peer;

    @Index(1)
    public DiscoveryType discoveryType;

    @Index(2)
    public PairingResult pairingResult;

    @Index(3)
    public String ripcTransportName;

    @Index(4)
    public Optional<Uuid> applicationIdentifier;

    @Index(5)
    public Uuid pairingAttempt;
  }

  /**
   * The two booleans are separate flags set by the caller for the peer named by identifier and
   * discovery type.
   */
  @Reflect
  public static class ConnectAutoPairParameters {
    @Reflect
    public static class TypeInfos {
      public static final TypeInfo uuid;
      public static final TypeInfo discoveryType;
      public static final TypeInfo autoConfirmOnSameAccount;
      public static final TypeInfo autoConfirmOnPreviouslyPaired;

      static {
        uuid = uuidTypeInfo;
        discoveryType = discoveryTypeInfo;
        autoConfirmOnSameAccount = TypeInfo_Primitives.Type_bool;
        autoConfirmOnPreviouslyPaired = TypeInfo_Primitives.Type_bool;
      }
    }

    @Index(0)
    public Uuid uuid;

    @Index(1)
    public DiscoveryType discoveryType;

    @Index(2)
    public boolean autoConfirmOnSameAccount;

    @Index(3)
    public boolean autoConfirmOnPreviouslyPaired;
  }

  @Reflect
  public static class OnAwaitingPairingConfirmationParameters {
    @Reflect
    public static class TypeInfos {
      public static final TypeInfo peer;
      public static final TypeInfo discoveryType;
      public static final TypeInfo isSameAccount;
      public static final TypeInfo hasPairedBefore;
      public static final TypeInfo pairingCode;
      public static final TypeInfo ripcTransportName;
      public static final TypeInfo applicationIdentifier;
      public static final TypeInfo pairingAttempt;

      static {
        peer = HighwindDapCommonTypes.peerTypeInfo;
        discoveryType = discoveryTypeInfo;
        isSameAccount = TypeInfo_Primitives.Type_bool;
        hasPairedBefore = TypeInfo_Primitives.Type_bool;
        // pairingCode is unsigned 64-bit on the wire. The other boolean, string and optional
        // entries reuse descriptors already described above.
        pairingCode = TypeInfo_Primitives.Type_uint64;
        ripcTransportName = TypeInfo_Primitives.Type_string;
        applicationIdentifier = optionalUuidTypeInfo;
        pairingAttempt = uuidTypeInfo;
      }
    }

    @Index(0)
    public Peer peer;

    @Index(1)
    public DiscoveryType discoveryType;

    @Index(2)
    public boolean isSameAccount;

    @Index(3)
    public boolean hasPairedBefore;

    /**
     * Held in a signed long, so use Long.toUnsignedString when showing it; otherwise a code of
     * 2^63 or more prints as negative.
     */
    @Index(4)
    public long pairingCode;

    @Index(5)
    public String ripcTransportName;

    @Index(6)
    public Optional<Uuid> applicationIdentifier;

    @Index(7)
    public Uuid pairingAttempt;
  }

  /**
   * Codes are 0 for OS_MACOS, 0x1–0x3, and 0x63 for OS_TEST. As with the other enums, asInteger
   * returns the code, not the ordinal.
   */
  public enum MetadataOsType {
    OS_MACOS(0),
    OS_WINDOWS(0x1),
    OS_LINUX(0x2),
    OS_ANDROID(0x3),
    OS_TEST(0x63);

    private final int value;

    MetadataOsType(final int value) {
      this.value = value;
    }

    public final int asInteger() {
      return this.value;
    }
  }

  /**
   * Package-private descriptors, assigned once in the static block below and read by the nested
   * TypeInfos classes.
   */
  static final TypeInfo uuidTypeInfo;
  static final TypeInfo peerTypeInfo;
  static final TypeInfo discoveryTypeInfo;
  static final TypeInfo endpointAvailabilityTypeInfo;
  static final TypeInfo endpointStateTypeInfo;
  static final TypeInfo versionTypeInfo;
  static final TypeInfo optionalUuidTypeInfo;
  static final TypeInfo pairingResultTypeInfo;
  static final TypeInfo peerWithStateTypeInfo;
  static final TypeInfo endpointDisconnectReasonTypeInfo;
  static final TypeInfo connectResultStatusTypeInfo;
  static final TypeInfo optionalStringTypeInfo;
  static final TypeInfo connectResultTypeInfo;
  static final TypeInfo uuidWithDiscoveryTypeTypeInfo;
  static final TypeInfo metadataResultTypeInfo;
  static final TypeInfo getPeersResultCodeTypeInfo;
  static final TypeInfo peerWithStateListTypeInfo;
  static final TypeInfo discoveryTypeListTypeInfo;

  static {
    // Order matters here. A descriptor built from another must come after it, because a qualified
    // read of a static final field that is not yet assigned yields null. optionalUuidTypeInfo
    // needs uuidTypeInfo, and the two list descriptors need peerWithStateTypeInfo and
    // discoveryTypeInfo.
    uuidTypeInfo = new TypeInfo_Struct(Uuid.class);
    peerTypeInfo = new TypeInfo_Struct(Peer.class);
    // Each enum descriptor pairs the Java class with a scoped name string. The string is separate
    // from the class, so renaming the enum leaves the string unchanged.
    discoveryTypeInfo =
        new TypeInfo_Enum(DiscoveryType.class, "disco_dap::DiscoveryType");
    endpointAvailabilityTypeInfo =
        new TypeInfo_Enum(
            EndpointAvailability.class, "disco_dap::EndpointAvailability");
    endpointStateTypeInfo =
        new TypeInfo_Enum(EndpointState.class, "disco_dap::EndpointState");
    versionTypeInfo = new TypeInfo_Struct(Version.class);
    // Wraps the struct descriptor assigned at the top of this block; it is shared by the
    // session-id results, the pairing-attempt fields and the optional application identifiers.
    optionalUuidTypeInfo =
        new TypeInfo_Optional(HighwindDapCommonTypes.uuidTypeInfo);
    pairingResultTypeInfo =
        new TypeInfo_Enum(PairingResult.class, "disco_dap::PairingResult");
    peerWithStateTypeInfo =
        new TypeInfo_Struct(PeerWithState.class);
    endpointDisconnectReasonTypeInfo =
        new TypeInfo_Enum(
            EndpointDisconnectReason.class, "disco_dap::EndpointDisconnectReason");
    connectResultStatusTypeInfo =
        new TypeInfo_Enum(ConnectResultStatus.class, "disco_dap::ConnectResultStatus");
    // Wraps the primitive string descriptor, giving the absent-or-string form used by
    // ConnectResult, PairedEndpoint and GetMetadataResult.
    optionalStringTypeInfo =
        new TypeInfo_Optional(TypeInfo_Primitives.Type_string);
    connectResultTypeInfo =
        new TypeInfo_Struct(ConnectResult.class);
    uuidWithDiscoveryTypeTypeInfo =
        new TypeInfo_Struct(UuidWithDiscoveryType.class);
    metadataResultTypeInfo =
        new TypeInfo_Enum(MetadataResult.class, "disco_dap::MetadataResult");
    getPeersResultCodeTypeInfo =
        new TypeInfo_Enum(GetPeersResultCode.class, "disco_dap::GetPeersResultCode");
    // List descriptor with PeerWithState elements, used by GetPeersResult.peers. It must come
    // after peerWithStateTypeInfo, for the reason given at the top of this block.
    peerWithStateListTypeInfo =
        new TypeInfo_Collection(List.class, HighwindDapCommonTypes.peerWithStateTypeInfo);
    // List of DiscoveryType descriptors for GetActiveAdvertisementTypesResult. It must follow
    // discoveryTypeInfo.
    discoveryTypeListTypeInfo =
        new TypeInfo_Collection(List.class, HighwindDapCommonTypes.discoveryTypeInfo);
  }
}
