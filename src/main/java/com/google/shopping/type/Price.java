/*
 * Protobuf-lite message for a price, stored as a long amount plus a currency code string. The
 * protobuf runtime drives the class through dynamicMethod, which returns a new instance, a
 * Builder, the field layout, the shared default instance or the parser. The static block creates
 * and registers DEFAULT_INSTANCE at class load, before any builder or parser can use it. The
 * parser is created once, on first request, and cached in the volatile PARSER field.
 */
package com.google.shopping.type;

/**
 *
 *
 * <pre>
 * Represents a price.
 * Example: 20.00 USD
 * </pre>
 */
public final class Price extends com.google.protobuf.GeneratedMessageLite<Price, Price.Builder>
    implements PriceOrBuilder {
  public Price() {
    // Starts as an empty string, not null, so the default instance reports an empty currency code.
    currencyCode_ = "";
  }

  private int bitField0_;

  public static final int AMOUNT_MICROS_FIELD_NUMBER = 1;
  private long amountMicros_;

  public static final int CURRENCY_CODE_FIELD_NUMBER = 2;
  private java.lang.String currencyCode_;

  /**
   *
   *
   * <pre>
   * Represents a price.
   * Example: 20.00 USD
   * </pre>
   */
  public static final class Builder
      extends com.google.protobuf.GeneratedMessageLite.Builder<
          com.google.shopping.type.Price, Builder>
      implements com.google.shopping.type.PriceOrBuilder {
    /**
     * Seeds the builder from DEFAULT_INSTANCE, which the static initializer has already set by the
     * time any builder is requested.
     */
    private Builder() {
      super(DEFAULT_INSTANCE);
    }
  }

  @java.lang.Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  public final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new com.google.shopping.type.Price();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          // Names the backing fields for the runtime, listed in the order of the fields'
          // declarations.
          java.lang.Object[] objects = new java.lang.Object[] {
            "bitField0_",
            "amountMicros_",
            "currencyCode_",
          };
          java.lang.String info = "";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Reads the volatile field once, and checks it again under the class lock, so that two
        // threads racing here still publish one parser.
        com.google.protobuf.Parser<com.google.shopping.type.Price> parser = PARSER;
        if (parser == null) {
          synchronized (com.google.shopping.type.Price.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<com.google.shopping.type.Price>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      // Always reports the message as initialized, because no field is checked.
      return (byte) 1;
    }
    default:
      // Any other method kind fails with a NullPointerException.
      throw null;
    }
  }


  private static final com.google.shopping.type.Price DEFAULT_INSTANCE;
  static {
    Price defaultInstance = new Price();
    // New instances are implicitly immutable so no need to make
    // immutable.
    DEFAULT_INSTANCE = defaultInstance;
    // Registers the instance so the protobuf runtime can find the default by class.
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      Price.class, defaultInstance);
  }

  public static com.google.shopping.type.Price getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<Price> PARSER;
}
