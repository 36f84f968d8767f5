/*
 * Declares the data structs and enums that the mrds IPC layer passes through the runtimeipc
 * library, together with the type descriptors that library is given for each field. Each struct is
 * a mutable class whose fields carry Annotations.Index numbers from 0 upward in declaration order.
 * Each struct also has a nested TypeInfos object with one descriptor under each field's name.
 * Primitive fields point at TypeInfo_Primitives constants. Nested structs, enums, lists and the
 * one Optional point at descriptors built once in the MrdsTypes companion and shared by every
 * struct that uses them. Structs that embed an MrdsIPCRequestInfo keep it at index 0. Several
 * others start instead with clientId, instanceId and remoteServerId. Every enum stores an explicit
 * integer that asInteger returns, and that integer often differs from the ordinal.
 */
package com.lorletix.mrds.ipc

import android.view.Surface
import com.lorletix.runtimeipc.Annotations
import com.lorletix.runtimeipc.TypeInfo
import com.lorletix.runtimeipc.TypeInfo_AndroidSurface
import com.lorletix.runtimeipc.TypeInfo_Collection
import com.lorletix.runtimeipc.TypeInfo_Enum
import com.lorletix.runtimeipc.TypeInfo_Optional
import com.lorletix.runtimeipc.TypeInfo_Primitives
import com.lorletix.runtimeipc.TypeInfo_Struct
import java.util.Optional
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * MrdsTypes is abstract and has no instance members, so it is never built itself. Its nested
 * classes are reached as MrdsTypes.X, and their TypeInfos objects read the private companion
 * descriptors as MrdsTypes.typeInfo_N, which Kotlin allows for nested classes.
 */
@Annotations.Reflect
abstract class MrdsTypes {
    // Shared type descriptors referenced by the TypeInfos objects below
    companion object {
        /**
         * Kotlin initializes these companion properties top to bottom, and each composite
         * descriptor refers only to descriptors declared above it; for example, typeInfo_10 wraps
         * typeInfo_9 and typeInfo_26 wraps typeInfo_8. Keep that order when adding entries.
         * Sharing matters: typeInfo_0 is used only by MrdsIPCRequestInfo.clientInfo, while
         * typeInfo_1 is reused by every struct that embeds a request header, so all of them point
         * at one instance.
         */
        @JvmStatic
        private val typeInfo_0: TypeInfo = TypeInfo_Struct(MrdsClientInfo::class.java)

        @JvmStatic
        private val typeInfo_1: TypeInfo = TypeInfo_Struct(MrdsIPCRequestInfo::class.java)

        @JvmStatic
        private val typeInfo_2: TypeInfo = TypeInfo_Enum(MrdsIPCResult::class.java, "mrds::ipc::MrdsIPCResult")

        @JvmStatic
        private val typeInfo_3: TypeInfo = TypeInfo_Enum(
            MrdsIPCRemoteServerCompatibilityStatus::class.java,
            "mrds::ipc::MrdsIPCRemoteServerCompatibilityStatus"
        )

        @JvmStatic
        private val typeInfo_4: TypeInfo =
            TypeInfo_Enum(MrdsIPCRemoteServerEvent::class.java, "mrds::ipc::MrdsIPCRemoteServerEvent")

        @JvmStatic
        private val typeInfo_5: TypeInfo =
            TypeInfo_Enum(MrdsIPCConnectionState::class.java, "mrds::ipc::MrdsIPCConnectionState")

        @JvmStatic
        private val typeInfo_6: TypeInfo =
            TypeInfo_Enum(MrdsIPCConnectionEvent::class.java, "mrds::ipc::MrdsIPCConnectionEvent")

        @JvmStatic
        private val typeInfo_7: TypeInfo = TypeInfo_Struct(MrdsIPCVector2ui::class.java)

        @JvmStatic
        private val typeInfo_8: TypeInfo = TypeInfo_Struct(MrdsIPCVector2i::class.java)

        @JvmStatic
        private val typeInfo_9: TypeInfo = TypeInfo_Struct(MrdsIPCDisplayModeInfo::class.java)

        /**
         * Collection descriptors pair List::class.java with an element descriptor declared above.
         * This one is List<MrdsIPCDisplayModeInfo> and serves only
         * MrdsIPCDisplayInfo.supportedModes.
         */
        @JvmStatic
        private val typeInfo_10: TypeInfo = TypeInfo_Collection(List::class.java, typeInfo_9)

        @JvmStatic
        private val typeInfo_11: TypeInfo =
            TypeInfo_Enum(MrdsIPCDisplayEvent::class.java, "mrds::ipc::MrdsIPCDisplayEvent")

        @JvmStatic
        private val typeInfo_12: TypeInfo =
            TypeInfo_Enum(MrdsIPCAudioEvent::class.java, "mrds::ipc::MrdsIPCAudioEvent")

        @JvmStatic
        private val typeInfo_13: TypeInfo = TypeInfo_Struct(MrdsIPCQuaternion::class.java)

        @JvmStatic
        private val typeInfo_14: TypeInfo = TypeInfo_Struct(MrdsIPCVector3f::class.java)

        @JvmStatic
        private val typeInfo_15: TypeInfo = TypeInfo_Struct(MrdsIPCPose::class.java)

        @JvmStatic
        private val typeInfo_16: TypeInfo = TypeInfo_Struct(MrdsIPCExtent3f::class.java)

        @JvmStatic
        private val typeInfo_17: TypeInfo = TypeInfo_Struct(MrdsIPCDisplayResolutionInfo::class.java)

        /**
         * List<MrdsIPCDisplayResolutionInfo>, used only by
         * MrdsIPCDisplaysResolutionInfo.displayResolutionInfoList.
         */
        @JvmStatic
        private val typeInfo_18: TypeInfo = TypeInfo_Collection(List::class.java, typeInfo_17)

        @JvmStatic
        private val typeInfo_19: TypeInfo = TypeInfo_Struct(MrdsIPCWindow::class.java)

        @JvmStatic
        private val typeInfo_20: TypeInfo = TypeInfo_Struct(MrdsIPCDisplayWindowInfo::class.java)

        /**
         * List<MrdsIPCDisplayWindowInfo>, read by MrdsIPCDisplaysWindowInfo.displayWindowInfoList.
         */
        @JvmStatic
        private val typeInfo_21: TypeInfo = TypeInfo_Collection(List::class.java, typeInfo_20)

        @JvmStatic
        private val typeInfo_22: TypeInfo = TypeInfo_Struct(MrdsIPCDisplayLayoutInfo::class.java)

        /**
         * List<MrdsIPCDisplayLayoutInfo>, shared by the displays field of three structs:
         * MrdsIPCDisplaysWindowInfo, MrdsIPCVirtualDisplayCreateAndShowInfo and
         * MrdsIPCAndroidSurfaceDisplayInfo.
         */
        @JvmStatic
        private val typeInfo_23: TypeInfo = TypeInfo_Collection(List::class.java, typeInfo_22)

        @JvmStatic
        private val typeInfo_24: TypeInfo = TypeInfo_Struct(MrdsIPCVector2f::class.java)

        /**
         * List of MrdsIPCVector2ui, used only for supportedResolutionsInPixels in
         * MrdsIPCVirtualDisplayCreateAndShowInfo.
         */
        @JvmStatic
        private val typeInfo_25: TypeInfo = TypeInfo_Collection(List::class.java, typeInfo_7)

        /**
         * The only optional descriptor here, wrapping the signed Vector2i descriptor. It matches
         * the java.util.Optional position field of MrdsIPCVirtualDisplayCreateAndShowInfo, not a
         * nullable Kotlin type.
         */
        @JvmStatic
        private val typeInfo_26: TypeInfo = TypeInfo_Optional(typeInfo_8)

        @JvmStatic
        private val typeInfo_27: TypeInfo =
            TypeInfo_Enum(MrdsIPCUserActivityType::class.java, "mrds::ipc::MrdsIPCUserActivityType")

        @JvmStatic
        private val typeInfo_28: TypeInfo = TypeInfo_Struct(MrdsIPCStreamCharacteristicsDisplayInfo::class.java)

        /**
         * List of per-display stream statistics, used by
         * MrdsIPCStreamCharacteristicsEventInfo.streamCharacteristicsItems.
         */
        @JvmStatic
        private val typeInfo_29: TypeInfo = TypeInfo_Collection(List::class.java, typeInfo_28)

        @JvmStatic
        private val typeInfo_30: TypeInfo =
            TypeInfo_Enum(MrdsIPCKeybordPressAction::class.java, "mrds::ipc::MrdsIPCKeybordPressAction")

        @JvmStatic
        private val typeInfo_31: TypeInfo =
            TypeInfo_Enum(MrdsIPCKeyboardKeyCode::class.java, "mrds::ipc::MrdsIPCKeyboardKeyCode")

        @JvmStatic
        private val typeInfo_32: TypeInfo = TypeInfo_Struct(MrdsIPCRemoteInputLatencyInfo::class.java)

        @JvmStatic
        private val typeInfo_33: TypeInfo =
            TypeInfo_Enum(MrdsIPCCursorAction::class.java, "mrds::ipc::MrdsIPCCursorAction")

        @JvmStatic
        private val typeInfo_34: TypeInfo =
            TypeInfo_Enum(MrdsIPCCursorButton::class.java, "mrds::ipc::MrdsIPCCursorButton")

        @JvmStatic
        private val typeInfo_35: TypeInfo =
            TypeInfo_Enum(MrdsIPCTrackpadAction::class.java, "mrds::ipc::MrdsIPCTrackpadAction")

        @JvmStatic
        private val typeInfo_36: TypeInfo =
            TypeInfo_Enum(MrdsIPCTrackpadToolType::class.java, "mrds::ipc::MrdsIPCTrackpadToolType")

        @JvmStatic
        private val typeInfo_37: TypeInfo =
            TypeInfo_Enum(MrdsIPCInputFocusType::class.java, "mrds::ipc::MrdsIPCInputFocusType")

        /**
         * A list of uint8 primitives, used only for MrdsIPCCursorImageInfo.pixels. On the Kotlin
         * side that is List<UByte>, so each byte sits in the list as a boxed UByte rather than in
         * a ByteArray.
         */
        @JvmStatic
        private val typeInfo_38: TypeInfo = TypeInfo_Collection(List::class.java, TypeInfo_Primitives.Type_uint8)
    }

    // 客户端信息结构体
    // Client information structure
    @Annotations.Reflect
    class MrdsClientInfo {
        @Annotations.Index(0)
        var clientId: UInt = 0u

        /**
         * clientPackage and clientProcess default to an empty string rather than null, so a
         * freshly built MrdsClientInfo always has non-null text.
         */
        @Annotations.Index(1)
        @JvmField
        var clientPackage: String = ""

        @Annotations.Index(2)
        @JvmField
        var clientProcess: String = ""

        /**
         * One descriptor per field, named exactly like the field, so renaming a field without
         * renaming its entry here breaks the pairing. clientId maps to uint32 to match its UInt
         * type.
         */
        @Annotations.Reflect
        object TypeInfos {
            @JvmField val clientId: TypeInfo = TypeInfo_Primitives.Type_uint32
            @JvmField val clientPackage: TypeInfo = TypeInfo_Primitives.Type_string
            @JvmField val clientProcess: TypeInfo = TypeInfo_Primitives.Type_string
        }
    }

    /**
     * Shared request header embedded at index 0 of every struct that has a request field. Each
     * default instance builds its own MrdsClientInfo, so two headers share a client object only if
     * one is assigned to the other.
     */
    @Annotations.Reflect
    class MrdsIPCRequestInfo {
        @Annotations.Index(0)
        @JvmField
        var clientInfo: MrdsClientInfo = MrdsClientInfo()

        /**
         * instanceId and requestId are ULong held in JVM longs, so a value of 2^63 or more appears
         * to Java as a negative long. For example, 9223372036854775808u reads as Long.MIN_VALUE.
         */
        @Annotations.Index(1)
        var instanceId: ULong = 0u

        @Annotations.Index(2)
        var requestId: ULong = 0u

        @Annotations.Index(3)
        @JvmField
        var remoteServerId: String = ""

        @Annotations.Reflect
        object TypeInfos {
            /**
             * Points at the shared MrdsClientInfo struct descriptor instead of building a new
             * TypeInfo_Struct per use.
             */
            @JvmField val clientInfo: TypeInfo = MrdsTypes.typeInfo_0

            @JvmField val instanceId: TypeInfo = TypeInfo_Primitives.Type_uint64

            @JvmField val requestId: TypeInfo = TypeInfo_Primitives.Type_uint64

            @JvmField val remoteServerId: TypeInfo = TypeInfo_Primitives.Type_string
        }
    }

    // 二维向量结构体
    // Two-dimensional vector structure
    @Annotations.Reflect
    class MrdsIPCVector2f {
        /**
         * x and y are plain floats. This type fills the size field of both display-creation
         * structs further down and is described by typeInfo_24.
         */
        @Annotations.Index(0)
        @JvmField
        var x: Float = 0f

        @Annotations.Index(1)
        @JvmField
        var y: Float = 0f

        @Annotations.Reflect
        object TypeInfos {
            @JvmField val x: TypeInfo = TypeInfo_Primitives.Type_float
            @JvmField val y: TypeInfo = TypeInfo_Primitives.Type_float
        }
    }

    /**
     * Carries a full copy of the request header plus an outcome code. The result field shares
     * typeInfo_2 with every other result field in this class.
     */
    @Annotations.Reflect
    class MrdsIPCResponseInfo {
        @Annotations.Index(0)
        @JvmField
        var request: MrdsIPCRequestInfo = MrdsIPCRequestInfo()

        /**
         * Kotlin enums have no zero value, so null stands for not yet set. Success has to be
         * assigned explicitly as MRDS_SUCCESS, whose value is 0.
         */
        @Annotations.Index(1)
        @JvmField
        var result: MrdsIPCResult? = null

        @Annotations.Reflect
        object TypeInfos {
            @JvmField val request: TypeInfo = MrdsTypes.typeInfo_1
            @JvmField val result: TypeInfo = MrdsTypes.typeInfo_2
        }
    }

    /**
     * The three flags all start false, so a default-built struct asks for neither discovery kind
     * and reports no network.
     */
    @Annotations.Reflect
    class MrdsIPCServersDiscoveryInfo {
        @Annotations.Index(0)
        @JvmField
        var request: MrdsIPCRequestInfo = MrdsIPCRequestInfo()

        @Annotations.Index(1)
        @JvmField
        var networkAvailable: Boolean = false

        @Annotations.Index(2)
        @JvmField
        var includeDiscoUSB: Boolean = false

        @Annotations.Index(3)
        @JvmField
        var includeDiscoWireless: Boolean = false

        @Annotations.Reflect
        object TypeInfos {
            @JvmField val request: TypeInfo = MrdsTypes.typeInfo_1

            @JvmField val networkAvailable: TypeInfo = TypeInfo_Primitives.Type_bool

            @JvmField val includeDiscoUSB: TypeInfo = TypeInfo_Primitives.Type_bool

            @JvmField val includeDiscoWireless: TypeInfo = TypeInfo_Primitives.Type_bool
        }
    }

    @Annotations.Reflect
    class MrdsIPCHideDisplayInfo {
        @Annotations.Index(0)
        @JvmField
        var request: MrdsIPCRequestInfo = MrdsIPCRequestInfo()

        /**
         * Display ids are ULong throughout this class, described as uint64 wherever they appear.
         */
        @Annotations.Index(1)
        var displayId: ULong = 0u

        @Annotations.Reflect
        object TypeInfos {
            @JvmField val request: TypeInfo = MrdsTypes.typeInfo_1
            @JvmField val displayId: TypeInfo = TypeInfo_Primitives.Type_uint64
        }
    }

    // 表示远程服务器信息的结构体
    // Struct representing remote server information
    @Annotations.Reflect
    class MrdsIPCRemoteServerInfo {
        /**
         * This struct does not use the usual client prefix: clientId and instanceId sit at 0 and
         * 1, but result is at 2 and the id is named serverId at 3. Code that copies fields by
         * index from the other structs does not line up here.
         */
        @Annotations.Index(0)
        var clientId: UInt = 0u

        @Annotations.Index(1)
        var instanceId: ULong = 0u

        @Annotations.Index(2)
        @JvmField
        var result: MrdsIPCResult? = null

        @Annotations.Index(3)
        @JvmField
        var serverId: String = ""

        @Annotations.Index(4)
        @JvmField
        var name: String = ""

        @Annotations.Index(5)
        @JvmField
        var os: String = ""

        @Annotations.Index(6)
        @JvmField
        var xr2dsVersion: String = ""

        @Annotations.Index(7)
        @JvmField
        var appVersion: String = ""

        @Annotations.Index(8)
        @JvmField
        var isAutoConnected: Boolean = false

        /**
         * compatibilityStatus and remoteServerEvent are nullable enums that default to null. Their
         * descriptors, typeInfo_3 and typeInfo_4, are used nowhere else.
         */
        @Annotations.Index(9)
        @JvmField
        var compatibilityStatus: MrdsIPCRemoteServerCompatibilityStatus? = null

        @Annotations.Index(10)
        @JvmField
        var remoteServerEvent: MrdsIPCRemoteServerEvent? = null

        @Annotations.Index(11)
        @JvmField
        var osVersion: String = ""

        @Annotations.Index(12)
        @JvmField
        var isRpOutdated: Boolean = false

        @Annotations.Index(13)
        @JvmField
        var connectionType: String = ""

        @Annotations.Index(14)
        @JvmField
        var connectionMedium: String = ""

        @Annotations.Index(15)
        @JvmField
        var skipConfirmation: Boolean = false

        @Annotations.Index(16)
        @JvmField
        var persistedServerId: String = ""

        /**
         * Seventeen entries, one for each index from 0 to 16 above. Six are strings and four are
         * booleans; the three enum entries reuse the shared descriptors.
         */
        @Annotations.Reflect
        object TypeInfos {
            @JvmField val clientId: TypeInfo = TypeInfo_Primitives.Type_uint32

            @JvmField val instanceId: TypeInfo = TypeInfo_Primitives.Type_uint64

            @JvmField val result: TypeInfo = MrdsTypes.typeInfo_2

            @JvmField val serverId: TypeInfo = TypeInfo_Primitives.Type_string

            @JvmField val name: TypeInfo = TypeInfo_Primitives.Type_string

            @JvmField val os: TypeInfo = TypeInfo_Primitives.Type_string

            @JvmField val xr2dsVersion: TypeInfo = TypeInfo_Primitives.Type_string

            @JvmField val appVersion: TypeInfo = TypeInfo_Primitives.Type_string

            @JvmField val isAutoConnected: TypeInfo = TypeInfo_Primitives.Type_bool

            @JvmField val compatibilityStatus: TypeInfo = MrdsTypes.typeInfo_3

            @JvmField val remoteServerEvent: TypeInfo = MrdsTypes.typeInfo_4

            @JvmField val osVersion: TypeInfo = TypeInfo_Primitives.Type_string

            @JvmField val isRpOutdated: TypeInfo = TypeInfo_Primitives.Type_bool

            @JvmField val connectionType: TypeInfo = TypeInfo_Primitives.Type_string

            @JvmField val connectionMedium: TypeInfo = TypeInfo_Primitives.Type_string

            @JvmField val skipConfirmation: TypeInfo = TypeInfo_Primitives.Type_bool

            @JvmField val persistedServerId: TypeInfo = TypeInfo_Primitives.Type_string
        }
    }

    // 表示音频流属性的结构体
    // Struct representing audio stream properties
    @Annotations.Reflect
    class MrdsIPCAudioCharacteristics {
        /**
         * Same field names, types and indices as MrdsIPCAudioEnableDisableInfo. The two remain
         * separate classes, so one cannot be passed where the other is expected.
         */
        @Annotations.Index(0)
        @JvmField
        var request: MrdsIPCRequestInfo = MrdsIPCRequestInfo()

        @Annotations.Index(1)
        var audioId: ULong = 0u

        @Annotations.Index(2)
        @JvmField
        var volume: Float = 0f

        @Annotations.Reflect
        object TypeInfos {
            @JvmField val request: TypeInfo = MrdsTypes.typeInfo_1

            @JvmField val audioId: TypeInfo = TypeInfo_Primitives.Type_uint64

            @JvmField val volume: TypeInfo = TypeInfo_Primitives.Type_float
        }
    }

    @Annotations.Reflect
    class MrdsIPCSetCursorVisibilityInfo {
        @Annotations.Index(0) @JvmField var request: MrdsIPCRequestInfo = MrdsIPCRequestInfo()
        @Annotations.Index(1) @JvmField var visible: Boolean = false

        @Annotations.Reflect
        object TypeInfos {
            @JvmField val request: TypeInfo = MrdsTypes.typeInfo_1
            @JvmField val visible: TypeInfo = TypeInfo_Primitives.Type_bool
        }
    }

    // 表示服务器信息的结构体
    // Struct representing server information
    @Annotations.Reflect
    class MrdsIPCRemoteServerIdInfo {
        @Annotations.Index(0)
        @JvmField
        var request: MrdsIPCRequestInfo = MrdsIPCRequestInfo()

        /**
         * remoteServerId and disconnectReason are free-form strings that default to empty.
         */
        @Annotations.Index(1)
        @JvmField
        var remoteServerId: String = ""

        @Annotations.Index(2)
        @JvmField
        var disconnectReason: String = ""

        @Annotations.Reflect
        object TypeInfos {
            @JvmField val request: TypeInfo = MrdsTypes.typeInfo_1

            @JvmField val remoteServerId: TypeInfo = TypeInfo_Primitives.Type_string

            @JvmField val disconnectReason: TypeInfo = TypeInfo_Primitives.Type_string
        }
    }

    @Annotations.Reflect
    class MrdsIPCCreateInstanceInfo {
        @Annotations.Index(0)
        @JvmField
        var request: MrdsIPCRequestInfo = MrdsIPCRequestInfo()

        /**
         * sessionId defaults to an empty string and is described as a plain string.
         */
        @Annotations.Index(1)
        @JvmField
        var sessionId: String = ""

        @Annotations.Reflect
        object TypeInfos {
            @JvmField val request: TypeInfo = MrdsTypes.typeInfo_1

            @JvmField val sessionId: TypeInfo = TypeInfo_Primitives.Type_string
        }
    }

    /**
     * A cursor bitmap message that carries the client prefix rather than a request header. width
     * and height are unsigned, while hotspotX and hotspotY are signed int32. No field here ties
     * the length of pixels to width and height, and nothing in this class checks it.
     */
    @Annotations.Reflect
    class MrdsIPCCursorImageInfo {
        @Annotations.Index(0)
        var clientId: UInt = 0u

        @Annotations.Index(1)
        var instanceId: ULong = 0u

        @Annotations.Index(2)
        @JvmField
        var remoteServerId: String = ""

        @Annotations.Index(3)
        var width: UInt = 0u

        @Annotations.Index(4)
        var height: UInt = 0u

        @Annotations.Index(5)
        @JvmField
        var hotspotX: Int = 0

        @Annotations.Index(6)
        @JvmField
        var hotspotY: Int = 0

        @Annotations.Index(7)
        var pixels: List<UByte> = emptyList()

        @Annotations.Reflect
        object TypeInfos {
            @JvmField val clientId: TypeInfo = TypeInfo_Primitives.Type_uint32

            @JvmField val instanceId: TypeInfo = TypeInfo_Primitives.Type_uint64

            @JvmField val remoteServerId: TypeInfo = TypeInfo_Primitives.Type_string

            @JvmField val width: TypeInfo = TypeInfo_Primitives.Type_uint32

            @JvmField val height: TypeInfo = TypeInfo_Primitives.Type_uint32

            @JvmField val hotspotX: TypeInfo = TypeInfo_Primitives.Type_int32

            @JvmField val hotspotY: TypeInfo = TypeInfo_Primitives.Type_int32

            // Points at the shared uint8 list descriptor, the only use of typeInfo_38.
            @JvmField val pixels: TypeInfo = MrdsTypes.typeInfo_38
        }
    }

    @Annotations.Reflect
    class MrdsIPCAudioEnableDisableInfo {
        @Annotations.Index(0)
        @JvmField
        var request: MrdsIPCRequestInfo = MrdsIPCRequestInfo()

        @Annotations.Index(1)
        var audioId: ULong = 0u

        @Annotations.Index(2)
        @JvmField
        var volume: Float = 0f

        @Annotations.Reflect
        object TypeInfos {
            @JvmField val request: TypeInfo = MrdsTypes.typeInfo_1

            @JvmField val audioId: TypeInfo = TypeInfo_Primitives.Type_uint64

            @JvmField val volume: TypeInfo = TypeInfo_Primitives.Type_float
        }
    }

    // 表示 PC 光标事件信息的结构体
    @Annotations.Reflect
    class MrdsIPCPCMouseEventInfo {
        /**
         * x and y sit at indices 4 and 5 and are separate from normalizedX and normalizedY at 12
         * and 13. Both pairs are filled independently, and nothing here derives one pair from the
         * other.
         */
        @Annotations.Index(0)
        var clientId: UInt = 0u

        @Annotations.Index(1)
        var instanceId: ULong = 0u

        @Annotations.Index(2)
        @JvmField
        var remoteServerId: String = ""

        /**
         * cursorAction and cursorButton use the same shared descriptors, typeInfo_33 and
         * typeInfo_34, as MrdsIPCCursorEventInfo, so both structs encode actions and buttons with
         * the same enum values.
         */
        @Annotations.Index(3)
        @JvmField
        var cursorAction: MrdsIPCCursorAction? = null

        @Annotations.Index(4)
        @JvmField
        var x: Float = 0f

        @Annotations.Index(5)
        @JvmField
        var y: Float = 0f

        @Annotations.Index(6)
        @JvmField
        var cursorButton: MrdsIPCCursorButton? = null

        /**
         * timestamp and index are signed Long values described as int64, unlike the unsigned ids
         * in the same struct.
         */
        @Annotations.Index(7)
        @JvmField
        var timestamp: Long = 0L

        @Annotations.Index(8)
        @JvmField
        var hScroll: Float = 0f

        @Annotations.Index(9)
        @JvmField
        var vScroll: Float = 0f

        @Annotations.Index(10)
        @JvmField
        var index: Long = 0L

        @Annotations.Index(11)
        var displayId: ULong = 0u

        // 归一化的显示屏坐标
        @Annotations.Index(12)
        @JvmField
        var normalizedX: Float = 0f

        // 归一化的显示屏坐标
        @Annotations.Index(13)
        @JvmField
        var normalizedY: Float = 0f

        @Annotations.Reflect
        object TypeInfos {
            @JvmField val clientId: TypeInfo = TypeInfo_Primitives.Type_uint32

            @JvmField val instanceId: TypeInfo = TypeInfo_Primitives.Type_uint64

            @JvmField val remoteServerId: TypeInfo = TypeInfo_Primitives.Type_string

            @JvmField val cursorAction: TypeInfo = MrdsTypes.typeInfo_33

            @JvmField val x: TypeInfo = TypeInfo_Primitives.Type_float

            @JvmField val y: TypeInfo = TypeInfo_Primitives.Type_float

            @JvmField val cursorButton: TypeInfo = MrdsTypes.typeInfo_34

            @JvmField val timestamp: TypeInfo = TypeInfo_Primitives.Type_int64

            @JvmField val hScroll: TypeInfo = TypeInfo_Primitives.Type_float

            @JvmField val vScroll: TypeInfo = TypeInfo_Primitives.Type_float

            @JvmField val index: TypeInfo = TypeInfo_Primitives.Type_int64

            @JvmField val displayId: TypeInfo = TypeInfo_Primitives.Type_uint64

            @JvmField val normalizedX: TypeInfo = TypeInfo_Primitives.Type_float

            @JvmField val normalizedY: TypeInfo = TypeInfo_Primitives.Type_float
        }
    }

    // 表示 PC 触控板事件信息的结构体
    @Annotations.Reflect
    class MrdsIPCPCTrackpadEventInfo {
        /**
         * Per-pointer trackpad sample. pointerId is a signed int32, and action and toolType are
         * nullable enums that default to null.
         */
        @Annotations.Index(0)
        var clientId: UInt = 0u

        @Annotations.Index(1)
        var instanceId: ULong = 0u

        @Annotations.Index(2)
        @JvmField
        var remoteServerId: String = ""

        @Annotations.Index(3)
        @JvmField
        var pointerId: Int = 0

        @Annotations.Index(4)
        @JvmField
        var action: MrdsIPCTrackpadAction? = null

        @Annotations.Index(5)
        @JvmField
        var toolType: MrdsIPCTrackpadToolType? = null

        @Annotations.Index(6)
        @JvmField
        var x: Float = 0f

        @Annotations.Index(7)
        @JvmField
        var y: Float = 0f

        /**
         * pressure and majorAxisSize are plain floats with no range check in this class.
         */
        @Annotations.Index(8)
        @JvmField
        var pressure: Float = 0f

        @Annotations.Index(9)
        @JvmField
        var majorAxisSize: Float = 0f

        @Annotations.Index(10)
        @JvmField
        var timestamp: Long = 0L

        @Annotations.Reflect
        object TypeInfos {
            @JvmField val clientId: TypeInfo = TypeInfo_Primitives.Type_uint32

            @JvmField val instanceId: TypeInfo = TypeInfo_Primitives.Type_uint64

            @JvmField val remoteServerId: TypeInfo = TypeInfo_Primitives.Type_string

            @JvmField val pointerId: TypeInfo = TypeInfo_Primitives.Type_int32

            @JvmField val action: TypeInfo = MrdsTypes.typeInfo_35

            @JvmField val toolType: TypeInfo = MrdsTypes.typeInfo_36

            @JvmField val x: TypeInfo = TypeInfo_Primitives.Type_float

            @JvmField val y: TypeInfo = TypeInfo_Primitives.Type_float

            @JvmField val pressure: TypeInfo = TypeInfo_Primitives.Type_float

            @JvmField val majorAxisSize: TypeInfo = TypeInfo_Primitives.Type_float

            @JvmField val timestamp: TypeInfo = TypeInfo_Primitives.Type_int64
        }
    }

    // 表示键盘事件信息的结构体
    @Annotations.Reflect
    class MrdsIPCPCKeyboardEventInfo {
        /**
         * Carries the same key fields as MrdsIPCKeyboardEventInfo, but with the client prefix and
         * a timestamp in place of the request header and latency record. Because of that, their
         * indices differ: keyboardKeyCode is at 5 here and at 2 there.
         */
        @Annotations.Index(0)
        var clientId: UInt = 0u

        @Annotations.Index(1)
        var instanceId: ULong = 0u

        @Annotations.Index(2)
        @JvmField
        var remoteServerId: String = ""

        @Annotations.Index(3)
        @JvmField
        var timestamp: Long = 0L

        @Annotations.Index(4)
        @JvmField
        var keyboardPressAction: MrdsIPCKeybordPressAction? = null

        @Annotations.Index(5)
        @JvmField
        var keyboardKeyCode: MrdsIPCKeyboardKeyCode? = null

        /**
         * The modifiers are a bare int32, not an enum, so this class passes any bit pattern
         * through unchanged.
         */
        @Annotations.Index(6)
        @JvmField
        var keyboardModifiers: Int = 0

        @Annotations.Reflect
        object TypeInfos {
            @JvmField val clientId: TypeInfo = TypeInfo_Primitives.Type_uint32

            @JvmField val instanceId: TypeInfo = TypeInfo_Primitives.Type_uint64

            @JvmField val remoteServerId: TypeInfo = TypeInfo_Primitives.Type_string

            @JvmField val timestamp: TypeInfo = TypeInfo_Primitives.Type_int64

            @JvmField val keyboardPressAction: TypeInfo = MrdsTypes.typeInfo_30

            @JvmField val keyboardKeyCode: TypeInfo = MrdsTypes.typeInfo_31

            @JvmField val keyboardModifiers: TypeInfo = TypeInfo_Primitives.Type_int32
        }
    }

    // 表示 PC 键盘输入焦点事件信息的结构体
    @Annotations.Reflect
    class MrdsIPCPCInputFocusEventInfo {
        /**
         * Focus report with the client prefix. The two *Ms values are signed Long int64 values,
         * while the correlation window suggestion is an unsigned int32.
         */
        @Annotations.Index(0)
        var clientId: UInt = 0u

        @Annotations.Index(1)
        var instanceId: ULong = 0u

        @Annotations.Index(2)
        @JvmField
        var remoteServerId: String = ""

        @Annotations.Index(3)
        @JvmField
        var timestamp: Long = 0L

        @Annotations.Index(4)
        @JvmField
        var focusType: MrdsIPCInputFocusType? = null

        @Annotations.Index(5)
        @JvmField
        var pcKeyboardPresent: Boolean = false

        @Annotations.Index(6)
        @JvmField
        var vrCursorClickMs: Long = 0L

        @Annotations.Index(7)
        @JvmField
        var pcUserActionMs: Long = 0L

        /**
         * Stored in a JVM int: 4294967295u is the largest value, and it appears to Java as -1.
         */
        @Annotations.Index(8)
        var vrClickCorrelationWindowSuggestionMs: UInt = 0u

        @Annotations.Reflect
        object TypeInfos {
            @JvmField val clientId: TypeInfo = TypeInfo_Primitives.Type_uint32

            @JvmField val instanceId: TypeInfo = TypeInfo_Primitives.Type_uint64

            @JvmField val remoteServerId: TypeInfo = TypeInfo_Primitives.Type_string

            @JvmField val timestamp: TypeInfo = TypeInfo_Primitives.Type_int64

            @JvmField val focusType: TypeInfo = MrdsTypes.typeInfo_37

            @JvmField val pcKeyboardPresent: TypeInfo = TypeInfo_Primitives.Type_bool

            @JvmField val vrCursorClickMs: TypeInfo = TypeInfo_Primitives.Type_int64

            @JvmField val pcUserActionMs: TypeInfo = TypeInfo_Primitives.Type_int64

            @JvmField val vrClickCorrelationWindowSuggestionMs: TypeInfo = TypeInfo_Primitives.Type_uint32
        }
    }

    // 光标事件信息结构体
    // Cursor event information structure
    @Annotations.Reflect
    class MrdsIPCCursorEventInfo {
        /**
         * Request-side pointer event. Unlike MrdsIPCPCMouseEventInfo, it has no timestamp, index
         * or displayId, and it adds isTouchEvent and a latency record at index 8.
         */
        @Annotations.Index(0)
        @JvmField
        var request: MrdsIPCRequestInfo = MrdsIPCRequestInfo()

        @Annotations.Index(1)
        @JvmField
        var cursorAction: MrdsIPCCursorAction? = null
        
        @Annotations.Index(2)
        @JvmField
        var x: Float = 0f

        @Annotations.Index(3)
        @JvmField
        var y: Float = 0f

        @Annotations.Index(4)
        @JvmField
        var cursorButton: MrdsIPCCursorButton? = null

        @Annotations.Index(5)
        @JvmField
        var hScroll: Float = 0f

        @Annotations.Index(6)
        @JvmField
        var vScroll: Float = 0f

        /**
         * isTouchEvent defaults to false, so an event built without setting it is not marked as
         * touch.
         */
        @Annotations.Index(7)
        @JvmField
        var isTouchEvent: Boolean = false

        // 远程输入事件延迟信息
        // Remote input event latency information
        @Annotations.Index(8)
        @JvmField
        var latency: MrdsIPCRemoteInputLatencyInfo = MrdsIPCRemoteInputLatencyInfo()

        @Annotations.Reflect
        object TypeInfos {
            @JvmField val request: TypeInfo = MrdsTypes.typeInfo_1

            @JvmField val cursorAction: TypeInfo = MrdsTypes.typeInfo_33

            @JvmField val x: TypeInfo = TypeInfo_Primitives.Type_float

            @JvmField val y: TypeInfo = TypeInfo_Primitives.Type_float

            @JvmField val cursorButton: TypeInfo = MrdsTypes.typeInfo_34

            @JvmField val hScroll: TypeInfo = TypeInfo_Primitives.Type_float

            @JvmField val vScroll: TypeInfo = TypeInfo_Primitives.Type_float

            @JvmField val isTouchEvent: TypeInfo = TypeInfo_Primitives.Type_bool

            // Points at the shared latency descriptor, typeInfo_32, the same one used by the
            // keyboard and text input structs.
            @JvmField val latency: TypeInfo = MrdsTypes.typeInfo_32
        }
    }

    // 键盘事件信息结构体
    // Keyboard event information structure
    @Annotations.Reflect
    class MrdsIPCKeyboardEventInfo {
        @Annotations.Index(0)
        @JvmField
        var request: MrdsIPCRequestInfo = MrdsIPCRequestInfo()

        @Annotations.Index(1)
        @JvmField
        var keyboardPressAction: MrdsIPCKeybordPressAction? = null

        @Annotations.Index(2)
        @JvmField
        var keyboardKeyCode: MrdsIPCKeyboardKeyCode? = null

        /**
         * keyboardModifiers is again a bare int32, described the same way as in
         * MrdsIPCPCKeyboardEventInfo.
         */
        @Annotations.Index(3)
        @JvmField
        var keyboardModifiers: Int = 0

        // 远程输入事件延迟信息
        // Remote input event latency information
        @Annotations.Index(4)
        @JvmField
        var latency: MrdsIPCRemoteInputLatencyInfo = MrdsIPCRemoteInputLatencyInfo()

        @Annotations.Reflect
        object TypeInfos {
            @JvmField val request: TypeInfo = MrdsTypes.typeInfo_1

            @JvmField val keyboardPressAction: TypeInfo = MrdsTypes.typeInfo_30

            @JvmField val keyboardKeyCode: TypeInfo = MrdsTypes.typeInfo_31

            @JvmField val keyboardModifiers: TypeInfo = TypeInfo_Primitives.Type_int32

            @JvmField val latency: TypeInfo = MrdsTypes.typeInfo_32
        }
    }

  // 设置 PC VR 输入信息
  // Set PC VR input information
    @Annotations.Reflect
    class MrdsIPCSetPCVRInputInfo {
        /**
         * All three flags default to false, and remoteInputOption defaults to an empty string. The
         * class does not check that keyboardEnabled or mouseEnabled agree with enabled.
         */
        @Annotations.Index(0)
        @JvmField
        var request: MrdsIPCRequestInfo = MrdsIPCRequestInfo()

        @Annotations.Index(1)
        @JvmField
        var enabled: Boolean = false

        @Annotations.Index(2)
        @JvmField
        var keyboardEnabled: Boolean = false

        @Annotations.Index(3)
        @JvmField
        var mouseEnabled: Boolean = false

        @Annotations.Index(4)
        @JvmField
        var remoteInputOption: String = ""

        @Annotations.Reflect
        object TypeInfos {
            @JvmField val request: TypeInfo = MrdsTypes.typeInfo_1

            @JvmField val enabled: TypeInfo = TypeInfo_Primitives.Type_bool

            @JvmField val keyboardEnabled: TypeInfo = TypeInfo_Primitives.Type_bool

            @JvmField val mouseEnabled: TypeInfo = TypeInfo_Primitives.Type_bool

            @JvmField val remoteInputOption: TypeInfo = TypeInfo_Primitives.Type_string
        }
    }

    /**
     * Pairs a display id with an unsigned pixel size. Lists of these travel in
     * MrdsIPCDisplaysResolutionInfo through typeInfo_18.
     */
    @Annotations.Reflect
    class MrdsIPCDisplayResolutionInfo {
        @Annotations.Index(0)
        var displayId: ULong = 0u

        @Annotations.Index(1)
        @JvmField
        var resolutionInPixels: MrdsIPCVector2ui = MrdsIPCVector2ui()

        @Annotations.Reflect
        object TypeInfos {
            @JvmField val displayId: TypeInfo = TypeInfo_Primitives.Type_uint64

            @JvmField val resolutionInPixels: TypeInfo = MrdsTypes.typeInfo_7
        }
    }

    /**
     * Carries two independent lists, window placements and display layouts. Nothing here requires
     * the two lists to have the same length or matching ids.
     */
    @Annotations.Reflect
    class MrdsIPCDisplaysWindowInfo {
        @Annotations.Index(0)
        @JvmField
        var request: MrdsIPCRequestInfo = MrdsIPCRequestInfo()

        @Annotations.Index(1)
        @JvmField
        var displayWindowInfoList: List<MrdsIPCDisplayWindowInfo> = emptyList()

        @Annotations.Index(2)
        @JvmField
        var displays: List<MrdsIPCDisplayLayoutInfo> = emptyList()

        @Annotations.Reflect
        object TypeInfos {
            @JvmField val request: TypeInfo = MrdsTypes.typeInfo_1

            @JvmField val displayWindowInfoList: TypeInfo = MrdsTypes.typeInfo_21

            @JvmField val displays: TypeInfo = MrdsTypes.typeInfo_23
        }
    }

    // 描述显示器信息的结构体
    // Struct describing display information
    @Annotations.Reflect
    class MrdsIPCDisplayInfo {
        /**
         * Display report with the client prefix. positionInPixels is a signed Vector2i, while
         * resolutionInPixels is an unsigned Vector2ui. The types therefore allow a display at
         * (-1920, 0) but never a negative size.
         */
        @Annotations.Index(0)
        var clientId: UInt = 0u

        @Annotations.Index(1)
        var instanceId: ULong = 0u

        @Annotations.Index(2)
        @JvmField
        var remoteServerId: String = ""

        @Annotations.Index(3)
        @JvmField
        var result: MrdsIPCResult? = null

        @Annotations.Index(4)
        var displayId: ULong = 0u

        @Annotations.Index(5)
        @JvmField
        var name: String = ""

        @Annotations.Index(6)
        @JvmField
        var positionInPixels: MrdsIPCVector2i = MrdsIPCVector2i()

        @Annotations.Index(7)
        @JvmField
        var resolutionInPixels: MrdsIPCVector2ui = MrdsIPCVector2ui()

        @Annotations.Index(8)
        @JvmField
        var isPhysical: Boolean = false

        /**
         * supportedModes defaults to an empty list and is described through typeInfo_10.
         */
        @Annotations.Index(9)
        @JvmField
        var supportedModes: List<MrdsIPCDisplayModeInfo> = emptyList()

        @Annotations.Index(10)
        @JvmField
        var displayEvent: MrdsIPCDisplayEvent? = null

        /**
         * totalDisplays is a plain signed int32, held separately from any list in this struct.
         */
        @Annotations.Index(11)
        @JvmField
        var totalDisplays: Int = 0

        @Annotations.Reflect
        object TypeInfos {
            @JvmField val clientId: TypeInfo = TypeInfo_Primitives.Type_uint32

            @JvmField val instanceId: TypeInfo = TypeInfo_Primitives.Type_uint64

            @JvmField val remoteServerId: TypeInfo = TypeInfo_Primitives.Type_string

            @JvmField val result: TypeInfo = MrdsTypes.typeInfo_2

            @JvmField val displayId: TypeInfo = TypeInfo_Primitives.Type_uint64

            @JvmField val name: TypeInfo = TypeInfo_Primitives.Type_string

            @JvmField val positionInPixels: TypeInfo = MrdsTypes.typeInfo_8

            @JvmField val resolutionInPixels: TypeInfo = MrdsTypes.typeInfo_7

            @JvmField val isPhysical: TypeInfo = TypeInfo_Primitives.Type_bool

            @JvmField val supportedModes: TypeInfo = MrdsTypes.typeInfo_10

            @JvmField val displayEvent: TypeInfo = MrdsTypes.typeInfo_11

            @JvmField val totalDisplays: TypeInfo = TypeInfo_Primitives.Type_int32
        }
    }

    // 表示音频事件信息的结构体
    // Struct representing audio event information
    @Annotations.Reflect
    class MrdsIPCAudioInfo {
        /**
         * Audio counterpart of MrdsIPCDisplayInfo: the client prefix, a result, an audio id,
         * volume, an event, and a signed int32 count.
         */
        @Annotations.Index(0)
        var clientId: UInt = 0u

        @Annotations.Index(1)
        var instanceId: ULong = 0u

        @Annotations.Index(2)
        @JvmField
        var remoteServerId: String = ""

        @Annotations.Index(3)
        @JvmField
        var result: MrdsIPCResult? = null

        @Annotations.Index(4)
        var audioId: ULong = 0u

        @Annotations.Index(5)
        @JvmField
        var volume: Float = 0f

        @Annotations.Index(6)
        @JvmField
        var audioEvent: MrdsIPCAudioEvent? = null

        @Annotations.Index(7)
        @JvmField
        var totalAudioSources: Int = 0

        @Annotations.Reflect
        object TypeInfos {
            @JvmField val clientId: TypeInfo = TypeInfo_Primitives.Type_uint32

            @JvmField val instanceId: TypeInfo = TypeInfo_Primitives.Type_uint64

            @JvmField val remoteServerId: TypeInfo = TypeInfo_Primitives.Type_string

            @JvmField val result: TypeInfo = MrdsTypes.typeInfo_2

            @JvmField val audioId: TypeInfo = TypeInfo_Primitives.Type_uint64

            @JvmField val volume: TypeInfo = TypeInfo_Primitives.Type_float

            @JvmField val audioEvent: TypeInfo = MrdsTypes.typeInfo_12

            @JvmField val totalAudioSources: TypeInfo = TypeInfo_Primitives.Type_int32
        }
    }

    // 显示模式信息结构体
    // Display mode information structure
    @Annotations.Reflect
    class MrdsIPCDisplayModeInfo {
        /**
         * Holds just one unsigned resolution. Lists of modes are described through typeInfo_10.
         */
        @Annotations.Index(0)
        @JvmField
        var resolution: MrdsIPCVector2ui = MrdsIPCVector2ui()

        @Annotations.Reflect
        object TypeInfos {
            @JvmField val resolution: TypeInfo = MrdsTypes.typeInfo_7
        }
    }

    // 音频静音信息结构体
    // Audio mute information structure
    @Annotations.Reflect
    class MrdsIPCAudioMuteInfo {
        @Annotations.Index(0)
        @JvmField
        var request: MrdsIPCRequestInfo = MrdsIPCRequestInfo()

        /**
         * muted defaults to false.
         */
        @Annotations.Index(1)
        @JvmField
        var muted: Boolean = false

        @Annotations.Reflect
        object TypeInfos {
            @JvmField val request: TypeInfo = MrdsTypes.typeInfo_1

            @JvmField val muted: TypeInfo = TypeInfo_Primitives.Type_bool
        }
    }

    // 创建和显示虚拟显示器的信息
    // Create and show a virtual display info
    @Annotations.Reflect
    class MrdsIPCVirtualDisplayCreateAndShowInfo {
        /**
         * Request to create a virtual display. It holds geometry, an Android Surface, candidate
         * resolutions, an Optional position, the current layouts and a displayId at the last
         * index, 9. Its field order differs from MrdsIPCAndroidSurfaceDisplayInfo: bounds comes
         * before surface here and after it there, so copy between the two by name, not by index.
         */
        @Annotations.Index(0)
        @JvmField
        var request: MrdsIPCRequestInfo = MrdsIPCRequestInfo()

        @Annotations.Index(1)
        @JvmField
        var resolutionInPixels: MrdsIPCVector2ui = MrdsIPCVector2ui()

        @Annotations.Index(2)
        @JvmField
        var pose: MrdsIPCPose = MrdsIPCPose()

        @Annotations.Index(3)
        @JvmField
        var size: MrdsIPCVector2f = MrdsIPCVector2f()

        @Annotations.Index(4)
        @JvmField
        var bounds: MrdsIPCExtent3f = MrdsIPCExtent3f()

        /**
         * surface is nullable and defaults to null. It is described by the single
         * TypeInfo_AndroidSurface.instance, which the other surface field also uses.
         */
        @Annotations.Index(5)
        @JvmField
        var surface: Surface? = null

        @Annotations.Index(6)
        @JvmField
        var supportedResolutionsInPixels: List<MrdsIPCVector2ui> = emptyList()

        /**
         * An absent position is Optional.empty(), never null. The field is a non-null Kotlin type
         * and is described by the Optional descriptor typeInfo_26.
         */
        @Annotations.Index(7)
        @JvmField
        var position: Optional<MrdsIPCVector2i> = Optional.empty()

        /**
         * displays shares typeInfo_23 with the other two display-list fields.
         */
        @Annotations.Index(8)
        @JvmField
        var displays: List<MrdsIPCDisplayLayoutInfo> = emptyList()

        @Annotations.Index(9)
        var displayId: ULong = 0u

        @Annotations.Reflect
        object TypeInfos {
            @JvmField val request: TypeInfo = MrdsTypes.typeInfo_1

            @JvmField val resolutionInPixels: TypeInfo = MrdsTypes.typeInfo_7

            @JvmField val pose: TypeInfo = MrdsTypes.typeInfo_15

            @JvmField val size: TypeInfo = MrdsTypes.typeInfo_24

            @JvmField val bounds: TypeInfo = MrdsTypes.typeInfo_16

            @JvmField val surface: TypeInfo = TypeInfo_AndroidSurface.instance

            @JvmField val supportedResolutionsInPixels: TypeInfo = MrdsTypes.typeInfo_25

            @JvmField val position: TypeInfo = MrdsTypes.typeInfo_26

            @JvmField val displays: TypeInfo = MrdsTypes.typeInfo_23

            @JvmField val displayId: TypeInfo = TypeInfo_Primitives.Type_uint64
        }
    }

  // 表示虚拟显示移除的结构体
  // Struct representing virtual display removal
    @Annotations.Reflect
    class MrdsIPCVirtualDisplayRemoveInfo {
        @Annotations.Index(0)
        @JvmField
        var request: MrdsIPCRequestInfo = MrdsIPCRequestInfo()

        /**
         * displayId is the only payload besides the request header.
         */
        @Annotations.Index(1)
        var displayId: ULong = 0u

        @Annotations.Reflect
        object TypeInfos {
            @JvmField val request: TypeInfo = MrdsTypes.typeInfo_1

            @JvmField val displayId: TypeInfo = TypeInfo_Primitives.Type_uint64
        }
    }

    // 表示统计信息的结构体
    // Struct representing statistics information
    @Annotations.Reflect
    class MrdsIPCStatisticsInfo {
        /**
         * Stats report with the client prefix. avgRttMs and routeType are bare int32 values, not
         * enums, and normalizedQuality is a float with no range check in this class.
         */
        @Annotations.Index(0)
        var clientId: UInt = 0u

        @Annotations.Index(1)
        var instanceId: ULong = 0u

        @Annotations.Index(2)
        @JvmField
        var remoteServerId: String = ""

        @Annotations.Index(3)
        @JvmField
        var result: MrdsIPCResult? = null

        @Annotations.Index(4)
        @JvmField
        var avgRttMs: Int = 0

        @Annotations.Index(5)
        @JvmField
        var routeType: Int = 0

        @Annotations.Index(6)
        @JvmField
        var normalizedQuality: Float = 0f

        @Annotations.Reflect
        object TypeInfos {
            @JvmField val clientId: TypeInfo = TypeInfo_Primitives.Type_uint32

            @JvmField val instanceId: TypeInfo = TypeInfo_Primitives.Type_uint64

            @JvmField val remoteServerId: TypeInfo = TypeInfo_Primitives.Type_string

            @JvmField val result: TypeInfo = MrdsTypes.typeInfo_2

            @JvmField val avgRttMs: TypeInfo = TypeInfo_Primitives.Type_int32

            @JvmField val routeType: TypeInfo = TypeInfo_Primitives.Type_int32

            @JvmField val normalizedQuality: TypeInfo = TypeInfo_Primitives.Type_float
        }
    }

    /**
     * Same geometry fields as the virtual display request, but here displayId comes at index 1 and
     * surface at index 5, ahead of bounds. It also carries a single display layout next to the
     * displays list.
     */
    @Annotations.Reflect
    class MrdsIPCAndroidSurfaceDisplayInfo {
        @Annotations.Index(0)
        @JvmField
        var request: MrdsIPCRequestInfo = MrdsIPCRequestInfo()

        @Annotations.Index(1)
        var displayId: ULong = 0u

        @Annotations.Index(2)
        @JvmField
        var resolutionInPixels: MrdsIPCVector2ui = MrdsIPCVector2ui()

        @Annotations.Index(3)
        @JvmField
        var pose: MrdsIPCPose = MrdsIPCPose()

        @Annotations.Index(4)
        @JvmField
        var size: MrdsIPCVector2f = MrdsIPCVector2f()

        @Annotations.Index(5)
        @JvmField
        var surface: Surface? = null

        @Annotations.Index(6)
        @JvmField
        var bounds: MrdsIPCExtent3f = MrdsIPCExtent3f()

        /**
         * display is a single non-null layout, built fresh by default. displays is a separate
         * list, and nothing here requires display to appear in it.
         */
        @Annotations.Index(7)
        @JvmField
        var display: MrdsIPCDisplayLayoutInfo = MrdsIPCDisplayLayoutInfo()

        @Annotations.Index(8)
        @JvmField
        var displays: List<MrdsIPCDisplayLayoutInfo> = emptyList()

        @Annotations.Reflect
        object TypeInfos {
            @JvmField val request: TypeInfo = MrdsTypes.typeInfo_1

            @JvmField val displayId: TypeInfo = TypeInfo_Primitives.Type_uint64

            @JvmField val resolutionInPixels: TypeInfo = MrdsTypes.typeInfo_7

            @JvmField val pose: TypeInfo = MrdsTypes.typeInfo_15

            @JvmField val size: TypeInfo = MrdsTypes.typeInfo_24

            @JvmField val surface: TypeInfo = TypeInfo_AndroidSurface.instance

            @JvmField val bounds: TypeInfo = MrdsTypes.typeInfo_16

            @JvmField val display: TypeInfo = MrdsTypes.typeInfo_22

            @JvmField val displays: TypeInfo = MrdsTypes.typeInfo_23
        }
    }

    /**
     * Pairs a display id with a window pose and extent. Lists of these use typeInfo_21.
     */
    @Annotations.Reflect
    class MrdsIPCDisplayWindowInfo {
        @Annotations.Index(0)
        var displayId: ULong = 0u

        @Annotations.Index(1)
        @JvmField
        var window: MrdsIPCWindow = MrdsIPCWindow()

        @Annotations.Reflect
        object TypeInfos {
            @JvmField val displayId: TypeInfo = TypeInfo_Primitives.Type_uint64

            @JvmField val window: TypeInfo = MrdsTypes.typeInfo_19
        }
    }

    // 表示 2D 向量的结构体
    // Struct representing 2D vector
    @Annotations.Reflect
    class MrdsIPCVector2i {
        /**
         * Signed int32 coordinates, used for display positions that may be negative.
         */
        @Annotations.Index(0)
        @JvmField
        var x: Int = 0

        @Annotations.Index(1)
        @JvmField
        var y: Int = 0

        @Annotations.Reflect
        object TypeInfos {
            @JvmField val x: TypeInfo = TypeInfo_Primitives.Type_int32

            @JvmField val y: TypeInfo = TypeInfo_Primitives.Type_int32
        }
    }

    // 表示 2D 向量的结构体
    // Struct representing 2D vector
    @Annotations.Reflect
    class MrdsIPCVector2ui {
        @Annotations.Index(0)
        var x: UInt = 0u

        @Annotations.Index(1)
        var y: UInt = 0u

        @Annotations.Reflect
        object TypeInfos {
            @JvmField val x: TypeInfo = TypeInfo_Primitives.Type_uint32

            @JvmField val y: TypeInfo = TypeInfo_Primitives.Type_uint32
        }
    }

    // 表示显示信息的结构体
    // Struct representing display information
    @Annotations.Reflect
    class MrdsIPCDisplayLayoutInfo {
        /**
         * A layout entry combines an unsigned size with a signed position. For example, resolution
         * (1920, 1080) at position (-1920, 0) fits both types.
         */
        @Annotations.Index(0)
        var displayId: ULong = 0u

        @Annotations.Index(1)
        @JvmField
        var resolutionInPixels: MrdsIPCVector2ui = MrdsIPCVector2ui()

        @Annotations.Index(2)
        @JvmField
        var position: MrdsIPCVector2i = MrdsIPCVector2i()

        @Annotations.Reflect
        object TypeInfos {
            @JvmField val displayId: TypeInfo = TypeInfo_Primitives.Type_uint64

            @JvmField val resolutionInPixels: TypeInfo = MrdsTypes.typeInfo_7

            @JvmField val position: TypeInfo = MrdsTypes.typeInfo_8
        }
    }

    // 表示连接事件信息的结构体
    // Struct representing connection event information
    @Annotations.Reflect
    class MrdsIPCConnectionInfo {
        /**
         * Connection outcome with the client prefix. remoteServerError and errorMessage are
         * separate free-form strings, and both default to empty.
         */
        @Annotations.Index(0)
        var clientId: UInt = 0u

        @Annotations.Index(1)
        var instanceId: ULong = 0u

        @Annotations.Index(2)
        @JvmField
        var remoteServerId: String = ""

        @Annotations.Index(3)
        @JvmField
        var result: MrdsIPCResult? = null

        @Annotations.Index(4)
        @JvmField
        var connectionEvent: MrdsIPCConnectionEvent? = null

        @Annotations.Index(5)
        @JvmField
        var remoteServerError: String = ""

        @Annotations.Index(6)
        @JvmField
        var errorMessage: String = ""

        @Annotations.Reflect
        object TypeInfos {
            @JvmField val clientId: TypeInfo = TypeInfo_Primitives.Type_uint32

            @JvmField val instanceId: TypeInfo = TypeInfo_Primitives.Type_uint64

            @JvmField val remoteServerId: TypeInfo = TypeInfo_Primitives.Type_string

            @JvmField val result: TypeInfo = MrdsTypes.typeInfo_2

            @JvmField val connectionEvent: TypeInfo = MrdsTypes.typeInfo_6

            @JvmField val remoteServerError: TypeInfo = TypeInfo_Primitives.Type_string

            @JvmField val errorMessage: TypeInfo = TypeInfo_Primitives.Type_string
        }
    }

    /**
     * Reports a transition. oldState and newState share typeInfo_5, and both default to null, so
     * an unset state is distinguishable from MRDS_CONNECTION_STATE_DISCONNECTED (value 0).
     */
    @Annotations.Reflect
    class MrdsIPCConnectionStateChangedInfo {
        @Annotations.Index(0)
        var clientId: UInt = 0u

        @Annotations.Index(1)
        var instanceId: ULong = 0u

        @Annotations.Index(2)
        @JvmField
        var remoteServerId: String = ""

        @Annotations.Index(3)
        @JvmField
        var result: MrdsIPCResult? = null

        @Annotations.Index(4)
        @JvmField
        var oldState: MrdsIPCConnectionState? = null

        @Annotations.Index(5)
        @JvmField
        var newState: MrdsIPCConnectionState? = null

        @Annotations.Reflect
        object TypeInfos {
            @JvmField val clientId: TypeInfo = TypeInfo_Primitives.Type_uint32

            @JvmField val instanceId: TypeInfo = TypeInfo_Primitives.Type_uint64

            @JvmField val remoteServerId: TypeInfo = TypeInfo_Primitives.Type_string

            @JvmField val result: TypeInfo = MrdsTypes.typeInfo_2

            @JvmField val oldState: TypeInfo = MrdsTypes.typeInfo_5

            /**
             * Both state entries point at the same descriptor instance.
             */
            @JvmField val newState: TypeInfo = MrdsTypes.typeInfo_5
        }
    }

    /**
     * routeType is a bare int32 here as in MrdsIPCStatisticsInfo. numberOfBadNetworksDetected is a
     * signed count that defaults to 0.
     */
    @Annotations.Reflect
    class MrdsIPCBadNetworkQualityInfo {
        @Annotations.Index(0)
        var clientId: UInt = 0u

        @Annotations.Index(1)
        var instanceId: ULong = 0u

        @Annotations.Index(2)
        @JvmField
        var remoteServerId: String = ""

        @Annotations.Index(3)
        @JvmField
        var result: MrdsIPCResult? = null

        @Annotations.Index(4)
        @JvmField
        var routeType: Int = 0

        @Annotations.Index(5)
        @JvmField
        var isNetworkRecovered: Boolean = false

        @Annotations.Index(6)
        @JvmField
        var numberOfBadNetworksDetected: Int = 0

        @Annotations.Reflect
        object TypeInfos {
            @JvmField val clientId: TypeInfo = TypeInfo_Primitives.Type_uint32

            @JvmField val instanceId: TypeInfo = TypeInfo_Primitives.Type_uint64

            @JvmField val remoteServerId: TypeInfo = TypeInfo_Primitives.Type_string

            @JvmField val result: TypeInfo = MrdsTypes.typeInfo_2

            @JvmField val routeType: TypeInfo = TypeInfo_Primitives.Type_int32

            @JvmField val isNetworkRecovered: TypeInfo = TypeInfo_Primitives.Type_bool

            @JvmField val numberOfBadNetworksDetected: TypeInfo = TypeInfo_Primitives.Type_int32
        }
    }

    /**
     * A request header plus a list of per-display sizes, described by typeInfo_18.
     */
    @Annotations.Reflect
    class MrdsIPCDisplaysResolutionInfo {
        @Annotations.Index(0)
        @JvmField
        var request: MrdsIPCRequestInfo = MrdsIPCRequestInfo()

        @Annotations.Index(1)
        @JvmField
        var displayResolutionInfoList: List<MrdsIPCDisplayResolutionInfo> = emptyList()

        @Annotations.Reflect
        object TypeInfos {
            @JvmField val request: TypeInfo = MrdsTypes.typeInfo_1

            @JvmField val displayResolutionInfoList: TypeInfo = MrdsTypes.typeInfo_18
        }
    }

    // 表示连接请求信息的结构体
    // Struct representing connection request information
    @Annotations.Reflect
    class MrdsIPCConnectInfo {
        /**
         * Connect request. The two throttle windows are signed int32 milliseconds that default to
         * 0, and skipAuthentication defaults to false. connectionType and connectionMedium are
         * free strings, as in MrdsIPCRemoteServerInfo.
         */
        @Annotations.Index(0)
        @JvmField
        var request: MrdsIPCRequestInfo = MrdsIPCRequestInfo()

        @Annotations.Index(1)
        @JvmField
        var remoteServerId: String = ""

        @Annotations.Index(2)
        @JvmField
        var connectionId: String = ""

        @Annotations.Index(3)
        @JvmField
        var connectionType: String = ""

        @Annotations.Index(4)
        @JvmField
        var userActivityThrottleWindowMs: Int = 0

        @Annotations.Index(5)
        @JvmField
        var skipAuthentication: Boolean = false

        @Annotations.Index(6)
        @JvmField
        var streamingCharacteristicsUpdateThrottleWindowMs: Int = 0

        @Annotations.Index(7)
        @JvmField
        var connectionMedium: String = ""

        @Annotations.Reflect
        object TypeInfos {
            @JvmField val request: TypeInfo = MrdsTypes.typeInfo_1

            @JvmField val remoteServerId: TypeInfo = TypeInfo_Primitives.Type_string

            @JvmField val connectionId: TypeInfo = TypeInfo_Primitives.Type_string

            @JvmField val connectionType: TypeInfo = TypeInfo_Primitives.Type_string

            @JvmField val userActivityThrottleWindowMs: TypeInfo = TypeInfo_Primitives.Type_int32

            @JvmField val skipAuthentication: TypeInfo = TypeInfo_Primitives.Type_bool

            @JvmField val streamingCharacteristicsUpdateThrottleWindowMs: TypeInfo = TypeInfo_Primitives.Type_int32

            @JvmField val connectionMedium: TypeInfo = TypeInfo_Primitives.Type_string
        }
    }

    @Annotations.Reflect
    class MrdsIPCWindowStateInfo {
        @Annotations.Index(0)
        @JvmField
        var request: MrdsIPCRequestInfo = MrdsIPCRequestInfo()

        /**
         * hasFocus and isInMenus both start false.
         */
        @Annotations.Index(1)
        @JvmField
        var hasFocus: Boolean = false

        @Annotations.Index(2)
        @JvmField
        var isInMenus: Boolean = false

        @Annotations.Reflect
        object TypeInfos {
            @JvmField val request: TypeInfo = MrdsTypes.typeInfo_1

            @JvmField val hasFocus: TypeInfo = TypeInfo_Primitives.Type_bool

            @JvmField val isInMenus: TypeInfo = TypeInfo_Primitives.Type_bool
        }
    }

    // 表示包含位置和方向的姿态结构体
    // Struct representing a pose with position and orientation
    @Annotations.Reflect
    class MrdsIPCPose {
        /**
         * orientation is at index 0, ahead of position at index 1, so the rotation is listed
         * first.
         */
        @Annotations.Index(0)
        @JvmField
        var orientation: MrdsIPCQuaternion = MrdsIPCQuaternion()

        @Annotations.Index(1)
        @JvmField
        var position: MrdsIPCVector3f = MrdsIPCVector3f()

        @Annotations.Reflect
        object TypeInfos {
            @JvmField val orientation: TypeInfo = MrdsTypes.typeInfo_13

            @JvmField val position: TypeInfo = MrdsTypes.typeInfo_14
        }
    }

    @Annotations.Reflect
    class MrdsIPCPauseResumeDisplayInfo {
        @Annotations.Index(0)
        @JvmField
        var request: MrdsIPCRequestInfo = MrdsIPCRequestInfo()

        /**
         * displayId is the only payload besides the request header.
         */
        @Annotations.Index(1)
        var displayId: ULong = 0u

        @Annotations.Reflect
        object TypeInfos {
            @JvmField val request: TypeInfo = MrdsTypes.typeInfo_1

            @JvmField val displayId: TypeInfo = TypeInfo_Primitives.Type_uint64
        }
    }

    /**
     * Committed text with a request header. text defaults to empty, and latency is a fresh record
     * per instance.
     */
    @Annotations.Reflect
    class MrdsIPCTextInputEventInfo {
        @Annotations.Index(0)
        @JvmField
        var request: MrdsIPCRequestInfo = MrdsIPCRequestInfo()

        @Annotations.Index(1)
        @JvmField
        var text: String = ""

        // 远程输入事件延迟信息
        // Remote input event latency information
        @Annotations.Index(2)
        @JvmField
        var latency: MrdsIPCRemoteInputLatencyInfo = MrdsIPCRemoteInputLatencyInfo()

        @Annotations.Reflect
        object TypeInfos {
            @JvmField val request: TypeInfo = MrdsTypes.typeInfo_1

            // text is a plain string descriptor, with no length limit set in this class.
            @JvmField val text: TypeInfo = TypeInfo_Primitives.Type_string

            @JvmField val latency: TypeInfo = MrdsTypes.typeInfo_32
        }
    }

    @Annotations.Reflect
    class MrdsIPCStreamCharacteristicsDisplayInfo {

        /**
         * One entry per display. Every timing field is a signed int32 and defaults to 0, and no
         * field here is computed from the others. Lists of these entries use typeInfo_29.
         */
        @Annotations.Index(0)
        var displayId: ULong = 0u

        @Annotations.Index(1)
        @JvmField
        var fps: Int = 0

        // 端到端延迟
        // End to end latency
        @Annotations.Index(2)
        @JvmField
        var e2eLatencyMs: Int = 0

        /**
         * e2eDiscoLatencyMs is a second end-to-end figure, kept beside e2eLatencyMs as an
         * independent int32.
         */
        @Annotations.Index(3)
        @JvmField
        var e2eDiscoLatencyMs: Int = 0

        // 桌面视频帧捕获时间（单位：毫秒）
        // Desktop video frame capture time in milliseconds
        @Annotations.Index(4)
        @JvmField
        var videoCaptureMs: Int = 0

        // 视频编码时间（毫秒）
        // Video encoding time in milliseconds
        @Annotations.Index(5)
        @JvmField
        var videoEncodingMs: Int = 0

        /**
         * videoPacketizationMs and videoNetworkMs follow encoding and come before receive,
         * matching the index order 5 to 8.
         */
        @Annotations.Index(6)
        @JvmField
        var videoPacketizationMs: Int = 0

        @Annotations.Index(7)
        @JvmField
        var videoNetworkMs: Int = 0

        // 视频接收时间（毫秒）
        // Video reception time in milliseconds
        @Annotations.Index(8)
        @JvmField
        var videoReceiveMs: Int = 0

        // 视频解码时间（毫秒）
        // Video decoding time in milliseconds
        @Annotations.Index(9)
        @JvmField
        var videoDecodingMs: Int = 0

        /**
         * videoEnqueueMs sits between decoding at index 9 and buffering at index 11.
         */
        @Annotations.Index(10)
        @JvmField
        var videoEnqueueMs: Int = 0

        // 视频缓冲时间（毫秒）
        // Video buffering milliseconds
        @Annotations.Index(11)
        @JvmField
        var videoBufferingMs: Int = 0

        // 视频出队时间（毫秒）
        // Video dequeuing time in milliseconds
        @Annotations.Index(12)
        @JvmField
        var videoDequeueMs: Int = 0

        /**
         * videoCompositionMs comes after dequeue and before display.
         */
        @Annotations.Index(13)
        @JvmField
        var videoCompositionMs: Int = 0

        // 视频显示时间（毫秒）
        // Video display time in milliseconds
        @Annotations.Index(14)
        @JvmField
        var videoDisplayMs: Int = 0

        /**
         * videoOtherMs is another independent int32; no code here fills it from the other fields.
         */
        @Annotations.Index(15)
        @JvmField
        var videoOtherMs: Int = 0

        /**
         * captureFps is held separately from fps at index 1, and both are int32.
         */
        @Annotations.Index(16)
        @JvmField
        var captureFps: Int = 0

        @Annotations.Reflect
        object TypeInfos {
            @JvmField val displayId: TypeInfo = TypeInfo_Primitives.Type_uint64

            @JvmField val fps: TypeInfo = TypeInfo_Primitives.Type_int32

            @JvmField val e2eLatencyMs: TypeInfo = TypeInfo_Primitives.Type_int32

            @JvmField val e2eDiscoLatencyMs: TypeInfo = TypeInfo_Primitives.Type_int32

            @JvmField val videoCaptureMs: TypeInfo = TypeInfo_Primitives.Type_int32

            @JvmField val videoEncodingMs: TypeInfo = TypeInfo_Primitives.Type_int32

            @JvmField val videoPacketizationMs: TypeInfo = TypeInfo_Primitives.Type_int32

            @JvmField val videoNetworkMs: TypeInfo = TypeInfo_Primitives.Type_int32

            @JvmField val videoReceiveMs: TypeInfo = TypeInfo_Primitives.Type_int32

            @JvmField val videoDecodingMs: TypeInfo = TypeInfo_Primitives.Type_int32

            @JvmField val videoEnqueueMs: TypeInfo = TypeInfo_Primitives.Type_int32

            @JvmField val videoBufferingMs: TypeInfo = TypeInfo_Primitives.Type_int32

            @JvmField val videoDequeueMs: TypeInfo = TypeInfo_Primitives.Type_int32

            @JvmField val videoCompositionMs: TypeInfo = TypeInfo_Primitives.Type_int32

            @JvmField val videoDisplayMs: TypeInfo = TypeInfo_Primitives.Type_int32

            @JvmField val videoOtherMs: TypeInfo = TypeInfo_Primitives.Type_int32

            @JvmField val captureFps: TypeInfo = TypeInfo_Primitives.Type_int32
        }
    }

    @Annotations.Reflect
    class MrdsIPCStreamCharacteristicsEventInfo {
        /**
         * Stream statistics report with the client prefix. It carries a list of per-display
         * entries, then six cursor stage timings at indices 4 to 9, then five remote-input stage
         * timings at indices 10 to 14.
         */
        @Annotations.Index(0)
        var clientId: UInt = 0u

        @Annotations.Index(1)
        var instanceId: ULong = 0u

        @Annotations.Index(2)
        @JvmField
        var remoteServerId: String = ""

        @Annotations.Index(3)
        @JvmField
        var streamCharacteristicsItems: List<MrdsIPCStreamCharacteristicsDisplayInfo> = emptyList()

        // Cursor 端到端阶段延迟
        // Cursor end to end stage latency
        @Annotations.Index(4)
        @JvmField
        var cursorE2eMs: Int = 0

        /**
         * cursorCaptureMs through cursorDisplayMs are signed int32 stage values that default to 0.
         */
        @Annotations.Index(5)
        @JvmField
        var cursorCaptureMs: Int = 0

        @Annotations.Index(6)
        @JvmField
        var cursorNetworkMs: Int = 0

        @Annotations.Index(7)
        @JvmField
        var cursorWaitingMs: Int = 0

        @Annotations.Index(8)
        @JvmField
        var cursorCompositionMs: Int = 0

        @Annotations.Index(9)
        @JvmField
        var cursorDisplayMs: Int = 0

        // 远程输入端到端阶段延迟
        // Remote input end-to-end stage latency
        @Annotations.Index(10)
        @JvmField
        var remoteInputE2eMs: Int = 0

        /**
         * remoteInputVrOsMs through remoteInputServerMs are signed int32 stage values that default
         * to 0.
         */
        @Annotations.Index(11)
        @JvmField
        var remoteInputVrOsMs: Int = 0

        @Annotations.Index(12)
        @JvmField
        var remoteInputRdpaMs: Int = 0

        @Annotations.Index(13)
        @JvmField
        var remoteInputTransportMs: Int = 0

        @Annotations.Index(14)
        @JvmField
        var remoteInputServerMs: Int = 0

        @Annotations.Reflect
        object TypeInfos {
            @JvmField val clientId: TypeInfo = TypeInfo_Primitives.Type_uint32

            @JvmField val instanceId: TypeInfo = TypeInfo_Primitives.Type_uint64

            @JvmField val remoteServerId: TypeInfo = TypeInfo_Primitives.Type_string

            @JvmField val streamCharacteristicsItems: TypeInfo = MrdsTypes.typeInfo_29

            @JvmField val cursorE2eMs: TypeInfo = TypeInfo_Primitives.Type_int32

            @JvmField val cursorCaptureMs: TypeInfo = TypeInfo_Primitives.Type_int32

            @JvmField val cursorNetworkMs: TypeInfo = TypeInfo_Primitives.Type_int32

            @JvmField val cursorWaitingMs: TypeInfo = TypeInfo_Primitives.Type_int32

            @JvmField val cursorCompositionMs: TypeInfo = TypeInfo_Primitives.Type_int32

            @JvmField val cursorDisplayMs: TypeInfo = TypeInfo_Primitives.Type_int32

            @JvmField val remoteInputE2eMs: TypeInfo = TypeInfo_Primitives.Type_int32

            @JvmField val remoteInputVrOsMs: TypeInfo = TypeInfo_Primitives.Type_int32

            @JvmField val remoteInputRdpaMs: TypeInfo = TypeInfo_Primitives.Type_int32

            @JvmField val remoteInputTransportMs: TypeInfo = TypeInfo_Primitives.Type_int32

            @JvmField val remoteInputServerMs: TypeInfo = TypeInfo_Primitives.Type_int32
        }
    }

    /**
     * Reports only which kind of input was seen. activityType is null until set.
     */
    @Annotations.Reflect
    class MrdsIPCUserActivityEventInfo {
        @Annotations.Index(0)
        var clientId: UInt = 0u

        @Annotations.Index(1)
        var instanceId: ULong = 0u

        @Annotations.Index(2)
        @JvmField
        var remoteServerId: String = ""

        @Annotations.Index(3)
        @JvmField
        var activityType: MrdsIPCUserActivityType? = null

        @Annotations.Reflect
        object TypeInfos {
            @JvmField val clientId: TypeInfo = TypeInfo_Primitives.Type_uint32

            @JvmField val instanceId: TypeInfo = TypeInfo_Primitives.Type_uint64

            @JvmField val remoteServerId: TypeInfo = TypeInfo_Primitives.Type_string

            @JvmField val activityType: TypeInfo = MrdsTypes.typeInfo_27
        }
    }

    /**
     * Pose and extent of a window, each built fresh by default. Window lists are described through
     * typeInfo_19 inside typeInfo_20.
     */
    @Annotations.Reflect
    class MrdsIPCWindow {
        @Annotations.Index(0)
        @JvmField
        var pose: MrdsIPCPose = MrdsIPCPose()

        @Annotations.Index(1)
        @JvmField
        var bounds: MrdsIPCExtent3f = MrdsIPCExtent3f()

        @Annotations.Reflect
        object TypeInfos {
            @JvmField val pose: TypeInfo = MrdsTypes.typeInfo_15

            @JvmField val bounds: TypeInfo = MrdsTypes.typeInfo_16
        }
    }

    /**
     * Three floats with no sign check, so this class accepts a negative extent.
     */
    @Annotations.Reflect
    class MrdsIPCExtent3f {
        @Annotations.Index(0)
        @JvmField
        var width: Float = 0f

        @Annotations.Index(1)
        @JvmField
        var height: Float = 0f

        @Annotations.Index(2)
        @JvmField
        var depth: Float = 0f

        @Annotations.Reflect
        object TypeInfos {
            @JvmField val width: TypeInfo = TypeInfo_Primitives.Type_float

            @JvmField val height: TypeInfo = TypeInfo_Primitives.Type_float

            @JvmField val depth: TypeInfo = TypeInfo_Primitives.Type_float
        }
    }

    // 表示三维向量的结构体
    // Structure to represent 3D vector
    @Annotations.Reflect
    class MrdsIPCVector3f {
        /**
         * Plain float triple, used for the position inside MrdsIPCPose.
         */
        @Annotations.Index(0)
        @JvmField
        var x: Float = 0f

        @Annotations.Index(1)
        @JvmField
        var y: Float = 0f

        @Annotations.Index(2)
        @JvmField
        var z: Float = 0f

        @Annotations.Reflect
        object TypeInfos {
            @JvmField val x: TypeInfo = TypeInfo_Primitives.Type_float

            @JvmField val y: TypeInfo = TypeInfo_Primitives.Type_float

            @JvmField val z: TypeInfo = TypeInfo_Primitives.Type_float
        }
    }

    // 表示四元数的结构体
    @Annotations.Reflect
    class MrdsIPCQuaternion {
        /**
         * x, y and z come before w, at indices 0 to 3. A freshly built value is all zeros, not the
         * identity rotation (x 0, y 0, z 0, w 1), so w has to be set explicitly when no rotation
         * is meant.
         */
        @Annotations.Index(0)
        @JvmField
        var x: Float = 0f

        @Annotations.Index(1)
        @JvmField
        var y: Float = 0f

        @Annotations.Index(2)
        @JvmField
        var z: Float = 0f

        @Annotations.Index(3)
        @JvmField
        var w: Float = 0f

        @Annotations.Reflect
        object TypeInfos {
            @JvmField val x: TypeInfo = TypeInfo_Primitives.Type_float

            @JvmField val y: TypeInfo = TypeInfo_Primitives.Type_float

            @JvmField val z: TypeInfo = TypeInfo_Primitives.Type_float

            @JvmField val w: TypeInfo = TypeInfo_Primitives.Type_float
        }
    }

    // 表示输入事件延迟信息的结构体
    @Annotations.Reflect
    class MrdsIPCRemoteInputLatencyInfo {
        /**
         * eventId is a signed int32, while eventTimestamp and captureTimestamp are signed int64.
         * Each input event struct that embeds this record gets its own instance by default.
         */
        @Annotations.Index(0)
        @JvmField
        var eventId: Int = 0

        @Annotations.Index(1)
        @JvmField
        var eventTimestamp: Long = 0L

        @Annotations.Index(2)
        @JvmField
        var captureTimestamp: Long = 0L

        @Annotations.Reflect
        object TypeInfos {
            @JvmField val eventId: TypeInfo = TypeInfo_Primitives.Type_int32

            @JvmField val eventTimestamp: TypeInfo = TypeInfo_Primitives.Type_int64

            @JvmField val captureTimestamp: TypeInfo = TypeInfo_Primitives.Type_int64
        }
    }

    // 检查结果时使用的枚举
    // Enumeration used to check the result
    enum class MrdsIPCResult(val value: Int) {
        /**
         * Success is 0 and every error is negative. Errors are grouped by range: small values for
         * the instance and discovery errors, -1000s audio, -2000s display, -3000s remote server,
         * -4000 client, -5000s connection and pairing, -6000 feature, and -10000 unknown. Values
         * have gaps, so converting an integer back must search by value. For example,
         * MRDS_ERROR_INSTANCE_NOT_CONNECTED has ordinal 5 but value -7.
         */
        MRDS_SUCCESS(0),
        MRDS_ERROR_INITIALIZATION_FAILED(-2),
        MRDS_ERROR_FUNCTION_UNSUPPORTED(-3),
        MRDS_ERROR_INSTANCE_NOT_INITIALIZED(-4),
        MRDS_ERROR_INSTANCE_ALREADY_INITIALIZED(-5),
        MRDS_ERROR_INSTANCE_NOT_CONNECTED(-7),
        MRDS_ERROR_INSTANCE_LIMIT_REACHED(-9),
        MRDS_UNABLE_TO_START_DISCOVERY(-100),
        MRDS_ERROR_AUDIO_UNAVAILABLE(-1000),
        MRDS_ERROR_AUDIO_STREAM_ALREADY_ENABLED(-1001),
        MRDS_ERROR_AUDIO_STREAM_ALREADY_DISABLED(-1002),
        MRDS_ERROR_AUDIO_STREAM_ENABLE_FAILED(-1003),
        MRDS_ERROR_AUDIO_STREAM_DISABLE_FAILED(-1004),
        MRDS_ERROR_DISPLAY_UNAVAILABLE(-2000),
        MRDS_ERROR_DISPLAY_ALREADY_SHOWN(-2001),
        MRDS_ERROR_DISPLAY_ALREADY_HIDDEN(-2002),
        MRDS_ERROR_ANDROID_SURFACE_DISPLAY_SHOW_FAILED(-2005),
        MRDS_ERROR_DISPLAY_HIDE_FAILED(-2006),
        MRDS_ERROR_DISPLAY_NOT_FOUND(-2007),
        MRDS_ERROR_EMPTY_DISPLAYS_LIST(-2008),
        MRDS_ERROR_SET_DISPLAYS_RESOLUTION_FAILED(-2009),
        MRDS_ERROR_DISPLAYS_LAYOUT_CONFIG_ALREADY_EXISTS(-2010),
        MRDS_ERROR_DISPLAY_PAUSE_FAILED(-2013),
        MRDS_ERROR_DISPLAY_RESUME_FAILED(-2014),
        MRDS_ERROR_CREATE_VIRTUAL_DISPLAY_FAILED(-2015),
        MRDS_ERROR_REMOVE_VIRTUAL_DISPLAY_FAILED(-2016),
        MRDS_ERROR_UPDATE_DISPLAYS_WINDOW_FAILED(-2017),
        MRDS_ERROR_INVALID_SURFACE(-2018),
        MRDS_ERROR_VIDEO_CAPTURE_FAILURE(-2019),
        MRDS_ERROR_CREATE_ALL_VIRTUAL_DISPLAYS_FAILED(-2020),
        MRDS_ERROR_REMOTE_SERVER_UNAVAILABLE(-3000),
        MRDS_ERROR_REMOTE_SERVER_INCOMPATIBLE(-3001),
        MRDS_ERROR_REMOTE_SERVER_CONNECT_FAILED(-3002),
        MRDS_ERROR_REMOTE_SERVER_NOT_CONNECTED(-3003),
        MRDS_ERROR_REMOTE_SERVER_ALREADY_CONNECTED(-3004),
        MRDS_ERROR_REMOTE_SERVER_UNREGISTER_FAILED(-3005),
        MRDS_ERROR_REMOTE_SERVER_AUDIO_INIT_FAILED(-3006),
        MRDS_ERROR_REMOTE_SERVER_CREATE_CONNECTION_FAILED(-3007),
        MRDS_ERROR_CLIENT_LIMIT_REACHED(-4000),
        MRDS_ERROR_CONNECTION_CLOSED_BY_PEER(-5000),
        MRDS_ERROR_CONNECTION_CLOSED_BY_REMOTE_ERROR(-5001),
        MRDS_ERROR_CONNECTION_TIMED_OUT(-5002),
        MRDS_ERROR_CONNECTION_INCOMPATIBLE_PEER(-5003),
        MRDS_ERROR_CONNECTION_SERVER_BUSY(-5004),
        MRDS_ERROR_CONNECTION_SERVER_SCREEN_LOCKED(-5005),
        MRDS_ERROR_CONNECTION_TRANSPORT_INITIALIZATION_FAILURE(-5006),
        MRDS_ERROR_CONNECTION_MAX_SERVER_CONNECTIONS_REACHED(-5007),
        MRDS_ERROR_CONNECTION_TRANSPORT_INITIALIZATION_TIMEOUT(-5008),
        MRDS_ERROR_UNAUTHENTICATED(-5009),
        MRDS_ERROR_DEVICE_QUERY_FAILED(-5010),
        MRDS_ERROR_MISSING_ACCESSIBILITY_PERMISSION(-5011),
        MRDS_ERROR_MISSING_DISPLAY_RECORDING_PERMISSION(-5012),
        MRDS_ERROR_CONNECTION_NOT_INITIALIZED(-5013),
        MRDS_ERROR_CONNECTION_LIMIT_REACHED(-5014),
        MRDS_ERROR_CONNECTION_CLOSED_SECURE_DESKTOP_ENTERED(-5015),
        /**
         * This constant's value, -5016, is split over three lines but is an ordinary constructor
         * argument like the others.
         */
        MRDS_ERROR_CONNECTION_TRANSPORT_INITIALIZATION_FAILURE_DUE_TO_META_SERVER_DENIAL(
            -5016
        ),
        MRDS_ERROR_PAIRING_ACCOUNTS_DONT_MATCH(-5018),
        MRDS_ERROR_PAIRING_USER_OFFLINE(-5019),
        MRDS_ERROR_PAIRING_TOKEN_EXPIRED(-5020),
        MRDS_ERROR_PAIRING_SIGNING_FAILED(-5021),
        MRDS_ERROR_RD_FEATURE_UNAVAILABLE(-6000),
        MRDS_ERROR_UNKNOWN(-10000);

        // 返回枚举的整数表示
        // Returns the integer representation of the enumeration.
        fun asInteger(): Int {
            // asInteger returns the stored value, not the ordinal. MRDS_ERROR_UNKNOWN is the 62nd
            // constant (ordinal 61) yet returns -10000.
            return this.value
        }
    }

    // 检查远程服务器兼容性时使用的枚举
    // Enumeration used to check remote server compatibility
    enum class MrdsIPCRemoteServerCompatibilityStatus(val value: Int) {
        /**
         * Values run from 0 to 6 in declaration order, so here the value equals the ordinal. That
         * stops holding if a constant is inserted without renumbering.
         */
        MRDS_REMOTE_SERVER_COMPATIBILITY_STATUS_COMPATIBLE(0),
        MRDS_REMOTE_SERVER_COMPATIBILITY_STATUS_INCOMPATIBLE_CLIENT_OUTDATED(
            1
        ),
        MRDS_REMOTE_SERVER_COMPATIBILITY_STATUS_INCOMPATIBLE_SERVER_OUTDATED(
            2
        ),
        MRDS_REMOTE_SERVER_COMPATIBILITY_STATUS_SERVER_OFFLINE(3),
        MRDS_REMOTE_SERVER_COMPATIBILITY_STATUS_EXPIRED(4),
        MRDS_REMOTE_SERVER_COMPATIBILITY_STATUS_UNKNOWN(5),
        MRDS_REMOTE_SERVER_COMPATIBILITY_STATUS_NOT_SUPPORTED_HARDWARE(6);

        // 返回枚举的整数表示
        // Returns the integer representation of the enumeration.
        fun asInteger(): Int {
            return this.value
        }
    }

    // 远程服务器事件的枚举
    // Enumeration of remote server events
    enum class MrdsIPCRemoteServerEvent(val value: Int) {
        /**
         * ACTIVE is 0 and INACTIVE is 1, which match their ordinals.
         */
        MRDS_REMOTE_SERVER_EVENT_ACTIVE(0),
        MRDS_REMOTE_SERVER_EVENT_INACTIVE(1);

        // 返回枚举的整数表示
        // Returns the integer representation of the enumeration.
        fun asInteger(): Int {
            return this.value
        }
    }

    // 连接状态的枚举
    // Enumeration of connection states
    enum class MrdsIPCConnectionState(val value: Int) {
        /**
         * Values follow declaration order, with AUTHENTICATED (4) placed after DISCONNECTING (3).
         * Comparing states numerically therefore does not follow the order in which a connection
         * progresses.
         */
        MRDS_CONNECTION_STATE_DISCONNECTED(0),
        MRDS_CONNECTION_STATE_CONNECTING(1),
        MRDS_CONNECTION_STATE_CONNECTED(2),
        MRDS_CONNECTION_STATE_DISCONNECTING(3),
        MRDS_CONNECTION_STATE_AUTHENTICATED(4);

        // 返回枚举的整数表示
        // Returns the integer representation of the enumeration.
        fun asInteger(): Int {
            return this.value
        }
    }

  // 音频事件的枚举
  // Enumeration of audio events
    enum class MrdsIPCAudioEvent(val value: Int) {
        /**
         * ADDED is 0 and REMOVED is 1, the same numbering as the first two display events.
         */
        MRDS_AUDIO_EVENT_ADDED(0),
        MRDS_AUDIO_EVENT_REMOVED(1);

        // 返回枚举的整数表示
        // Returns the integer representation of the enumeration.
        fun asInteger(): Int {
            return this.value
        }
    }

  // 显示事件的枚举
  // Enumeration of display events
    enum class MrdsIPCDisplayEvent(val value: Int) {
        /**
         * UPDATED (2) exists only for displays; MrdsIPCAudioEvent has no third value.
         */
        MRDS_DISPLAY_EVENT_ADDED(0),
        MRDS_DISPLAY_EVENT_REMOVED(1),
        MRDS_DISPLAY_EVENT_UPDATED(2);

        // 返回枚举的整数表示
        // Returns the integer representation of the enumeration.
        fun asInteger(): Int {
            return this.value
        }
    }

  // 连接事件的枚举
  // Enumeration of connection events
    enum class MrdsIPCConnectionEvent(val value: Int) {
        /**
         * The three connection events are numbered 0 to 2 in declaration order.
         */
        MRDS_CONNECTION_EVENT_DISCONNECTION_RESULT(0),
        MRDS_CONNECTION_EVENT_CONNECTION_RESULT(1),
        MRDS_CONNECTION_EVENT_CONNECTION_CLOSED(2);

        // 返回枚举的整数表示
        // Returns the integer representation of the enumeration.
        fun asInteger(): Int {
            return this.value
        }
    }

    // 光标动作的枚举
    // Enumeration of cursor actions
    enum class MrdsIPCCursorAction(val value: Int) {
        /**
         * Values 0 to 5 are contiguous, then CURSOR_UNKNOWN jumps to 999. A lookup by value must
         * not assume that the highest value equals the constant count minus one.
         */
        CURSOR_UP(0),

        CURSOR_DOWN(1),

        CURSOR_MOVE(2),

        CURSOR_SCROLL(3),

        CURSOR_MOVE_REL(4),

        CURSOR_EDGE_PUSH(5),

        CURSOR_UNKNOWN(999);

        // 返回枚举的整数表示
        // Returns the integer representation of the enumeration.
        fun asInteger(): Int {
            return this.value
        }
    }

    // 触控板动作的枚举
    // Enumeration of trackpad actions
    enum class MrdsIPCTrackpadAction(val value: Int) {
        /**
         * Here DOWN is 0 and UP is 2, while CursorAction has CURSOR_UP 0 and CURSOR_DOWN 1.
         * Similar names do not share numbers across these enums, so convert between them by name.
         */
        TRACKPAD_DOWN(0),
        TRACKPAD_MOVE(1),
        TRACKPAD_UP(2),
        TRACKPAD_CANCEL(3);

        // 返回枚举的整数表示
        // Returns the integer representation of the enumeration.
        fun asInteger(): Int {
            return this.value
        }
    }

    // 光标按钮的枚举
    // Enumeration of cursor buttons
    enum class MrdsIPCCursorButton(val value: Int) {
        /**
         * Real buttons run from 0 to 4. UNKNOWN (999) and NONE (1000) are separate values, so no
         * button and an unrecognized button are distinct.
         */
        LEFT(0),

        RIGHT(1),

        MIDDLE(2),

        BACK(3),

        FORWARD(4),

        UNKNOWN(999),

        NONE(1000);

        // 返回枚举的整数表示
        // Returns the integer representation of the enumeration.
        fun asInteger(): Int {
            return this.value
        }
    }

    // 键盘按键动作的枚举
    // Keyboard press action enumeration
    enum class MrdsIPCKeybordPressAction(val value: Int) {
        /**
         * UP is 0 and DOWN is 1, the reverse of MrdsIPCTrackpadAction's DOWN 0.
         */
        UP(0),

        DOWN(1);

        // 返回枚举的整数表示
        // Returns the integer representation of the enumeration.
        fun asInteger(): Int {
            return this.value
        }
    }

    // 操作键盘键码的枚举
    // Enumeration of keyboard key codes
    enum class MrdsIPCKeyboardKeyCode(val value: Int) {
        /**
         * Values 0 to 257 follow the sorted order of the names, for example KEYCODE_11 is 2, ahead
         * of KEYCODE_2 at 4. They are not android.view.KeyEvent codes: KEYCODE_A is 13 here but 29
         * in KeyEvent, so mapping to or from Android key events has to go by name.
         */
        KEYCODE_0(0),
        KEYCODE_1(1),
        KEYCODE_11(2),
        KEYCODE_12(3),
        KEYCODE_2(4),
        KEYCODE_3(5),
        KEYCODE_3D_MODE(6),
        KEYCODE_4(7),
        KEYCODE_5(8),
        KEYCODE_6(9),
        KEYCODE_7(10),
        KEYCODE_8(11),
        KEYCODE_9(12),
        KEYCODE_A(13),
        KEYCODE_ALL_APPS(14),
        KEYCODE_ALT_LEFT(15),
        KEYCODE_ALT_RIGHT(16),
        KEYCODE_APOSTROPHE(17),
        KEYCODE_APP_SWITCH(18),
        KEYCODE_ASSIST(19),
        KEYCODE_AT(20),
        KEYCODE_AVR_INPUT(21),
        KEYCODE_AVR_POWER(22),
        KEYCODE_B(23),
        KEYCODE_BACK(24),
        KEYCODE_BACKSLASH(25),
        KEYCODE_BOOKMARK(26),
        KEYCODE_BREAK(27),
        KEYCODE_BRIGHTNESS_DOWN(28),
        KEYCODE_BRIGHTNESS_UP(29),
        KEYCODE_BUTTON_1(30),
        KEYCODE_BUTTON_10(31),
        KEYCODE_BUTTON_11(32),
        KEYCODE_BUTTON_12(33),
        KEYCODE_BUTTON_13(34),
        KEYCODE_BUTTON_14(35),
        KEYCODE_BUTTON_15(36),
        KEYCODE_BUTTON_16(37),
        KEYCODE_BUTTON_2(38),
        KEYCODE_BUTTON_3(39),
        KEYCODE_BUTTON_4(40),
        KEYCODE_BUTTON_5(41),
        KEYCODE_BUTTON_6(42),
        KEYCODE_BUTTON_7(43),
        KEYCODE_BUTTON_8(44),
        KEYCODE_BUTTON_9(45),
        KEYCODE_BUTTON_A(46),
        KEYCODE_BUTTON_B(47),
        KEYCODE_BUTTON_C(48),
        KEYCODE_BUTTON_L1(49),
        KEYCODE_BUTTON_L2(50),
        KEYCODE_BUTTON_MODE(51),
        KEYCODE_BUTTON_R1(52),
        KEYCODE_BUTTON_R2(53),
        KEYCODE_BUTTON_SELECT(54),
        KEYCODE_BUTTON_START(55),
        KEYCODE_BUTTON_THUMBL(56),
        KEYCODE_BUTTON_THUMBR(57),
        KEYCODE_BUTTON_X(58),
        KEYCODE_BUTTON_Y(59),
        KEYCODE_BUTTON_Z(60),
        KEYCODE_C(61),
        KEYCODE_CALCULATOR(62),
        KEYCODE_CALENDAR(63),
        KEYCODE_CALL(64),
        KEYCODE_CAMERA(65),
        KEYCODE_CAPS_LOCK(66),
        KEYCODE_CAPTIONS(67),
        KEYCODE_CHANNEL_DOWN(68),
        KEYCODE_CHANNEL_UP(69),
        KEYCODE_CLEAR(70),
        KEYCODE_COMMA(71),
        KEYCODE_CONTACTS(72),
        KEYCODE_COPY(73),
        KEYCODE_CTRL_LEFT(74),
        KEYCODE_CTRL_RIGHT(75),
        KEYCODE_CUT(76),
        KEYCODE_D(77),
        KEYCODE_DEL(78),
        KEYCODE_DPAD_CENTER(79),
        KEYCODE_DPAD_DOWN(80),
        KEYCODE_DPAD_DOWN_LEFT(81),
        KEYCODE_DPAD_DOWN_RIGHT(82),
        KEYCODE_DPAD_LEFT(83),
        KEYCODE_DPAD_RIGHT(84),
        KEYCODE_DPAD_UP(85),
        KEYCODE_DPAD_UP_LEFT(86),
        KEYCODE_DPAD_UP_RIGHT(87),
        KEYCODE_DVR(88),
        KEYCODE_E(89),
        KEYCODE_EISU(90),
        KEYCODE_ENDCALL(91),
        KEYCODE_ENTER(92),
        KEYCODE_ENVELOPE(93),
        KEYCODE_EQUALS(94),
        KEYCODE_ESCAPE(95),
        KEYCODE_EXPLORER(96),
        KEYCODE_F(97),
        KEYCODE_F1(98),
        KEYCODE_F10(99),
        KEYCODE_F11(100),
        KEYCODE_F12(101),
        KEYCODE_F2(102),
        KEYCODE_F3(103),
        KEYCODE_F4(104),
        KEYCODE_F5(105),
        KEYCODE_F6(106),
        KEYCODE_F7(107),
        KEYCODE_F8(108),
        KEYCODE_F9(109),
        KEYCODE_FOCUS(110),
        KEYCODE_FORWARD(111),
        KEYCODE_FORWARD_DEL(112),
        KEYCODE_FUNCTION(113),
        KEYCODE_G(114),
        KEYCODE_GRAVE(115),
        KEYCODE_GUIDE(116),
        KEYCODE_H(117),
        KEYCODE_HEADSETHOOK(118),
        KEYCODE_HELP(119),
        KEYCODE_HENKAN(120),
        KEYCODE_HOME(121),
        KEYCODE_I(122),
        KEYCODE_INFO(123),
        KEYCODE_INSERT(124),
        KEYCODE_J(125),
        KEYCODE_K(126),
        KEYCODE_KANA(127),
        KEYCODE_KATAKANA_HIRAGANA(128),
        KEYCODE_L(129),
        KEYCODE_LANGUAGE_SWITCH(130),
        KEYCODE_LAST_CHANNEL(131),
        KEYCODE_LEFT_BRACKET(132),
        KEYCODE_M(133),
        KEYCODE_MANNER_MODE(134),
        KEYCODE_MEDIA_AUDIO_TRACK(135),
        KEYCODE_MEDIA_CLOSE(136),
        KEYCODE_MEDIA_EJECT(137),
        KEYCODE_MEDIA_FAST_FORWARD(138),
        KEYCODE_MEDIA_NEXT(139),
        KEYCODE_MEDIA_PAUSE(140),
        KEYCODE_MEDIA_PLAY(141),
        KEYCODE_MEDIA_PLAY_PAUSE(142),
        KEYCODE_MEDIA_PREVIOUS(143),
        KEYCODE_MEDIA_RECORD(144),
        KEYCODE_MEDIA_REWIND(145),
        KEYCODE_MEDIA_SKIP_BACKWARD(146),
        KEYCODE_MEDIA_SKIP_FORWARD(147),
        KEYCODE_MEDIA_STEP_BACKWARD(148),
        KEYCODE_MEDIA_STEP_FORWARD(149),
        KEYCODE_MEDIA_STOP(150),
        KEYCODE_MEDIA_TOP_MENU(151),
        KEYCODE_MENU(152),
        KEYCODE_META_LEFT(153),
        KEYCODE_META_RIGHT(154),
        KEYCODE_MINUS(155),
        KEYCODE_MOVE_END(156),
        KEYCODE_MOVE_HOME(157),
        KEYCODE_MUHENKAN(158),
        KEYCODE_MUSIC(159),
        KEYCODE_MUTE(160),
        KEYCODE_N(161),
        KEYCODE_NAVIGATE_IN(162),
        KEYCODE_NAVIGATE_NEXT(163),
        KEYCODE_NAVIGATE_OUT(164),
        KEYCODE_NAVIGATE_PREVIOUS(165),
        KEYCODE_NOTIFICATION(166),
        KEYCODE_NUM(167),
        KEYCODE_NUMPAD_0(168),
        KEYCODE_NUMPAD_1(169),
        KEYCODE_NUMPAD_2(170),
        KEYCODE_NUMPAD_3(171),
        KEYCODE_NUMPAD_4(172),
        KEYCODE_NUMPAD_5(173),
        KEYCODE_NUMPAD_6(174),
        KEYCODE_NUMPAD_7(175),
        KEYCODE_NUMPAD_8(176),
        KEYCODE_NUMPAD_9(177),
        KEYCODE_NUMPAD_ADD(178),
        KEYCODE_NUMPAD_COMMA(179),
        KEYCODE_NUMPAD_DIVIDE(180),
        KEYCODE_NUMPAD_DOT(181),
        KEYCODE_NUMPAD_ENTER(182),
        KEYCODE_NUMPAD_EQUALS(183),
        KEYCODE_NUMPAD_LEFT_PAREN(184),
        KEYCODE_NUMPAD_MULTIPLY(185),
        KEYCODE_NUMPAD_RIGHT_PAREN(186),
        KEYCODE_NUMPAD_SUBTRACT(187),
        KEYCODE_NUM_LOCK(188),
        KEYCODE_O(189),
        KEYCODE_P(190),
        KEYCODE_PAGE_DOWN(191),
        KEYCODE_PAGE_UP(192),
        KEYCODE_PAIRING(193),
        KEYCODE_PASTE(194),
        KEYCODE_PERIOD(195),
        KEYCODE_PICTSYMBOLS(196),
        KEYCODE_PLUS(197),
        KEYCODE_POUND(198),
        KEYCODE_POWER(199),
        KEYCODE_PROFILE_SWITCH(200),
        KEYCODE_PROG_BLUE(201),
        KEYCODE_PROG_GREEN(202),
        KEYCODE_PROG_RED(203),
        KEYCODE_PROG_YELLOW(204),
        KEYCODE_Q(205),
        KEYCODE_R(206),
        KEYCODE_REFRESH(207),
        KEYCODE_RIGHT_BRACKET(208),
        KEYCODE_RO(209),
        KEYCODE_S(210),
        KEYCODE_SCROLL_LOCK(211),
        KEYCODE_SEARCH(212),
        KEYCODE_SEMICOLON(213),
        KEYCODE_SETTINGS(214),
        KEYCODE_SHIFT_LEFT(215),
        KEYCODE_SHIFT_RIGHT(216),
        KEYCODE_SLASH(217),
        KEYCODE_SLEEP(218),
        KEYCODE_SOFT_LEFT(219),
        KEYCODE_SOFT_RIGHT(220),
        KEYCODE_SOFT_SLEEP(221),
        KEYCODE_SPACE(222),
        KEYCODE_STAR(223),
        KEYCODE_STB_INPUT(224),
        KEYCODE_STB_POWER(225),
        KEYCODE_STEM_1(226),
        KEYCODE_STEM_2(227),
        KEYCODE_STEM_3(228),
        KEYCODE_STEM_PRIMARY(229),
        KEYCODE_SWITCH_CHARSET(230),
        KEYCODE_SYM(231),
        KEYCODE_SYSRQ(232),
        KEYCODE_SYSTEM_NAVIGATION_DOWN(233),
        KEYCODE_SYSTEM_NAVIGATION_LEFT(234),
        KEYCODE_SYSTEM_NAVIGATION_RIGHT(235),
        KEYCODE_SYSTEM_NAVIGATION_UP(236),
        KEYCODE_T(237),
        KEYCODE_TAB(238),
        KEYCODE_THUMBS_DOWN(239),
        KEYCODE_THUMBS_UP(240),
        KEYCODE_U(241),
        /**
         * KEYCODE_UNKNOWN sits in sorted position at 242 rather than at 0.
         */
        KEYCODE_UNKNOWN(242),
        KEYCODE_V(243),
        KEYCODE_VOICE_ASSIST(244),
        KEYCODE_VOLUME_DOWN(245),
        KEYCODE_VOLUME_MUTE(246),
        KEYCODE_VOLUME_UP(247),
        KEYCODE_W(248),
        KEYCODE_WAKEUP(249),
        KEYCODE_WINDOW(250),
        KEYCODE_X(251),
        KEYCODE_Y(252),
        KEYCODE_YEN(253),
        KEYCODE_Z(254),
        KEYCODE_ZENKAKU_HANKAKU(255),
        KEYCODE_ZOOM_IN(256),
        KEYCODE_ZOOM_OUT(257),
        /**
         * F13 to F24 come after the sorted block, at 258 to 269, so they break the name order that
         * the earlier values follow.
         */
        KEYCODE_F13(258),
        KEYCODE_F14(259),
        KEYCODE_F15(260),
        KEYCODE_F16(261),
        KEYCODE_F17(262),
        KEYCODE_F18(263),
        KEYCODE_F19(264),
        KEYCODE_F20(265),
        KEYCODE_F21(266),
        KEYCODE_F22(267),
        KEYCODE_F23(268),
        KEYCODE_F24(269),
        /**
         * KEYCODE_MAX is 9999, far above the last real code at 269.
         */
        KEYCODE_MAX(9999);

        // 返回枚举的整数表示
        // Returns the integer representation of the enumeration.
        fun asInteger(): Int {
            // Returns the stored value, which for KEYCODE_MAX is 9999 rather than its ordinal,
            // 270.
            return this.value
        }
    }

    /**
     * FINGER is 0 and PALM is 1. This enum is described by typeInfo_36 like the other enums.
     */
    enum class MrdsIPCTrackpadToolType(val value: Int) {
        TRACKPAD_FINGER(0),
        TRACKPAD_PALM(1);

        // 返回枚举的整数表示
        // Returns the integer representation of the enumeration.
        fun asInteger(): Int {
            return this.value
        }
    }

    /**
     * MOUSE is 0 and KEYBOARD is 1. It is used only by MrdsIPCUserActivityEventInfo.activityType.
     */
    enum class MrdsIPCUserActivityType(val value: Int) {
        MOUSE(0),
        KEYBOARD(1);

        // 返回枚举的整数表示
        // Returns the integer representation of the enumeration.
        fun asInteger(): Int {
            return this.value
        }
    }

    /**
     * Here UNKNOWN is 0, unlike CURSOR_UNKNOWN and MrdsIPCCursorButton.UNKNOWN, which are 999. A
     * shared unknown code cannot be assumed across enums.
     */
    enum class MrdsIPCInputFocusType(val value: Int) {
        UNKNOWN(0),
        TEXT(1),
        PASSWORD(2);

        // 返回枚举的整数表示
        // Returns the integer representation of the enumeration.
        fun asInteger(): Int {
            return this.value
        }
    }
}
