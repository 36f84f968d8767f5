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

public final class OculusRemoteDesktopBridgeServiceProto {
   private OculusRemoteDesktopBridgeServiceProto() {
   }

   public static void registerAllExtensions(ExtensionRegistryLite registry) {
   }

   public static final class OculusRemoteDesktopBridgeService extends GeneratedMessageLite<OculusRemoteDesktopBridgeService, OculusRemoteDesktopBridgeService.Builder> implements OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeServiceOrBuilder {
      private int bitField0_;
      public static final int EVENT_FIELD_NUMBER = 1;
      private String event_ = "";
      public static final int CATEGORY_FIELD_NUMBER = 2;
      private String category_ = "";
      public static final int SUBCATEGORY_FIELD_NUMBER = 3;
      private String subcategory_ = "";
      public static final int MESSAGE_FIELD_NUMBER = 4;
      private String message_ = "";
      public static final int SOURCE_FIELD_NUMBER = 5;
      private String source_ = "";
      public static final int DEVICECOUNT_FIELD_NUMBER = 6;
      private long deviceCount_;
      public static final int DURATIONMS_FIELD_NUMBER = 7;
      private long durationMs_;
      private static final OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService DEFAULT_INSTANCE;
      private static volatile Parser<OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService> PARSER;

      private OculusRemoteDesktopBridgeService() {
      }

      public boolean hasEvent() {
         return (this.bitField0_ & 1) != 0;
      }

      public String getEvent() {
         return this.event_;
      }

      public ByteString getEventBytes() {
         return ByteString.copyFromUtf8(this.event_);
      }

      private void setEvent(String value) {
         value.getClass();
         this.bitField0_ |= 1;
         this.event_ = value;
      }

      private void clearEvent() {
         this.bitField0_ &= -2;
         this.event_ = getDefaultInstance().getEvent();
      }

      private void setEventBytes(ByteString value) {
         this.event_ = value.toStringUtf8();
         this.bitField0_ |= 1;
      }

      public boolean hasCategory() {
         return (this.bitField0_ & 2) != 0;
      }

      public String getCategory() {
         return this.category_;
      }

      public ByteString getCategoryBytes() {
         return ByteString.copyFromUtf8(this.category_);
      }

      private void setCategory(String value) {
         value.getClass();
         this.bitField0_ |= 2;
         this.category_ = value;
      }

      private void clearCategory() {
         this.bitField0_ &= -3;
         this.category_ = getDefaultInstance().getCategory();
      }

      private void setCategoryBytes(ByteString value) {
         this.category_ = value.toStringUtf8();
         this.bitField0_ |= 2;
      }

      public boolean hasSubcategory() {
         return (this.bitField0_ & 4) != 0;
      }

      public String getSubcategory() {
         return this.subcategory_;
      }

      public ByteString getSubcategoryBytes() {
         return ByteString.copyFromUtf8(this.subcategory_);
      }

      private void setSubcategory(String value) {
         value.getClass();
         this.bitField0_ |= 4;
         this.subcategory_ = value;
      }

      private void clearSubcategory() {
         this.bitField0_ &= -5;
         this.subcategory_ = getDefaultInstance().getSubcategory();
      }

      private void setSubcategoryBytes(ByteString value) {
         this.subcategory_ = value.toStringUtf8();
         this.bitField0_ |= 4;
      }

      public boolean hasMessage() {
         return (this.bitField0_ & 8) != 0;
      }

      public String getMessage() {
         return this.message_;
      }

      public ByteString getMessageBytes() {
         return ByteString.copyFromUtf8(this.message_);
      }

      private void setMessage(String value) {
         value.getClass();
         this.bitField0_ |= 8;
         this.message_ = value;
      }

      private void clearMessage() {
         this.bitField0_ &= -9;
         this.message_ = getDefaultInstance().getMessage();
      }

      private void setMessageBytes(ByteString value) {
         this.message_ = value.toStringUtf8();
         this.bitField0_ |= 8;
      }

      public boolean hasSource() {
         return (this.bitField0_ & 16) != 0;
      }

      public String getSource() {
         return this.source_;
      }

      public ByteString getSourceBytes() {
         return ByteString.copyFromUtf8(this.source_);
      }

      private void setSource(String value) {
         value.getClass();
         this.bitField0_ |= 16;
         this.source_ = value;
      }

      private void clearSource() {
         this.bitField0_ &= -17;
         this.source_ = getDefaultInstance().getSource();
      }

      private void setSourceBytes(ByteString value) {
         this.source_ = value.toStringUtf8();
         this.bitField0_ |= 16;
      }

      public boolean hasDeviceCount() {
         return (this.bitField0_ & 32) != 0;
      }

      public long getDeviceCount() {
         return this.deviceCount_;
      }

      private void setDeviceCount(long value) {
         this.bitField0_ |= 32;
         this.deviceCount_ = value;
      }

      private void clearDeviceCount() {
         this.bitField0_ &= -33;
         this.deviceCount_ = 0L;
      }

      public boolean hasDurationMs() {
         return (this.bitField0_ & 64) != 0;
      }

      public long getDurationMs() {
         return this.durationMs_;
      }

      private void setDurationMs(long value) {
         this.bitField0_ |= 64;
         this.durationMs_ = value;
      }

      private void clearDurationMs() {
         this.bitField0_ &= -65;
         this.durationMs_ = 0L;
      }

      public static OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
         return (OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }

      public static OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return (OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService parseFrom(ByteString data) throws InvalidProtocolBufferException {
         return (OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }

      public static OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return (OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService parseFrom(byte[] data) throws InvalidProtocolBufferException {
         return (OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }

      public static OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return (OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService parseFrom(InputStream input) throws IOException {
         return (OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
      }

      public static OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return (OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService parseDelimitedFrom(InputStream input) throws IOException {
         return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }

      public static OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return (OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService)parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService parseFrom(CodedInputStream input) throws IOException {
         return (OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
      }

      public static OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return (OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService.Builder newBuilder() {
         return (OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService.Builder)DEFAULT_INSTANCE.createBuilder();
      }

      public static OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService.Builder newBuilder(OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService prototype) {
         return (OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService.Builder)DEFAULT_INSTANCE.createBuilder(prototype);
      }

      public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
         switch (method) {
            case NEW_MUTABLE_INSTANCE:
               return new OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService();
            case NEW_BUILDER:
               return new OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService.Builder();
            case BUILD_MESSAGE_INFO:
               Object[] objects = new Object[]{"bitField0_", "event_", "category_", "subcategory_", "message_", "source_", "deviceCount_", "durationMs_"};
               String info = "\u0001\u0007\u0000\u0001\u0001\u0007\u0007\u0000\u0000\u0000\u0001\u1008\u0000\u0002\u1008\u0001\u0003\u1008\u0002\u0004\u1008\u0003\u0005\u1008\u0004\u0006\u1002\u0005\u0007\u1002\u0006";
               return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            case GET_DEFAULT_INSTANCE:
               return DEFAULT_INSTANCE;
            case GET_PARSER:
               Parser<OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService> parser = PARSER;
               if (parser == null) {
                  synchronized(OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService.class) {
                     parser = PARSER;
                     if (parser == null) {
                        parser = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        PARSER = parser;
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

      public static OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService getDefaultInstance() {
         return DEFAULT_INSTANCE;
      }

      public static Parser<OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService> parser() {
         return DEFAULT_INSTANCE.getParserForType();
      }

      static {
         DEFAULT_INSTANCE = new OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService();
         GeneratedMessageLite.registerDefaultInstance(OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService.class, DEFAULT_INSTANCE);
      }

      public static final class Builder extends com.google.repack.protobuf.GeneratedMessageLite.Builder<OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService, OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService.Builder> implements OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeServiceOrBuilder {
         private Builder() {
            super(OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService.DEFAULT_INSTANCE);
         }

         public boolean hasEvent() {
            return ((OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService)this.instance).hasEvent();
         }

         public String getEvent() {
            return ((OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService)this.instance).getEvent();
         }

         public ByteString getEventBytes() {
            return ((OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService)this.instance).getEventBytes();
         }

         public OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService.Builder setEvent(String value) {
            this.copyOnWrite();
            ((OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService)this.instance).setEvent(value);
            return this;
         }

         public OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService.Builder clearEvent() {
            this.copyOnWrite();
            ((OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService)this.instance).clearEvent();
            return this;
         }

         public OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService.Builder setEventBytes(ByteString value) {
            this.copyOnWrite();
            ((OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService)this.instance).setEventBytes(value);
            return this;
         }

         public boolean hasCategory() {
            return ((OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService)this.instance).hasCategory();
         }

         public String getCategory() {
            return ((OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService)this.instance).getCategory();
         }

         public ByteString getCategoryBytes() {
            return ((OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService)this.instance).getCategoryBytes();
         }

         public OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService.Builder setCategory(String value) {
            this.copyOnWrite();
            ((OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService)this.instance).setCategory(value);
            return this;
         }

         public OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService.Builder clearCategory() {
            this.copyOnWrite();
            ((OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService)this.instance).clearCategory();
            return this;
         }

         public OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService.Builder setCategoryBytes(ByteString value) {
            this.copyOnWrite();
            ((OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService)this.instance).setCategoryBytes(value);
            return this;
         }

         public boolean hasSubcategory() {
            return ((OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService)this.instance).hasSubcategory();
         }

         public String getSubcategory() {
            return ((OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService)this.instance).getSubcategory();
         }

         public ByteString getSubcategoryBytes() {
            return ((OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService)this.instance).getSubcategoryBytes();
         }

         public OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService.Builder setSubcategory(String value) {
            this.copyOnWrite();
            ((OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService)this.instance).setSubcategory(value);
            return this;
         }

         public OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService.Builder clearSubcategory() {
            this.copyOnWrite();
            ((OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService)this.instance).clearSubcategory();
            return this;
         }

         public OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService.Builder setSubcategoryBytes(ByteString value) {
            this.copyOnWrite();
            ((OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService)this.instance).setSubcategoryBytes(value);
            return this;
         }

         public boolean hasMessage() {
            return ((OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService)this.instance).hasMessage();
         }

         public String getMessage() {
            return ((OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService)this.instance).getMessage();
         }

         public ByteString getMessageBytes() {
            return ((OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService)this.instance).getMessageBytes();
         }

         public OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService.Builder setMessage(String value) {
            this.copyOnWrite();
            ((OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService)this.instance).setMessage(value);
            return this;
         }

         public OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService.Builder clearMessage() {
            this.copyOnWrite();
            ((OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService)this.instance).clearMessage();
            return this;
         }

         public OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService.Builder setMessageBytes(ByteString value) {
            this.copyOnWrite();
            ((OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService)this.instance).setMessageBytes(value);
            return this;
         }

         public boolean hasSource() {
            return ((OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService)this.instance).hasSource();
         }

         public String getSource() {
            return ((OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService)this.instance).getSource();
         }

         public ByteString getSourceBytes() {
            return ((OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService)this.instance).getSourceBytes();
         }

         public OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService.Builder setSource(String value) {
            this.copyOnWrite();
            ((OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService)this.instance).setSource(value);
            return this;
         }

         public OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService.Builder clearSource() {
            this.copyOnWrite();
            ((OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService)this.instance).clearSource();
            return this;
         }

         public OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService.Builder setSourceBytes(ByteString value) {
            this.copyOnWrite();
            ((OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService)this.instance).setSourceBytes(value);
            return this;
         }

         public boolean hasDeviceCount() {
            return ((OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService)this.instance).hasDeviceCount();
         }

         public long getDeviceCount() {
            return ((OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService)this.instance).getDeviceCount();
         }

         public OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService.Builder setDeviceCount(long value) {
            this.copyOnWrite();
            ((OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService)this.instance).setDeviceCount(value);
            return this;
         }

         public OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService.Builder clearDeviceCount() {
            this.copyOnWrite();
            ((OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService)this.instance).clearDeviceCount();
            return this;
         }

         public boolean hasDurationMs() {
            return ((OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService)this.instance).hasDurationMs();
         }

         public long getDurationMs() {
            return ((OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService)this.instance).getDurationMs();
         }

         public OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService.Builder setDurationMs(long value) {
            this.copyOnWrite();
            ((OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService)this.instance).setDurationMs(value);
            return this;
         }

         public OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService.Builder clearDurationMs() {
            this.copyOnWrite();
            ((OculusRemoteDesktopBridgeServiceProto.OculusRemoteDesktopBridgeService)this.instance).clearDurationMs();
            return this;
         }
      }
   }

   public interface OculusRemoteDesktopBridgeServiceOrBuilder extends MessageLiteOrBuilder {
      boolean hasEvent();

      String getEvent();

      ByteString getEventBytes();

      boolean hasCategory();

      String getCategory();

      ByteString getCategoryBytes();

      boolean hasSubcategory();

      String getSubcategory();

      ByteString getSubcategoryBytes();

      boolean hasMessage();

      String getMessage();

      ByteString getMessageBytes();

      boolean hasSource();

      String getSource();

      ByteString getSourceBytes();

      boolean hasDeviceCount();

      long getDeviceCount();

      boolean hasDurationMs();

      long getDurationMs();
   }
}
