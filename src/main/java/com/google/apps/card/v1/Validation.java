/*
 * Defines a lite protobuf message that holds an input's character limit and its input kind, stored
 * as an enum number. A single default instance is created and registered when the class loads.
 * dynamicMethod then answers every runtime request: it returns a lazily built shared parser, the
 * default instance, the field layout, a new Builder or a fresh empty instance. The InputType enum
 * maps numbers 0 to 5 to constants, and its verifier uses that mapping to tell the runtime which
 * numbers are in range.
 */
package com.google.apps.card.v1;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.Parser;

public final class Validation extends GeneratedMessageLite<Validation, Validation.Builder> implements ValidationOrBuilder {
    public static final int CHARACTER_LIMIT_FIELD_NUMBER = 1;
    public static final int INPUT_TYPE_FIELD_NUMBER = 2;
    private static final Validation DEFAULT_INSTANCE;
    private static volatile Parser<Validation> PARSER;
    /**
     * Plain int limit, 0 until a value is set.
     */
    private int characterLimit_;
    /**
     * Raw InputType number rather than a constant; the default 0 maps to INPUT_TYPE_UNSPECIFIED.
     */
    private int inputType_;

    static {
        DEFAULT_INSTANCE = new Validation();
        // Must run after construction so that class-based lookups find this instance; the parser
        // and every Builder start from it.
        GeneratedMessageLite.registerDefaultInstance(Validation.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            default:
                throw null;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always returns 1, so no field check runs before a message counts as initialized.
                return Byte.valueOf(((byte) 1));
            case GET_PARSER: {
                Parser<Validation> parser = Validation.PARSER;
                if (parser == null) {
                    // Lazily create the parser once, guarded by the class lock.
                    synchronized (Validation.class) {
                        // Checked again inside the lock so that two threads racing past the first
                        // check still create only one parser.
                        parser = Validation.PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<Validation>(Validation.DEFAULT_INSTANCE);
                            Validation.PARSER = parser;
                        }
                    }
                }

                return parser;
            }
            case GET_DEFAULT_INSTANCE:
                return Validation.DEFAULT_INSTANCE;
            case BUILD_MESSAGE_INFO:
                // The runtime binds these names to the declared fields by reflection, so renaming
                // either field requires the matching string here to change too.
                return GeneratedMessageLite.newMessageInfo(Validation.DEFAULT_INSTANCE, "", new Object[]{"characterLimit_", "inputType_"});
            case NEW_BUILDER:
                return new Builder();
            case NEW_MUTABLE_INSTANCE:
                return new Validation();
        }
    }

    public static Validation getDefaultInstance() {
        return Validation.DEFAULT_INSTANCE;
    }

    public enum InputType implements Internal.EnumLite {
        INPUT_TYPE_UNSPECIFIED(0),
        TEXT(1),
        INTEGER(2),
        FLOAT(3),
        EMAIL(4),
        EMOJI_PICKER(5),
        UNRECOGNIZED(-1);

        public static final int EMAIL_VALUE = 4;
        public static final int EMOJI_PICKER_VALUE = 5;
        public static final int FLOAT_VALUE = 3;
        public static final int INPUT_TYPE_UNSPECIFIED_VALUE = 0;
        public static final int INTEGER_VALUE = 2;
        public static final int TEXT_VALUE = 1;
        private static final Internal.EnumLiteMap<InputType> internalValueMap = new Internal.EnumLiteMap<InputType>() {
            @Override
            public InputType findValueByNumber(int number) {
                return InputType.forNumber(number);
            }
        };
        private final int value;

        InputType(int value) {
            this.value = value;
        }

        /**
         * Tests each known number in order: 4 falls through to EMAIL, while 6 or -1 reaches the
         * final null, so UNRECOGNIZED never comes out of this method.
         */
        public static InputType forNumber(int number) {
            if (number != 0) {
                if (number != 1) {
                    if (number != 2) {
                        if (number != 3) {
                            if (number != 4) {
                                if (number != 5) {
                                    return null;
                                }
                                return EMOJI_PICKER;
                            }
                            return EMAIL;
                        }
                        return FLOAT;
                    }
                    return INTEGER;
                }
                return TEXT;
            }
            return INPUT_TYPE_UNSPECIFIED;
        }

        public static Internal.EnumLiteMap<InputType> internalGetValueMap() {
            return internalValueMap;
        }

        public static Internal.EnumVerifier internalGetVerifier() {
            return InputTypeVerifier.INSTANCE;
        }

        @Override
        public final int getNumber() {
            // UNRECOGNIZED carries -1 only as a placeholder, so this branch delegates to the call
            // below instead of returning it.
            if (this == UNRECOGNIZED) {
                return Internal.j();
            }
            return value;
        }

        @Deprecated
        public static InputType valueOf(int number) {
            // Same mapping as forNumber, including null for numbers outside 0 to 5.
            return forNumber(number);
        }

        public static final class InputTypeVerifier implements Internal.EnumVerifier {
            public static final Internal.EnumVerifier INSTANCE = new InputTypeVerifier();

            @Override
            public boolean isInRange(int number) {
                // True only for 0 through 5; for example, 7 yields null from forNumber and is
                // rejected.
                return InputType.forNumber(number) != null;
            }
        }
    }

    public static final class Builder extends GeneratedMessageLite.Builder<Validation, Validation.Builder>
            implements ValidationOrBuilder {
        private Builder() {
            // Private, so only code inside Validation, through NEW_BUILDER, can create builders;
            // each one starts from the shared default instance.
            super(Validation.getDefaultInstance());
        }
    }
}
