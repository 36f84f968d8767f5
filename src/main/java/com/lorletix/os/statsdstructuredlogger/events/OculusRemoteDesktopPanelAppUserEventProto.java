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

public final class OculusRemoteDesktopPanelAppUserEventProto {

    public interface OculusRemoteDesktopPanelAppUserEventOrBuilder extends MessageLiteOrBuilder {
        boolean hasAppType();

        String getAppType();

        ByteString getAppTypeBytes();

        boolean hasAppBuildFlavor();

        String getAppBuildFlavor();

        ByteString getAppBuildFlavorBytes();

        boolean hasAvailablePhysicalDisplaysCount();

        long getAvailablePhysicalDisplaysCount();

        boolean hasEvent();

        String getEvent();

        ByteString getEventBytes();

        boolean hasEventSpecificData();

        String getEventSpecificData();

        ByteString getEventSpecificDataBytes();

        boolean hasEventSubcategory();

        String getEventSubcategory();

        ByteString getEventSubcategoryBytes();

        boolean hasException();

        String getException();

        ByteString getExceptionBytes();

        boolean hasIsJetpackCompose();

        boolean getIsJetpackCompose();

        boolean hasIsOverlay();

        boolean getIsOverlay();

        boolean hasMessage();

        String getMessage();

        ByteString getMessageBytes();

        boolean hasOutcome();

        String getOutcome();

        ByteString getOutcomeBytes();

        boolean hasOsVersionName();

        String getOsVersionName();

        ByteString getOsVersionNameBytes();

        boolean hasPanelSizeHeight();

        long getPanelSizeHeight();

        boolean hasPanelSizeScaleFactor();

        double getPanelSizeScaleFactor();

        boolean hasPanelSizeWidth();

        long getPanelSizeWidth();

        boolean hasRemoteComputersAvailable();

        long getRemoteComputersAvailable();

        boolean hasRemoteComputersRegistered();

        long getRemoteComputersRegistered();

        boolean hasRdConnectionSessionId();

        String getRdConnectionSessionId();

        ByteString getRdConnectionSessionIdBytes();

        boolean hasServerType();

        String getServerType();

        ByteString getServerTypeBytes();

        boolean hasServerAppVersion();

        String getServerAppVersion();

        ByteString getServerAppVersionBytes();

        boolean hasServerSessionId();

        String getServerSessionId();

        ByteString getServerSessionIdBytes();

        boolean hasServerXr2DsVersion();

        String getServerXr2DsVersion();

        ByteString getServerXr2DsVersionBytes();

        boolean hasSessionId();

        String getSessionId();

        ByteString getSessionIdBytes();

        boolean hasStreamingSessionId();

        String getStreamingSessionId();

        ByteString getStreamingSessionIdBytes();

        boolean hasStreamResolutionHeight();

        long getStreamResolutionHeight();

        boolean hasStreamResolutionWidth();

        long getStreamResolutionWidth();

        boolean hasXr2DsLibraryVersion();

        String getXr2DsLibraryVersion();

        ByteString getXr2DsLibraryVersionBytes();

        boolean hasHasReceivedFirstFrame();

        boolean getHasReceivedFirstFrame();

        boolean hasConnectionType();

        String getConnectionType();

        ByteString getConnectionTypeBytes();

        boolean hasConnectionMedium();

        String getConnectionMedium();

        ByteString getConnectionMediumBytes();
    }

    private OculusRemoteDesktopPanelAppUserEventProto() {
    }

    public static final class OculusRemoteDesktopPanelAppUserEvent extends GeneratedMessageLite<OculusRemoteDesktopPanelAppUserEvent, OculusRemoteDesktopPanelAppUserEvent.Builder> implements OculusRemoteDesktopPanelAppUserEventOrBuilder {
        private int bitField0_;
        private long availablePhysicalDisplaysCount_;
        private long panelSizeHeight_;
        private double panelSizeScaleFactor_;
        private long panelSizeWidth_;
        private long remoteComputersAvailable_;
        private long remoteComputersRegistered_;
        private long streamResolutionHeight_;
        private long streamResolutionWidth_;
        private boolean isJetpackCompose_;
        private boolean isOverlay_;
        private boolean hasReceivedFirstFrame_;
        public static final int APPTYPE_FIELD_NUMBER = 1;
        public static final int APPBUILDFLAVOR_FIELD_NUMBER = 2;
        public static final int AVAILABLEPHYSICALDISPLAYSCOUNT_FIELD_NUMBER = 3;
        public static final int EVENT_FIELD_NUMBER = 4;
        public static final int EVENTSPECIFICDATA_FIELD_NUMBER = 5;
        public static final int EVENTSUBCATEGORY_FIELD_NUMBER = 6;
        public static final int EXCEPTION_FIELD_NUMBER = 7;
        public static final int ISJETPACKCOMPOSE_FIELD_NUMBER = 8;
        public static final int ISOVERLAY_FIELD_NUMBER = 9;
        public static final int MESSAGE_FIELD_NUMBER = 10;
        public static final int OUTCOME_FIELD_NUMBER = 11;
        public static final int OSVERSIONNAME_FIELD_NUMBER = 12;
        public static final int PANELSIZEHEIGHT_FIELD_NUMBER = 13;
        public static final int PANELSIZESCALEFACTOR_FIELD_NUMBER = 14;
        public static final int PANELSIZEWIDTH_FIELD_NUMBER = 15;
        public static final int REMOTECOMPUTERSAVAILABLE_FIELD_NUMBER = 16;
        public static final int REMOTECOMPUTERSREGISTERED_FIELD_NUMBER = 17;
        public static final int RDCONNECTIONSESSIONID_FIELD_NUMBER = 18;
        public static final int SERVERTYPE_FIELD_NUMBER = 19;
        public static final int SERVERAPPVERSION_FIELD_NUMBER = 20;
        public static final int SERVERSESSIONID_FIELD_NUMBER = 21;
        public static final int SERVERXR2DSVERSION_FIELD_NUMBER = 22;
        public static final int SESSIONID_FIELD_NUMBER = 23;
        public static final int STREAMINGSESSIONID_FIELD_NUMBER = 24;
        public static final int STREAMRESOLUTIONHEIGHT_FIELD_NUMBER = 25;
        public static final int STREAMRESOLUTIONWIDTH_FIELD_NUMBER = 26;
        public static final int XR2DSLIBRARYVERSION_FIELD_NUMBER = 27;
        public static final int HASRECEIVEDFIRSTFRAME_FIELD_NUMBER = 28;
        public static final int CONNECTIONTYPE_FIELD_NUMBER = 29;
        public static final int CONNECTIONMEDIUM_FIELD_NUMBER = 30;
        private String appType_ = "";
        private String appBuildFlavor_ = "";
        private String event_ = "";
        private String eventSpecificData_ = "";
        private String eventSubcategory_ = "";
        private String exception_ = "";
        private String message_ = "";
        private String outcome_ = "";
        private String osVersionName_ = "";
        private String rdConnectionSessionId_ = "";
        private String serverType_ = "";
        private String serverAppVersion_ = "";
        private String serverSessionId_ = "";
        private String serverXr2DsVersion_ = "";
        private String sessionId_ = "";
        private String streamingSessionId_ = "";
        private String xr2DsLibraryVersion_ = "";
        private String connectionType_ = "";
        private String connectionMedium_ = "";
        private static final OculusRemoteDesktopPanelAppUserEvent DEFAULT_INSTANCE = new OculusRemoteDesktopPanelAppUserEvent();
        private static volatile Parser<OculusRemoteDesktopPanelAppUserEvent> PARSER;

        static {
            GeneratedMessageLite.registerDefaultInstance(OculusRemoteDesktopPanelAppUserEvent.class, DEFAULT_INSTANCE);
        }

        private OculusRemoteDesktopPanelAppUserEvent() {
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public boolean hasAppType() {
            return (this.bitField0_ & 1) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public String getAppType() {
            return this.appType_;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public ByteString getAppTypeBytes() {
            return ByteString.copyFromUtf8(this.appType_);
        }

        private void setAppType(String value) {
            value.getClass();
            this.bitField0_ |= 1;
            this.appType_ = value;
        }

        private void clearAppType() {
            this.bitField0_ &= -2;
            this.appType_ = getDefaultInstance().getAppType();
        }

        private void setAppTypeBytes(ByteString value) {
            this.appType_ = value.toStringUtf8();
            this.bitField0_ |= 1;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public boolean hasAppBuildFlavor() {
            return (this.bitField0_ & 2) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public String getAppBuildFlavor() {
            return this.appBuildFlavor_;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public ByteString getAppBuildFlavorBytes() {
            return ByteString.copyFromUtf8(this.appBuildFlavor_);
        }

        private void setAppBuildFlavor(String value) {
            value.getClass();
            this.bitField0_ |= 2;
            this.appBuildFlavor_ = value;
        }

        private void clearAppBuildFlavor() {
            this.bitField0_ &= -3;
            this.appBuildFlavor_ = getDefaultInstance().getAppBuildFlavor();
        }

        private void setAppBuildFlavorBytes(ByteString value) {
            this.appBuildFlavor_ = value.toStringUtf8();
            this.bitField0_ |= 2;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public boolean hasAvailablePhysicalDisplaysCount() {
            return (this.bitField0_ & 4) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public long getAvailablePhysicalDisplaysCount() {
            return this.availablePhysicalDisplaysCount_;
        }

        private void setAvailablePhysicalDisplaysCount(long value) {
            this.bitField0_ |= 4;
            this.availablePhysicalDisplaysCount_ = value;
        }

        private void clearAvailablePhysicalDisplaysCount() {
            this.bitField0_ &= -5;
            this.availablePhysicalDisplaysCount_ = 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public boolean hasEvent() {
            return (this.bitField0_ & 8) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public String getEvent() {
            return this.event_;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public ByteString getEventBytes() {
            return ByteString.copyFromUtf8(this.event_);
        }

        private void setEvent(String value) {
            value.getClass();
            this.bitField0_ |= 8;
            this.event_ = value;
        }

        private void clearEvent() {
            this.bitField0_ &= -9;
            this.event_ = getDefaultInstance().getEvent();
        }

        private void setEventBytes(ByteString value) {
            this.event_ = value.toStringUtf8();
            this.bitField0_ |= 8;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public boolean hasEventSpecificData() {
            return (this.bitField0_ & 16) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public String getEventSpecificData() {
            return this.eventSpecificData_;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public ByteString getEventSpecificDataBytes() {
            return ByteString.copyFromUtf8(this.eventSpecificData_);
        }

        private void setEventSpecificData(String value) {
            value.getClass();
            this.bitField0_ |= 16;
            this.eventSpecificData_ = value;
        }

        private void clearEventSpecificData() {
            this.bitField0_ &= -17;
            this.eventSpecificData_ = getDefaultInstance().getEventSpecificData();
        }

        private void setEventSpecificDataBytes(ByteString value) {
            this.eventSpecificData_ = value.toStringUtf8();
            this.bitField0_ |= 16;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public boolean hasEventSubcategory() {
            return (this.bitField0_ & 32) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public String getEventSubcategory() {
            return this.eventSubcategory_;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public ByteString getEventSubcategoryBytes() {
            return ByteString.copyFromUtf8(this.eventSubcategory_);
        }

        private void setEventSubcategory(String value) {
            value.getClass();
            this.bitField0_ |= 32;
            this.eventSubcategory_ = value;
        }

        private void clearEventSubcategory() {
            this.bitField0_ &= -33;
            this.eventSubcategory_ = getDefaultInstance().getEventSubcategory();
        }

        private void setEventSubcategoryBytes(ByteString value) {
            this.eventSubcategory_ = value.toStringUtf8();
            this.bitField0_ |= 32;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public boolean hasException() {
            return (this.bitField0_ & 64) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public String getException() {
            return this.exception_;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public ByteString getExceptionBytes() {
            return ByteString.copyFromUtf8(this.exception_);
        }

        private void setException(String value) {
            value.getClass();
            this.bitField0_ |= 64;
            this.exception_ = value;
        }

        private void clearException() {
            this.bitField0_ &= -65;
            this.exception_ = getDefaultInstance().getException();
        }

        private void setExceptionBytes(ByteString value) {
            this.exception_ = value.toStringUtf8();
            this.bitField0_ |= 64;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public boolean hasIsJetpackCompose() {
            return (this.bitField0_ & 128) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public boolean getIsJetpackCompose() {
            return this.isJetpackCompose_;
        }

        private void setIsJetpackCompose(boolean value) {
            this.bitField0_ |= 128;
            this.isJetpackCompose_ = value;
        }

        private void clearIsJetpackCompose() {
            this.bitField0_ &= -129;
            this.isJetpackCompose_ = false;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public boolean hasIsOverlay() {
            return (this.bitField0_ & 256) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public boolean getIsOverlay() {
            return this.isOverlay_;
        }

        private void setIsOverlay(boolean value) {
            this.bitField0_ |= 256;
            this.isOverlay_ = value;
        }

        private void clearIsOverlay() {
            this.bitField0_ &= -257;
            this.isOverlay_ = false;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public boolean hasMessage() {
            return (this.bitField0_ & 512) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public String getMessage() {
            return this.message_;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public ByteString getMessageBytes() {
            return ByteString.copyFromUtf8(this.message_);
        }

        private void setMessage(String value) {
            value.getClass();
            this.bitField0_ |= 512;
            this.message_ = value;
        }

        private void clearMessage() {
            this.bitField0_ &= -513;
            this.message_ = getDefaultInstance().getMessage();
        }

        private void setMessageBytes(ByteString value) {
            this.message_ = value.toStringUtf8();
            this.bitField0_ |= 512;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public boolean hasOutcome() {
            return (this.bitField0_ & 1024) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public String getOutcome() {
            return this.outcome_;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public ByteString getOutcomeBytes() {
            return ByteString.copyFromUtf8(this.outcome_);
        }

        private void setOutcome(String value) {
            value.getClass();
            this.bitField0_ |= 1024;
            this.outcome_ = value;
        }

        private void clearOutcome() {
            this.bitField0_ &= -1025;
            this.outcome_ = getDefaultInstance().getOutcome();
        }

        private void setOutcomeBytes(ByteString value) {
            this.outcome_ = value.toStringUtf8();
            this.bitField0_ |= 1024;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public boolean hasOsVersionName() {
            return (this.bitField0_ & 2048) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public String getOsVersionName() {
            return this.osVersionName_;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public ByteString getOsVersionNameBytes() {
            return ByteString.copyFromUtf8(this.osVersionName_);
        }

        private void setOsVersionName(String value) {
            value.getClass();
            this.bitField0_ |= 2048;
            this.osVersionName_ = value;
        }

        private void clearOsVersionName() {
            this.bitField0_ &= -2049;
            this.osVersionName_ = getDefaultInstance().getOsVersionName();
        }

        private void setOsVersionNameBytes(ByteString value) {
            this.osVersionName_ = value.toStringUtf8();
            this.bitField0_ |= 2048;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public boolean hasPanelSizeHeight() {
            return (this.bitField0_ & 4096) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public long getPanelSizeHeight() {
            return this.panelSizeHeight_;
        }

        private void setPanelSizeHeight(long value) {
            this.bitField0_ |= 4096;
            this.panelSizeHeight_ = value;
        }

        private void clearPanelSizeHeight() {
            this.bitField0_ &= -4097;
            this.panelSizeHeight_ = 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public boolean hasPanelSizeScaleFactor() {
            return (this.bitField0_ & 8192) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public double getPanelSizeScaleFactor() {
            return this.panelSizeScaleFactor_;
        }

        private void setPanelSizeScaleFactor(double value) {
            this.bitField0_ |= 8192;
            this.panelSizeScaleFactor_ = value;
        }

        private void clearPanelSizeScaleFactor() {
            this.bitField0_ &= -8193;
            this.panelSizeScaleFactor_ = 0.0d;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public boolean hasPanelSizeWidth() {
            return (this.bitField0_ & 16384) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public long getPanelSizeWidth() {
            return this.panelSizeWidth_;
        }

        private void setPanelSizeWidth(long value) {
            this.bitField0_ |= 16384;
            this.panelSizeWidth_ = value;
        }

        private void clearPanelSizeWidth() {
            this.bitField0_ &= -16385;
            this.panelSizeWidth_ = 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public boolean hasRemoteComputersAvailable() {
            return (this.bitField0_ & 32768) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public long getRemoteComputersAvailable() {
            return this.remoteComputersAvailable_;
        }

        private void setRemoteComputersAvailable(long value) {
            this.bitField0_ |= 32768;
            this.remoteComputersAvailable_ = value;
        }

        private void clearRemoteComputersAvailable() {
            this.bitField0_ &= -32769;
            this.remoteComputersAvailable_ = 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public boolean hasRemoteComputersRegistered() {
            return (this.bitField0_ & 65536) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public long getRemoteComputersRegistered() {
            return this.remoteComputersRegistered_;
        }

        private void setRemoteComputersRegistered(long value) {
            this.bitField0_ |= 65536;
            this.remoteComputersRegistered_ = value;
        }

        private void clearRemoteComputersRegistered() {
            this.bitField0_ &= -65537;
            this.remoteComputersRegistered_ = 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public boolean hasRdConnectionSessionId() {
            return (this.bitField0_ & 131072) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public String getRdConnectionSessionId() {
            return this.rdConnectionSessionId_;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public ByteString getRdConnectionSessionIdBytes() {
            return ByteString.copyFromUtf8(this.rdConnectionSessionId_);
        }

        private void setRdConnectionSessionId(String value) {
            value.getClass();
            this.bitField0_ |= 131072;
            this.rdConnectionSessionId_ = value;
        }

        private void clearRdConnectionSessionId() {
            this.bitField0_ &= -131073;
            this.rdConnectionSessionId_ = getDefaultInstance().getRdConnectionSessionId();
        }

        private void setRdConnectionSessionIdBytes(ByteString value) {
            this.rdConnectionSessionId_ = value.toStringUtf8();
            this.bitField0_ |= 131072;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public boolean hasServerType() {
            return (this.bitField0_ & 262144) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public String getServerType() {
            return this.serverType_;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public ByteString getServerTypeBytes() {
            return ByteString.copyFromUtf8(this.serverType_);
        }

        private void setServerType(String value) {
            value.getClass();
            this.bitField0_ |= 262144;
            this.serverType_ = value;
        }

        private void clearServerType() {
            this.bitField0_ &= -262145;
            this.serverType_ = getDefaultInstance().getServerType();
        }

        private void setServerTypeBytes(ByteString value) {
            this.serverType_ = value.toStringUtf8();
            this.bitField0_ |= 262144;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public boolean hasServerAppVersion() {
            return (this.bitField0_ & 524288) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public String getServerAppVersion() {
            return this.serverAppVersion_;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public ByteString getServerAppVersionBytes() {
            return ByteString.copyFromUtf8(this.serverAppVersion_);
        }

        private void setServerAppVersion(String value) {
            value.getClass();
            this.bitField0_ |= 524288;
            this.serverAppVersion_ = value;
        }

        private void clearServerAppVersion() {
            this.bitField0_ &= -524289;
            this.serverAppVersion_ = getDefaultInstance().getServerAppVersion();
        }

        private void setServerAppVersionBytes(ByteString value) {
            this.serverAppVersion_ = value.toStringUtf8();
            this.bitField0_ |= 524288;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public boolean hasServerSessionId() {
            return (this.bitField0_ & 1048576) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public String getServerSessionId() {
            return this.serverSessionId_;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public ByteString getServerSessionIdBytes() {
            return ByteString.copyFromUtf8(this.serverSessionId_);
        }

        private void setServerSessionId(String value) {
            value.getClass();
            this.bitField0_ |= 1048576;
            this.serverSessionId_ = value;
        }

        private void clearServerSessionId() {
            this.bitField0_ &= -1048577;
            this.serverSessionId_ = getDefaultInstance().getServerSessionId();
        }

        private void setServerSessionIdBytes(ByteString value) {
            this.serverSessionId_ = value.toStringUtf8();
            this.bitField0_ |= 1048576;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public boolean hasServerXr2DsVersion() {
            return (this.bitField0_ & 2097152) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public String getServerXr2DsVersion() {
            return this.serverXr2DsVersion_;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public ByteString getServerXr2DsVersionBytes() {
            return ByteString.copyFromUtf8(this.serverXr2DsVersion_);
        }

        private void setServerXr2DsVersion(String value) {
            value.getClass();
            this.bitField0_ |= 2097152;
            this.serverXr2DsVersion_ = value;
        }

        private void clearServerXr2DsVersion() {
            this.bitField0_ &= -2097153;
            this.serverXr2DsVersion_ = getDefaultInstance().getServerXr2DsVersion();
        }

        private void setServerXr2DsVersionBytes(ByteString value) {
            this.serverXr2DsVersion_ = value.toStringUtf8();
            this.bitField0_ |= 2097152;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public boolean hasSessionId() {
            return (this.bitField0_ & 4194304) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public String getSessionId() {
            return this.sessionId_;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public ByteString getSessionIdBytes() {
            return ByteString.copyFromUtf8(this.sessionId_);
        }

        private void setSessionId(String value) {
            value.getClass();
            this.bitField0_ |= 4194304;
            this.sessionId_ = value;
        }

        private void clearSessionId() {
            this.bitField0_ &= -4194305;
            this.sessionId_ = getDefaultInstance().getSessionId();
        }

        private void setSessionIdBytes(ByteString value) {
            this.sessionId_ = value.toStringUtf8();
            this.bitField0_ |= 4194304;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public boolean hasStreamingSessionId() {
            return (this.bitField0_ & 8388608) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public String getStreamingSessionId() {
            return this.streamingSessionId_;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public ByteString getStreamingSessionIdBytes() {
            return ByteString.copyFromUtf8(this.streamingSessionId_);
        }

        private void setStreamingSessionId(String value) {
            value.getClass();
            this.bitField0_ |= 8388608;
            this.streamingSessionId_ = value;
        }

        private void clearStreamingSessionId() {
            this.bitField0_ &= -8388609;
            this.streamingSessionId_ = getDefaultInstance().getStreamingSessionId();
        }

        private void setStreamingSessionIdBytes(ByteString value) {
            this.streamingSessionId_ = value.toStringUtf8();
            this.bitField0_ |= 8388608;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public boolean hasStreamResolutionHeight() {
            return (this.bitField0_ & 16777216) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public long getStreamResolutionHeight() {
            return this.streamResolutionHeight_;
        }

        private void setStreamResolutionHeight(long value) {
            this.bitField0_ |= 16777216;
            this.streamResolutionHeight_ = value;
        }

        private void clearStreamResolutionHeight() {
            this.bitField0_ &= -16777217;
            this.streamResolutionHeight_ = 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public boolean hasStreamResolutionWidth() {
            return (this.bitField0_ & 33554432) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public long getStreamResolutionWidth() {
            return this.streamResolutionWidth_;
        }

        private void setStreamResolutionWidth(long value) {
            this.bitField0_ |= 33554432;
            this.streamResolutionWidth_ = value;
        }

        private void clearStreamResolutionWidth() {
            this.bitField0_ &= -33554433;
            this.streamResolutionWidth_ = 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public boolean hasXr2DsLibraryVersion() {
            return (this.bitField0_ & 67108864) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public String getXr2DsLibraryVersion() {
            return this.xr2DsLibraryVersion_;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public ByteString getXr2DsLibraryVersionBytes() {
            return ByteString.copyFromUtf8(this.xr2DsLibraryVersion_);
        }

        private void setXr2DsLibraryVersion(String value) {
            value.getClass();
            this.bitField0_ |= 67108864;
            this.xr2DsLibraryVersion_ = value;
        }

        private void clearXr2DsLibraryVersion() {
            this.bitField0_ &= -67108865;
            this.xr2DsLibraryVersion_ = getDefaultInstance().getXr2DsLibraryVersion();
        }

        private void setXr2DsLibraryVersionBytes(ByteString value) {
            this.xr2DsLibraryVersion_ = value.toStringUtf8();
            this.bitField0_ |= 67108864;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public boolean hasHasReceivedFirstFrame() {
            return (this.bitField0_ & 134217728) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public boolean getHasReceivedFirstFrame() {
            return this.hasReceivedFirstFrame_;
        }

        private void setHasReceivedFirstFrame(boolean value) {
            this.bitField0_ |= 134217728;
            this.hasReceivedFirstFrame_ = value;
        }

        private void clearHasReceivedFirstFrame() {
            this.bitField0_ &= -134217729;
            this.hasReceivedFirstFrame_ = false;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public boolean hasConnectionType() {
            return (this.bitField0_ & 268435456) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public String getConnectionType() {
            return this.connectionType_;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public ByteString getConnectionTypeBytes() {
            return ByteString.copyFromUtf8(this.connectionType_);
        }

        private void setConnectionType(String value) {
            value.getClass();
            this.bitField0_ |= 268435456;
            this.connectionType_ = value;
        }

        private void clearConnectionType() {
            this.bitField0_ &= -268435457;
            this.connectionType_ = getDefaultInstance().getConnectionType();
        }

        private void setConnectionTypeBytes(ByteString value) {
            this.connectionType_ = value.toStringUtf8();
            this.bitField0_ |= 268435456;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public boolean hasConnectionMedium() {
            return (this.bitField0_ & 536870912) != 0;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public String getConnectionMedium() {
            return this.connectionMedium_;
        }

        @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
        public ByteString getConnectionMediumBytes() {
            return ByteString.copyFromUtf8(this.connectionMedium_);
        }

        private void setConnectionMedium(String value) {
            value.getClass();
            this.bitField0_ |= 536870912;
            this.connectionMedium_ = value;
        }

        private void clearConnectionMedium() {
            this.bitField0_ &= -536870913;
            this.connectionMedium_ = getDefaultInstance().getConnectionMedium();
        }

        private void setConnectionMediumBytes(ByteString value) {
            this.connectionMedium_ = value.toStringUtf8();
            this.bitField0_ |= 536870912;
        }

        public static OculusRemoteDesktopPanelAppUserEvent parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (OculusRemoteDesktopPanelAppUserEvent) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static OculusRemoteDesktopPanelAppUserEvent parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (OculusRemoteDesktopPanelAppUserEvent) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static OculusRemoteDesktopPanelAppUserEvent parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (OculusRemoteDesktopPanelAppUserEvent) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static OculusRemoteDesktopPanelAppUserEvent parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (OculusRemoteDesktopPanelAppUserEvent) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static OculusRemoteDesktopPanelAppUserEvent parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (OculusRemoteDesktopPanelAppUserEvent) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static OculusRemoteDesktopPanelAppUserEvent parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (OculusRemoteDesktopPanelAppUserEvent) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static OculusRemoteDesktopPanelAppUserEvent parseFrom(InputStream input) throws IOException {
            return (OculusRemoteDesktopPanelAppUserEvent) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static OculusRemoteDesktopPanelAppUserEvent parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (OculusRemoteDesktopPanelAppUserEvent) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static OculusRemoteDesktopPanelAppUserEvent parseDelimitedFrom(InputStream input) throws IOException {
            return (OculusRemoteDesktopPanelAppUserEvent) parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static OculusRemoteDesktopPanelAppUserEvent parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (OculusRemoteDesktopPanelAppUserEvent) parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static OculusRemoteDesktopPanelAppUserEvent parseFrom(CodedInputStream input) throws IOException {
            return (OculusRemoteDesktopPanelAppUserEvent) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static OculusRemoteDesktopPanelAppUserEvent parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (OculusRemoteDesktopPanelAppUserEvent) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(OculusRemoteDesktopPanelAppUserEvent prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new OculusRemoteDesktopPanelAppUserEvent();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    Object[] objects = {"bitField0_", "appType_", "appBuildFlavor_", "availablePhysicalDisplaysCount_", "event_", "eventSpecificData_", "eventSubcategory_", "exception_", "isJetpackCompose_", "isOverlay_", "message_", "outcome_", "osVersionName_", "panelSizeHeight_", "panelSizeScaleFactor_", "panelSizeWidth_", "remoteComputersAvailable_", "remoteComputersRegistered_", "rdConnectionSessionId_", "serverType_", "serverAppVersion_", "serverSessionId_", "serverXr2DsVersion_", "sessionId_", "streamingSessionId_", "streamResolutionHeight_", "streamResolutionWidth_", "xr2DsLibraryVersion_", "hasReceivedFirstFrame_", "connectionType_", "connectionMedium_"};
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u001e\0\u0001\u0001\u001e\u001e\0\0\0\u0001\u1008\0\u0002\u1008\u0001\u0003\u1002\u0002\u0004\u1008\u0003\u0005\u1008\u0004\u0006\u1008\u0005\u0007\u1008\u0006\b\u1007\u0007\t\u1007\b\n\u1008\t\u000b\u1008\n\f\u1008\u000b\r\u1002\f\u000e\u1000\r\u000f\u1002\u000e\u0010\u1002\u000f\u0011\u1002\u0010\u0012\u1008\u0011\u0013\u1008\u0012\u0014\u1008\u0013\u0015\u1008\u0014\u0016\u1008\u0015\u0017\u1008\u0016\u0018\u1008\u0017\u0019\u1002\u0018\u001a\u1002\u0019\u001b\u1008\u001a\u001c\u1007\u001b\u001d\u1008\u001c\u001e\u1008\u001d", objects);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<OculusRemoteDesktopPanelAppUserEvent> parser = PARSER;
                    if (parser == null) {
                        synchronized (OculusRemoteDesktopPanelAppUserEvent.class) {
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

        public static OculusRemoteDesktopPanelAppUserEvent getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<OculusRemoteDesktopPanelAppUserEvent> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<OculusRemoteDesktopPanelAppUserEvent, Builder> implements OculusRemoteDesktopPanelAppUserEventOrBuilder {
            private Builder() {
                super(OculusRemoteDesktopPanelAppUserEvent.DEFAULT_INSTANCE);
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public boolean hasAppType() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).hasAppType();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public String getAppType() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).getAppType();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public ByteString getAppTypeBytes() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).getAppTypeBytes();
            }

            public Builder setAppType(String value) {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).setAppType(value);
                return this;
            }

            public Builder clearAppType() {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).clearAppType();
                return this;
            }

            public Builder setAppTypeBytes(ByteString value) {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).setAppTypeBytes(value);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public boolean hasAppBuildFlavor() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).hasAppBuildFlavor();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public String getAppBuildFlavor() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).getAppBuildFlavor();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public ByteString getAppBuildFlavorBytes() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).getAppBuildFlavorBytes();
            }

            public Builder setAppBuildFlavor(String value) {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).setAppBuildFlavor(value);
                return this;
            }

            public Builder clearAppBuildFlavor() {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).clearAppBuildFlavor();
                return this;
            }

            public Builder setAppBuildFlavorBytes(ByteString value) {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).setAppBuildFlavorBytes(value);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public boolean hasAvailablePhysicalDisplaysCount() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).hasAvailablePhysicalDisplaysCount();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public long getAvailablePhysicalDisplaysCount() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).getAvailablePhysicalDisplaysCount();
            }

            public Builder setAvailablePhysicalDisplaysCount(long value) {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).setAvailablePhysicalDisplaysCount(value);
                return this;
            }

            public Builder clearAvailablePhysicalDisplaysCount() {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).clearAvailablePhysicalDisplaysCount();
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public boolean hasEvent() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).hasEvent();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public String getEvent() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).getEvent();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public ByteString getEventBytes() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).getEventBytes();
            }

            public Builder setEvent(String value) {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).setEvent(value);
                return this;
            }

            public Builder clearEvent() {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).clearEvent();
                return this;
            }

            public Builder setEventBytes(ByteString value) {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).setEventBytes(value);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public boolean hasEventSpecificData() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).hasEventSpecificData();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public String getEventSpecificData() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).getEventSpecificData();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public ByteString getEventSpecificDataBytes() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).getEventSpecificDataBytes();
            }

            public Builder setEventSpecificData(String value) {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).setEventSpecificData(value);
                return this;
            }

            public Builder clearEventSpecificData() {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).clearEventSpecificData();
                return this;
            }

            public Builder setEventSpecificDataBytes(ByteString value) {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).setEventSpecificDataBytes(value);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public boolean hasEventSubcategory() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).hasEventSubcategory();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public String getEventSubcategory() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).getEventSubcategory();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public ByteString getEventSubcategoryBytes() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).getEventSubcategoryBytes();
            }

            public Builder setEventSubcategory(String value) {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).setEventSubcategory(value);
                return this;
            }

            public Builder clearEventSubcategory() {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).clearEventSubcategory();
                return this;
            }

            public Builder setEventSubcategoryBytes(ByteString value) {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).setEventSubcategoryBytes(value);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public boolean hasException() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).hasException();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public String getException() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).getException();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public ByteString getExceptionBytes() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).getExceptionBytes();
            }

            public Builder setException(String value) {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).setException(value);
                return this;
            }

            public Builder clearException() {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).clearException();
                return this;
            }

            public Builder setExceptionBytes(ByteString value) {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).setExceptionBytes(value);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public boolean hasIsJetpackCompose() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).hasIsJetpackCompose();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public boolean getIsJetpackCompose() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).getIsJetpackCompose();
            }

            public Builder setIsJetpackCompose(boolean value) {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).setIsJetpackCompose(value);
                return this;
            }

            public Builder clearIsJetpackCompose() {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).clearIsJetpackCompose();
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public boolean hasIsOverlay() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).hasIsOverlay();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public boolean getIsOverlay() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).getIsOverlay();
            }

            public Builder setIsOverlay(boolean value) {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).setIsOverlay(value);
                return this;
            }

            public Builder clearIsOverlay() {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).clearIsOverlay();
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public boolean hasMessage() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).hasMessage();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public String getMessage() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).getMessage();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public ByteString getMessageBytes() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).getMessageBytes();
            }

            public Builder setMessage(String value) {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).setMessage(value);
                return this;
            }

            public Builder clearMessage() {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).clearMessage();
                return this;
            }

            public Builder setMessageBytes(ByteString value) {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).setMessageBytes(value);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public boolean hasOutcome() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).hasOutcome();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public String getOutcome() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).getOutcome();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public ByteString getOutcomeBytes() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).getOutcomeBytes();
            }

            public Builder setOutcome(String value) {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).setOutcome(value);
                return this;
            }

            public Builder clearOutcome() {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).clearOutcome();
                return this;
            }

            public Builder setOutcomeBytes(ByteString value) {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).setOutcomeBytes(value);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public boolean hasOsVersionName() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).hasOsVersionName();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public String getOsVersionName() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).getOsVersionName();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public ByteString getOsVersionNameBytes() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).getOsVersionNameBytes();
            }

            public Builder setOsVersionName(String value) {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).setOsVersionName(value);
                return this;
            }

            public Builder clearOsVersionName() {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).clearOsVersionName();
                return this;
            }

            public Builder setOsVersionNameBytes(ByteString value) {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).setOsVersionNameBytes(value);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public boolean hasPanelSizeHeight() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).hasPanelSizeHeight();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public long getPanelSizeHeight() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).getPanelSizeHeight();
            }

            public Builder setPanelSizeHeight(long value) {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).setPanelSizeHeight(value);
                return this;
            }

            public Builder clearPanelSizeHeight() {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).clearPanelSizeHeight();
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public boolean hasPanelSizeScaleFactor() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).hasPanelSizeScaleFactor();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public double getPanelSizeScaleFactor() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).getPanelSizeScaleFactor();
            }

            public Builder setPanelSizeScaleFactor(double value) {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).setPanelSizeScaleFactor(value);
                return this;
            }

            public Builder clearPanelSizeScaleFactor() {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).clearPanelSizeScaleFactor();
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public boolean hasPanelSizeWidth() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).hasPanelSizeWidth();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public long getPanelSizeWidth() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).getPanelSizeWidth();
            }

            public Builder setPanelSizeWidth(long value) {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).setPanelSizeWidth(value);
                return this;
            }

            public Builder clearPanelSizeWidth() {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).clearPanelSizeWidth();
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public boolean hasRemoteComputersAvailable() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).hasRemoteComputersAvailable();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public long getRemoteComputersAvailable() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).getRemoteComputersAvailable();
            }

            public Builder setRemoteComputersAvailable(long value) {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).setRemoteComputersAvailable(value);
                return this;
            }

            public Builder clearRemoteComputersAvailable() {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).clearRemoteComputersAvailable();
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public boolean hasRemoteComputersRegistered() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).hasRemoteComputersRegistered();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public long getRemoteComputersRegistered() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).getRemoteComputersRegistered();
            }

            public Builder setRemoteComputersRegistered(long value) {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).setRemoteComputersRegistered(value);
                return this;
            }

            public Builder clearRemoteComputersRegistered() {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).clearRemoteComputersRegistered();
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public boolean hasRdConnectionSessionId() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).hasRdConnectionSessionId();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public String getRdConnectionSessionId() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).getRdConnectionSessionId();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public ByteString getRdConnectionSessionIdBytes() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).getRdConnectionSessionIdBytes();
            }

            public Builder setRdConnectionSessionId(String value) {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).setRdConnectionSessionId(value);
                return this;
            }

            public Builder clearRdConnectionSessionId() {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).clearRdConnectionSessionId();
                return this;
            }

            public Builder setRdConnectionSessionIdBytes(ByteString value) {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).setRdConnectionSessionIdBytes(value);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public boolean hasServerType() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).hasServerType();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public String getServerType() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).getServerType();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public ByteString getServerTypeBytes() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).getServerTypeBytes();
            }

            public Builder setServerType(String value) {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).setServerType(value);
                return this;
            }

            public Builder clearServerType() {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).clearServerType();
                return this;
            }

            public Builder setServerTypeBytes(ByteString value) {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).setServerTypeBytes(value);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public boolean hasServerAppVersion() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).hasServerAppVersion();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public String getServerAppVersion() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).getServerAppVersion();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public ByteString getServerAppVersionBytes() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).getServerAppVersionBytes();
            }

            public Builder setServerAppVersion(String value) {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).setServerAppVersion(value);
                return this;
            }

            public Builder clearServerAppVersion() {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).clearServerAppVersion();
                return this;
            }

            public Builder setServerAppVersionBytes(ByteString value) {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).setServerAppVersionBytes(value);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public boolean hasServerSessionId() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).hasServerSessionId();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public String getServerSessionId() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).getServerSessionId();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public ByteString getServerSessionIdBytes() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).getServerSessionIdBytes();
            }

            public Builder setServerSessionId(String value) {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).setServerSessionId(value);
                return this;
            }

            public Builder clearServerSessionId() {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).clearServerSessionId();
                return this;
            }

            public Builder setServerSessionIdBytes(ByteString value) {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).setServerSessionIdBytes(value);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public boolean hasServerXr2DsVersion() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).hasServerXr2DsVersion();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public String getServerXr2DsVersion() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).getServerXr2DsVersion();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public ByteString getServerXr2DsVersionBytes() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).getServerXr2DsVersionBytes();
            }

            public Builder setServerXr2DsVersion(String value) {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).setServerXr2DsVersion(value);
                return this;
            }

            public Builder clearServerXr2DsVersion() {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).clearServerXr2DsVersion();
                return this;
            }

            public Builder setServerXr2DsVersionBytes(ByteString value) {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).setServerXr2DsVersionBytes(value);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public boolean hasSessionId() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).hasSessionId();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public String getSessionId() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).getSessionId();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public ByteString getSessionIdBytes() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).getSessionIdBytes();
            }

            public Builder setSessionId(String value) {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).setSessionId(value);
                return this;
            }

            public Builder clearSessionId() {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).clearSessionId();
                return this;
            }

            public Builder setSessionIdBytes(ByteString value) {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).setSessionIdBytes(value);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public boolean hasStreamingSessionId() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).hasStreamingSessionId();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public String getStreamingSessionId() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).getStreamingSessionId();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public ByteString getStreamingSessionIdBytes() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).getStreamingSessionIdBytes();
            }

            public Builder setStreamingSessionId(String value) {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).setStreamingSessionId(value);
                return this;
            }

            public Builder clearStreamingSessionId() {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).clearStreamingSessionId();
                return this;
            }

            public Builder setStreamingSessionIdBytes(ByteString value) {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).setStreamingSessionIdBytes(value);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public boolean hasStreamResolutionHeight() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).hasStreamResolutionHeight();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public long getStreamResolutionHeight() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).getStreamResolutionHeight();
            }

            public Builder setStreamResolutionHeight(long value) {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).setStreamResolutionHeight(value);
                return this;
            }

            public Builder clearStreamResolutionHeight() {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).clearStreamResolutionHeight();
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public boolean hasStreamResolutionWidth() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).hasStreamResolutionWidth();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public long getStreamResolutionWidth() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).getStreamResolutionWidth();
            }

            public Builder setStreamResolutionWidth(long value) {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).setStreamResolutionWidth(value);
                return this;
            }

            public Builder clearStreamResolutionWidth() {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).clearStreamResolutionWidth();
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public boolean hasXr2DsLibraryVersion() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).hasXr2DsLibraryVersion();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public String getXr2DsLibraryVersion() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).getXr2DsLibraryVersion();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public ByteString getXr2DsLibraryVersionBytes() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).getXr2DsLibraryVersionBytes();
            }

            public Builder setXr2DsLibraryVersion(String value) {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).setXr2DsLibraryVersion(value);
                return this;
            }

            public Builder clearXr2DsLibraryVersion() {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).clearXr2DsLibraryVersion();
                return this;
            }

            public Builder setXr2DsLibraryVersionBytes(ByteString value) {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).setXr2DsLibraryVersionBytes(value);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public boolean hasHasReceivedFirstFrame() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).hasHasReceivedFirstFrame();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public boolean getHasReceivedFirstFrame() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).getHasReceivedFirstFrame();
            }

            public Builder setHasReceivedFirstFrame(boolean value) {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).setHasReceivedFirstFrame(value);
                return this;
            }

            public Builder clearHasReceivedFirstFrame() {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).clearHasReceivedFirstFrame();
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public boolean hasConnectionType() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).hasConnectionType();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public String getConnectionType() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).getConnectionType();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public ByteString getConnectionTypeBytes() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).getConnectionTypeBytes();
            }

            public Builder setConnectionType(String value) {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).setConnectionType(value);
                return this;
            }

            public Builder clearConnectionType() {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).clearConnectionType();
                return this;
            }

            public Builder setConnectionTypeBytes(ByteString value) {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).setConnectionTypeBytes(value);
                return this;
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public boolean hasConnectionMedium() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).hasConnectionMedium();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public String getConnectionMedium() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).getConnectionMedium();
            }

            @Override // com.lorletix.os.statsdstructuredlogger.events.OculusRemoteDesktopPanelAppUserEventProto.OculusRemoteDesktopPanelAppUserEventOrBuilder
            public ByteString getConnectionMediumBytes() {
                return ((OculusRemoteDesktopPanelAppUserEvent) this.instance).getConnectionMediumBytes();
            }

            public Builder setConnectionMedium(String value) {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).setConnectionMedium(value);
                return this;
            }

            public Builder clearConnectionMedium() {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).clearConnectionMedium();
                return this;
            }

            public Builder setConnectionMediumBytes(ByteString value) {
                copyOnWrite();
                ((OculusRemoteDesktopPanelAppUserEvent) this.instance).setConnectionMediumBytes(value);
                return this;
            }
        }
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }
}
