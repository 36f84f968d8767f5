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

public final class OculusMrdsServiceEventsProto {
    private OculusMrdsServiceEventsProto() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
    }

    public static final class OculusMrdsServiceEvents extends GeneratedMessageLite<OculusMrdsServiceEvents, OculusMrdsServiceEvents.Builder> implements OculusMrdsServiceEventsOrBuilder {
        public static final int APPBUILDFLAVOR_FIELD_NUMBER = 33;
        public static final int CLIENTSESSIONID_FIELD_NUMBER = 30;
        public static final int CONNECTIONID_FIELD_NUMBER = 3;
        public static final int CONNECTIONRESULTSTRING_FIELD_NUMBER = 18;
        public static final int CONNECTIONRESULT_FIELD_NUMBER = 17;
        public static final int CONSUMERAPPID_FIELD_NUMBER = 5;
        public static final int CONSUMERAPPPACKAGENAME_FIELD_NUMBER = 6;
        public static final int CONSUMERAPPPROCESSNAME_FIELD_NUMBER = 7;
        public static final int CONSUMERAPPSESSIONID_FIELD_NUMBER = 4;
        public static final int DISPLAYID_FIELD_NUMBER = 20;
        public static final int EVENTSTEP_FIELD_NUMBER = 10;
        public static final int EVENTSUBCATEGORY_FIELD_NUMBER = 11;
        public static final int EVENTTYPESTRING_FIELD_NUMBER = 9;
        public static final int EVENTTYPE_FIELD_NUMBER = 8;
        public static final int INSTANCEID_FIELD_NUMBER = 1;
        public static final int MESSAGE_FIELD_NUMBER = 12;
        public static final int METADATA_FIELD_NUMBER = 32;
        public static final int MRDSRESULTSTRING_FIELD_NUMBER = 16;
        public static final int MRDSRESULT_FIELD_NUMBER = 15;
        private static volatile Parser<OculusMrdsServiceEvents> PARSER = null;
        public static final int REQUESTID_FIELD_NUMBER = 2;
        public static final int RESULTSTRING_FIELD_NUMBER = 14;
        public static final int RESULT_FIELD_NUMBER = 13;
        public static final int SERVERAPPID_FIELD_NUMBER = 34;
        public static final int SERVERAPPVERSION_FIELD_NUMBER = 35;
        public static final int SERVERISAUTOCONNECT_FIELD_NUMBER = 26;
        public static final int SERVERNAME_FIELD_NUMBER = 21;
        public static final int SERVEROS_FIELD_NUMBER = 22;
        public static final int SERVERSESSIONID_FIELD_NUMBER = 31;
        public static final int XR2DSCLIENTLIBRARYVERSION_FIELD_NUMBER = 27;
        public static final int XR2DSCLIENTMAXPROTOCOLVERSION_FIELD_NUMBER = 29;
        public static final int XR2DSCLIENTMINPROTOCOLVERSION_FIELD_NUMBER = 28;
        public static final int XR2DSSERVERERROR_FIELD_NUMBER = 19;
        public static final int XR2DSSERVERMAXPROTOCOLVERSION_FIELD_NUMBER = 25;
        public static final int XR2DSSERVERMINPROTOCOLVERSION_FIELD_NUMBER = 24;
        public static final int XR2DSSERVERVERSION_FIELD_NUMBER = 23;
        private static final OculusMrdsServiceEvents DEFAULT_INSTANCE = new OculusMrdsServiceEvents();
        private int bitField0_;
        private int bitField1_;
        private long consumerAppId_;
        private long displayId_;
        private long serverAppId_;
        private boolean serverIsAutoConnect_;
        private String instanceId_ = "";
        private String requestId_ = "";
        private String connectionId_ = "";
        private String consumerAppSessionId_ = "";
        private String consumerAppPackageName_ = "";
        private String consumerAppProcessName_ = "";
        private String eventType_ = "";
        private String eventTypeString_ = "";
        private String eventStep_ = "";
        private String eventSubcategory_ = "";
        private String message_ = "";
        private String result_ = "";
        private String resultString_ = "";
        private String mrdsResult_ = "";
        private String mrdsResultString_ = "";
        private String connectionResult_ = "";
        private String connectionResultString_ = "";
        private String xr2DsServerError_ = "";
        private String serverName_ = "";
        private String serverOs_ = "";
        private String xr2DsServerVersion_ = "";
        private String xr2DsServerMinProtocolVersion_ = "";
        private String xr2DsServerMaxProtocolVersion_ = "";
        private String xr2DsClientLibraryVersion_ = "";
        private String xr2DsClientMinProtocolVersion_ = "";
        private String xr2DsClientMaxProtocolVersion_ = "";
        private String clientSessionId_ = "";
        private String serverSessionId_ = "";
        private String metaData_ = "";
        private String appBuildFlavor_ = "";
        private String serverAppVersion_ = "";

        static {
            GeneratedMessageLite.registerDefaultInstance(OculusMrdsServiceEvents.class, DEFAULT_INSTANCE);
        }

        private OculusMrdsServiceEvents() {
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final boolean hasInstanceId() {
            return (this.bitField0_ & 1) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final String getInstanceId() {
            return this.instanceId_;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final ByteString getInstanceIdBytes() {
            return ByteString.copyFromUtf8(this.instanceId_);
        }

        private void setInstanceId(String value) {
            value.getClass();
            this.bitField0_ |= 1;
            this.instanceId_ = value;
        }

        private void clearInstanceId() {
            this.bitField0_ &= -2;
            this.instanceId_ = getDefaultInstance().getInstanceId();
        }

        private void setInstanceIdBytes(ByteString byteString) {
            this.instanceId_ = byteString.toStringUtf8();
            this.bitField0_ |= 1;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final boolean hasRequestId() {
            return (this.bitField0_ & 2) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final String getRequestId() {
            return this.requestId_;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final ByteString getRequestIdBytes() {
            return ByteString.copyFromUtf8(this.requestId_);
        }

        private void setRequestId(String value) {
            value.getClass();
            this.bitField0_ |= 2;
            this.requestId_ = value;
        }

        private void clearRequestId() {
            this.bitField0_ &= -3;
            this.requestId_ = getDefaultInstance().getRequestId();
        }

        private void setRequestIdBytes(ByteString byteString) {
            this.requestId_ = byteString.toStringUtf8();
            this.bitField0_ |= 2;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final boolean hasConnectionId() {
            return (this.bitField0_ & 4) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final String getConnectionId() {
            return this.connectionId_;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final ByteString getConnectionIdBytes() {
            return ByteString.copyFromUtf8(this.connectionId_);
        }

        private void setConnectionId(String value) {
            value.getClass();
            this.bitField0_ |= 4;
            this.connectionId_ = value;
        }

        private void clearConnectionId() {
            this.bitField0_ &= -5;
            this.connectionId_ = getDefaultInstance().getConnectionId();
        }

        private void setConnectionIdBytes(ByteString byteString) {
            this.connectionId_ = byteString.toStringUtf8();
            this.bitField0_ |= 4;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final boolean hasConsumerAppSessionId() {
            return (this.bitField0_ & 8) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final String getConsumerAppSessionId() {
            return this.consumerAppSessionId_;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final ByteString getConsumerAppSessionIdBytes() {
            return ByteString.copyFromUtf8(this.consumerAppSessionId_);
        }

        private void setConsumerAppSessionId(String value) {
            value.getClass();
            this.bitField0_ |= 8;
            this.consumerAppSessionId_ = value;
        }

        private void clearConsumerAppSessionId() {
            this.bitField0_ &= -9;
            this.consumerAppSessionId_ = getDefaultInstance().getConsumerAppSessionId();
        }

        private void setConsumerAppSessionIdBytes(ByteString byteString) {
            this.consumerAppSessionId_ = byteString.toStringUtf8();
            this.bitField0_ |= 8;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final boolean hasConsumerAppId() {
            return (this.bitField0_ & 16) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final long getConsumerAppId() {
            return this.consumerAppId_;
        }

        private void setConsumerAppId(long value) {
            this.bitField0_ |= 16;
            this.consumerAppId_ = value;
        }

        private void clearConsumerAppId() {
            this.bitField0_ &= -17;
            this.consumerAppId_ = 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final boolean hasConsumerAppPackageName() {
            return (this.bitField0_ & 32) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final String getConsumerAppPackageName() {
            return this.consumerAppPackageName_;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final ByteString getConsumerAppPackageNameBytes() {
            return ByteString.copyFromUtf8(this.consumerAppPackageName_);
        }

        private void setConsumerAppPackageName(String value) {
            value.getClass();
            this.bitField0_ |= 32;
            this.consumerAppPackageName_ = value;
        }

        private void clearConsumerAppPackageName() {
            this.bitField0_ &= -33;
            this.consumerAppPackageName_ = getDefaultInstance().getConsumerAppPackageName();
        }

        private void setConsumerAppPackageNameBytes(ByteString byteString) {
            this.consumerAppPackageName_ = byteString.toStringUtf8();
            this.bitField0_ |= 32;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final boolean hasConsumerAppProcessName() {
            return (this.bitField0_ & 64) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final String getConsumerAppProcessName() {
            return this.consumerAppProcessName_;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final ByteString getConsumerAppProcessNameBytes() {
            return ByteString.copyFromUtf8(this.consumerAppProcessName_);
        }

        private void setConsumerAppProcessName(String value) {
            value.getClass();
            this.bitField0_ |= 64;
            this.consumerAppProcessName_ = value;
        }

        private void clearConsumerAppProcessName() {
            this.bitField0_ &= -65;
            this.consumerAppProcessName_ = getDefaultInstance().getConsumerAppProcessName();
        }

        private void setConsumerAppProcessNameBytes(ByteString byteString) {
            this.consumerAppProcessName_ = byteString.toStringUtf8();
            this.bitField0_ |= 64;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final boolean hasEventType() {
            return (this.bitField0_ & 128) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final String getEventType() {
            return this.eventType_;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final ByteString getEventTypeBytes() {
            return ByteString.copyFromUtf8(this.eventType_);
        }

        private void setEventType(String value) {
            value.getClass();
            this.bitField0_ |= 128;
            this.eventType_ = value;
        }

        private void clearEventType() {
            this.bitField0_ &= -129;
            this.eventType_ = getDefaultInstance().getEventType();
        }

        private void setEventTypeBytes(ByteString byteString) {
            this.eventType_ = byteString.toStringUtf8();
            this.bitField0_ |= 128;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final boolean hasEventTypeString() {
            return (this.bitField0_ & 256) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final String getEventTypeString() {
            return this.eventTypeString_;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final ByteString getEventTypeStringBytes() {
            return ByteString.copyFromUtf8(this.eventTypeString_);
        }

        private void setEventTypeString(String value) {
            value.getClass();
            this.bitField0_ |= 256;
            this.eventTypeString_ = value;
        }

        private void clearEventTypeString() {
            this.bitField0_ &= -257;
            this.eventTypeString_ = getDefaultInstance().getEventTypeString();
        }

        private void setEventTypeStringBytes(ByteString byteString) {
            this.eventTypeString_ = byteString.toStringUtf8();
            this.bitField0_ |= 256;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final boolean hasEventStep() {
            return (this.bitField0_ & 512) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final String getEventStep() {
            return this.eventStep_;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final ByteString getEventStepBytes() {
            return ByteString.copyFromUtf8(this.eventStep_);
        }

        private void setEventStep(String value) {
            value.getClass();
            this.bitField0_ |= 512;
            this.eventStep_ = value;
        }

        private void clearEventStep() {
            this.bitField0_ &= -513;
            this.eventStep_ = getDefaultInstance().getEventStep();
        }

        private void setEventStepBytes(ByteString byteString) {
            this.eventStep_ = byteString.toStringUtf8();
            this.bitField0_ |= 512;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final boolean hasEventSubcategory() {
            return (this.bitField0_ & 1024) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final String getEventSubcategory() {
            return this.eventSubcategory_;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final ByteString getEventSubcategoryBytes() {
            return ByteString.copyFromUtf8(this.eventSubcategory_);
        }

        private void setEventSubcategory(String value) {
            value.getClass();
            this.bitField0_ |= 1024;
            this.eventSubcategory_ = value;
        }

        private void clearEventSubcategory() {
            this.bitField0_ &= -1025;
            this.eventSubcategory_ = getDefaultInstance().getEventSubcategory();
        }

        private void setEventSubcategoryBytes(ByteString byteString) {
            this.eventSubcategory_ = byteString.toStringUtf8();
            this.bitField0_ |= 1024;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final boolean hasMessage() {
            return (this.bitField0_ & 2048) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final String getMessage() {
            return this.message_;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final ByteString getMessageBytes() {
            return ByteString.copyFromUtf8(this.message_);
        }

        private void setMessage(String value) {
            value.getClass();
            this.bitField0_ |= 2048;
            this.message_ = value;
        }

        private void clearMessage() {
            this.bitField0_ &= -2049;
            this.message_ = getDefaultInstance().getMessage();
        }

        private void setMessageBytes(ByteString byteString) {
            this.message_ = byteString.toStringUtf8();
            this.bitField0_ |= 2048;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final boolean hasResult() {
            return (this.bitField0_ & 4096) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final String getResult() {
            return this.result_;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final ByteString getResultBytes() {
            return ByteString.copyFromUtf8(this.result_);
        }

        private void setResult(String value) {
            value.getClass();
            this.bitField0_ |= 4096;
            this.result_ = value;
        }

        private void clearResult() {
            this.bitField0_ &= -4097;
            this.result_ = getDefaultInstance().getResult();
        }

        private void setResultBytes(ByteString byteString) {
            this.result_ = byteString.toStringUtf8();
            this.bitField0_ |= 4096;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final boolean hasResultString() {
            return (this.bitField0_ & 8192) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final String getResultString() {
            return this.resultString_;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final ByteString getResultStringBytes() {
            return ByteString.copyFromUtf8(this.resultString_);
        }

        private void setResultString(String value) {
            value.getClass();
            this.bitField0_ |= 8192;
            this.resultString_ = value;
        }

        private void clearResultString() {
            this.bitField0_ &= -8193;
            this.resultString_ = getDefaultInstance().getResultString();
        }

        private void setResultStringBytes(ByteString byteString) {
            this.resultString_ = byteString.toStringUtf8();
            this.bitField0_ |= 8192;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final boolean hasMrdsResult() {
            return (this.bitField0_ & 16384) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final String getMrdsResult() {
            return this.mrdsResult_;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final ByteString getMrdsResultBytes() {
            return ByteString.copyFromUtf8(this.mrdsResult_);
        }

        private void setMrdsResult(String value) {
            value.getClass();
            this.bitField0_ |= 16384;
            this.mrdsResult_ = value;
        }

        private void clearMrdsResult() {
            this.bitField0_ &= -16385;
            this.mrdsResult_ = getDefaultInstance().getMrdsResult();
        }

        private void setMrdsResultBytes(ByteString byteString) {
            this.mrdsResult_ = byteString.toStringUtf8();
            this.bitField0_ |= 16384;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final boolean hasMrdsResultString() {
            return (this.bitField0_ & 32768) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final String getMrdsResultString() {
            return this.mrdsResultString_;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final ByteString getMrdsResultStringBytes() {
            return ByteString.copyFromUtf8(this.mrdsResultString_);
        }

        private void setMrdsResultString(String value) {
            value.getClass();
            this.bitField0_ |= 32768;
            this.mrdsResultString_ = value;
        }

        private void clearMrdsResultString() {
            this.bitField0_ &= -32769;
            this.mrdsResultString_ = getDefaultInstance().getMrdsResultString();
        }

        private void setMrdsResultStringBytes(ByteString byteString) {
            this.mrdsResultString_ = byteString.toStringUtf8();
            this.bitField0_ |= 32768;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final boolean hasConnectionResult() {
            return (this.bitField0_ & 65536) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final String getConnectionResult() {
            return this.connectionResult_;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final ByteString getConnectionResultBytes() {
            return ByteString.copyFromUtf8(this.connectionResult_);
        }

        private void setConnectionResult(String value) {
            value.getClass();
            this.bitField0_ |= 65536;
            this.connectionResult_ = value;
        }

        private void clearConnectionResult() {
            this.bitField0_ &= -65537;
            this.connectionResult_ = getDefaultInstance().getConnectionResult();
        }

        private void setConnectionResultBytes(ByteString byteString) {
            this.connectionResult_ = byteString.toStringUtf8();
            this.bitField0_ |= 65536;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final boolean hasConnectionResultString() {
            return (this.bitField0_ & 131072) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final String getConnectionResultString() {
            return this.connectionResultString_;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final ByteString getConnectionResultStringBytes() {
            return ByteString.copyFromUtf8(this.connectionResultString_);
        }

        private void setConnectionResultString(String value) {
            value.getClass();
            this.bitField0_ |= 131072;
            this.connectionResultString_ = value;
        }

        private void clearConnectionResultString() {
            this.bitField0_ &= -131073;
            this.connectionResultString_ = getDefaultInstance().getConnectionResultString();
        }

        private void setConnectionResultStringBytes(ByteString byteString) {
            this.connectionResultString_ = byteString.toStringUtf8();
            this.bitField0_ |= 131072;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final boolean hasXr2DsServerError() {
            return (this.bitField0_ & 262144) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final String getXr2DsServerError() {
            return this.xr2DsServerError_;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final ByteString getXr2DsServerErrorBytes() {
            return ByteString.copyFromUtf8(this.xr2DsServerError_);
        }

        private void setXr2DsServerError(String value) {
            value.getClass();
            this.bitField0_ |= 262144;
            this.xr2DsServerError_ = value;
        }

        private void clearXr2DsServerError() {
            this.bitField0_ &= -262145;
            this.xr2DsServerError_ = getDefaultInstance().getXr2DsServerError();
        }

        private void setXr2DsServerErrorBytes(ByteString byteString) {
            this.xr2DsServerError_ = byteString.toStringUtf8();
            this.bitField0_ |= 262144;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final boolean hasDisplayId() {
            return (this.bitField0_ & 524288) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final long getDisplayId() {
            return this.displayId_;
        }

        private void setDisplayId(long value) {
            this.bitField0_ |= 524288;
            this.displayId_ = value;
        }

        private void clearDisplayId() {
            this.bitField0_ &= -524289;
            this.displayId_ = 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final boolean hasServerName() {
            return (this.bitField0_ & 1048576) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final String getServerName() {
            return this.serverName_;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final ByteString getServerNameBytes() {
            return ByteString.copyFromUtf8(this.serverName_);
        }

        private void setServerName(String value) {
            value.getClass();
            this.bitField0_ |= 1048576;
            this.serverName_ = value;
        }

        private void clearServerName() {
            this.bitField0_ &= -1048577;
            this.serverName_ = getDefaultInstance().getServerName();
        }

        private void setServerNameBytes(ByteString byteString) {
            this.serverName_ = byteString.toStringUtf8();
            this.bitField0_ |= 1048576;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final boolean hasServerOs() {
            return (this.bitField0_ & 2097152) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final String getServerOs() {
            return this.serverOs_;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final ByteString getServerOsBytes() {
            return ByteString.copyFromUtf8(this.serverOs_);
        }

        private void setServerOs(String value) {
            value.getClass();
            this.bitField0_ |= 2097152;
            this.serverOs_ = value;
        }

        private void clearServerOs() {
            this.bitField0_ &= -2097153;
            this.serverOs_ = getDefaultInstance().getServerOs();
        }

        private void setServerOsBytes(ByteString byteString) {
            this.serverOs_ = byteString.toStringUtf8();
            this.bitField0_ |= 2097152;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final boolean hasXr2DsServerVersion() {
            return (this.bitField0_ & 4194304) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final String getXr2DsServerVersion() {
            return this.xr2DsServerVersion_;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final ByteString getXr2DsServerVersionBytes() {
            return ByteString.copyFromUtf8(this.xr2DsServerVersion_);
        }

        private void setXr2DsServerVersion(String value) {
            value.getClass();
            this.bitField0_ |= 4194304;
            this.xr2DsServerVersion_ = value;
        }

        private void clearXr2DsServerVersion() {
            this.bitField0_ &= -4194305;
            this.xr2DsServerVersion_ = getDefaultInstance().getXr2DsServerVersion();
        }

        private void setXr2DsServerVersionBytes(ByteString byteString) {
            this.xr2DsServerVersion_ = byteString.toStringUtf8();
            this.bitField0_ |= 4194304;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final boolean hasXr2DsServerMinProtocolVersion() {
            return (this.bitField0_ & 8388608) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final String getXr2DsServerMinProtocolVersion() {
            return this.xr2DsServerMinProtocolVersion_;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final ByteString getXr2DsServerMinProtocolVersionBytes() {
            return ByteString.copyFromUtf8(this.xr2DsServerMinProtocolVersion_);
        }

        private void setXr2DsServerMinProtocolVersion(String value) {
            value.getClass();
            this.bitField0_ |= 8388608;
            this.xr2DsServerMinProtocolVersion_ = value;
        }

        private void clearXr2DsServerMinProtocolVersion() {
            this.bitField0_ &= -8388609;
            this.xr2DsServerMinProtocolVersion_ = getDefaultInstance().getXr2DsServerMinProtocolVersion();
        }

        private void setXr2DsServerMinProtocolVersionBytes(ByteString byteString) {
            this.xr2DsServerMinProtocolVersion_ = byteString.toStringUtf8();
            this.bitField0_ |= 8388608;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final boolean hasXr2DsServerMaxProtocolVersion() {
            return (this.bitField0_ & 16777216) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final String getXr2DsServerMaxProtocolVersion() {
            return this.xr2DsServerMaxProtocolVersion_;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final ByteString getXr2DsServerMaxProtocolVersionBytes() {
            return ByteString.copyFromUtf8(this.xr2DsServerMaxProtocolVersion_);
        }

        private void setXr2DsServerMaxProtocolVersion(String value) {
            value.getClass();
            this.bitField0_ |= 16777216;
            this.xr2DsServerMaxProtocolVersion_ = value;
        }

        private void clearXr2DsServerMaxProtocolVersion() {
            this.bitField0_ &= -16777217;
            this.xr2DsServerMaxProtocolVersion_ = getDefaultInstance().getXr2DsServerMaxProtocolVersion();
        }

        private void setXr2DsServerMaxProtocolVersionBytes(ByteString byteString) {
            this.xr2DsServerMaxProtocolVersion_ = byteString.toStringUtf8();
            this.bitField0_ |= 16777216;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final boolean hasServerIsAutoConnect() {
            return (this.bitField0_ & 33554432) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final boolean getServerIsAutoConnect() {
            return this.serverIsAutoConnect_;
        }

        private void setServerIsAutoConnect(boolean value) {
            this.bitField0_ |= 33554432;
            this.serverIsAutoConnect_ = value;
        }

        private void clearServerIsAutoConnect() {
            this.bitField0_ &= -33554433;
            this.serverIsAutoConnect_ = false;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final boolean hasXr2DsClientLibraryVersion() {
            return (this.bitField0_ & 67108864) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final String getXr2DsClientLibraryVersion() {
            return this.xr2DsClientLibraryVersion_;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final ByteString getXr2DsClientLibraryVersionBytes() {
            return ByteString.copyFromUtf8(this.xr2DsClientLibraryVersion_);
        }

        private void setXr2DsClientLibraryVersion(String value) {
            value.getClass();
            this.bitField0_ |= 67108864;
            this.xr2DsClientLibraryVersion_ = value;
        }

        private void clearXr2DsClientLibraryVersion() {
            this.bitField0_ &= -67108865;
            this.xr2DsClientLibraryVersion_ = getDefaultInstance().getXr2DsClientLibraryVersion();
        }

        private void setXr2DsClientLibraryVersionBytes(ByteString byteString) {
            this.xr2DsClientLibraryVersion_ = byteString.toStringUtf8();
            this.bitField0_ |= 67108864;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final boolean hasXr2DsClientMinProtocolVersion() {
            return (this.bitField0_ & 134217728) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final String getXr2DsClientMinProtocolVersion() {
            return this.xr2DsClientMinProtocolVersion_;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final ByteString getXr2DsClientMinProtocolVersionBytes() {
            return ByteString.copyFromUtf8(this.xr2DsClientMinProtocolVersion_);
        }

        private void setXr2DsClientMinProtocolVersion(String value) {
            value.getClass();
            this.bitField0_ |= 134217728;
            this.xr2DsClientMinProtocolVersion_ = value;
        }

        private void clearXr2DsClientMinProtocolVersion() {
            this.bitField0_ &= -134217729;
            this.xr2DsClientMinProtocolVersion_ = getDefaultInstance().getXr2DsClientMinProtocolVersion();
        }

        private void setXr2DsClientMinProtocolVersionBytes(ByteString byteString) {
            this.xr2DsClientMinProtocolVersion_ = byteString.toStringUtf8();
            this.bitField0_ |= 134217728;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final boolean hasXr2DsClientMaxProtocolVersion() {
            return (this.bitField0_ & 268435456) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final String getXr2DsClientMaxProtocolVersion() {
            return this.xr2DsClientMaxProtocolVersion_;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final ByteString getXr2DsClientMaxProtocolVersionBytes() {
            return ByteString.copyFromUtf8(this.xr2DsClientMaxProtocolVersion_);
        }

        private void setXr2DsClientMaxProtocolVersion(String value) {
            value.getClass();
            this.bitField0_ |= 268435456;
            this.xr2DsClientMaxProtocolVersion_ = value;
        }

        private void clearXr2DsClientMaxProtocolVersion() {
            this.bitField0_ &= -268435457;
            this.xr2DsClientMaxProtocolVersion_ = getDefaultInstance().getXr2DsClientMaxProtocolVersion();
        }

        private void setXr2DsClientMaxProtocolVersionBytes(ByteString byteString) {
            this.xr2DsClientMaxProtocolVersion_ = byteString.toStringUtf8();
            this.bitField0_ |= 268435456;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final boolean hasClientSessionId() {
            return (this.bitField0_ & 536870912) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final String getClientSessionId() {
            return this.clientSessionId_;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final ByteString getClientSessionIdBytes() {
            return ByteString.copyFromUtf8(this.clientSessionId_);
        }

        private void setClientSessionId(String value) {
            value.getClass();
            this.bitField0_ |= 536870912;
            this.clientSessionId_ = value;
        }

        private void clearClientSessionId() {
            this.bitField0_ &= -536870913;
            this.clientSessionId_ = getDefaultInstance().getClientSessionId();
        }

        private void setClientSessionIdBytes(ByteString byteString) {
            this.clientSessionId_ = byteString.toStringUtf8();
            this.bitField0_ |= 536870912;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final boolean hasServerSessionId() {
            return (this.bitField0_ & 1073741824) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final String getServerSessionId() {
            return this.serverSessionId_;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final ByteString getServerSessionIdBytes() {
            return ByteString.copyFromUtf8(this.serverSessionId_);
        }

        private void setServerSessionId(String value) {
            value.getClass();
            this.bitField0_ |= 1073741824;
            this.serverSessionId_ = value;
        }

        private void clearServerSessionId() {
            this.bitField0_ &= -1073741825;
            this.serverSessionId_ = getDefaultInstance().getServerSessionId();
        }

        private void setServerSessionIdBytes(ByteString byteString) {
            this.serverSessionId_ = byteString.toStringUtf8();
            this.bitField0_ |= 1073741824;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final boolean hasMetaData() {
            return (this.bitField0_ & Integer.MIN_VALUE) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final String getMetaData() {
            return this.metaData_;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final ByteString getMetaDataBytes() {
            return ByteString.copyFromUtf8(this.metaData_);
        }

        private void setMetaData(String value) {
            value.getClass();
            this.bitField0_ |= Integer.MIN_VALUE;
            this.metaData_ = value;
        }

        private void clearMetaData() {
            this.bitField0_ &= Integer.MAX_VALUE;
            this.metaData_ = getDefaultInstance().getMetaData();
        }

        private void setMetaDataBytes(ByteString byteString) {
            this.metaData_ = byteString.toStringUtf8();
            this.bitField0_ |= Integer.MIN_VALUE;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final boolean hasAppBuildFlavor() {
            return (this.bitField1_ & 1) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final String getAppBuildFlavor() {
            return this.appBuildFlavor_;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final ByteString getAppBuildFlavorBytes() {
            return ByteString.copyFromUtf8(this.appBuildFlavor_);
        }

        private void setAppBuildFlavor(String value) {
            value.getClass();
            this.bitField1_ |= 1;
            this.appBuildFlavor_ = value;
        }

        private void clearAppBuildFlavor() {
            this.bitField1_ &= -2;
            this.appBuildFlavor_ = getDefaultInstance().getAppBuildFlavor();
        }

        private void setAppBuildFlavorBytes(ByteString byteString) {
            this.appBuildFlavor_ = byteString.toStringUtf8();
            this.bitField1_ |= 1;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final boolean hasServerAppId() {
            return (this.bitField1_ & 2) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final long getServerAppId() {
            return this.serverAppId_;
        }

        private void setServerAppId(long value) {
            this.bitField1_ |= 2;
            this.serverAppId_ = value;
        }

        private void clearServerAppId() {
            this.bitField1_ &= -3;
            this.serverAppId_ = 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final boolean hasServerAppVersion() {
            return (this.bitField1_ & 4) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final String getServerAppVersion() {
            return this.serverAppVersion_;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
        public final ByteString getServerAppVersionBytes() {
            return ByteString.copyFromUtf8(this.serverAppVersion_);
        }

        private void setServerAppVersion(String value) {
            value.getClass();
            this.bitField1_ |= 4;
            this.serverAppVersion_ = value;
        }

        private void clearServerAppVersion() {
            this.bitField1_ &= -5;
            this.serverAppVersion_ = getDefaultInstance().getServerAppVersion();
        }

        private void setServerAppVersionBytes(ByteString byteString) {
            this.serverAppVersion_ = byteString.toStringUtf8();
            this.bitField1_ |= 4;
        }

        public static OculusMrdsServiceEvents parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        public static OculusMrdsServiceEvents parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
        }

        public static OculusMrdsServiceEvents parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static OculusMrdsServiceEvents parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
        }

        public static OculusMrdsServiceEvents parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
        }

        public static OculusMrdsServiceEvents parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistryLite);
        }

        public static OculusMrdsServiceEvents parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static OculusMrdsServiceEvents parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static OculusMrdsServiceEvents parseDelimitedFrom(InputStream inputStream) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static OculusMrdsServiceEvents parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static OculusMrdsServiceEvents parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static OculusMrdsServiceEvents parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(OculusMrdsServiceEvents prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @Override // com.google.repack.protobuf.GeneratedMessageLite
        public final Object dynamicMethod(MethodToInvoke methodToInvoke, Object firstArg, Object secondArg) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new OculusMrdsServiceEvents();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    Object[] fieldNames = {
                            "bitField0_",
                            "bitField1_",
                            "instanceId_",
                            "requestId_",
                            "connectionId_",
                            "consumerAppSessionId_",
                            "consumerAppId_",
                            "consumerAppPackageName_",
                            "consumerAppProcessName_",
                            "eventType_",
                            "eventTypeString_",
                            "eventStep_",
                            "eventSubcategory_",
                            "message_",
                            "result_",
                            "resultString_",
                            "mrdsResult_",
                            "mrdsResultString_",
                            "connectionResult_",
                            "connectionResultString_",
                            "xr2DsServerError_",
                            "displayId_",
                            "serverName_",
                            "serverOs_",
                            "xr2DsServerVersion_",
                            "xr2DsServerMinProtocolVersion_",
                            "xr2DsServerMaxProtocolVersion_",
                            "serverIsAutoConnect_",
                            "xr2DsClientLibraryVersion_",
                            "xr2DsClientMinProtocolVersion_",
                            "xr2DsClientMaxProtocolVersion_",
                            "clientSessionId_",
                            "serverSessionId_",
                            "metaData_",
                            "appBuildFlavor_",
                            "serverAppId_",
                            "serverAppVersion_"};
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0001#\u0000\u0002\u0001##\u0000\u0000\u0000\u0001\u1008\u0000\u0002\u1008\u0001\u0003\u1008\u0002\u0004\u1008\u0003\u0005\u1002\u0004\u0006\u1008\u0005\u0007\u1008\u0006\b\u1008\u0007\t\u1008\b\n\u1008\t\u000b\u1008\n\f\u1008\u000b\r\u1008\f\u000e\u1008\r\u000f\u1008\u000e\u0010\u1008\u000f\u0011\u1008\u0010\u0012\u1008\u0011\u0013\u1008\u0012\u0014\u1002\u0013\u0015\u1008\u0014\u0016\u1008\u0015\u0017\u1008\u0016\u0018\u1008\u0017\u0019\u1008\u0018\u001a\u1007\u0019\u001b\u1008\u001a\u001c\u1008\u001b\u001d\u1008\u001c\u001e\u1008\u001d\u001f\u1008\u001e \u1008\u001f!\u1008 \"\u1002!#\u1008\"", fieldNames);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<OculusMrdsServiceEvents> parser = PARSER;
                    if (parser == null) {
                        synchronized (OculusMrdsServiceEvents.class) {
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

        public static OculusMrdsServiceEvents getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<OculusMrdsServiceEvents> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<OculusMrdsServiceEvents, Builder> implements OculusMrdsServiceEventsOrBuilder {
            private Builder() {
                super(OculusMrdsServiceEvents.DEFAULT_INSTANCE);
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final boolean hasInstanceId() {
                return this.instance.hasInstanceId();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final String getInstanceId() {
                return this.instance.getInstanceId();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final ByteString getInstanceIdBytes() {
                return this.instance.getInstanceIdBytes();
            }

            public final Builder setInstanceId(String value) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setInstanceId(value);
                return this;
            }

            public final Builder clearInstanceId() {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).clearInstanceId();
                return this;
            }

            public final Builder setInstanceIdBytes(ByteString byteString) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setInstanceIdBytes(byteString);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final boolean hasRequestId() {
                return this.instance.hasRequestId();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final String getRequestId() {
                return this.instance.getRequestId();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final ByteString getRequestIdBytes() {
                return this.instance.getRequestIdBytes();
            }

            public final Builder setRequestId(String value) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setRequestId(value);
                return this;
            }

            public final Builder clearRequestId() {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).clearRequestId();
                return this;
            }

            public final Builder setRequestIdBytes(ByteString byteString) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setRequestIdBytes(byteString);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final boolean hasConnectionId() {
                return this.instance.hasConnectionId();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final String getConnectionId() {
                return this.instance.getConnectionId();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final ByteString getConnectionIdBytes() {
                return this.instance.getConnectionIdBytes();
            }

            public final Builder setConnectionId(String value) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setConnectionId(value);
                return this;
            }

            public final Builder clearConnectionId() {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).clearConnectionId();
                return this;
            }

            public final Builder setConnectionIdBytes(ByteString byteString) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setConnectionIdBytes(byteString);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final boolean hasConsumerAppSessionId() {
                return this.instance.hasConsumerAppSessionId();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final String getConsumerAppSessionId() {
                return this.instance.getConsumerAppSessionId();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final ByteString getConsumerAppSessionIdBytes() {
                return this.instance.getConsumerAppSessionIdBytes();
            }

            public final Builder setConsumerAppSessionId(String value) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setConsumerAppSessionId(value);
                return this;
            }

            public final Builder clearConsumerAppSessionId() {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).clearConsumerAppSessionId();
                return this;
            }

            public final Builder setConsumerAppSessionIdBytes(ByteString byteString) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setConsumerAppSessionIdBytes(byteString);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final boolean hasConsumerAppId() {
                return this.instance.hasConsumerAppId();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final long getConsumerAppId() {
                return this.instance.getConsumerAppId();
            }

            public final Builder setConsumerAppId(long value) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setConsumerAppId(value);
                return this;
            }

            public final Builder clearConsumerAppId() {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).clearConsumerAppId();
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final boolean hasConsumerAppPackageName() {
                return this.instance.hasConsumerAppPackageName();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final String getConsumerAppPackageName() {
                return this.instance.getConsumerAppPackageName();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final ByteString getConsumerAppPackageNameBytes() {
                return this.instance.getConsumerAppPackageNameBytes();
            }

            public final Builder setConsumerAppPackageName(String value) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setConsumerAppPackageName(value);
                return this;
            }

            public final Builder clearConsumerAppPackageName() {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).clearConsumerAppPackageName();
                return this;
            }

            public final Builder setConsumerAppPackageNameBytes(ByteString byteString) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setConsumerAppPackageNameBytes(byteString);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final boolean hasConsumerAppProcessName() {
                return this.instance.hasConsumerAppProcessName();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final String getConsumerAppProcessName() {
                return this.instance.getConsumerAppProcessName();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final ByteString getConsumerAppProcessNameBytes() {
                return this.instance.getConsumerAppProcessNameBytes();
            }

            public final Builder setConsumerAppProcessName(String value) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setConsumerAppProcessName(value);
                return this;
            }

            public final Builder clearConsumerAppProcessName() {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).clearConsumerAppProcessName();
                return this;
            }

            public final Builder setConsumerAppProcessNameBytes(ByteString byteString) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setConsumerAppProcessNameBytes(byteString);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final boolean hasEventType() {
                return this.instance.hasEventType();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final String getEventType() {
                return this.instance.getEventType();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final ByteString getEventTypeBytes() {
                return this.instance.getEventTypeBytes();
            }

            public final Builder setEventType(String value) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setEventType(value);
                return this;
            }

            public final Builder clearEventType() {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).clearEventType();
                return this;
            }

            public final Builder setEventTypeBytes(ByteString byteString) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setEventTypeBytes(byteString);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final boolean hasEventTypeString() {
                return this.instance.hasEventTypeString();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final String getEventTypeString() {
                return this.instance.getEventTypeString();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final ByteString getEventTypeStringBytes() {
                return this.instance.getEventTypeStringBytes();
            }

            public final Builder setEventTypeString(String value) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setEventTypeString(value);
                return this;
            }

            public final Builder clearEventTypeString() {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).clearEventTypeString();
                return this;
            }

            public final Builder setEventTypeStringBytes(ByteString byteString) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setEventTypeStringBytes(byteString);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final boolean hasEventStep() {
                return this.instance.hasEventStep();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final String getEventStep() {
                return this.instance.getEventStep();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final ByteString getEventStepBytes() {
                return this.instance.getEventStepBytes();
            }

            public final Builder setEventStep(String value) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setEventStep(value);
                return this;
            }

            public final Builder clearEventStep() {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).clearEventStep();
                return this;
            }

            public final Builder setEventStepBytes(ByteString byteString) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setEventStepBytes(byteString);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final boolean hasEventSubcategory() {
                return this.instance.hasEventSubcategory();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final String getEventSubcategory() {
                return this.instance.getEventSubcategory();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final ByteString getEventSubcategoryBytes() {
                return this.instance.getEventSubcategoryBytes();
            }

            public final Builder setEventSubcategory(String value) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setEventSubcategory(value);
                return this;
            }

            public final Builder clearEventSubcategory() {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).clearEventSubcategory();
                return this;
            }

            public final Builder setEventSubcategoryBytes(ByteString byteString) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setEventSubcategoryBytes(byteString);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final boolean hasMessage() {
                return this.instance.hasMessage();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final String getMessage() {
                return this.instance.getMessage();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final ByteString getMessageBytes() {
                return this.instance.getMessageBytes();
            }

            public final Builder setMessage(String value) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setMessage(value);
                return this;
            }

            public final Builder clearMessage() {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).clearMessage();
                return this;
            }

            public final Builder setMessageBytes(ByteString byteString) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setMessageBytes(byteString);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final boolean hasResult() {
                return this.instance.hasResult();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final String getResult() {
                return this.instance.getResult();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final ByteString getResultBytes() {
                return this.instance.getResultBytes();
            }

            public final Builder setResult(String value) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setResult(value);
                return this;
            }

            public final Builder clearResult() {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).clearResult();
                return this;
            }

            public final Builder setResultBytes(ByteString byteString) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setResultBytes(byteString);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final boolean hasResultString() {
                return this.instance.hasResultString();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final String getResultString() {
                return this.instance.getResultString();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final ByteString getResultStringBytes() {
                return this.instance.getResultStringBytes();
            }

            public final Builder setResultString(String value) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setResultString(value);
                return this;
            }

            public final Builder clearResultString() {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).clearResultString();
                return this;
            }

            public final Builder setResultStringBytes(ByteString byteString) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setResultStringBytes(byteString);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final boolean hasMrdsResult() {
                return this.instance.hasMrdsResult();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final String getMrdsResult() {
                return this.instance.getMrdsResult();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final ByteString getMrdsResultBytes() {
                return this.instance.getMrdsResultBytes();
            }

            public final Builder setMrdsResult(String value) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setMrdsResult(value);
                return this;
            }

            public final Builder clearMrdsResult() {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).clearMrdsResult();
                return this;
            }

            public final Builder setMrdsResultBytes(ByteString byteString) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setMrdsResultBytes(byteString);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final boolean hasMrdsResultString() {
                return this.instance.hasMrdsResultString();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final String getMrdsResultString() {
                return this.instance.getMrdsResultString();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final ByteString getMrdsResultStringBytes() {
                return this.instance.getMrdsResultStringBytes();
            }

            public final Builder setMrdsResultString(String value) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setMrdsResultString(value);
                return this;
            }

            public final Builder clearMrdsResultString() {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).clearMrdsResultString();
                return this;
            }

            public final Builder setMrdsResultStringBytes(ByteString byteString) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setMrdsResultStringBytes(byteString);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final boolean hasConnectionResult() {
                return this.instance.hasConnectionResult();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final String getConnectionResult() {
                return this.instance.getConnectionResult();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final ByteString getConnectionResultBytes() {
                return this.instance.getConnectionResultBytes();
            }

            public final Builder setConnectionResult(String value) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setConnectionResult(value);
                return this;
            }

            public final Builder clearConnectionResult() {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).clearConnectionResult();
                return this;
            }

            public final Builder setConnectionResultBytes(ByteString byteString) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setConnectionResultBytes(byteString);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final boolean hasConnectionResultString() {
                return this.instance.hasConnectionResultString();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final String getConnectionResultString() {
                return this.instance.getConnectionResultString();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final ByteString getConnectionResultStringBytes() {
                return this.instance.getConnectionResultStringBytes();
            }

            public final Builder setConnectionResultString(String value) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setConnectionResultString(value);
                return this;
            }

            public final Builder clearConnectionResultString() {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).clearConnectionResultString();
                return this;
            }

            public final Builder setConnectionResultStringBytes(ByteString byteString) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setConnectionResultStringBytes(byteString);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final boolean hasXr2DsServerError() {
                return this.instance.hasXr2DsServerError();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final String getXr2DsServerError() {
                return this.instance.getXr2DsServerError();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final ByteString getXr2DsServerErrorBytes() {
                return this.instance.getXr2DsServerErrorBytes();
            }

            public final Builder setXr2DsServerError(String value) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setXr2DsServerError(value);
                return this;
            }

            public final Builder clearXr2DsServerError() {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).clearXr2DsServerError();
                return this;
            }

            public final Builder setXr2DsServerErrorBytes(ByteString byteString) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setXr2DsServerErrorBytes(byteString);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final boolean hasDisplayId() {
                return this.instance.hasDisplayId();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final long getDisplayId() {
                return this.instance.getDisplayId();
            }

            public final Builder setDisplayId(long value) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setDisplayId(value);
                return this;
            }

            public final Builder clearDisplayId() {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).clearDisplayId();
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final boolean hasServerName() {
                return this.instance.hasServerName();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final String getServerName() {
                return this.instance.getServerName();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final ByteString getServerNameBytes() {
                return this.instance.getServerNameBytes();
            }

            public final Builder setServerName(String value) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setServerName(value);
                return this;
            }

            public final Builder clearServerName() {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).clearServerName();
                return this;
            }

            public final Builder setServerNameBytes(ByteString byteString) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setServerNameBytes(byteString);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final boolean hasServerOs() {
                return this.instance.hasServerOs();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final String getServerOs() {
                return this.instance.getServerOs();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final ByteString getServerOsBytes() {
                return this.instance.getServerOsBytes();
            }

            public final Builder setServerOs(String value) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setServerOs(value);
                return this;
            }

            public final Builder clearServerOs() {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).clearServerOs();
                return this;
            }

            public final Builder setServerOsBytes(ByteString byteString) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setServerOsBytes(byteString);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final boolean hasXr2DsServerVersion() {
                return this.instance.hasXr2DsServerVersion();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final String getXr2DsServerVersion() {
                return this.instance.getXr2DsServerVersion();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final ByteString getXr2DsServerVersionBytes() {
                return this.instance.getXr2DsServerVersionBytes();
            }

            public final Builder setXr2DsServerVersion(String value) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setXr2DsServerVersion(value);
                return this;
            }

            public final Builder clearXr2DsServerVersion() {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).clearXr2DsServerVersion();
                return this;
            }

            public final Builder setXr2DsServerVersionBytes(ByteString byteString) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setXr2DsServerVersionBytes(byteString);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final boolean hasXr2DsServerMinProtocolVersion() {
                return this.instance.hasXr2DsServerMinProtocolVersion();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final String getXr2DsServerMinProtocolVersion() {
                return this.instance.getXr2DsServerMinProtocolVersion();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final ByteString getXr2DsServerMinProtocolVersionBytes() {
                return this.instance.getXr2DsServerMinProtocolVersionBytes();
            }

            public final Builder setXr2DsServerMinProtocolVersion(String value) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setXr2DsServerMinProtocolVersion(value);
                return this;
            }

            public final Builder clearXr2DsServerMinProtocolVersion() {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).clearXr2DsServerMinProtocolVersion();
                return this;
            }

            public final Builder setXr2DsServerMinProtocolVersionBytes(ByteString byteString) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setXr2DsServerMinProtocolVersionBytes(byteString);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final boolean hasXr2DsServerMaxProtocolVersion() {
                return this.instance.hasXr2DsServerMaxProtocolVersion();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final String getXr2DsServerMaxProtocolVersion() {
                return this.instance.getXr2DsServerMaxProtocolVersion();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final ByteString getXr2DsServerMaxProtocolVersionBytes() {
                return this.instance.getXr2DsServerMaxProtocolVersionBytes();
            }

            public final Builder setXr2DsServerMaxProtocolVersion(String value) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setXr2DsServerMaxProtocolVersion(value);
                return this;
            }

            public final Builder clearXr2DsServerMaxProtocolVersion() {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).clearXr2DsServerMaxProtocolVersion();
                return this;
            }

            public final Builder setXr2DsServerMaxProtocolVersionBytes(ByteString byteString) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setXr2DsServerMaxProtocolVersionBytes(byteString);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final boolean hasServerIsAutoConnect() {
                return this.instance.hasServerIsAutoConnect();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final boolean getServerIsAutoConnect() {
                return this.instance.getServerIsAutoConnect();
            }

            public final Builder setServerIsAutoConnect(boolean value) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setServerIsAutoConnect(value);
                return this;
            }

            public final Builder clearServerIsAutoConnect() {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).clearServerIsAutoConnect();
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final boolean hasXr2DsClientLibraryVersion() {
                return this.instance.hasXr2DsClientLibraryVersion();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final String getXr2DsClientLibraryVersion() {
                return this.instance.getXr2DsClientLibraryVersion();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final ByteString getXr2DsClientLibraryVersionBytes() {
                return this.instance.getXr2DsClientLibraryVersionBytes();
            }

            public final Builder setXr2DsClientLibraryVersion(String value) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setXr2DsClientLibraryVersion(value);
                return this;
            }

            public final Builder clearXr2DsClientLibraryVersion() {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).clearXr2DsClientLibraryVersion();
                return this;
            }

            public final Builder setXr2DsClientLibraryVersionBytes(ByteString byteString) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setXr2DsClientLibraryVersionBytes(byteString);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final boolean hasXr2DsClientMinProtocolVersion() {
                return this.instance.hasXr2DsClientMinProtocolVersion();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final String getXr2DsClientMinProtocolVersion() {
                return this.instance.getXr2DsClientMinProtocolVersion();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final ByteString getXr2DsClientMinProtocolVersionBytes() {
                return this.instance.getXr2DsClientMinProtocolVersionBytes();
            }

            public final Builder setXr2DsClientMinProtocolVersion(String value) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setXr2DsClientMinProtocolVersion(value);
                return this;
            }

            public final Builder clearXr2DsClientMinProtocolVersion() {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).clearXr2DsClientMinProtocolVersion();
                return this;
            }

            public final Builder setXr2DsClientMinProtocolVersionBytes(ByteString byteString) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setXr2DsClientMinProtocolVersionBytes(byteString);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final boolean hasXr2DsClientMaxProtocolVersion() {
                return this.instance.hasXr2DsClientMaxProtocolVersion();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final String getXr2DsClientMaxProtocolVersion() {
                return this.instance.getXr2DsClientMaxProtocolVersion();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final ByteString getXr2DsClientMaxProtocolVersionBytes() {
                return this.instance.getXr2DsClientMaxProtocolVersionBytes();
            }

            public final Builder setXr2DsClientMaxProtocolVersion(String value) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setXr2DsClientMaxProtocolVersion(value);
                return this;
            }

            public final Builder clearXr2DsClientMaxProtocolVersion() {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).clearXr2DsClientMaxProtocolVersion();
                return this;
            }

            public final Builder setXr2DsClientMaxProtocolVersionBytes(ByteString byteString) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setXr2DsClientMaxProtocolVersionBytes(byteString);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final boolean hasClientSessionId() {
                return this.instance.hasClientSessionId();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final String getClientSessionId() {
                return this.instance.getClientSessionId();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final ByteString getClientSessionIdBytes() {
                return this.instance.getClientSessionIdBytes();
            }

            public final Builder setClientSessionId(String value) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setClientSessionId(value);
                return this;
            }

            public final Builder clearClientSessionId() {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).clearClientSessionId();
                return this;
            }

            public final Builder setClientSessionIdBytes(ByteString byteString) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setClientSessionIdBytes(byteString);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final boolean hasServerSessionId() {
                return this.instance.hasServerSessionId();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final String getServerSessionId() {
                return this.instance.getServerSessionId();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final ByteString getServerSessionIdBytes() {
                return this.instance.getServerSessionIdBytes();
            }

            public final Builder setServerSessionId(String value) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setServerSessionId(value);
                return this;
            }

            public final Builder clearServerSessionId() {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).clearServerSessionId();
                return this;
            }

            public final Builder setServerSessionIdBytes(ByteString byteString) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setServerSessionIdBytes(byteString);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final boolean hasMetaData() {
                return this.instance.hasMetaData();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final String getMetaData() {
                return this.instance.getMetaData();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final ByteString getMetaDataBytes() {
                return this.instance.getMetaDataBytes();
            }

            public final Builder setMetaData(String value) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setMetaData(value);
                return this;
            }

            public final Builder clearMetaData() {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).clearMetaData();
                return this;
            }

            public final Builder setMetaDataBytes(ByteString byteString) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setMetaDataBytes(byteString);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final boolean hasAppBuildFlavor() {
                return this.instance.hasAppBuildFlavor();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final String getAppBuildFlavor() {
                return this.instance.getAppBuildFlavor();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final ByteString getAppBuildFlavorBytes() {
                return this.instance.getAppBuildFlavorBytes();
            }

            public final Builder setAppBuildFlavor(String value) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setAppBuildFlavor(value);
                return this;
            }

            public final Builder clearAppBuildFlavor() {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).clearAppBuildFlavor();
                return this;
            }

            public final Builder setAppBuildFlavorBytes(ByteString byteString) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setAppBuildFlavorBytes(byteString);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final boolean hasServerAppId() {
                return this.instance.hasServerAppId();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final long getServerAppId() {
                return this.instance.getServerAppId();
            }

            public final Builder setServerAppId(long value) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setServerAppId(value);
                return this;
            }

            public final Builder clearServerAppId() {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).clearServerAppId();
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final boolean hasServerAppVersion() {
                return this.instance.hasServerAppVersion();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final String getServerAppVersion() {
                return this.instance.getServerAppVersion();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusMrdsServiceEventsProto.OculusMrdsServiceEventsOrBuilder
            public final ByteString getServerAppVersionBytes() {
                return this.instance.getServerAppVersionBytes();
            }

            public final Builder setServerAppVersion(String value) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setServerAppVersion(value);
                return this;
            }

            public final Builder clearServerAppVersion() {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).clearServerAppVersion();
                return this;
            }

            public final Builder setServerAppVersionBytes(ByteString byteString) {
                copyOnWrite();
                ((OculusMrdsServiceEvents) this.instance).setServerAppVersionBytes(byteString);
                return this;
            }
        }
    }

    public interface OculusMrdsServiceEventsOrBuilder extends MessageLiteOrBuilder {
        String getAppBuildFlavor();

        ByteString getAppBuildFlavorBytes();

        String getClientSessionId();

        ByteString getClientSessionIdBytes();

        String getConnectionId();

        ByteString getConnectionIdBytes();

        String getConnectionResult();

        ByteString getConnectionResultBytes();

        String getConnectionResultString();

        ByteString getConnectionResultStringBytes();

        long getConsumerAppId();

        String getConsumerAppPackageName();

        ByteString getConsumerAppPackageNameBytes();

        String getConsumerAppProcessName();

        ByteString getConsumerAppProcessNameBytes();

        String getConsumerAppSessionId();

        ByteString getConsumerAppSessionIdBytes();

        long getDisplayId();

        String getEventStep();

        ByteString getEventStepBytes();

        String getEventSubcategory();

        ByteString getEventSubcategoryBytes();

        String getEventType();

        ByteString getEventTypeBytes();

        String getEventTypeString();

        ByteString getEventTypeStringBytes();

        String getInstanceId();

        ByteString getInstanceIdBytes();

        String getMessage();

        ByteString getMessageBytes();

        String getMetaData();

        ByteString getMetaDataBytes();

        String getMrdsResult();

        ByteString getMrdsResultBytes();

        String getMrdsResultString();

        ByteString getMrdsResultStringBytes();

        String getRequestId();

        ByteString getRequestIdBytes();

        String getResult();

        ByteString getResultBytes();

        String getResultString();

        ByteString getResultStringBytes();

        long getServerAppId();

        String getServerAppVersion();

        ByteString getServerAppVersionBytes();

        boolean getServerIsAutoConnect();

        String getServerName();

        ByteString getServerNameBytes();

        String getServerOs();

        ByteString getServerOsBytes();

        String getServerSessionId();

        ByteString getServerSessionIdBytes();

        String getXr2DsClientLibraryVersion();

        ByteString getXr2DsClientLibraryVersionBytes();

        String getXr2DsClientMaxProtocolVersion();

        ByteString getXr2DsClientMaxProtocolVersionBytes();

        String getXr2DsClientMinProtocolVersion();

        ByteString getXr2DsClientMinProtocolVersionBytes();

        String getXr2DsServerError();

        ByteString getXr2DsServerErrorBytes();

        String getXr2DsServerMaxProtocolVersion();

        ByteString getXr2DsServerMaxProtocolVersionBytes();

        String getXr2DsServerMinProtocolVersion();

        ByteString getXr2DsServerMinProtocolVersionBytes();

        String getXr2DsServerVersion();

        ByteString getXr2DsServerVersionBytes();

        boolean hasAppBuildFlavor();

        boolean hasClientSessionId();

        boolean hasConnectionId();

        boolean hasConnectionResult();

        boolean hasConnectionResultString();

        boolean hasConsumerAppId();

        boolean hasConsumerAppPackageName();

        boolean hasConsumerAppProcessName();

        boolean hasConsumerAppSessionId();

        boolean hasDisplayId();

        boolean hasEventStep();

        boolean hasEventSubcategory();

        boolean hasEventType();

        boolean hasEventTypeString();

        boolean hasInstanceId();

        boolean hasMessage();

        boolean hasMetaData();

        boolean hasMrdsResult();

        boolean hasMrdsResultString();

        boolean hasRequestId();

        boolean hasResult();

        boolean hasResultString();

        boolean hasServerAppId();

        boolean hasServerAppVersion();

        boolean hasServerIsAutoConnect();

        boolean hasServerName();

        boolean hasServerOs();

        boolean hasServerSessionId();

        boolean hasXr2DsClientLibraryVersion();

        boolean hasXr2DsClientMaxProtocolVersion();

        boolean hasXr2DsClientMinProtocolVersion();

        boolean hasXr2DsServerError();

        boolean hasXr2DsServerMaxProtocolVersion();

        boolean hasXr2DsServerMinProtocolVersion();

        boolean hasXr2DsServerVersion();
    }
}
