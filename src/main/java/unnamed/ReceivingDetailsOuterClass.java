package unnamed;

public final class ReceivingDetailsOuterClass {
  private ReceivingDetailsOuterClass() {}

  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  /**
   * Protobuf type {@code ReceivingDetails}
   */
  public static final class ReceivingDetails extends
      com.google.protobuf.GeneratedMessageLite<
          ReceivingDetails, ReceivingDetails.Builder> implements
      // @@protoc_insertion_point(message_implements:ReceivingDetails)
      ReceivingDetailsOrBuilder {
    private ReceivingDetails() {
      addressName_ = "";
    }
    public static final int RECEIVINGMETHODID_FIELD_NUMBER = 1;
    private int receivingMethodId_;
    /**
     * <code>int32 receivingMethodId = 1;</code>
     */
    @java.lang.Override
    public int getReceivingMethodId() {
      return receivingMethodId_;
    }
    /**
     * <code>int32 receivingMethodId = 1;</code>
     */
    private void setReceivingMethodId(int value) {
      
      receivingMethodId_ = value;
    }
    /**
     * <code>int32 receivingMethodId = 1;</code>
     */
    private void clearReceivingMethodId() {
      
      receivingMethodId_ = 0;
    }

    public static final int ADDRESSID_FIELD_NUMBER = 2;
    private long addressId_;
    /**
     * <code>int64 addressId = 2;</code>
     */
    @java.lang.Override
    public long getAddressId() {
      return addressId_;
    }
    /**
     * <code>int64 addressId = 2;</code>
     */
    private void setAddressId(long value) {
      
      addressId_ = value;
    }
    /**
     * <code>int64 addressId = 2;</code>
     */
    private void clearAddressId() {
      
      addressId_ = 0L;
    }

    public static final int ADDRESSNAME_FIELD_NUMBER = 3;
    private java.lang.String addressName_;
    /**
     * <code>string addressName = 3;</code>
     */
    @java.lang.Override
    public java.lang.String getAddressName() {
      return addressName_;
    }
    /**
     * <code>string addressName = 3;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getAddressNameBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(addressName_);
    }
    /**
     * <code>string addressName = 3;</code>
     */
    private void setAddressName(
        java.lang.String value) {
      java.util.Objects.requireNonNull(value);
  
      addressName_ = value;
    }
    /**
     * <code>string addressName = 3;</code>
     */
    private void clearAddressName() {
      
      addressName_ = getDefaultInstance().getAddressName();
    }
    /**
     * <code>string addressName = 3;</code>
     */
    private void setAddressNameBytes(
        com.google.protobuf.ByteString value) {
      java.util.Objects.requireNonNull(value);
      checkByteStringIsUtf8(value);
      addressName_ = value.toStringUtf8();
    }

    public static ReceivingDetails parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ReceivingDetails parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ReceivingDetails parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ReceivingDetails parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ReceivingDetails parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ReceivingDetails parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ReceivingDetails parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ReceivingDetails parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ReceivingDetails parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static ReceivingDetails parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ReceivingDetails parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ReceivingDetails parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(ReceivingDetails prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code ReceivingDetails}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          ReceivingDetails, Builder> implements
        // @@protoc_insertion_point(builder_implements:ReceivingDetails)
        ReceivingDetailsOrBuilder {
      // Construct using ReceivingDetails.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>int32 receivingMethodId = 1;</code>
       */
      @java.lang.Override
      public int getReceivingMethodId() {
        return instance.getReceivingMethodId();
      }
      /**
       * <code>int32 receivingMethodId = 1;</code>
       */
      public Builder setReceivingMethodId(int value) {
        copyOnWrite();
        instance.setReceivingMethodId(value);
        return this;
      }
      /**
       * <code>int32 receivingMethodId = 1;</code>
       */
      public Builder clearReceivingMethodId() {
        copyOnWrite();
        instance.clearReceivingMethodId();
        return this;
      }

      /**
       * <code>int64 addressId = 2;</code>
       */
      @java.lang.Override
      public long getAddressId() {
        return instance.getAddressId();
      }
      /**
       * <code>int64 addressId = 2;</code>
       */
      public Builder setAddressId(long value) {
        copyOnWrite();
        instance.setAddressId(value);
        return this;
      }
      /**
       * <code>int64 addressId = 2;</code>
       */
      public Builder clearAddressId() {
        copyOnWrite();
        instance.clearAddressId();
        return this;
      }

      /**
       * <code>string addressName = 3;</code>
       */
      @java.lang.Override
      public java.lang.String getAddressName() {
        return instance.getAddressName();
      }
      /**
       * <code>string addressName = 3;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getAddressNameBytes() {
        return instance.getAddressNameBytes();
      }
      /**
       * <code>string addressName = 3;</code>
       */
      public Builder setAddressName(
          java.lang.String value) {
        copyOnWrite();
        instance.setAddressName(value);
        return this;
      }
      /**
       * <code>string addressName = 3;</code>
       */
      public Builder clearAddressName() {
        copyOnWrite();
        instance.clearAddressName();
        return this;
      }
      /**
       * <code>string addressName = 3;</code>
       */
      public Builder setAddressNameBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setAddressNameBytes(value);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:ReceivingDetails)
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ReceivingDetails();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            java.lang.Object[] objects = new java.lang.Object[] {
              "receivingMethodId_",
              "addressId_",
              "addressName_",
            };
            java.lang.String info =
                "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0004\u0002\u0002\u0003" +
                "\u0208";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<ReceivingDetails> parser = PARSER;
          if (parser == null) {
            synchronized (ReceivingDetails.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<ReceivingDetails>(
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
        default: {
          throw new UnsupportedOperationException();
        }
      }
    }

    public static ReceivingDetails getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final ReceivingDetails DEFAULT_INSTANCE;

    static {
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = new ReceivingDetails();
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        ReceivingDetails.class, DEFAULT_INSTANCE);
    }

    private static volatile com.google.protobuf.Parser<ReceivingDetails> PARSER;

    public static com.google.protobuf.Parser<ReceivingDetails> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }


  public interface ReceivingDetailsOrBuilder extends
      // @@protoc_insertion_point(interface_extends:ReceivingDetails)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>int32 receivingMethodId = 1;</code>
     */
    int getReceivingMethodId();

    /**
     * <code>int64 addressId = 2;</code>
     */
    long getAddressId();

    /**
     * <code>string addressName = 3;</code>
     */
    java.lang.String getAddressName();
    /**
     * <code>string addressName = 3;</code>
     */
    com.google.protobuf.ByteString
        getAddressNameBytes();
  }
}
