/*
 * Declares a lite protocol buffer message that pairs a Layout enum value with a repeated list of
 * Chip messages. Layout maps wire numbers to constants through forNumber, and its value map and
 * verifier both delegate to that one switch. dynamicMethod serves runtime requests the same way
 * the other messages do.
 */
package com.google.apps.card.v1;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.Parser;

public final class ChipList extends com.google.protobuf.GeneratedMessageLite<ChipList, ChipList.Builder> implements ChipListOrBuilder {
    public ChipList(){
      // chips_ starts as an empty list. layout_ keeps the int default 0, which forNumber maps to
      // LAYOUT_UNSPECIFIED.
      chips_ = emptyProtobufList();
    }
    public static final int LAYOUT_FIELD_NUMBER = 1;
    /**
     * Stored as a raw int, not a Layout, so numbers with no constant can still be held.
     */
    private int layout_;
    public static final int CHIPS_FIELD_NUMBER = 2;
    private com.google.protobuf.Internal.ProtobufList<Chip> chips_;
    private static final ChipList DEFAULT_INSTANCE;
    static {
        ChipList defaultInstance = new ChipList();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(ChipList.class, defaultInstance);
    }
    private static volatile Parser<ChipList> PARSER;

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ChipList();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                // layout_ needs no class entry, while the repeated chips_ field is paired with
                // Chip.class for element construction.
                Object [] objects = new Object[]{"layout_", "chips_", Chip.class};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<ChipList> parser = PARSER;
                if (parser == null) {
                    synchronized(ChipList.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }

                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte)1;
            default:
                throw null;
        }
    }

    public static ChipList getDefaultInstance(){
        return DEFAULT_INSTANCE;
    }

    public enum Layout implements com.google.protobuf.Internal.EnumLite {
        LAYOUT_UNSPECIFIED(0),
        WRAPPED(1),
        HORIZONTAL_SCROLLABLE(2),
        /**
         * Stands for numbers with no named constant. forNumber never returns it; it returns null
         * for those inputs instead.
         */
        UNRECOGNIZED(-1);
        public static final int LAYOUT_UNSPECIFIED_VALUE = 0;
        public static final int WRAPPED_VALUE = 1;
        public static final int HORIZONTAL_SCROLLABLE_VALUE = 2;
        private final int value;
        private static final com.google.protobuf.Internal.EnumLiteMap<Layout> internalValueMap;
        @Override
        public final int getNumber(){
            // UNRECOGNIZED does not hand back its stored -1; its result comes from Internal.j()
            // instead.
            if (this == UNRECOGNIZED) {
                return Internal.j();
            }
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static Layout valueOf(final int value) {
            // Kept only as a delegate; for example, valueOf(1) and forNumber(1) both yield
            // WRAPPED.
            return Layout.forNumber(value);
        }

        /**
         * Returns null for any unmapped input, including -1. For example, forNumber(2) is
         * HORIZONTAL_SCROLLABLE and forNumber(3) is null.
         */
        public static Layout forNumber(final int value) {
            switch (value) {
                case 0:
                    return LAYOUT_UNSPECIFIED;
                case 1:
                    return WRAPPED;
                case 2:
                    return HORIZONTAL_SCROLLABLE;
                default:
                    return null;
            }
        }

        public static com.google.protobuf.Internal.EnumLiteMap<Layout> internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Hands out the shared verifier the runtime uses to decide whether a parsed number is a
         * known layout.
         */
        public static com.google.protobuf.Internal.EnumVerifier internalGetVerifier() {
            return Layout.LayoutVerifier.INSTANCE;
        }

        private Layout(final int value) {
            this.value = value;
        }

        static {
            // The map keeps no table of its own; each lookup goes through forNumber, so its
            // results match forNumber exactly.
            internalValueMap = new com.google.protobuf.Internal.EnumLiteMap<Layout>() {
                @Override
                public Layout findValueByNumber(final int number) {
                    return Layout.forNumber(number);
                }
            };
        }

        public static final class LayoutVerifier implements Internal.EnumVerifier {
            public static final com.google.protobuf.Internal.EnumVerifier INSTANCE;

            @Override
            public boolean isInRange(int number) {
                // In range exactly when forNumber finds a constant: 0, 1 and 2 pass, while -1 and
                // 3 fail.
                return Layout.forNumber(number) != null;
            }

            static {
                INSTANCE = new LayoutVerifier();
            }
        }
    }

    public static final class Builder extends GeneratedMessageLite.Builder<ChipList, Builder> implements ChipListOrBuilder {

        private Builder(){
            // Starts from the registered default, so an unbuilt ChipList has the unspecified
            // layout and no chips.
            super(ChipList.getDefaultInstance());
        }
}
}
