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

public final class OculusRemoteDesktopMsftStreamingProto {
   private OculusRemoteDesktopMsftStreamingProto() {
   }

   public static void registerAllExtensions(ExtensionRegistryLite extensionRegistry) {
   }

   public static final class OculusRemoteDesktopMsftStreaming extends GeneratedMessageLite<OculusRemoteDesktopMsftStreaming, OculusRemoteDesktopMsftStreaming.Builder> implements OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreamingOrBuilder {
      private int bitField0_;
      public static final int CROSSAPPSESSIONID_FIELD_NUMBER = 1;
      private String crossAppSessionId_ = "";
      public static final int CLIENTAPPSESSIONID_FIELD_NUMBER = 2;
      private String clientAppSessionId_ = "";
      public static final int STREAMINGSESSIONID_FIELD_NUMBER = 3;
      private String streamingSessionId_ = "";
      public static final int BINDERSESSIONID_FIELD_NUMBER = 4;
      private String binderSessionId_ = "";
      public static final int WINDOWSAPPVERSION_FIELD_NUMBER = 5;
      private String windowsAppVersion_ = "";
      public static final int EVENT_FIELD_NUMBER = 6;
      private String event_ = "";
      public static final int EVENTSUBCATEGORY_FIELD_NUMBER = 7;
      private String eventSubcategory_ = "";
      public static final int MESSAGE_FIELD_NUMBER = 8;
      private String message_ = "";
      public static final int STATUS_FIELD_NUMBER = 9;
      private String status_ = "";
      public static final int SERVERNAME_FIELD_NUMBER = 10;
      private String serverName_ = "";
      public static final int APPBUILDFLAVOR_FIELD_NUMBER = 11;
      private String appBuildFlavor_ = "";
      public static final int QUALITYOVERALL_FIELD_NUMBER = 12;
      private String qualityOverall_ = "";
      public static final int QUALITYBANDWIDTH_FIELD_NUMBER = 13;
      private String qualityBandwidth_ = "";
      public static final int QUALITYLATENCY_FIELD_NUMBER = 14;
      private String qualityLatency_ = "";
      public static final int QUALITYDROPRATE_FIELD_NUMBER = 15;
      private String qualityDropRate_ = "";
      public static final int BANDWIDTHUSAGE_FIELD_NUMBER = 16;
      private double bandwidthUsage_;
      public static final int BANDWIDTHLIMITNETWORKESTIMATE_FIELD_NUMBER = 17;
      private double bandwidthLimitNetworkEstimate_;
      public static final int BANDWIDTHLIMITAPPCONFIG_FIELD_NUMBER = 18;
      private double bandwidthLimitAppConfig_;
      public static final int PACKETRTT_FIELD_NUMBER = 19;
      private double packetRtt_;
      public static final int PACKETDROPRATE_FIELD_NUMBER = 20;
      private double packetDropRate_;
      private static volatile Parser<OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming> PARSER;
      private static final OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming DEFAULT_INSTANCE = new OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming();

      private OculusRemoteDesktopMsftStreaming() {
      }

      public boolean hasCrossAppSessionId() {
         return (this.bitField0_ & 1) != 0;
      }

      public String getCrossAppSessionId() {
         return this.crossAppSessionId_;
      }

      public ByteString getCrossAppSessionIdBytes() {
         return ByteString.copyFromUtf8(this.crossAppSessionId_);
      }

      private void setCrossAppSessionId(String value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            this.bitField0_ |= 1;
            this.crossAppSessionId_ = value;
         }
      }

      private void clearCrossAppSessionId() {
         this.bitField0_ &= -2;
         this.crossAppSessionId_ = getDefaultInstance().getCrossAppSessionId();
      }

      private void setCrossAppSessionIdBytes(ByteString value) {
         this.crossAppSessionId_ = value.toStringUtf8();
         this.bitField0_ |= 1;
      }

      public boolean hasClientAppSessionId() {
         return (this.bitField0_ & 2) != 0;
      }

      public String getClientAppSessionId() {
         return this.clientAppSessionId_;
      }

      public ByteString getClientAppSessionIdBytes() {
         return ByteString.copyFromUtf8(this.clientAppSessionId_);
      }

      private void setClientAppSessionId(String value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            this.bitField0_ |= 2;
            this.clientAppSessionId_ = value;
         }
      }

      private void clearClientAppSessionId() {
         this.bitField0_ &= -3;
         this.clientAppSessionId_ = getDefaultInstance().getClientAppSessionId();
      }

      private void setClientAppSessionIdBytes(ByteString value) {
         this.clientAppSessionId_ = value.toStringUtf8();
         this.bitField0_ |= 2;
      }

      public boolean hasStreamingSessionId() {
         return (this.bitField0_ & 4) != 0;
      }

      public String getStreamingSessionId() {
         return this.streamingSessionId_;
      }

      public ByteString getStreamingSessionIdBytes() {
         return ByteString.copyFromUtf8(this.streamingSessionId_);
      }

      private void setStreamingSessionId(String value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            this.bitField0_ |= 4;
            this.streamingSessionId_ = value;
         }
      }

      private void clearStreamingSessionId() {
         this.bitField0_ &= -5;
         this.streamingSessionId_ = getDefaultInstance().getStreamingSessionId();
      }

      private void setStreamingSessionIdBytes(ByteString value) {
         this.streamingSessionId_ = value.toStringUtf8();
         this.bitField0_ |= 4;
      }

      public boolean hasBinderSessionId() {
         return (this.bitField0_ & 8) != 0;
      }

      public String getBinderSessionId() {
         return this.binderSessionId_;
      }

      public ByteString getBinderSessionIdBytes() {
         return ByteString.copyFromUtf8(this.binderSessionId_);
      }

      private void setBinderSessionId(String value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            this.bitField0_ |= 8;
            this.binderSessionId_ = value;
         }
      }

      private void clearBinderSessionId() {
         this.bitField0_ &= -9;
         this.binderSessionId_ = getDefaultInstance().getBinderSessionId();
      }

      private void setBinderSessionIdBytes(ByteString value) {
         this.binderSessionId_ = value.toStringUtf8();
         this.bitField0_ |= 8;
      }

      public boolean hasWindowsAppVersion() {
         return (this.bitField0_ & 16) != 0;
      }

      public String getWindowsAppVersion() {
         return this.windowsAppVersion_;
      }

      public ByteString getWindowsAppVersionBytes() {
         return ByteString.copyFromUtf8(this.windowsAppVersion_);
      }

      private void setWindowsAppVersion(String value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            this.bitField0_ |= 16;
            this.windowsAppVersion_ = value;
         }
      }

      private void clearWindowsAppVersion() {
         this.bitField0_ &= -17;
         this.windowsAppVersion_ = getDefaultInstance().getWindowsAppVersion();
      }

      private void setWindowsAppVersionBytes(ByteString value) {
         this.windowsAppVersion_ = value.toStringUtf8();
         this.bitField0_ |= 16;
      }

      public boolean hasEvent() {
         return (this.bitField0_ & 32) != 0;
      }

      public String getEvent() {
         return this.event_;
      }

      public ByteString getEventBytes() {
         return ByteString.copyFromUtf8(this.event_);
      }

      private void setEvent(String value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            this.bitField0_ |= 32;
            this.event_ = value;
         }
      }

      private void clearEvent() {
         this.bitField0_ &= -33;
         this.event_ = getDefaultInstance().getEvent();
      }

      private void setEventBytes(ByteString value) {
         this.event_ = value.toStringUtf8();
         this.bitField0_ |= 32;
      }

      public boolean hasEventSubcategory() {
         return (this.bitField0_ & 64) != 0;
      }

      public String getEventSubcategory() {
         return this.eventSubcategory_;
      }

      public ByteString getEventSubcategoryBytes() {
         return ByteString.copyFromUtf8(this.eventSubcategory_);
      }

      private void setEventSubcategory(String value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            this.bitField0_ |= 64;
            this.eventSubcategory_ = value;
         }
      }

      private void clearEventSubcategory() {
         this.bitField0_ &= -65;
         this.eventSubcategory_ = getDefaultInstance().getEventSubcategory();
      }

      private void setEventSubcategoryBytes(ByteString value) {
         this.eventSubcategory_ = value.toStringUtf8();
         this.bitField0_ |= 64;
      }

      public boolean hasMessage() {
         return (this.bitField0_ & 128) != 0;
      }

      public String getMessage() {
         return this.message_;
      }

      public ByteString getMessageBytes() {
         return ByteString.copyFromUtf8(this.message_);
      }

      private void setMessage(String value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            this.bitField0_ |= 128;
            this.message_ = value;
         }
      }

      private void clearMessage() {
         this.bitField0_ &= -129;
         this.message_ = getDefaultInstance().getMessage();
      }

      private void setMessageBytes(ByteString value) {
         this.message_ = value.toStringUtf8();
         this.bitField0_ |= 128;
      }

      public boolean hasStatus() {
         return (this.bitField0_ & 256) != 0;
      }

      public String getStatus() {
         return this.status_;
      }

      public ByteString getStatusBytes() {
         return ByteString.copyFromUtf8(this.status_);
      }

      private void setStatus(String value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            this.bitField0_ |= 256;
            this.status_ = value;
         }
      }

      private void clearStatus() {
         this.bitField0_ &= -257;
         this.status_ = getDefaultInstance().getStatus();
      }

      private void setStatusBytes(ByteString value) {
         this.status_ = value.toStringUtf8();
         this.bitField0_ |= 256;
      }

      public boolean hasServerName() {
         return (this.bitField0_ & 512) != 0;
      }

      public String getServerName() {
         return this.serverName_;
      }

      public ByteString getServerNameBytes() {
         return ByteString.copyFromUtf8(this.serverName_);
      }

      private void setServerName(String value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            this.bitField0_ |= 512;
            this.serverName_ = value;
         }
      }

      private void clearServerName() {
         this.bitField0_ &= -513;
         this.serverName_ = getDefaultInstance().getServerName();
      }

      private void setServerNameBytes(ByteString value) {
         this.serverName_ = value.toStringUtf8();
         this.bitField0_ |= 512;
      }

      public boolean hasAppBuildFlavor() {
         return (this.bitField0_ & 1024) != 0;
      }

      public String getAppBuildFlavor() {
         return this.appBuildFlavor_;
      }

      public ByteString getAppBuildFlavorBytes() {
         return ByteString.copyFromUtf8(this.appBuildFlavor_);
      }

      private void setAppBuildFlavor(String value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            this.bitField0_ |= 1024;
            this.appBuildFlavor_ = value;
         }
      }

      private void clearAppBuildFlavor() {
         this.bitField0_ &= -1025;
         this.appBuildFlavor_ = getDefaultInstance().getAppBuildFlavor();
      }

      private void setAppBuildFlavorBytes(ByteString value) {
         this.appBuildFlavor_ = value.toStringUtf8();
         this.bitField0_ |= 1024;
      }

      public boolean hasQualityOverall() {
         return (this.bitField0_ & 2048) != 0;
      }

      public String getQualityOverall() {
         return this.qualityOverall_;
      }

      public ByteString getQualityOverallBytes() {
         return ByteString.copyFromUtf8(this.qualityOverall_);
      }

      private void setQualityOverall(String value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            this.bitField0_ |= 2048;
            this.qualityOverall_ = value;
         }
      }

      private void clearQualityOverall() {
         this.bitField0_ &= -2049;
         this.qualityOverall_ = getDefaultInstance().getQualityOverall();
      }

      private void setQualityOverallBytes(ByteString value) {
         this.qualityOverall_ = value.toStringUtf8();
         this.bitField0_ |= 2048;
      }

      public boolean hasQualityBandwidth() {
         return (this.bitField0_ & 4096) != 0;
      }

      public String getQualityBandwidth() {
         return this.qualityBandwidth_;
      }

      public ByteString getQualityBandwidthBytes() {
         return ByteString.copyFromUtf8(this.qualityBandwidth_);
      }

      private void setQualityBandwidth(String value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            this.bitField0_ |= 4096;
            this.qualityBandwidth_ = value;
         }
      }

      private void clearQualityBandwidth() {
         this.bitField0_ &= -4097;
         this.qualityBandwidth_ = getDefaultInstance().getQualityBandwidth();
      }

      private void setQualityBandwidthBytes(ByteString value) {
         this.qualityBandwidth_ = value.toStringUtf8();
         this.bitField0_ |= 4096;
      }

      public boolean hasQualityLatency() {
         return (this.bitField0_ & 8192) != 0;
      }

      public String getQualityLatency() {
         return this.qualityLatency_;
      }

      public ByteString getQualityLatencyBytes() {
         return ByteString.copyFromUtf8(this.qualityLatency_);
      }

      private void setQualityLatency(String value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            this.bitField0_ |= 8192;
            this.qualityLatency_ = value;
         }
      }

      private void clearQualityLatency() {
         this.bitField0_ &= -8193;
         this.qualityLatency_ = getDefaultInstance().getQualityLatency();
      }

      private void setQualityLatencyBytes(ByteString value) {
         this.qualityLatency_ = value.toStringUtf8();
         this.bitField0_ |= 8192;
      }

      public boolean hasQualityDropRate() {
         return (this.bitField0_ & 16384) != 0;
      }

      public String getQualityDropRate() {
         return this.qualityDropRate_;
      }

      public ByteString getQualityDropRateBytes() {
         return ByteString.copyFromUtf8(this.qualityDropRate_);
      }

      private void setQualityDropRate(String value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            this.bitField0_ |= 16384;
            this.qualityDropRate_ = value;
         }
      }

      private void clearQualityDropRate() {
         this.bitField0_ &= -16385;
         this.qualityDropRate_ = getDefaultInstance().getQualityDropRate();
      }

      private void setQualityDropRateBytes(ByteString value) {
         this.qualityDropRate_ = value.toStringUtf8();
         this.bitField0_ |= 16384;
      }

      public boolean hasBandwidthUsage() {
         return (this.bitField0_ & 32768) != 0;
      }

      public double getBandwidthUsage() {
         return this.bandwidthUsage_;
      }

      private void setBandwidthUsage(double value) {
         this.bitField0_ |= 32768;
         this.bandwidthUsage_ = value;
      }

      private void clearBandwidthUsage() {
         this.bitField0_ &= -32769;
         this.bandwidthUsage_ = 0.0;
      }

      public boolean hasBandwidthLimitNetworkEstimate() {
         return (this.bitField0_ & 65536) != 0;
      }

      public double getBandwidthLimitNetworkEstimate() {
         return this.bandwidthLimitNetworkEstimate_;
      }

      private void setBandwidthLimitNetworkEstimate(double value) {
         this.bitField0_ |= 65536;
         this.bandwidthLimitNetworkEstimate_ = value;
      }

      private void clearBandwidthLimitNetworkEstimate() {
         this.bitField0_ &= -65537;
         this.bandwidthLimitNetworkEstimate_ = 0.0;
      }

      public boolean hasBandwidthLimitAppConfig() {
         return (this.bitField0_ & 131072) != 0;
      }

      public double getBandwidthLimitAppConfig() {
         return this.bandwidthLimitAppConfig_;
      }

      private void setBandwidthLimitAppConfig(double value) {
         this.bitField0_ |= 131072;
         this.bandwidthLimitAppConfig_ = value;
      }

      private void clearBandwidthLimitAppConfig() {
         this.bitField0_ &= -131073;
         this.bandwidthLimitAppConfig_ = 0.0;
      }

      public boolean hasPacketRtt() {
         return (this.bitField0_ & 262144) != 0;
      }

      public double getPacketRtt() {
         return this.packetRtt_;
      }

      private void setPacketRtt(double value) {
         this.bitField0_ |= 262144;
         this.packetRtt_ = value;
      }

      private void clearPacketRtt() {
         this.bitField0_ &= -262145;
         this.packetRtt_ = 0.0;
      }

      public boolean hasPacketDropRate() {
         return (this.bitField0_ & 524288) != 0;
      }

      public double getPacketDropRate() {
         return this.packetDropRate_;
      }

      private void setPacketDropRate(double value) {
         this.bitField0_ |= 524288;
         this.packetDropRate_ = value;
      }

      private void clearPacketDropRate() {
         this.bitField0_ &= -524289;
         this.packetDropRate_ = 0.0;
      }

      public static OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
         return (OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)parseFrom(DEFAULT_INSTANCE, data);
      }

      public static OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return (OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming parseFrom(ByteString data) throws InvalidProtocolBufferException {
         return (OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)parseFrom(DEFAULT_INSTANCE, data);
      }

      public static OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return (OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming parseFrom(byte[] data) throws InvalidProtocolBufferException {
         return (OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)parseFrom(DEFAULT_INSTANCE, data);
      }

      public static OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return (OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming parseFrom(InputStream input) throws IOException {
         return (OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)parseFrom(DEFAULT_INSTANCE, input);
      }

      public static OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return (OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming parseDelimitedFrom(InputStream input) throws IOException {
         return (OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }

      public static OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return (OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming parseFrom(CodedInputStream input) throws IOException {
         return (OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)parseFrom(DEFAULT_INSTANCE, input);
      }

      public static OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return (OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder newBuilder() {
         return (OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder)DEFAULT_INSTANCE.createBuilder();
      }

      public static OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder newBuilder(OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming prototype) {
         return (OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder)DEFAULT_INSTANCE.createBuilder(prototype);
      }

      public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
         switch (method) {
            case NEW_MUTABLE_INSTANCE:
               return new OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming();
            case NEW_BUILDER:
               return new OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder();
            case BUILD_MESSAGE_INFO:
               Object[] objects = new Object[]{"bitField0_", "crossAppSessionId_", "clientAppSessionId_", "streamingSessionId_", "binderSessionId_", "windowsAppVersion_", "event_", "eventSubcategory_", "message_", "status_", "serverName_", "appBuildFlavor_", "qualityOverall_", "qualityBandwidth_", "qualityLatency_", "qualityDropRate_", "bandwidthUsage_", "bandwidthLimitNetworkEstimate_", "bandwidthLimitAppConfig_", "packetRtt_", "packetDropRate_"};
               String info = "\u0001\u0014\u0000\u0001\u0001\u0014\u0014\u0000\u0000\u0000\u0001\u1008\u0000\u0002\u1008\u0001\u0003\u1008\u0002\u0004\u1008\u0003\u0005\u1008\u0004\u0006\u1008\u0005\u0007\u1008\u0006\b\u1008\u0007\t\u1008\b\n\u1008\t\u000b\u1008\n\f\u1008\u000b\r\u1008\f\u000e\u1008\r\u000f\u1008\u000e\u0010\u1000\u000f\u0011\u1000\u0010\u0012\u1000\u0011\u0013\u1000\u0012\u0014\u1000\u0013";
               return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            case GET_DEFAULT_INSTANCE:
               return DEFAULT_INSTANCE;
            case GET_PARSER:
               Parser<OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming> parser = PARSER;
               if (parser == null) {
                  synchronized(OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.class) {
                     parser = PARSER;
                     if (parser == null) {
                        PARSER = parser = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                     }
                  }
               }

               return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
               return (byte)1;
            case SET_MEMOIZED_IS_INITIALIZED:
               return null;
            default:
               throw new UnsupportedOperationException();
         }
      }

      public static OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming getDefaultInstance() {
         return DEFAULT_INSTANCE;
      }

      public static Parser<OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming> parser() {
         return (Parser)DEFAULT_INSTANCE.getParserForType();
      }

      static {
         GeneratedMessageLite.registerDefaultInstance(OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.class, DEFAULT_INSTANCE);
      }

      public static final class Builder extends GeneratedMessageLite.Builder<OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming, OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder> implements OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreamingOrBuilder {
         private Builder() {
            super(OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.DEFAULT_INSTANCE);
         }

         public boolean hasCrossAppSessionId() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).hasCrossAppSessionId();
         }

         public String getCrossAppSessionId() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).getCrossAppSessionId();
         }

         public ByteString getCrossAppSessionIdBytes() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).getCrossAppSessionIdBytes();
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder setCrossAppSessionId(String value) {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).setCrossAppSessionId(value);
            return this;
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder clearCrossAppSessionId() {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).clearCrossAppSessionId();
            return this;
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder setCrossAppSessionIdBytes(ByteString value) {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).setCrossAppSessionIdBytes(value);
            return this;
         }

         public boolean hasClientAppSessionId() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).hasClientAppSessionId();
         }

         public String getClientAppSessionId() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).getClientAppSessionId();
         }

         public ByteString getClientAppSessionIdBytes() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).getClientAppSessionIdBytes();
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder setClientAppSessionId(String value) {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).setClientAppSessionId(value);
            return this;
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder clearClientAppSessionId() {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).clearClientAppSessionId();
            return this;
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder setClientAppSessionIdBytes(ByteString value) {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).setClientAppSessionIdBytes(value);
            return this;
         }

         public boolean hasStreamingSessionId() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).hasStreamingSessionId();
         }

         public String getStreamingSessionId() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).getStreamingSessionId();
         }

         public ByteString getStreamingSessionIdBytes() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).getStreamingSessionIdBytes();
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder setStreamingSessionId(String value) {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).setStreamingSessionId(value);
            return this;
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder clearStreamingSessionId() {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).clearStreamingSessionId();
            return this;
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder setStreamingSessionIdBytes(ByteString value) {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).setStreamingSessionIdBytes(value);
            return this;
         }

         public boolean hasBinderSessionId() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).hasBinderSessionId();
         }

         public String getBinderSessionId() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).getBinderSessionId();
         }

         public ByteString getBinderSessionIdBytes() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).getBinderSessionIdBytes();
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder setBinderSessionId(String value) {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).setBinderSessionId(value);
            return this;
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder clearBinderSessionId() {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).clearBinderSessionId();
            return this;
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder setBinderSessionIdBytes(ByteString value) {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).setBinderSessionIdBytes(value);
            return this;
         }

         public boolean hasWindowsAppVersion() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).hasWindowsAppVersion();
         }

         public String getWindowsAppVersion() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).getWindowsAppVersion();
         }

         public ByteString getWindowsAppVersionBytes() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).getWindowsAppVersionBytes();
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder setWindowsAppVersion(String value) {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).setWindowsAppVersion(value);
            return this;
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder clearWindowsAppVersion() {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).clearWindowsAppVersion();
            return this;
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder setWindowsAppVersionBytes(ByteString value) {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).setWindowsAppVersionBytes(value);
            return this;
         }

         public boolean hasEvent() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).hasEvent();
         }

         public String getEvent() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).getEvent();
         }

         public ByteString getEventBytes() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).getEventBytes();
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder setEvent(String value) {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).setEvent(value);
            return this;
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder clearEvent() {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).clearEvent();
            return this;
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder setEventBytes(ByteString value) {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).setEventBytes(value);
            return this;
         }

         public boolean hasEventSubcategory() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).hasEventSubcategory();
         }

         public String getEventSubcategory() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).getEventSubcategory();
         }

         public ByteString getEventSubcategoryBytes() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).getEventSubcategoryBytes();
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder setEventSubcategory(String value) {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).setEventSubcategory(value);
            return this;
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder clearEventSubcategory() {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).clearEventSubcategory();
            return this;
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder setEventSubcategoryBytes(ByteString value) {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).setEventSubcategoryBytes(value);
            return this;
         }

         public boolean hasMessage() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).hasMessage();
         }

         public String getMessage() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).getMessage();
         }

         public ByteString getMessageBytes() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).getMessageBytes();
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder setMessage(String value) {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).setMessage(value);
            return this;
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder clearMessage() {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).clearMessage();
            return this;
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder setMessageBytes(ByteString value) {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).setMessageBytes(value);
            return this;
         }

         public boolean hasStatus() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).hasStatus();
         }

         public String getStatus() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).getStatus();
         }

         public ByteString getStatusBytes() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).getStatusBytes();
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder setStatus(String value) {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).setStatus(value);
            return this;
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder clearStatus() {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).clearStatus();
            return this;
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder setStatusBytes(ByteString value) {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).setStatusBytes(value);
            return this;
         }

         public boolean hasServerName() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).hasServerName();
         }

         public String getServerName() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).getServerName();
         }

         public ByteString getServerNameBytes() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).getServerNameBytes();
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder setServerName(String value) {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).setServerName(value);
            return this;
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder clearServerName() {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).clearServerName();
            return this;
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder setServerNameBytes(ByteString value) {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).setServerNameBytes(value);
            return this;
         }

         public boolean hasAppBuildFlavor() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).hasAppBuildFlavor();
         }

         public String getAppBuildFlavor() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).getAppBuildFlavor();
         }

         public ByteString getAppBuildFlavorBytes() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).getAppBuildFlavorBytes();
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder setAppBuildFlavor(String value) {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).setAppBuildFlavor(value);
            return this;
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder clearAppBuildFlavor() {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).clearAppBuildFlavor();
            return this;
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder setAppBuildFlavorBytes(ByteString value) {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).setAppBuildFlavorBytes(value);
            return this;
         }

         public boolean hasQualityOverall() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).hasQualityOverall();
         }

         public String getQualityOverall() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).getQualityOverall();
         }

         public ByteString getQualityOverallBytes() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).getQualityOverallBytes();
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder setQualityOverall(String value) {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).setQualityOverall(value);
            return this;
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder clearQualityOverall() {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).clearQualityOverall();
            return this;
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder setQualityOverallBytes(ByteString value) {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).setQualityOverallBytes(value);
            return this;
         }

         public boolean hasQualityBandwidth() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).hasQualityBandwidth();
         }

         public String getQualityBandwidth() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).getQualityBandwidth();
         }

         public ByteString getQualityBandwidthBytes() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).getQualityBandwidthBytes();
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder setQualityBandwidth(String value) {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).setQualityBandwidth(value);
            return this;
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder clearQualityBandwidth() {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).clearQualityBandwidth();
            return this;
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder setQualityBandwidthBytes(ByteString value) {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).setQualityBandwidthBytes(value);
            return this;
         }

         public boolean hasQualityLatency() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).hasQualityLatency();
         }

         public String getQualityLatency() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).getQualityLatency();
         }

         public ByteString getQualityLatencyBytes() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).getQualityLatencyBytes();
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder setQualityLatency(String value) {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).setQualityLatency(value);
            return this;
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder clearQualityLatency() {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).clearQualityLatency();
            return this;
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder setQualityLatencyBytes(ByteString value) {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).setQualityLatencyBytes(value);
            return this;
         }

         public boolean hasQualityDropRate() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).hasQualityDropRate();
         }

         public String getQualityDropRate() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).getQualityDropRate();
         }

         public ByteString getQualityDropRateBytes() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).getQualityDropRateBytes();
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder setQualityDropRate(String value) {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).setQualityDropRate(value);
            return this;
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder clearQualityDropRate() {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).clearQualityDropRate();
            return this;
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder setQualityDropRateBytes(ByteString value) {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).setQualityDropRateBytes(value);
            return this;
         }

         public boolean hasBandwidthUsage() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).hasBandwidthUsage();
         }

         public double getBandwidthUsage() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).getBandwidthUsage();
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder setBandwidthUsage(double value) {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).setBandwidthUsage(value);
            return this;
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder clearBandwidthUsage() {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).clearBandwidthUsage();
            return this;
         }

         public boolean hasBandwidthLimitNetworkEstimate() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).hasBandwidthLimitNetworkEstimate();
         }

         public double getBandwidthLimitNetworkEstimate() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).getBandwidthLimitNetworkEstimate();
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder setBandwidthLimitNetworkEstimate(double value) {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).setBandwidthLimitNetworkEstimate(value);
            return this;
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder clearBandwidthLimitNetworkEstimate() {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).clearBandwidthLimitNetworkEstimate();
            return this;
         }

         public boolean hasBandwidthLimitAppConfig() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).hasBandwidthLimitAppConfig();
         }

         public double getBandwidthLimitAppConfig() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).getBandwidthLimitAppConfig();
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder setBandwidthLimitAppConfig(double value) {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).setBandwidthLimitAppConfig(value);
            return this;
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder clearBandwidthLimitAppConfig() {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).clearBandwidthLimitAppConfig();
            return this;
         }

         public boolean hasPacketRtt() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).hasPacketRtt();
         }

         public double getPacketRtt() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).getPacketRtt();
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder setPacketRtt(double value) {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).setPacketRtt(value);
            return this;
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder clearPacketRtt() {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).clearPacketRtt();
            return this;
         }

         public boolean hasPacketDropRate() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).hasPacketDropRate();
         }

         public double getPacketDropRate() {
            return ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).getPacketDropRate();
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder setPacketDropRate(double value) {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).setPacketDropRate(value);
            return this;
         }

         public OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming.Builder clearPacketDropRate() {
            this.copyOnWrite();
            ((OculusRemoteDesktopMsftStreamingProto.OculusRemoteDesktopMsftStreaming)this.instance).clearPacketDropRate();
            return this;
         }
      }
   }

   public interface OculusRemoteDesktopMsftStreamingOrBuilder extends MessageLiteOrBuilder {
      boolean hasCrossAppSessionId();

      String getCrossAppSessionId();

      ByteString getCrossAppSessionIdBytes();

      boolean hasClientAppSessionId();

      String getClientAppSessionId();

      ByteString getClientAppSessionIdBytes();

      boolean hasStreamingSessionId();

      String getStreamingSessionId();

      ByteString getStreamingSessionIdBytes();

      boolean hasBinderSessionId();

      String getBinderSessionId();

      ByteString getBinderSessionIdBytes();

      boolean hasWindowsAppVersion();

      String getWindowsAppVersion();

      ByteString getWindowsAppVersionBytes();

      boolean hasEvent();

      String getEvent();

      ByteString getEventBytes();

      boolean hasEventSubcategory();

      String getEventSubcategory();

      ByteString getEventSubcategoryBytes();

      boolean hasMessage();

      String getMessage();

      ByteString getMessageBytes();

      boolean hasStatus();

      String getStatus();

      ByteString getStatusBytes();

      boolean hasServerName();

      String getServerName();

      ByteString getServerNameBytes();

      boolean hasAppBuildFlavor();

      String getAppBuildFlavor();

      ByteString getAppBuildFlavorBytes();

      boolean hasQualityOverall();

      String getQualityOverall();

      ByteString getQualityOverallBytes();

      boolean hasQualityBandwidth();

      String getQualityBandwidth();

      ByteString getQualityBandwidthBytes();

      boolean hasQualityLatency();

      String getQualityLatency();

      ByteString getQualityLatencyBytes();

      boolean hasQualityDropRate();

      String getQualityDropRate();

      ByteString getQualityDropRateBytes();

      boolean hasBandwidthUsage();

      double getBandwidthUsage();

      boolean hasBandwidthLimitNetworkEstimate();

      double getBandwidthLimitNetworkEstimate();

      boolean hasBandwidthLimitAppConfig();

      double getBandwidthLimitAppConfig();

      boolean hasPacketRtt();

      double getPacketRtt();

      boolean hasPacketDropRate();

      double getPacketDropRate();
   }
}
