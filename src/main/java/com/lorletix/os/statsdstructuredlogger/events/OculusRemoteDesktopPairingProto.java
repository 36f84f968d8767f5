package com.lorletix.os.statsdstructuredlogger.events;

import com.google.repack.protobuf.ByteString;
import com.google.repack.protobuf.CodedInputStream;
import com.google.repack.protobuf.ExtensionRegistryLite;
import com.google.repack.protobuf.GeneratedMessageLite;
import com.google.repack.protobuf.InvalidProtocolBufferException;
import com.google.repack.protobuf.MessageLiteOrBuilder;
import com.google.repack.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class OculusRemoteDesktopPairingProto {
    private OculusRemoteDesktopPairingProto() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public interface OculusRemoteDesktopPairingOrBuilder extends MessageLiteOrBuilder {
        String getAppBuildFlavor();

        ByteString getAppBuildFlavorBytes();

        String getBinderSessionId();

        ByteString getBinderSessionIdBytes();

        String getClientAppSessionId();

        ByteString getClientAppSessionIdBytes();

        String getCrossAppSessionId();

        ByteString getCrossAppSessionIdBytes();

        String getDiscoverySessionId();

        ByteString getDiscoverySessionIdBytes();

        String getEvent();

        ByteString getEventBytes();

        String getEventSubcategory();

        ByteString getEventSubcategoryBytes();

        String getMessage();

        ByteString getMessageBytes();

        String getServerName();

        ByteString getServerNameBytes();

        String getServerOs();

        ByteString getServerOsBytes();

        String getStatus();

        ByteString getStatusBytes();

        String getWindowsAppVersion();

        ByteString getWindowsAppVersionBytes();

        boolean hasAppBuildFlavor();

        boolean hasBinderSessionId();

        boolean hasClientAppSessionId();

        boolean hasCrossAppSessionId();

        boolean hasDiscoverySessionId();

        boolean hasEvent();

        boolean hasEventSubcategory();

        boolean hasMessage();

        boolean hasServerName();

        boolean hasServerOs();

        boolean hasStatus();

        boolean hasWindowsAppVersion();
    }

    public static final class OculusRemoteDesktopPairing extends GeneratedMessageLite<OculusRemoteDesktopPairing, OculusRemoteDesktopPairing.Builder> implements OculusRemoteDesktopPairingOrBuilder {
        public static final int APPBUILDFLAVOR_FIELD_NUMBER = 12;
        public static final int BINDERSESSIONID_FIELD_NUMBER = 4;
        public static final int CLIENTAPPSESSIONID_FIELD_NUMBER = 3;
        public static final int CROSSAPPSESSIONID_FIELD_NUMBER = 1;
        private static final OculusRemoteDesktopPairing DEFAULT_INSTANCE;
        public static final int DISCOVERYSESSIONID_FIELD_NUMBER = 2;
        public static final int EVENTSUBCATEGORY_FIELD_NUMBER = 7;
        public static final int EVENT_FIELD_NUMBER = 6;
        public static final int MESSAGE_FIELD_NUMBER = 8;
        private static volatile Parser<OculusRemoteDesktopPairing> PARSER = null;
        public static final int SERVERNAME_FIELD_NUMBER = 10;
        public static final int SERVEROS_FIELD_NUMBER = 11;
        public static final int STATUS_FIELD_NUMBER = 9;
        public static final int WINDOWSAPPVERSION_FIELD_NUMBER = 5;
        private int bitField0_;
        private String crossAppSessionId_ = "";
        private String discoverySessionId_ = "";
        private String clientAppSessionId_ = "";
        private String binderSessionId_ = "";
        private String windowsAppVersion_ = "";
        private String event_ = "";
        private String eventSubcategory_ = "";
        private String message_ = "";
        private String status_ = "";
        private String serverName_ = "";
        private String serverOs_ = "";
        private String appBuildFlavor_ = "";

        private OculusRemoteDesktopPairing() {
        }

        @Override
        public final boolean hasCrossAppSessionId() {
            return (this.bitField0_ & 1) != 0;
        }

        @Override
        public final String getCrossAppSessionId() {
            return this.crossAppSessionId_;
        }

        @Override
        public final ByteString getCrossAppSessionIdBytes() {
            return ByteString.copyFromUtf8(this.crossAppSessionId_);
        }

        private void setCrossAppSessionId(String value) {
            value.getClass();
            this.bitField0_ |= 1;
            this.crossAppSessionId_ = value;
        }

        private void clearCrossAppSessionId() {
            this.bitField0_ &= -2;
            this.crossAppSessionId_ = getDefaultInstance().getCrossAppSessionId();
        }

        private void setCrossAppSessionIdBytes(ByteString value) {
            this.crossAppSessionId_ = value.toStringUtf8();
            this.bitField0_ |= 1;
        }

        @Override
        public final boolean hasDiscoverySessionId() {
            return (this.bitField0_ & 2) != 0;
        }

        @Override
        public final String getDiscoverySessionId() {
            return this.discoverySessionId_;
        }

        @Override
        public final ByteString getDiscoverySessionIdBytes() {
            return ByteString.copyFromUtf8(this.discoverySessionId_);
        }

        private void setDiscoverySessionId(String value) {
            value.getClass();
            this.bitField0_ |= 2;
            this.discoverySessionId_ = value;
        }

        private void clearDiscoverySessionId() {
            this.bitField0_ &= -3;
            this.discoverySessionId_ = getDefaultInstance().getDiscoverySessionId();
        }

        private void setDiscoverySessionIdBytes(ByteString value) {
            this.discoverySessionId_ = value.toStringUtf8();
            this.bitField0_ |= 2;
        }

        @Override
        public final boolean hasClientAppSessionId() {
            return (this.bitField0_ & 4) != 0;
        }

        @Override
        public final String getClientAppSessionId() {
            return this.clientAppSessionId_;
        }

        @Override
        public final ByteString getClientAppSessionIdBytes() {
            return ByteString.copyFromUtf8(this.clientAppSessionId_);
        }

        private void setClientAppSessionId(String value) {
            value.getClass();
            this.bitField0_ |= 4;
            this.clientAppSessionId_ = value;
        }

        private void clearClientAppSessionId() {
            this.bitField0_ &= -5;
            this.clientAppSessionId_ = getDefaultInstance().getClientAppSessionId();
        }

        private void setClientAppSessionIdBytes(ByteString value) {
            this.clientAppSessionId_ = value.toStringUtf8();
            this.bitField0_ |= 4;
        }

        @Override
        public final boolean hasBinderSessionId() {
            return (this.bitField0_ & 8) != 0;
        }

        @Override
        public final String getBinderSessionId() {
            return this.binderSessionId_;
        }

        @Override
        public final ByteString getBinderSessionIdBytes() {
            return ByteString.copyFromUtf8(this.binderSessionId_);
        }

        private void setBinderSessionId(String value) {
            value.getClass();
            this.bitField0_ |= 8;
            this.binderSessionId_ = value;
        }

        private void clearBinderSessionId() {
            this.bitField0_ &= -9;
            this.binderSessionId_ = getDefaultInstance().getBinderSessionId();
        }

        private void setBinderSessionIdBytes(ByteString value) {
            this.binderSessionId_ = value.toStringUtf8();
            this.bitField0_ |= 8;
        }

        @Override
        public final boolean hasWindowsAppVersion() {
            return (this.bitField0_ & 16) != 0;
        }

        @Override
        public final String getWindowsAppVersion() {
            return this.windowsAppVersion_;
        }

        @Override
        public final ByteString getWindowsAppVersionBytes() {
            return ByteString.copyFromUtf8(this.windowsAppVersion_);
        }

        private void setWindowsAppVersion(String value) {
            value.getClass();
            this.bitField0_ |= 16;
            this.windowsAppVersion_ = value;
        }

        private void clearWindowsAppVersion() {
            this.bitField0_ &= -17;
            this.windowsAppVersion_ = getDefaultInstance().getWindowsAppVersion();
        }

        private void setWindowsAppVersionBytes(ByteString value) {
            this.windowsAppVersion_ = value.toStringUtf8();
            this.bitField0_ |= 16;
        }

        @Override
        public final boolean hasEvent() {
            return (this.bitField0_ & 32) != 0;
        }

        @Override
        public final String getEvent() {
            return this.event_;
        }

        @Override
        public final ByteString getEventBytes() {
            return ByteString.copyFromUtf8(this.event_);
        }

        private void setEvent(String value) {
            value.getClass();
            this.bitField0_ |= 32;
            this.event_ = value;
        }

        private void clearEvent() {
            this.bitField0_ &= -33;
            this.event_ = getDefaultInstance().getEvent();
        }

        private void setEventBytes(ByteString value) {
            this.event_ = value.toStringUtf8();
            this.bitField0_ |= 32;
        }

        @Override
        public final boolean hasEventSubcategory() {
            return (this.bitField0_ & 64) != 0;
        }

        @Override
        public final String getEventSubcategory() {
            return this.eventSubcategory_;
        }

        @Override
        public final ByteString getEventSubcategoryBytes() {
            return ByteString.copyFromUtf8(this.eventSubcategory_);
        }

        private void setEventSubcategory(String value) {
            value.getClass();
            this.bitField0_ |= 64;
            this.eventSubcategory_ = value;
        }

        private void clearEventSubcategory() {
            this.bitField0_ &= -65;
            this.eventSubcategory_ = getDefaultInstance().getEventSubcategory();
        }

        private void setEventSubcategoryBytes(ByteString value) {
            this.eventSubcategory_ = value.toStringUtf8();
            this.bitField0_ |= 64;
        }

        @Override
        public final boolean hasMessage() {
            return (this.bitField0_ & 128) != 0;
        }

        @Override
        public final String getMessage() {
            return this.message_;
        }

        @Override
        public final ByteString getMessageBytes() {
            return ByteString.copyFromUtf8(this.message_);
        }

        private void setMessage(String value) {
            value.getClass();
            this.bitField0_ |= 128;
            this.message_ = value;
        }

        private void clearMessage() {
            this.bitField0_ &= -129;
            this.message_ = getDefaultInstance().getMessage();
        }

        private void setMessageBytes(ByteString value) {
            this.message_ = value.toStringUtf8();
            this.bitField0_ |= 128;
        }

        @Override
        public final boolean hasStatus() {
            return (this.bitField0_ & 256) != 0;
        }

        @Override
        public final String getStatus() {
            return this.status_;
        }

        @Override
        public final ByteString getStatusBytes() {
            return ByteString.copyFromUtf8(this.status_);
        }

        private void setStatus(String value) {
            value.getClass();
            this.bitField0_ |= 256;
            this.status_ = value;
        }

        private void clearStatus() {
            this.bitField0_ &= -257;
            this.status_ = getDefaultInstance().getStatus();
        }

        private void setStatusBytes(ByteString value) {
            this.status_ = value.toStringUtf8();
            this.bitField0_ |= 256;
        }

        @Override
        public final boolean hasServerName() {
            return (this.bitField0_ & 512) != 0;
        }

        @Override
        public final String getServerName() {
            return this.serverName_;
        }

        @Override
        public final ByteString getServerNameBytes() {
            return ByteString.copyFromUtf8(this.serverName_);
        }

        private void setServerName(String value) {
            value.getClass();
            this.bitField0_ |= 512;
            this.serverName_ = value;
        }

        private void clearServerName() {
            this.bitField0_ &= -513;
            this.serverName_ = getDefaultInstance().getServerName();
        }

        private void setServerNameBytes(ByteString value) {
            this.serverName_ = value.toStringUtf8();
            this.bitField0_ |= 512;
        }

        @Override
        public final boolean hasServerOs() {
            return (this.bitField0_ & 1024) != 0;
        }

        @Override
        public final String getServerOs() {
            return this.serverOs_;
        }

        @Override
        public final ByteString getServerOsBytes() {
            return ByteString.copyFromUtf8(this.serverOs_);
        }

        private void setServerOs(String value) {
            value.getClass();
            this.bitField0_ |= 1024;
            this.serverOs_ = value;
        }

        private void clearServerOs() {
            this.bitField0_ &= -1025;
            this.serverOs_ = getDefaultInstance().getServerOs();
        }

        private void setServerOsBytes(ByteString value) {
            this.serverOs_ = value.toStringUtf8();
            this.bitField0_ |= 1024;
        }

        @Override
        public final boolean hasAppBuildFlavor() {
            return (this.bitField0_ & 2048) != 0;
        }

        @Override
        public final String getAppBuildFlavor() {
            return this.appBuildFlavor_;
        }

        @Override
        public final ByteString getAppBuildFlavorBytes() {
            return ByteString.copyFromUtf8(this.appBuildFlavor_);
        }

        private void setAppBuildFlavor(String value) {
            value.getClass();
            this.bitField0_ |= 2048;
            this.appBuildFlavor_ = value;
        }

        private void clearAppBuildFlavor() {
            this.bitField0_ &= -2049;
            this.appBuildFlavor_ = getDefaultInstance().getAppBuildFlavor();
        }

        private void setAppBuildFlavorBytes(ByteString value) {
            this.appBuildFlavor_ = value.toStringUtf8();
            this.bitField0_ |= 2048;
        }

        public static OculusRemoteDesktopPairing parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static OculusRemoteDesktopPairing parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static OculusRemoteDesktopPairing parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static OculusRemoteDesktopPairing parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static OculusRemoteDesktopPairing parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static OculusRemoteDesktopPairing parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static OculusRemoteDesktopPairing parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static OculusRemoteDesktopPairing parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static OculusRemoteDesktopPairing parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static OculusRemoteDesktopPairing parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static OculusRemoteDesktopPairing parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static OculusRemoteDesktopPairing parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(OculusRemoteDesktopPairing prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @Override // com.google.repack.protobuf.GeneratedMessageLite
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new OculusRemoteDesktopPairing();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\f\0\u0001\u0001\f\f\0\0\0\u0001\u1008\0\u0002\u1008\u0001\u0003\u1008\u0002\u0004\u1008\u0003\u0005\u1008\u0004\u0006\u1008\u0005\u0007\u1008\u0006\b\u1008\u0007\t\u1008\b\n\u1008\t\u000b\u1008\n\f\u1008\u000b", new Object[]{"bitField0_", "crossAppSessionId_", "discoverySessionId_", "clientAppSessionId_", "binderSessionId_", "windowsAppVersion_", "event_", "eventSubcategory_", "message_", "status_", "serverName_", "serverOs_", "appBuildFlavor_"});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<OculusRemoteDesktopPairing> parser = PARSER;
                    if (parser == null) {
                        synchronized (OculusRemoteDesktopPairing.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static OculusRemoteDesktopPairing getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<OculusRemoteDesktopPairing> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        static {
            OculusRemoteDesktopPairing defaultInstance = new OculusRemoteDesktopPairing();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(OculusRemoteDesktopPairing.class, defaultInstance);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<OculusRemoteDesktopPairing, Builder> implements OculusRemoteDesktopPairingOrBuilder {
            private Builder() {
                super(OculusRemoteDesktopPairing.DEFAULT_INSTANCE);
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPairingProto.OculusRemoteDesktopPairingOrBuilder
            public final boolean hasCrossAppSessionId() {
                return instance.hasCrossAppSessionId();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPairingProto.OculusRemoteDesktopPairingOrBuilder
            public final String getCrossAppSessionId() {
                return instance.getCrossAppSessionId();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPairingProto.OculusRemoteDesktopPairingOrBuilder
            public final ByteString getCrossAppSessionIdBytes() {
                return instance.getCrossAppSessionIdBytes();
            }

            public final Builder setCrossAppSessionId(String value) {
                copyOnWrite();
                instance.setCrossAppSessionId(value);
                return this;
            }

            public final Builder clearCrossAppSessionId() {
                copyOnWrite();
                instance.clearCrossAppSessionId();
                return this;
            }

            public final Builder setCrossAppSessionIdBytes(ByteString value) {
                copyOnWrite();
                instance.setCrossAppSessionIdBytes(value);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPairingProto.OculusRemoteDesktopPairingOrBuilder
            public final boolean hasDiscoverySessionId() {
                return instance.hasDiscoverySessionId();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPairingProto.OculusRemoteDesktopPairingOrBuilder
            public final String getDiscoverySessionId() {
                return instance.getDiscoverySessionId();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPairingProto.OculusRemoteDesktopPairingOrBuilder
            public final ByteString getDiscoverySessionIdBytes() {
                return instance.getDiscoverySessionIdBytes();
            }

            public final Builder setDiscoverySessionId(String value) {
                copyOnWrite();
                instance.setDiscoverySessionId(value);
                return this;
            }

            public final Builder clearDiscoverySessionId() {
                copyOnWrite();
                instance.clearDiscoverySessionId();
                return this;
            }

            public final Builder setDiscoverySessionIdBytes(ByteString value) {
                copyOnWrite();
                instance.setDiscoverySessionIdBytes(value);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPairingProto.OculusRemoteDesktopPairingOrBuilder
            public final boolean hasClientAppSessionId() {
                return instance.hasClientAppSessionId();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPairingProto.OculusRemoteDesktopPairingOrBuilder
            public final String getClientAppSessionId() {
                return instance.getClientAppSessionId();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPairingProto.OculusRemoteDesktopPairingOrBuilder
            public final ByteString getClientAppSessionIdBytes() {
                return instance.getClientAppSessionIdBytes();
            }

            public final Builder setClientAppSessionId(String value) {
                copyOnWrite();
                instance.setClientAppSessionId(value);
                return this;
            }

            public final Builder clearClientAppSessionId() {
                copyOnWrite();
                instance.clearClientAppSessionId();
                return this;
            }

            public final Builder setClientAppSessionIdBytes(ByteString value) {
                copyOnWrite();
                instance.setClientAppSessionIdBytes(value);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPairingProto.OculusRemoteDesktopPairingOrBuilder
            public final boolean hasBinderSessionId() {
                return instance.hasBinderSessionId();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPairingProto.OculusRemoteDesktopPairingOrBuilder
            public final String getBinderSessionId() {
                return instance.getBinderSessionId();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPairingProto.OculusRemoteDesktopPairingOrBuilder
            public final ByteString getBinderSessionIdBytes() {
                return instance.getBinderSessionIdBytes();
            }

            public final Builder setBinderSessionId(String value) {
                copyOnWrite();
                instance.setBinderSessionId(value);
                return this;
            }

            public final Builder clearBinderSessionId() {
                copyOnWrite();
                instance.clearBinderSessionId();
                return this;
            }

            public final Builder setBinderSessionIdBytes(ByteString value) {
                copyOnWrite();
                instance.setBinderSessionIdBytes(value);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPairingProto.OculusRemoteDesktopPairingOrBuilder
            public final boolean hasWindowsAppVersion() {
                return instance.hasWindowsAppVersion();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPairingProto.OculusRemoteDesktopPairingOrBuilder
            public final String getWindowsAppVersion() {
                return instance.getWindowsAppVersion();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPairingProto.OculusRemoteDesktopPairingOrBuilder
            public final ByteString getWindowsAppVersionBytes() {
                return instance.getWindowsAppVersionBytes();
            }

            public final Builder setWindowsAppVersion(String value) {
                copyOnWrite();
                instance.setWindowsAppVersion(value);
                return this;
            }

            public final Builder clearWindowsAppVersion() {
                copyOnWrite();
                instance.clearWindowsAppVersion();
                return this;
            }

            public final Builder setWindowsAppVersionBytes(ByteString value) {
                copyOnWrite();
                instance.setWindowsAppVersionBytes(value);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPairingProto.OculusRemoteDesktopPairingOrBuilder
            public final boolean hasEvent() {
                return instance.hasEvent();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPairingProto.OculusRemoteDesktopPairingOrBuilder
            public final String getEvent() {
                return instance.getEvent();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPairingProto.OculusRemoteDesktopPairingOrBuilder
            public final ByteString getEventBytes() {
                return instance.getEventBytes();
            }

            public final Builder setEvent(String value) {
                copyOnWrite();
                instance.setEvent(value);
                return this;
            }

            public final Builder clearEvent() {
                copyOnWrite();
                instance.clearEvent();
                return this;
            }

            public final Builder setEventBytes(ByteString value) {
                copyOnWrite();
                instance.setEventBytes(value);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPairingProto.OculusRemoteDesktopPairingOrBuilder
            public final boolean hasEventSubcategory() {
                return instance.hasEventSubcategory();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPairingProto.OculusRemoteDesktopPairingOrBuilder
            public final String getEventSubcategory() {
                return instance.getEventSubcategory();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPairingProto.OculusRemoteDesktopPairingOrBuilder
            public final ByteString getEventSubcategoryBytes() {
                return instance.getEventSubcategoryBytes();
            }

            public final Builder setEventSubcategory(String value) {
                copyOnWrite();
                instance.setEventSubcategory(value);
                return this;
            }

            public final Builder clearEventSubcategory() {
                copyOnWrite();
                instance.clearEventSubcategory();
                return this;
            }

            public final Builder setEventSubcategoryBytes(ByteString value) {
                copyOnWrite();
                instance.setEventSubcategoryBytes(value);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPairingProto.OculusRemoteDesktopPairingOrBuilder
            public final boolean hasMessage() {
                return instance.hasMessage();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPairingProto.OculusRemoteDesktopPairingOrBuilder
            public final String getMessage() {
                return instance.getMessage();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPairingProto.OculusRemoteDesktopPairingOrBuilder
            public final ByteString getMessageBytes() {
                return instance.getMessageBytes();
            }

            public final Builder setMessage(String value) {
                copyOnWrite();
                instance.setMessage(value);
                return this;
            }

            public final Builder clearMessage() {
                copyOnWrite();
                instance.clearMessage();
                return this;
            }

            public final Builder setMessageBytes(ByteString value) {
                copyOnWrite();
                instance.setMessageBytes(value);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPairingProto.OculusRemoteDesktopPairingOrBuilder
            public final boolean hasStatus() {
                return instance.hasStatus();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPairingProto.OculusRemoteDesktopPairingOrBuilder
            public final String getStatus() {
                return instance.getStatus();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPairingProto.OculusRemoteDesktopPairingOrBuilder
            public final ByteString getStatusBytes() {
                return instance.getStatusBytes();
            }

            public final Builder setStatus(String value) {
                copyOnWrite();
                instance.setStatus(value);
                return this;
            }

            public final Builder clearStatus() {
                copyOnWrite();
                instance.clearStatus();
                return this;
            }

            public final Builder setStatusBytes(ByteString value) {
                copyOnWrite();
                instance.setStatusBytes(value);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPairingProto.OculusRemoteDesktopPairingOrBuilder
            public final boolean hasServerName() {
                return instance.hasServerName();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPairingProto.OculusRemoteDesktopPairingOrBuilder
            public final String getServerName() {
                return instance.getServerName();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPairingProto.OculusRemoteDesktopPairingOrBuilder
            public final ByteString getServerNameBytes() {
                return instance.getServerNameBytes();
            }

            public final Builder setServerName(String value) {
                copyOnWrite();
                instance.setServerName(value);
                return this;
            }

            public final Builder clearServerName() {
                copyOnWrite();
                instance.clearServerName();
                return this;
            }

            public final Builder setServerNameBytes(ByteString value) {
                copyOnWrite();
                instance.setServerNameBytes(value);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPairingProto.OculusRemoteDesktopPairingOrBuilder
            public final boolean hasServerOs() {
                return instance.hasServerOs();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPairingProto.OculusRemoteDesktopPairingOrBuilder
            public final String getServerOs() {
                return instance.getServerOs();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPairingProto.OculusRemoteDesktopPairingOrBuilder
            public final ByteString getServerOsBytes() {
                return instance.getServerOsBytes();
            }

            public final Builder setServerOs(String value) {
                copyOnWrite();
                instance.setServerOs(value);
                return this;
            }

            public final Builder clearServerOs() {
                copyOnWrite();
                instance.clearServerOs();
                return this;
            }

            public final Builder setServerOsBytes(ByteString value) {
                copyOnWrite();
                instance.setServerOsBytes(value);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPairingProto.OculusRemoteDesktopPairingOrBuilder
            public final boolean hasAppBuildFlavor() {
                return instance.hasAppBuildFlavor();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPairingProto.OculusRemoteDesktopPairingOrBuilder
            public final String getAppBuildFlavor() {
                return instance.getAppBuildFlavor();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPairingProto.OculusRemoteDesktopPairingOrBuilder
            public final ByteString getAppBuildFlavorBytes() {
                return instance.getAppBuildFlavorBytes();
            }

            public final Builder setAppBuildFlavor(String value) {
                copyOnWrite();
                instance.setAppBuildFlavor(value);
                return this;
            }

            public final Builder clearAppBuildFlavor() {
                copyOnWrite();
                instance.clearAppBuildFlavor();
                return this;
            }

            public final Builder setAppBuildFlavorBytes(ByteString value) {
                copyOnWrite();
                instance.setAppBuildFlavorBytes(value);
                return this;
            }
        }
    }
}
