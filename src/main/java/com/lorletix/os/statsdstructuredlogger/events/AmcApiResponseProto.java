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

public final class AmcApiResponseProto {

    public interface AmcApiResponseOrBuilder extends MessageLiteOrBuilder {
        String getApiIdentifier();

        ByteString getApiIdentifierBytes();

        long getApiName();

        String getConnectedClients();

        ByteString getConnectedClientsBytes();

        String getCurrentConnectionState();

        ByteString getCurrentConnectionStateBytes();

        String getCurrentConnetionState();

        ByteString getCurrentConnetionStateBytes();

        long getDuration();

        String getException();

        ByteString getExceptionBytes();

        String getOcmsVersion();

        ByteString getOcmsVersionBytes();

        String getOldConnectionState();

        ByteString getOldConnectionStateBytes();

        String getRequestId();

        ByteString getRequestIdBytes();

        String getTargetProcess();

        ByteString getTargetProcessBytes();

        boolean hasApiIdentifier();

        boolean hasApiName();

        boolean hasConnectedClients();

        boolean hasCurrentConnectionState();

        boolean hasCurrentConnetionState();

        boolean hasDuration();

        boolean hasException();

        boolean hasOcmsVersion();

        boolean hasOldConnectionState();

        boolean hasRequestId();

        boolean hasTargetProcess();
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
    }

    public static final class AmcApiResponse extends GeneratedMessageLite<AmcApiResponse, AmcApiResponse.Builder> implements AmcApiResponseOrBuilder {
        public static final int APIIDENTIFIER_FIELD_NUMBER = 10;
        public static final int APINAME_FIELD_NUMBER = 5;
        public static final int CONNECTEDCLIENTS_FIELD_NUMBER = 3;
        public static final int CURRENTCONNECTIONSTATE_FIELD_NUMBER = 9;
        public static final int CURRENTCONNETIONSTATE_FIELD_NUMBER = 2;
        private static final AmcApiResponse DEFAULT_INSTANCE = new AmcApiResponse();
        public static final int DURATION_FIELD_NUMBER = 4;
        public static final int EXCEPTION_FIELD_NUMBER = 7;
        public static final int OCMSVERSION_FIELD_NUMBER = 8;
        public static final int OLDCONNECTIONSTATE_FIELD_NUMBER = 1;
        private static volatile Parser<AmcApiResponse> PARSER = null;
        public static final int REQUESTID_FIELD_NUMBER = 6;
        public static final int TARGETPROCESS_FIELD_NUMBER = 11;
        private long apiName_;
        private String apiIdentifier_ = "";
        private int bitField0_;
        private String connectedClients_ = "";
        private String currentConnectionState_ = "";
        private String currentConnetionState_ = "";
        private long duration_;
        private String exception_ = "";
        private String ocmsVersion_ = "";
        private String oldConnectionState_ = "";
        private String requestId_ = "";
        private String targetProcess_ = "";

        static {
            GeneratedMessageLite.registerDefaultInstance(AmcApiResponse.class, DEFAULT_INSTANCE);
        }

        private AmcApiResponse() {
        }

        public final boolean hasOldConnectionState() {
            return (this.bitField0_ & 1) != 0;
        }

        public final String getOldConnectionState() {
            return this.oldConnectionState_;
        }

        public final ByteString getOldConnectionStateBytes() {
            return ByteString.copyFromUtf8(this.oldConnectionState_);
        }

        private void setOldConnectionState(String str) {
            str.getClass();
            this.bitField0_ |= 1;
            this.oldConnectionState_ = str;
        }

        private void clearOldConnectionState() {
            this.bitField0_ &= -2;
            this.oldConnectionState_ = getDefaultInstance().getOldConnectionState();
        }

        private void setOldConnectionStateBytes(ByteString byteString) {
            this.oldConnectionState_ = byteString.toStringUtf8();
            this.bitField0_ |= 1;
        }

        public final boolean hasCurrentConnetionState() {
            return (this.bitField0_ & 2) != 0;
        }

        public final String getCurrentConnetionState() {
            return this.currentConnetionState_;
        }

        public final ByteString getCurrentConnetionStateBytes() {
            return ByteString.copyFromUtf8(this.currentConnetionState_);
        }

        private void setCurrentConnetionState(String str) {
            str.getClass();
            this.bitField0_ |= 2;
            this.currentConnetionState_ = str;
        }

        private void clearCurrentConnetionState() {
            this.bitField0_ &= -3;
            this.currentConnetionState_ = getDefaultInstance().getCurrentConnetionState();
        }

        private void setCurrentConnetionStateBytes(ByteString byteString) {
            this.currentConnetionState_ = byteString.toStringUtf8();
            this.bitField0_ |= 2;
        }

        public final boolean hasConnectedClients() {
            return (this.bitField0_ & 4) != 0;
        }

        public final String getConnectedClients() {
            return this.connectedClients_;
        }

        public final ByteString getConnectedClientsBytes() {
            return ByteString.copyFromUtf8(this.connectedClients_);
        }

        private void setConnectedClients(String str) {
            str.getClass();
            this.bitField0_ |= 4;
            this.connectedClients_ = str;
        }

        private void clearConnectedClients() {
            this.bitField0_ &= -5;
            this.connectedClients_ = getDefaultInstance().getConnectedClients();
        }

        private void setConnectedClientsBytes(ByteString byteString) {
            this.connectedClients_ = byteString.toStringUtf8();
            this.bitField0_ |= 4;
        }

        public final boolean hasDuration() {
            return (this.bitField0_ & 8) != 0;
        }

        public final long getDuration() {
            return this.duration_;
        }

        private void setDuration(long j) {
            this.bitField0_ |= 8;
            this.duration_ = j;
        }

        private void clearDuration() {
            this.bitField0_ &= -9;
            this.duration_ = 0;
        }

        public final boolean hasApiName() {
            return (this.bitField0_ & 16) != 0;
        }

        public final long getApiName() {
            return this.apiName_;
        }

        private void setApiName(long j) {
            this.bitField0_ |= 16;
            this.apiName_ = j;
        }

        private void clearApiName() {
            this.bitField0_ &= -17;
            this.apiName_ = 0;
        }

        public final boolean hasRequestId() {
            return (this.bitField0_ & 32) != 0;
        }

        public final String getRequestId() {
            return this.requestId_;
        }

        public final ByteString getRequestIdBytes() {
            return ByteString.copyFromUtf8(this.requestId_);
        }

        private void setRequestId(String str) {
            str.getClass();
            this.bitField0_ |= 32;
            this.requestId_ = str;
        }

        private void clearRequestId() {
            this.bitField0_ &= -33;
            this.requestId_ = getDefaultInstance().getRequestId();
        }

        private void setRequestIdBytes(ByteString byteString) {
            this.requestId_ = byteString.toStringUtf8();
            this.bitField0_ |= 32;
        }

        public final boolean hasException() {
            return (this.bitField0_ & 64) != 0;
        }

        public final String getException() {
            return this.exception_;
        }

        public final ByteString getExceptionBytes() {
            return ByteString.copyFromUtf8(this.exception_);
        }

        private void setException(String str) {
            str.getClass();
            this.bitField0_ |= 64;
            this.exception_ = str;
        }

        private void clearException() {
            this.bitField0_ &= -65;
            this.exception_ = getDefaultInstance().getException();
        }

        private void setExceptionBytes(ByteString byteString) {
            this.exception_ = byteString.toStringUtf8();
            this.bitField0_ |= 64;
        }

        public final boolean hasOcmsVersion() {
            return (this.bitField0_ & 128) != 0;
        }

        public final String getOcmsVersion() {
            return this.ocmsVersion_;
        }

        public final ByteString getOcmsVersionBytes() {
            return ByteString.copyFromUtf8(this.ocmsVersion_);
        }

        private void setOcmsVersion(String str) {
            str.getClass();
            this.bitField0_ |= 128;
            this.ocmsVersion_ = str;
        }

        private void clearOcmsVersion() {
            this.bitField0_ &= -129;
            this.ocmsVersion_ = getDefaultInstance().getOcmsVersion();
        }

        private void setOcmsVersionBytes(ByteString byteString) {
            this.ocmsVersion_ = byteString.toStringUtf8();
            this.bitField0_ |= 128;
        }

        public final boolean hasCurrentConnectionState() {
            return (this.bitField0_ & 256) != 0;
        }

        public final String getCurrentConnectionState() {
            return this.currentConnectionState_;
        }

        public final ByteString getCurrentConnectionStateBytes() {
            return ByteString.copyFromUtf8(this.currentConnectionState_);
        }

        private void setCurrentConnectionState(String str) {
            str.getClass();
            this.bitField0_ |= 256;
            this.currentConnectionState_ = str;
        }

        private void clearCurrentConnectionState() {
            this.bitField0_ &= -257;
            this.currentConnectionState_ = getDefaultInstance().getCurrentConnectionState();
        }

        private void setCurrentConnectionStateBytes(ByteString byteString) {
            this.currentConnectionState_ = byteString.toStringUtf8();
            this.bitField0_ |= 256;
        }

        public final boolean hasApiIdentifier() {
            return (this.bitField0_ & 512) != 0;
        }

        public final String getApiIdentifier() {
            return this.apiIdentifier_;
        }

        public final ByteString getApiIdentifierBytes() {
            return ByteString.copyFromUtf8(this.apiIdentifier_);
        }

        private void setApiIdentifier(String str) {
            str.getClass();
            this.bitField0_ |= 512;
            this.apiIdentifier_ = str;
        }

        private void clearApiIdentifier() {
            this.bitField0_ &= -513;
            this.apiIdentifier_ = getDefaultInstance().getApiIdentifier();
        }

        private void setApiIdentifierBytes(ByteString byteString) {
            this.apiIdentifier_ = byteString.toStringUtf8();
            this.bitField0_ |= 512;
        }

        public final boolean hasTargetProcess() {
            return (this.bitField0_ & 1024) != 0;
        }

        public final String getTargetProcess() {
            return this.targetProcess_;
        }

        public final ByteString getTargetProcessBytes() {
            return ByteString.copyFromUtf8(this.targetProcess_);
        }

        private void setTargetProcess(String str) {
            str.getClass();
            this.bitField0_ |= 1024;
            this.targetProcess_ = str;
        }

        private void clearTargetProcess() {
            this.bitField0_ &= -1025;
            this.targetProcess_ = getDefaultInstance().getTargetProcess();
        }

        private void setTargetProcessBytes(ByteString byteString) {
            this.targetProcess_ = byteString.toStringUtf8();
            this.bitField0_ |= 1024;
        }

        public static AmcApiResponse parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return (AmcApiResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        public static AmcApiResponse parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (AmcApiResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
        }

        public static AmcApiResponse parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return (AmcApiResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static AmcApiResponse parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (AmcApiResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
        }

        public static AmcApiResponse parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            return (AmcApiResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
        }

        public static AmcApiResponse parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (AmcApiResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
        }

        public static AmcApiResponse parseFrom(InputStream inputStream) throws IOException {
            return (AmcApiResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static AmcApiResponse parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (AmcApiResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static AmcApiResponse parseDelimitedFrom(InputStream inputStream) throws IOException {
            return (AmcApiResponse) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static AmcApiResponse parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (AmcApiResponse) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static AmcApiResponse parseFrom(CodedInputStream codedInputStream) throws IOException {
            return (AmcApiResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static AmcApiResponse parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (AmcApiResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(AmcApiResponse amcApiResponse) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(amcApiResponse);
        }

        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new AmcApiResponse();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = {"bitField0_", "oldConnectionState_", "currentConnetionState_",
                            "connectedClients_", "duration_", "apiName_", "requestId_", "exception_",
                            "ocmsVersion_", "currentConnectionState_", "apiIdentifier_", "targetProcess_"};
                    return newMessageInfo(DEFAULT_INSTANCE,
                            "\u0001\u000b\0\u0001\u0001\u000b\u000b\0\0\0\u0001\u1008\0\u0002\u1008\u0001\u0003\u1008\u0002\u0004\u1002\u0003\u0005\u1002\u0004\u0006\u1008\u0005\u0007\u1008\u0006\b\u1008\u0007\t\u1008\b\n\u1008\t\u000b\u1008\n",
                            objects);
                }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER: {
                    // Lazily create the parser with double-checked locking
                    Parser<AmcApiResponse> parser = PARSER;
                    if (parser == null) {
                        synchronized (AmcApiResponse.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static AmcApiResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<AmcApiResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<AmcApiResponse, Builder> implements AmcApiResponseOrBuilder {
            private Builder() {
                super(AmcApiResponse.DEFAULT_INSTANCE);
            }

            public final boolean hasOldConnectionState() {
                return ((AmcApiResponse) this.instance).hasOldConnectionState();
            }

            public final String getOldConnectionState() {
                return ((AmcApiResponse) this.instance).getOldConnectionState();
            }

            public final ByteString getOldConnectionStateBytes() {
                return ((AmcApiResponse) this.instance).getOldConnectionStateBytes();
            }

            public final Builder setOldConnectionState(String str) {
                copyOnWrite();
                ((AmcApiResponse) this.instance).setOldConnectionState(str);
                return this;
            }

            public final Builder clearOldConnectionState() {
                copyOnWrite();
                ((AmcApiResponse) this.instance).clearOldConnectionState();
                return this;
            }

            public final Builder setOldConnectionStateBytes(ByteString byteString) {
                copyOnWrite();
                ((AmcApiResponse) this.instance).setOldConnectionStateBytes(byteString);
                return this;
            }

            public final boolean hasCurrentConnetionState() {
                return ((AmcApiResponse) this.instance).hasCurrentConnetionState();
            }

            public final String getCurrentConnetionState() {
                return ((AmcApiResponse) this.instance).getCurrentConnetionState();
            }

            public final ByteString getCurrentConnetionStateBytes() {
                return ((AmcApiResponse) this.instance).getCurrentConnetionStateBytes();
            }

            public final Builder setCurrentConnetionState(String str) {
                copyOnWrite();
                ((AmcApiResponse) this.instance).setCurrentConnetionState(str);
                return this;
            }

            public final Builder clearCurrentConnetionState() {
                copyOnWrite();
                ((AmcApiResponse) this.instance).clearCurrentConnetionState();
                return this;
            }

            public final Builder setCurrentConnetionStateBytes(ByteString byteString) {
                copyOnWrite();
                ((AmcApiResponse) this.instance).setCurrentConnetionStateBytes(byteString);
                return this;
            }

            public final boolean hasConnectedClients() {
                return ((AmcApiResponse) this.instance).hasConnectedClients();
            }

            public final String getConnectedClients() {
                return ((AmcApiResponse) this.instance).getConnectedClients();
            }

            public final ByteString getConnectedClientsBytes() {
                return ((AmcApiResponse) this.instance).getConnectedClientsBytes();
            }

            public final Builder setConnectedClients(String str) {
                copyOnWrite();
                ((AmcApiResponse) this.instance).setConnectedClients(str);
                return this;
            }

            public final Builder clearConnectedClients() {
                copyOnWrite();
                ((AmcApiResponse) this.instance).clearConnectedClients();
                return this;
            }

            public final Builder setConnectedClientsBytes(ByteString byteString) {
                copyOnWrite();
                ((AmcApiResponse) this.instance).setConnectedClientsBytes(byteString);
                return this;
            }

            public final boolean hasDuration() {
                return ((AmcApiResponse) this.instance).hasDuration();
            }

            public final long getDuration() {
                return ((AmcApiResponse) this.instance).getDuration();
            }

            public final Builder setDuration(long j) {
                copyOnWrite();
                ((AmcApiResponse) this.instance).setDuration(j);
                return this;
            }

            public final Builder clearDuration() {
                copyOnWrite();
                ((AmcApiResponse) this.instance).clearDuration();
                return this;
            }

            public final boolean hasApiName() {
                return ((AmcApiResponse) this.instance).hasApiName();
            }

            public final long getApiName() {
                return ((AmcApiResponse) this.instance).getApiName();
            }

            public final Builder setApiName(long j) {
                copyOnWrite();
                ((AmcApiResponse) this.instance).setApiName(j);
                return this;
            }

            public final Builder clearApiName() {
                copyOnWrite();
                ((AmcApiResponse) this.instance).clearApiName();
                return this;
            }

            public final boolean hasRequestId() {
                return ((AmcApiResponse) this.instance).hasRequestId();
            }

            public final String getRequestId() {
                return ((AmcApiResponse) this.instance).getRequestId();
            }

            public final ByteString getRequestIdBytes() {
                return ((AmcApiResponse) this.instance).getRequestIdBytes();
            }

            public final Builder setRequestId(String str) {
                copyOnWrite();
                ((AmcApiResponse) this.instance).setRequestId(str);
                return this;
            }

            public final Builder clearRequestId() {
                copyOnWrite();
                ((AmcApiResponse) this.instance).clearRequestId();
                return this;
            }

            public final Builder setRequestIdBytes(ByteString byteString) {
                copyOnWrite();
                ((AmcApiResponse) this.instance).setRequestIdBytes(byteString);
                return this;
            }

            public final boolean hasException() {
                return ((AmcApiResponse) this.instance).hasException();
            }

            public final String getException() {
                return ((AmcApiResponse) this.instance).getException();
            }

            public final ByteString getExceptionBytes() {
                return ((AmcApiResponse) this.instance).getExceptionBytes();
            }

            public final Builder setException(String str) {
                copyOnWrite();
                ((AmcApiResponse) this.instance).setException(str);
                return this;
            }

            public final Builder clearException() {
                copyOnWrite();
                ((AmcApiResponse) this.instance).clearException();
                return this;
            }

            public final Builder setExceptionBytes(ByteString byteString) {
                copyOnWrite();
                ((AmcApiResponse) this.instance).setExceptionBytes(byteString);
                return this;
            }

            public final boolean hasOcmsVersion() {
                return ((AmcApiResponse) this.instance).hasOcmsVersion();
            }

            public final String getOcmsVersion() {
                return ((AmcApiResponse) this.instance).getOcmsVersion();
            }

            public final ByteString getOcmsVersionBytes() {
                return ((AmcApiResponse) this.instance).getOcmsVersionBytes();
            }

            public final Builder setOcmsVersion(String str) {
                copyOnWrite();
                ((AmcApiResponse) this.instance).setOcmsVersion(str);
                return this;
            }

            public final Builder clearOcmsVersion() {
                copyOnWrite();
                ((AmcApiResponse) this.instance).clearOcmsVersion();
                return this;
            }

            public final Builder setOcmsVersionBytes(ByteString byteString) {
                copyOnWrite();
                ((AmcApiResponse) this.instance).setOcmsVersionBytes(byteString);
                return this;
            }

            public final boolean hasCurrentConnectionState() {
                return ((AmcApiResponse) this.instance).hasCurrentConnectionState();
            }

            public final String getCurrentConnectionState() {
                return ((AmcApiResponse) this.instance).getCurrentConnectionState();
            }

            public final ByteString getCurrentConnectionStateBytes() {
                return ((AmcApiResponse) this.instance).getCurrentConnectionStateBytes();
            }

            public final Builder setCurrentConnectionState(String str) {
                copyOnWrite();
                ((AmcApiResponse) this.instance).setCurrentConnectionState(str);
                return this;
            }

            public final Builder clearCurrentConnectionState() {
                copyOnWrite();
                ((AmcApiResponse) this.instance).clearCurrentConnectionState();
                return this;
            }

            public final Builder setCurrentConnectionStateBytes(ByteString byteString) {
                copyOnWrite();
                ((AmcApiResponse) this.instance).setCurrentConnectionStateBytes(byteString);
                return this;
            }

            public final boolean hasApiIdentifier() {
                return ((AmcApiResponse) this.instance).hasApiIdentifier();
            }

            public final String getApiIdentifier() {
                return ((AmcApiResponse) this.instance).getApiIdentifier();
            }

            public final ByteString getApiIdentifierBytes() {
                return ((AmcApiResponse) this.instance).getApiIdentifierBytes();
            }

            public final Builder setApiIdentifier(String str) {
                copyOnWrite();
                ((AmcApiResponse) this.instance).setApiIdentifier(str);
                return this;
            }

            public final Builder clearApiIdentifier() {
                copyOnWrite();
                ((AmcApiResponse) this.instance).clearApiIdentifier();
                return this;
            }

            public final Builder setApiIdentifierBytes(ByteString byteString) {
                copyOnWrite();
                ((AmcApiResponse) this.instance).setApiIdentifierBytes(byteString);
                return this;
            }

            public final boolean hasTargetProcess() {
                return ((AmcApiResponse) this.instance).hasTargetProcess();
            }

            public final String getTargetProcess() {
                return ((AmcApiResponse) this.instance).getTargetProcess();
            }

            public final ByteString getTargetProcessBytes() {
                return ((AmcApiResponse) this.instance).getTargetProcessBytes();
            }

            public final Builder setTargetProcess(String str) {
                copyOnWrite();
                ((AmcApiResponse) this.instance).setTargetProcess(str);
                return this;
            }

            public final Builder clearTargetProcess() {
                copyOnWrite();
                ((AmcApiResponse) this.instance).clearTargetProcess();
                return this;
            }

            public final Builder setTargetProcessBytes(ByteString byteString) {
                copyOnWrite();
                ((AmcApiResponse) this.instance).setTargetProcessBytes(byteString);
                return this;
            }
        }
    }

    private AmcApiResponseProto() {
    }
}
