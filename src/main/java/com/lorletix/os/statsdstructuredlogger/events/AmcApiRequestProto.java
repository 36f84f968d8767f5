package com.lorletix.os.statsdstructuredlogger.events;

public final class AmcApiRequestProto {
  private AmcApiRequestProto() {
  }

  public static void registerAllExtensions(
      com.google.repack.protobuf.ExtensionRegistryLite registry) {
  }

  public static  final class AmcApiRequest extends
      com.google.repack.protobuf.GeneratedMessageLite<
          AmcApiRequest, AmcApiRequest.Builder> implements
      AmcApiRequestOrBuilder {
    private AmcApiRequest() {
      oldConnectionState_ = "";
      currentConnetionState_ = "";
      connectedClients_ = "";
      requestId_ = "";
      exception_ = "";
      ocmsVersion_ = "";
      currentConnectionState_ = "";
      apiIdentifier_ = "";
    }
    private int bitField0_;
    public static final int OLDCONNECTIONSTATE_FIELD_NUMBER = 1;
    private java.lang.String oldConnectionState_;
    /**
     * <code>optional string oldConnectionState = 1;</code>
     * @return Whether the oldConnectionState field is set.
     */
    @java.lang.Override
    public boolean hasOldConnectionState() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * <code>optional string oldConnectionState = 1;</code>
     * @return The oldConnectionState.
     */
    @java.lang.Override
    public java.lang.String getOldConnectionState() {
      return oldConnectionState_;
    }
    /**
     * <code>optional string oldConnectionState = 1;</code>
     * @return The bytes for oldConnectionState.
     */
    @java.lang.Override
    public com.google.repack.protobuf.ByteString
        getOldConnectionStateBytes() {
      return com.google.repack.protobuf.ByteString.copyFromUtf8(oldConnectionState_);
    }
    /**
     * <code>optional string oldConnectionState = 1;</code>
     * @param value The oldConnectionState to set.
     */
    private void setOldConnectionState(
        java.lang.String value) {
      value.getClass();
  bitField0_ |= 0x00000001;
      oldConnectionState_ = value;
    }
    /**
     * <code>optional string oldConnectionState = 1;</code>
     */
    private void clearOldConnectionState() {
      bitField0_ = (bitField0_ & ~0x00000001);
      oldConnectionState_ = getDefaultInstance().getOldConnectionState();
    }
    /**
     * <code>optional string oldConnectionState = 1;</code>
     * @param value The bytes for oldConnectionState to set.
     */
    private void setOldConnectionStateBytes(
        com.google.repack.protobuf.ByteString value) {
      oldConnectionState_ = value.toStringUtf8();
      bitField0_ |= 0x00000001;
    }

    public static final int CURRENTCONNETIONSTATE_FIELD_NUMBER = 2;
    private java.lang.String currentConnetionState_;
    /**
     * <code>optional string currentConnetionState = 2;</code>
     * @return Whether the currentConnetionState field is set.
     */
    @java.lang.Override
    public boolean hasCurrentConnetionState() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    /**
     * <code>optional string currentConnetionState = 2;</code>
     * @return The currentConnetionState.
     */
    @java.lang.Override
    public java.lang.String getCurrentConnetionState() {
      return currentConnetionState_;
    }
    /**
     * <code>optional string currentConnetionState = 2;</code>
     * @return The bytes for currentConnetionState.
     */
    @java.lang.Override
    public com.google.repack.protobuf.ByteString
        getCurrentConnetionStateBytes() {
      return com.google.repack.protobuf.ByteString.copyFromUtf8(currentConnetionState_);
    }
    /**
     * <code>optional string currentConnetionState = 2;</code>
     * @param value The currentConnetionState to set.
     */
    private void setCurrentConnetionState(
        java.lang.String value) {
      value.getClass();
  bitField0_ |= 0x00000002;
      currentConnetionState_ = value;
    }
    /**
     * <code>optional string currentConnetionState = 2;</code>
     */
    private void clearCurrentConnetionState() {
      bitField0_ = (bitField0_ & ~0x00000002);
      currentConnetionState_ = getDefaultInstance().getCurrentConnetionState();
    }
    /**
     * <code>optional string currentConnetionState = 2;</code>
     * @param value The bytes for currentConnetionState to set.
     */
    private void setCurrentConnetionStateBytes(
        com.google.repack.protobuf.ByteString value) {
      currentConnetionState_ = value.toStringUtf8();
      bitField0_ |= 0x00000002;
    }

    public static final int CONNECTEDCLIENTS_FIELD_NUMBER = 3;
    private java.lang.String connectedClients_;
    /**
     * <code>optional string connectedClients = 3;</code>
     * @return Whether the connectedClients field is set.
     */
    @java.lang.Override
    public boolean hasConnectedClients() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    /**
     * <code>optional string connectedClients = 3;</code>
     * @return The connectedClients.
     */
    @java.lang.Override
    public java.lang.String getConnectedClients() {
      return connectedClients_;
    }
    /**
     * <code>optional string connectedClients = 3;</code>
     * @return The bytes for connectedClients.
     */
    @java.lang.Override
    public com.google.repack.protobuf.ByteString
        getConnectedClientsBytes() {
      return com.google.repack.protobuf.ByteString.copyFromUtf8(connectedClients_);
    }
    /**
     * <code>optional string connectedClients = 3;</code>
     * @param value The connectedClients to set.
     */
    private void setConnectedClients(
        java.lang.String value) {
      value.getClass();
  bitField0_ |= 0x00000004;
      connectedClients_ = value;
    }
    /**
     * <code>optional string connectedClients = 3;</code>
     */
    private void clearConnectedClients() {
      bitField0_ = (bitField0_ & ~0x00000004);
      connectedClients_ = getDefaultInstance().getConnectedClients();
    }
    /**
     * <code>optional string connectedClients = 3;</code>
     * @param value The bytes for connectedClients to set.
     */
    private void setConnectedClientsBytes(
        com.google.repack.protobuf.ByteString value) {
      connectedClients_ = value.toStringUtf8();
      bitField0_ |= 0x00000004;
    }

    public static final int DURATION_FIELD_NUMBER = 4;
    private long duration_;
    /**
     * <code>optional int64 duration = 4;</code>
     * @return Whether the duration field is set.
     */
    @java.lang.Override
    public boolean hasDuration() {
      return ((bitField0_ & 0x00000008) != 0);
    }
    /**
     * <code>optional int64 duration = 4;</code>
     * @return The duration.
     */
    @java.lang.Override
    public long getDuration() {
      return duration_;
    }
    /**
     * <code>optional int64 duration = 4;</code>
     * @param value The duration to set.
     */
    private void setDuration(long value) {
      bitField0_ |= 0x00000008;
      duration_ = value;
    }
    /**
     * <code>optional int64 duration = 4;</code>
     */
    private void clearDuration() {
      bitField0_ = (bitField0_ & ~0x00000008);
      duration_ = 0L;
    }

    public static final int APINAME_FIELD_NUMBER = 5;
    private long apiName_;
    /**
     * <code>optional int64 apiName = 5;</code>
     * @return Whether the apiName field is set.
     */
    @java.lang.Override
    public boolean hasApiName() {
      return ((bitField0_ & 0x00000010) != 0);
    }
    /**
     * <code>optional int64 apiName = 5;</code>
     * @return The apiName.
     */
    @java.lang.Override
    public long getApiName() {
      return apiName_;
    }
    /**
     * <code>optional int64 apiName = 5;</code>
     * @param value The apiName to set.
     */
    private void setApiName(long value) {
      bitField0_ |= 0x00000010;
      apiName_ = value;
    }
    /**
     * <code>optional int64 apiName = 5;</code>
     */
    private void clearApiName() {
      bitField0_ = (bitField0_ & ~0x00000010);
      apiName_ = 0L;
    }

    public static final int REQUESTID_FIELD_NUMBER = 6;
    private java.lang.String requestId_;
    /**
     * <code>optional string requestId = 6;</code>
     * @return Whether the requestId field is set.
     */
    @java.lang.Override
    public boolean hasRequestId() {
      return ((bitField0_ & 0x00000020) != 0);
    }
    /**
     * <code>optional string requestId = 6;</code>
     * @return The requestId.
     */
    @java.lang.Override
    public java.lang.String getRequestId() {
      return requestId_;
    }
    /**
     * <code>optional string requestId = 6;</code>
     * @return The bytes for requestId.
     */
    @java.lang.Override
    public com.google.repack.protobuf.ByteString
        getRequestIdBytes() {
      return com.google.repack.protobuf.ByteString.copyFromUtf8(requestId_);
    }
    /**
     * <code>optional string requestId = 6;</code>
     * @param value The requestId to set.
     */
    private void setRequestId(
        java.lang.String value) {
      value.getClass();
  bitField0_ |= 0x00000020;
      requestId_ = value;
    }
    /**
     * <code>optional string requestId = 6;</code>
     */
    private void clearRequestId() {
      bitField0_ = (bitField0_ & ~0x00000020);
      requestId_ = getDefaultInstance().getRequestId();
    }
    /**
     * <code>optional string requestId = 6;</code>
     * @param value The bytes for requestId to set.
     */
    private void setRequestIdBytes(
        com.google.repack.protobuf.ByteString value) {
      requestId_ = value.toStringUtf8();
      bitField0_ |= 0x00000020;
    }

    public static final int EXCEPTION_FIELD_NUMBER = 7;
    private java.lang.String exception_;
    /**
     * <code>optional string exception = 7;</code>
     * @return Whether the exception field is set.
     */
    @java.lang.Override
    public boolean hasException() {
      return ((bitField0_ & 0x00000040) != 0);
    }
    /**
     * <code>optional string exception = 7;</code>
     * @return The exception.
     */
    @java.lang.Override
    public java.lang.String getException() {
      return exception_;
    }
    /**
     * <code>optional string exception = 7;</code>
     * @return The bytes for exception.
     */
    @java.lang.Override
    public com.google.repack.protobuf.ByteString
        getExceptionBytes() {
      return com.google.repack.protobuf.ByteString.copyFromUtf8(exception_);
    }
    /**
     * <code>optional string exception = 7;</code>
     * @param value The exception to set.
     */
    private void setException(
        java.lang.String value) {
      value.getClass();
  bitField0_ |= 0x00000040;
      exception_ = value;
    }
    /**
     * <code>optional string exception = 7;</code>
     */
    private void clearException() {
      bitField0_ = (bitField0_ & ~0x00000040);
      exception_ = getDefaultInstance().getException();
    }
    /**
     * <code>optional string exception = 7;</code>
     * @param value The bytes for exception to set.
     */
    private void setExceptionBytes(
        com.google.repack.protobuf.ByteString value) {
      exception_ = value.toStringUtf8();
      bitField0_ |= 0x00000040;
    }

    public static final int OCMSVERSION_FIELD_NUMBER = 8;
    private java.lang.String ocmsVersion_;
    /**
     * <code>optional string ocmsVersion = 8;</code>
     * @return Whether the ocmsVersion field is set.
     */
    @java.lang.Override
    public boolean hasOcmsVersion() {
      return ((bitField0_ & 0x00000080) != 0);
    }
    /**
     * <code>optional string ocmsVersion = 8;</code>
     * @return The ocmsVersion.
     */
    @java.lang.Override
    public java.lang.String getOcmsVersion() {
      return ocmsVersion_;
    }
    /**
     * <code>optional string ocmsVersion = 8;</code>
     * @return The bytes for ocmsVersion.
     */
    @java.lang.Override
    public com.google.repack.protobuf.ByteString
        getOcmsVersionBytes() {
      return com.google.repack.protobuf.ByteString.copyFromUtf8(ocmsVersion_);
    }
    /**
     * <code>optional string ocmsVersion = 8;</code>
     * @param value The ocmsVersion to set.
     */
    private void setOcmsVersion(
        java.lang.String value) {
      value.getClass();
  bitField0_ |= 0x00000080;
      ocmsVersion_ = value;
    }
    /**
     * <code>optional string ocmsVersion = 8;</code>
     */
    private void clearOcmsVersion() {
      bitField0_ = (bitField0_ & ~0x00000080);
      ocmsVersion_ = getDefaultInstance().getOcmsVersion();
    }
    /**
     * <code>optional string ocmsVersion = 8;</code>
     * @param value The bytes for ocmsVersion to set.
     */
    private void setOcmsVersionBytes(
        com.google.repack.protobuf.ByteString value) {
      ocmsVersion_ = value.toStringUtf8();
      bitField0_ |= 0x00000080;
    }

    public static final int CURRENTCONNECTIONSTATE_FIELD_NUMBER = 9;
    private java.lang.String currentConnectionState_;
    /**
     * <code>optional string currentConnectionState = 9;</code>
     * @return Whether the currentConnectionState field is set.
     */
    @java.lang.Override
    public boolean hasCurrentConnectionState() {
      return ((bitField0_ & 0x00000100) != 0);
    }
    /**
     * <code>optional string currentConnectionState = 9;</code>
     * @return The currentConnectionState.
     */
    @java.lang.Override
    public java.lang.String getCurrentConnectionState() {
      return currentConnectionState_;
    }
    /**
     * <code>optional string currentConnectionState = 9;</code>
     * @return The bytes for currentConnectionState.
     */
    @java.lang.Override
    public com.google.repack.protobuf.ByteString
        getCurrentConnectionStateBytes() {
      return com.google.repack.protobuf.ByteString.copyFromUtf8(currentConnectionState_);
    }
    /**
     * <code>optional string currentConnectionState = 9;</code>
     * @param value The currentConnectionState to set.
     */
    private void setCurrentConnectionState(
        java.lang.String value) {
      value.getClass();
  bitField0_ |= 0x00000100;
      currentConnectionState_ = value;
    }
    /**
     * <code>optional string currentConnectionState = 9;</code>
     */
    private void clearCurrentConnectionState() {
      bitField0_ = (bitField0_ & ~0x00000100);
      currentConnectionState_ = getDefaultInstance().getCurrentConnectionState();
    }
    /**
     * <code>optional string currentConnectionState = 9;</code>
     * @param value The bytes for currentConnectionState to set.
     */
    private void setCurrentConnectionStateBytes(
        com.google.repack.protobuf.ByteString value) {
      currentConnectionState_ = value.toStringUtf8();
      bitField0_ |= 0x00000100;
    }

    public static final int APIIDENTIFIER_FIELD_NUMBER = 10;
    private java.lang.String apiIdentifier_;
    /**
     * <code>optional string apiIdentifier = 10;</code>
     * @return Whether the apiIdentifier field is set.
     */
    @java.lang.Override
    public boolean hasApiIdentifier() {
      return ((bitField0_ & 0x00000200) != 0);
    }
    /**
     * <code>optional string apiIdentifier = 10;</code>
     * @return The apiIdentifier.
     */
    @java.lang.Override
    public java.lang.String getApiIdentifier() {
      return apiIdentifier_;
    }
    /**
     * <code>optional string apiIdentifier = 10;</code>
     * @return The bytes for apiIdentifier.
     */
    @java.lang.Override
    public com.google.repack.protobuf.ByteString
        getApiIdentifierBytes() {
      return com.google.repack.protobuf.ByteString.copyFromUtf8(apiIdentifier_);
    }
    /**
     * <code>optional string apiIdentifier = 10;</code>
     * @param value The apiIdentifier to set.
     */
    private void setApiIdentifier(
        java.lang.String value) {
      value.getClass();
  bitField0_ |= 0x00000200;
      apiIdentifier_ = value;
    }
    /**
     * <code>optional string apiIdentifier = 10;</code>
     */
    private void clearApiIdentifier() {
      bitField0_ = (bitField0_ & ~0x00000200);
      apiIdentifier_ = getDefaultInstance().getApiIdentifier();
    }
    /**
     * <code>optional string apiIdentifier = 10;</code>
     * @param value The bytes for apiIdentifier to set.
     */
    private void setApiIdentifierBytes(
        com.google.repack.protobuf.ByteString value) {
      apiIdentifier_ = value.toStringUtf8();
      bitField0_ |= 0x00000200;
    }

    public static AmcApiRequest parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.repack.protobuf.InvalidProtocolBufferException {
      return com.google.repack.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static AmcApiRequest parseFrom(
        java.nio.ByteBuffer data,
        com.google.repack.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.repack.protobuf.InvalidProtocolBufferException {
      return  com.google.repack.protobuf.GeneratedMessageLite.parseFrom(
  DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static AmcApiRequest parseFrom(com.google.repack.protobuf.ByteString data)
            throws com.google.repack.protobuf.InvalidProtocolBufferException {
      return  com.google.repack.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static AmcApiRequest parseFrom(
        com.google.repack.protobuf.ByteString data,
        com.google.repack.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.repack.protobuf.InvalidProtocolBufferException {
      return  com.google.repack.protobuf.GeneratedMessageLite.parseFrom(
  DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static AmcApiRequest parseFrom(byte[] data)
            throws com.google.repack.protobuf.InvalidProtocolBufferException {
      return  com.google.repack.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static AmcApiRequest parseFrom(
        byte[] data,
        com.google.repack.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.repack.protobuf.InvalidProtocolBufferException {
      return  com.google.repack.protobuf.GeneratedMessageLite.parseFrom(
  DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static AmcApiRequest parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.repack.protobuf.GeneratedMessageLite.parseFrom(
  DEFAULT_INSTANCE, input);
    }
    public static AmcApiRequest parseFrom(
        java.io.InputStream input,
        com.google.repack.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.repack.protobuf.GeneratedMessageLite.parseFrom(
  DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static AmcApiRequest parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static AmcApiRequest parseDelimitedFrom(
        java.io.InputStream input,
        com.google.repack.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static AmcApiRequest parseFrom(
        com.google.repack.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.repack.protobuf.GeneratedMessageLite.parseFrom(
  DEFAULT_INSTANCE, input);
    }
    public static AmcApiRequest parseFrom(
        com.google.repack.protobuf.CodedInputStream input,
        com.google.repack.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.repack.protobuf.GeneratedMessageLite.parseFrom(
  DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(AmcApiRequest prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        com.google.repack.protobuf.GeneratedMessageLite.Builder<
          AmcApiRequest, Builder> implements
        AmcApiRequestOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>optional string oldConnectionState = 1;</code>
       * @return Whether the oldConnectionState field is set.
       */
      @java.lang.Override
      public boolean hasOldConnectionState() {
        return instance.hasOldConnectionState();
      }
      /**
       * <code>optional string oldConnectionState = 1;</code>
       * @return The oldConnectionState.
       */
      @java.lang.Override
      public java.lang.String getOldConnectionState() {
        return instance.getOldConnectionState();
      }
      /**
       * <code>optional string oldConnectionState = 1;</code>
       * @return The bytes for oldConnectionState.
       */
      @java.lang.Override
      public com.google.repack.protobuf.ByteString
          getOldConnectionStateBytes() {
        return instance.getOldConnectionStateBytes();
      }
      /**
       * <code>optional string oldConnectionState = 1;</code>
       * @param value The oldConnectionState to set.
       * @return This builder for chaining.
       */
      public com.lorletix.os.statsdstructuredlogger.events.AmcApiRequestProto.AmcApiRequest.Builder setOldConnectionState(
          java.lang.String value) {
        copyOnWrite();
        instance.setOldConnectionState(value);
        return this;
      }
      /**
       * <code>optional string oldConnectionState = 1;</code>
       * @return This builder for chaining.
       */
      public com.lorletix.os.statsdstructuredlogger.events.AmcApiRequestProto.AmcApiRequest.Builder clearOldConnectionState() {
        copyOnWrite();
        instance.clearOldConnectionState();
        return this;
      }
      /**
       * <code>optional string oldConnectionState = 1;</code>
       * @param value The bytes for oldConnectionState to set.
       * @return This builder for chaining.
       */
      public com.lorletix.os.statsdstructuredlogger.events.AmcApiRequestProto.AmcApiRequest.Builder setOldConnectionStateBytes(
          com.google.repack.protobuf.ByteString value) {
        copyOnWrite();
        instance.setOldConnectionStateBytes(value);
        return this;
      }

      /**
       * <code>optional string currentConnetionState = 2;</code>
       * @return Whether the currentConnetionState field is set.
       */
      @java.lang.Override
      public boolean hasCurrentConnetionState() {
        return instance.hasCurrentConnetionState();
      }
      /**
       * <code>optional string currentConnetionState = 2;</code>
       * @return The currentConnetionState.
       */
      @java.lang.Override
      public java.lang.String getCurrentConnetionState() {
        return instance.getCurrentConnetionState();
      }
      /**
       * <code>optional string currentConnetionState = 2;</code>
       * @return The bytes for currentConnetionState.
       */
      @java.lang.Override
      public com.google.repack.protobuf.ByteString
          getCurrentConnetionStateBytes() {
        return instance.getCurrentConnetionStateBytes();
      }
      /**
       * <code>optional string currentConnetionState = 2;</code>
       * @param value The currentConnetionState to set.
       * @return This builder for chaining.
       */
      public com.lorletix.os.statsdstructuredlogger.events.AmcApiRequestProto.AmcApiRequest.Builder setCurrentConnetionState(
          java.lang.String value) {
        copyOnWrite();
        instance.setCurrentConnetionState(value);
        return this;
      }
      /**
       * <code>optional string currentConnetionState = 2;</code>
       * @return This builder for chaining.
       */
      public com.lorletix.os.statsdstructuredlogger.events.AmcApiRequestProto.AmcApiRequest.Builder clearCurrentConnetionState() {
        copyOnWrite();
        instance.clearCurrentConnetionState();
        return this;
      }
      /**
       * <code>optional string currentConnetionState = 2;</code>
       * @param value The bytes for currentConnetionState to set.
       * @return This builder for chaining.
       */
      public com.lorletix.os.statsdstructuredlogger.events.AmcApiRequestProto.AmcApiRequest.Builder setCurrentConnetionStateBytes(
          com.google.repack.protobuf.ByteString value) {
        copyOnWrite();
        instance.setCurrentConnetionStateBytes(value);
        return this;
      }

      /**
       * <code>optional string connectedClients = 3;</code>
       * @return Whether the connectedClients field is set.
       */
      @java.lang.Override
      public boolean hasConnectedClients() {
        return instance.hasConnectedClients();
      }
      /**
       * <code>optional string connectedClients = 3;</code>
       * @return The connectedClients.
       */
      @java.lang.Override
      public java.lang.String getConnectedClients() {
        return instance.getConnectedClients();
      }
      /**
       * <code>optional string connectedClients = 3;</code>
       * @return The bytes for connectedClients.
       */
      @java.lang.Override
      public com.google.repack.protobuf.ByteString
          getConnectedClientsBytes() {
        return instance.getConnectedClientsBytes();
      }
      /**
       * <code>optional string connectedClients = 3;</code>
       * @param value The connectedClients to set.
       * @return This builder for chaining.
       */
      public com.lorletix.os.statsdstructuredlogger.events.AmcApiRequestProto.AmcApiRequest.Builder setConnectedClients(
          java.lang.String value) {
        copyOnWrite();
        instance.setConnectedClients(value);
        return this;
      }
      /**
       * <code>optional string connectedClients = 3;</code>
       * @return This builder for chaining.
       */
      public com.lorletix.os.statsdstructuredlogger.events.AmcApiRequestProto.AmcApiRequest.Builder clearConnectedClients() {
        copyOnWrite();
        instance.clearConnectedClients();
        return this;
      }
      /**
       * <code>optional string connectedClients = 3;</code>
       * @param value The bytes for connectedClients to set.
       * @return This builder for chaining.
       */
      public com.lorletix.os.statsdstructuredlogger.events.AmcApiRequestProto.AmcApiRequest.Builder setConnectedClientsBytes(
          com.google.repack.protobuf.ByteString value) {
        copyOnWrite();
        instance.setConnectedClientsBytes(value);
        return this;
      }

      /**
       * <code>optional int64 duration = 4;</code>
       * @return Whether the duration field is set.
       */
      @java.lang.Override
      public boolean hasDuration() {
        return instance.hasDuration();
      }
      /**
       * <code>optional int64 duration = 4;</code>
       * @return The duration.
       */
      @java.lang.Override
      public long getDuration() {
        return instance.getDuration();
      }
      /**
       * <code>optional int64 duration = 4;</code>
       * @param value The duration to set.
       * @return This builder for chaining.
       */
      public com.lorletix.os.statsdstructuredlogger.events.AmcApiRequestProto.AmcApiRequest.Builder setDuration(long value) {
        copyOnWrite();
        instance.setDuration(value);
        return this;
      }
      /**
       * <code>optional int64 duration = 4;</code>
       * @return This builder for chaining.
       */
      public com.lorletix.os.statsdstructuredlogger.events.AmcApiRequestProto.AmcApiRequest.Builder clearDuration() {
        copyOnWrite();
        instance.clearDuration();
        return this;
      }

      /**
       * <code>optional int64 apiName = 5;</code>
       * @return Whether the apiName field is set.
       */
      @java.lang.Override
      public boolean hasApiName() {
        return instance.hasApiName();
      }
      /**
       * <code>optional int64 apiName = 5;</code>
       * @return The apiName.
       */
      @java.lang.Override
      public long getApiName() {
        return instance.getApiName();
      }
      /**
       * <code>optional int64 apiName = 5;</code>
       * @param value The apiName to set.
       * @return This builder for chaining.
       */
      public com.lorletix.os.statsdstructuredlogger.events.AmcApiRequestProto.AmcApiRequest.Builder setApiName(long value) {
        copyOnWrite();
        instance.setApiName(value);
        return this;
      }
      /**
       * <code>optional int64 apiName = 5;</code>
       * @return This builder for chaining.
       */
      public com.lorletix.os.statsdstructuredlogger.events.AmcApiRequestProto.AmcApiRequest.Builder clearApiName() {
        copyOnWrite();
        instance.clearApiName();
        return this;
      }

      /**
       * <code>optional string requestId = 6;</code>
       * @return Whether the requestId field is set.
       */
      @java.lang.Override
      public boolean hasRequestId() {
        return instance.hasRequestId();
      }
      /**
       * <code>optional string requestId = 6;</code>
       * @return The requestId.
       */
      @java.lang.Override
      public java.lang.String getRequestId() {
        return instance.getRequestId();
      }
      /**
       * <code>optional string requestId = 6;</code>
       * @return The bytes for requestId.
       */
      @java.lang.Override
      public com.google.repack.protobuf.ByteString
          getRequestIdBytes() {
        return instance.getRequestIdBytes();
      }
      /**
       * <code>optional string requestId = 6;</code>
       * @param value The requestId to set.
       * @return This builder for chaining.
       */
      public com.lorletix.os.statsdstructuredlogger.events.AmcApiRequestProto.AmcApiRequest.Builder setRequestId(
          java.lang.String value) {
        copyOnWrite();
        instance.setRequestId(value);
        return this;
      }
      /**
       * <code>optional string requestId = 6;</code>
       * @return This builder for chaining.
       */
      public com.lorletix.os.statsdstructuredlogger.events.AmcApiRequestProto.AmcApiRequest.Builder clearRequestId() {
        copyOnWrite();
        instance.clearRequestId();
        return this;
      }
      /**
       * <code>optional string requestId = 6;</code>
       * @param value The bytes for requestId to set.
       * @return This builder for chaining.
       */
      public com.lorletix.os.statsdstructuredlogger.events.AmcApiRequestProto.AmcApiRequest.Builder setRequestIdBytes(
          com.google.repack.protobuf.ByteString value) {
        copyOnWrite();
        instance.setRequestIdBytes(value);
        return this;
      }

      /**
       * <code>optional string exception = 7;</code>
       * @return Whether the exception field is set.
       */
      @java.lang.Override
      public boolean hasException() {
        return instance.hasException();
      }
      /**
       * <code>optional string exception = 7;</code>
       * @return The exception.
       */
      @java.lang.Override
      public java.lang.String getException() {
        return instance.getException();
      }
      /**
       * <code>optional string exception = 7;</code>
       * @return The bytes for exception.
       */
      @java.lang.Override
      public com.google.repack.protobuf.ByteString
          getExceptionBytes() {
        return instance.getExceptionBytes();
      }
      /**
       * <code>optional string exception = 7;</code>
       * @param value The exception to set.
       * @return This builder for chaining.
       */
      public com.lorletix.os.statsdstructuredlogger.events.AmcApiRequestProto.AmcApiRequest.Builder setException(
          java.lang.String value) {
        copyOnWrite();
        instance.setException(value);
        return this;
      }
      /**
       * <code>optional string exception = 7;</code>
       * @return This builder for chaining.
       */
      public com.lorletix.os.statsdstructuredlogger.events.AmcApiRequestProto.AmcApiRequest.Builder clearException() {
        copyOnWrite();
        instance.clearException();
        return this;
      }
      /**
       * <code>optional string exception = 7;</code>
       * @param value The bytes for exception to set.
       * @return This builder for chaining.
       */
      public com.lorletix.os.statsdstructuredlogger.events.AmcApiRequestProto.AmcApiRequest.Builder setExceptionBytes(
          com.google.repack.protobuf.ByteString value) {
        copyOnWrite();
        instance.setExceptionBytes(value);
        return this;
      }

      /**
       * <code>optional string ocmsVersion = 8;</code>
       * @return Whether the ocmsVersion field is set.
       */
      @java.lang.Override
      public boolean hasOcmsVersion() {
        return instance.hasOcmsVersion();
      }
      /**
       * <code>optional string ocmsVersion = 8;</code>
       * @return The ocmsVersion.
       */
      @java.lang.Override
      public java.lang.String getOcmsVersion() {
        return instance.getOcmsVersion();
      }
      /**
       * <code>optional string ocmsVersion = 8;</code>
       * @return The bytes for ocmsVersion.
       */
      @java.lang.Override
      public com.google.repack.protobuf.ByteString
          getOcmsVersionBytes() {
        return instance.getOcmsVersionBytes();
      }
      /**
       * <code>optional string ocmsVersion = 8;</code>
       * @param value The ocmsVersion to set.
       * @return This builder for chaining.
       */
      public com.lorletix.os.statsdstructuredlogger.events.AmcApiRequestProto.AmcApiRequest.Builder setOcmsVersion(
          java.lang.String value) {
        copyOnWrite();
        instance.setOcmsVersion(value);
        return this;
      }
      /**
       * <code>optional string ocmsVersion = 8;</code>
       * @return This builder for chaining.
       */
      public com.lorletix.os.statsdstructuredlogger.events.AmcApiRequestProto.AmcApiRequest.Builder clearOcmsVersion() {
        copyOnWrite();
        instance.clearOcmsVersion();
        return this;
      }
      /**
       * <code>optional string ocmsVersion = 8;</code>
       * @param value The bytes for ocmsVersion to set.
       * @return This builder for chaining.
       */
      public com.lorletix.os.statsdstructuredlogger.events.AmcApiRequestProto.AmcApiRequest.Builder setOcmsVersionBytes(
          com.google.repack.protobuf.ByteString value) {
        copyOnWrite();
        instance.setOcmsVersionBytes(value);
        return this;
      }

      /**
       * <code>optional string currentConnectionState = 9;</code>
       * @return Whether the currentConnectionState field is set.
       */
      @java.lang.Override
      public boolean hasCurrentConnectionState() {
        return instance.hasCurrentConnectionState();
      }
      /**
       * <code>optional string currentConnectionState = 9;</code>
       * @return The currentConnectionState.
       */
      @java.lang.Override
      public java.lang.String getCurrentConnectionState() {
        return instance.getCurrentConnectionState();
      }
      /**
       * <code>optional string currentConnectionState = 9;</code>
       * @return The bytes for currentConnectionState.
       */
      @java.lang.Override
      public com.google.repack.protobuf.ByteString
          getCurrentConnectionStateBytes() {
        return instance.getCurrentConnectionStateBytes();
      }
      /**
       * <code>optional string currentConnectionState = 9;</code>
       * @param value The currentConnectionState to set.
       * @return This builder for chaining.
       */
      public com.lorletix.os.statsdstructuredlogger.events.AmcApiRequestProto.AmcApiRequest.Builder setCurrentConnectionState(
          java.lang.String value) {
        copyOnWrite();
        instance.setCurrentConnectionState(value);
        return this;
      }
      /**
       * <code>optional string currentConnectionState = 9;</code>
       * @return This builder for chaining.
       */
      public com.lorletix.os.statsdstructuredlogger.events.AmcApiRequestProto.AmcApiRequest.Builder clearCurrentConnectionState() {
        copyOnWrite();
        instance.clearCurrentConnectionState();
        return this;
      }
      /**
       * <code>optional string currentConnectionState = 9;</code>
       * @param value The bytes for currentConnectionState to set.
       * @return This builder for chaining.
       */
      public com.lorletix.os.statsdstructuredlogger.events.AmcApiRequestProto.AmcApiRequest.Builder setCurrentConnectionStateBytes(
          com.google.repack.protobuf.ByteString value) {
        copyOnWrite();
        instance.setCurrentConnectionStateBytes(value);
        return this;
      }

      /**
       * <code>optional string apiIdentifier = 10;</code>
       * @return Whether the apiIdentifier field is set.
       */
      @java.lang.Override
      public boolean hasApiIdentifier() {
        return instance.hasApiIdentifier();
      }
      /**
       * <code>optional string apiIdentifier = 10;</code>
       * @return The apiIdentifier.
       */
      @java.lang.Override
      public java.lang.String getApiIdentifier() {
        return instance.getApiIdentifier();
      }
      /**
       * <code>optional string apiIdentifier = 10;</code>
       * @return The bytes for apiIdentifier.
       */
      @java.lang.Override
      public com.google.repack.protobuf.ByteString
          getApiIdentifierBytes() {
        return instance.getApiIdentifierBytes();
      }
      /**
       * <code>optional string apiIdentifier = 10;</code>
       * @param value The apiIdentifier to set.
       * @return This builder for chaining.
       */
      public com.lorletix.os.statsdstructuredlogger.events.AmcApiRequestProto.AmcApiRequest.Builder setApiIdentifier(
          java.lang.String value) {
        copyOnWrite();
        instance.setApiIdentifier(value);
        return this;
      }
      /**
       * <code>optional string apiIdentifier = 10;</code>
       * @return This builder for chaining.
       */
      public com.lorletix.os.statsdstructuredlogger.events.AmcApiRequestProto.AmcApiRequest.Builder clearApiIdentifier() {
        copyOnWrite();
        instance.clearApiIdentifier();
        return this;
      }
      /**
       * <code>optional string apiIdentifier = 10;</code>
       * @param value The bytes for apiIdentifier to set.
       * @return This builder for chaining.
       */
      public com.lorletix.os.statsdstructuredlogger.events.AmcApiRequestProto.AmcApiRequest.Builder setApiIdentifierBytes(
          com.google.repack.protobuf.ByteString value) {
        copyOnWrite();
        instance.setApiIdentifierBytes(value);
        return this;
      }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    public final java.lang.Object dynamicMethod(
        com.google.repack.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new com.lorletix.os.statsdstructuredlogger.events.AmcApiRequestProto.AmcApiRequest();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            java.lang.Object[] objects = new java.lang.Object[] {
              "bitField0_",
              "oldConnectionState_",
              "currentConnetionState_",
              "connectedClients_",
              "duration_",
              "apiName_",
              "requestId_",
              "exception_",
              "ocmsVersion_",
              "currentConnectionState_",
              "apiIdentifier_",
            };
            java.lang.String info =
                "\u0001\n\u0000\u0001\u0001\n\n\u0000\u0000\u0000\u0001\u1008\u0000\u0002\u1008\u0001\u0003" +
                "\u1008\u0002\u0004\u1002\u0003\u0005\u1002\u0004\u0006\u1008\u0005\u0007\u1008\u0006\b" +
                "\u1008\u0007\t\u1008\b\n\u1008\t";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.repack.protobuf.Parser<com.lorletix.os.statsdstructuredlogger.events.AmcApiRequestProto.AmcApiRequest> parser = PARSER;
          if (parser == null) {
            synchronized (com.lorletix.os.statsdstructuredlogger.events.AmcApiRequestProto.AmcApiRequest.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<com.lorletix.os.statsdstructuredlogger.events.AmcApiRequestProto.AmcApiRequest>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
        }
        throw new UnsupportedOperationException();
      }


      private static final com.lorletix.os.statsdstructuredlogger.events.AmcApiRequestProto.AmcApiRequest DEFAULT_INSTANCE;
      static {
        AmcApiRequest defaultInstance = new AmcApiRequest();
        // New instances are implicitly immutable so no need to make
        // immutable.
        DEFAULT_INSTANCE = defaultInstance;
        com.google.repack.protobuf.GeneratedMessageLite.registerDefaultInstance(
          AmcApiRequest.class, defaultInstance);
      }

      public static com.lorletix.os.statsdstructuredlogger.events.AmcApiRequestProto.AmcApiRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      private static volatile com.google.repack.protobuf.Parser<AmcApiRequest> PARSER;

      public static com.google.repack.protobuf.Parser<AmcApiRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }
    }


  public interface AmcApiRequestOrBuilder extends
          com.google.repack.protobuf.MessageLiteOrBuilder {

    /**
     * <code>optional string oldConnectionState = 1;</code>
     * @return Whether the oldConnectionState field is set.
     */
    boolean hasOldConnectionState();
    /**
     * <code>optional string oldConnectionState = 1;</code>
     * @return The oldConnectionState.
     */
    java.lang.String getOldConnectionState();
    /**
     * <code>optional string oldConnectionState = 1;</code>
     * @return The bytes for oldConnectionState.
     */
    com.google.repack.protobuf.ByteString
        getOldConnectionStateBytes();

    /**
     * <code>optional string currentConnetionState = 2;</code>
     * @return Whether the currentConnetionState field is set.
     */
    boolean hasCurrentConnetionState();
    /**
     * <code>optional string currentConnetionState = 2;</code>
     * @return The currentConnetionState.
     */
    java.lang.String getCurrentConnetionState();
    /**
     * <code>optional string currentConnetionState = 2;</code>
     * @return The bytes for currentConnetionState.
     */
    com.google.repack.protobuf.ByteString
        getCurrentConnetionStateBytes();

    /**
     * <code>optional string connectedClients = 3;</code>
     * @return Whether the connectedClients field is set.
     */
    boolean hasConnectedClients();
    /**
     * <code>optional string connectedClients = 3;</code>
     * @return The connectedClients.
     */
    java.lang.String getConnectedClients();
    /**
     * <code>optional string connectedClients = 3;</code>
     * @return The bytes for connectedClients.
     */
    com.google.repack.protobuf.ByteString
        getConnectedClientsBytes();

    /**
     * <code>optional int64 duration = 4;</code>
     * @return Whether the duration field is set.
     */
    boolean hasDuration();
    /**
     * <code>optional int64 duration = 4;</code>
     * @return The duration.
     */
    long getDuration();

    /**
     * <code>optional int64 apiName = 5;</code>
     * @return Whether the apiName field is set.
     */
    boolean hasApiName();
    /**
     * <code>optional int64 apiName = 5;</code>
     * @return The apiName.
     */
    long getApiName();

    /**
     * <code>optional string requestId = 6;</code>
     * @return Whether the requestId field is set.
     */
    boolean hasRequestId();
    /**
     * <code>optional string requestId = 6;</code>
     * @return The requestId.
     */
    java.lang.String getRequestId();
    /**
     * <code>optional string requestId = 6;</code>
     * @return The bytes for requestId.
     */
    com.google.repack.protobuf.ByteString
        getRequestIdBytes();

    /**
     * <code>optional string exception = 7;</code>
     * @return Whether the exception field is set.
     */
    boolean hasException();
    /**
     * <code>optional string exception = 7;</code>
     * @return The exception.
     */
    java.lang.String getException();
    /**
     * <code>optional string exception = 7;</code>
     * @return The bytes for exception.
     */
    com.google.repack.protobuf.ByteString
        getExceptionBytes();

    /**
     * <code>optional string ocmsVersion = 8;</code>
     * @return Whether the ocmsVersion field is set.
     */
    boolean hasOcmsVersion();
    /**
     * <code>optional string ocmsVersion = 8;</code>
     * @return The ocmsVersion.
     */
    java.lang.String getOcmsVersion();
    /**
     * <code>optional string ocmsVersion = 8;</code>
     * @return The bytes for ocmsVersion.
     */
    com.google.repack.protobuf.ByteString
        getOcmsVersionBytes();

    /**
     * <code>optional string currentConnectionState = 9;</code>
     * @return Whether the currentConnectionState field is set.
     */
    boolean hasCurrentConnectionState();
    /**
     * <code>optional string currentConnectionState = 9;</code>
     * @return The currentConnectionState.
     */
    java.lang.String getCurrentConnectionState();
    /**
     * <code>optional string currentConnectionState = 9;</code>
     * @return The bytes for currentConnectionState.
     */
    com.google.repack.protobuf.ByteString
        getCurrentConnectionStateBytes();

    /**
     * <code>optional string apiIdentifier = 10;</code>
     * @return Whether the apiIdentifier field is set.
     */
    boolean hasApiIdentifier();
    /**
     * <code>optional string apiIdentifier = 10;</code>
     * @return The apiIdentifier.
     */
    java.lang.String getApiIdentifier();
    /**
     * <code>optional string apiIdentifier = 10;</code>
     * @return The bytes for apiIdentifier.
     */
    com.google.repack.protobuf.ByteString
        getApiIdentifierBytes();
  }
}
