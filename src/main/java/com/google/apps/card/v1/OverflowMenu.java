/*
 * Defines a protobuf-lite message that holds a repeated list of nested item messages, each with
 * Icon, String, OnClick and boolean fields. Both message classes answer the runtime's generic
 * requests through dynamicMethod, which returns fresh instances, builders, the shared default
 * instance, a lazily created parser, or schema info built from field names. Static blocks register
 * each default instance with the runtime at class load, and each builder starts from that default.
 */
package com.google.apps.card.v1;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class OverflowMenu extends GeneratedMessageLite<OverflowMenu, OverflowMenu.Builder> implements OverflowMenuOrBuilder {
    /**
     * Shared template returned for GET_DEFAULT_INSTANCE and used as the prototype for the parser
     * and the builder.
     */
    private static final OverflowMenu DEFAULT_INSTANCE = new OverflowMenu();
    public static final int ITEMS_FIELD_NUMBER = 1;
    /**
     * Volatile so the double-checked locking in GET_PARSER lets other threads see a fully built
     * parser.
     */
    private static volatile Parser<OverflowMenu> PARSER;
    /**
     * Starts as the runtime's empty list rather than null, so an unset menu reads as zero items.
     */
    private Internal.ProtobufList<OverflowMenuItem> items_ = GeneratedMessageLite.emptyProtobufList();

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new OverflowMenu();
            case NEW_BUILDER:
                return new OverflowMenu.Builder();
            case BUILD_MESSAGE_INFO:
                // Field names looked up by the runtime when building the message schema
                Object[] objects = {"items_", OverflowMenuItem.class};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // The field is read once without a lock, then re-read under the class lock, so two
                // racing threads store only one parser.
                Parser<OverflowMenu> parser = PARSER;
                if (parser == null) {
                    synchronized (OverflowMenu.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Returning 1 tells the runtime that every instance counts as initialized.
                return (byte) 1;
            default:
                throw null;
        }
    }

    public static OverflowMenu getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        // Runs after DEFAULT_INSTANCE is assigned, because static initializers run in source
        // order, so the registered instance is never null.
        GeneratedMessageLite.registerDefaultInstance(OverflowMenu.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<OverflowMenu, OverflowMenu.Builder> implements OverflowMenuOrBuilder {
        private Builder() {
            super(OverflowMenu.getDefaultInstance());
        }
    }

    public static final class OverflowMenuItem extends GeneratedMessageLite<OverflowMenuItem, OverflowMenuItem.Builder> implements OverflowMenuItemOrBuilder {
        private static final OverflowMenuItem DEFAULT_INSTANCE = new OverflowMenuItem();
        /**
         * Field numbers 1 to 4 match the order startIcon_, text_, onClick_, disabled_ in the
         * schema objects list below.
         */
        public static final int DISABLED_FIELD_NUMBER = 4;
        public static final int ON_CLICK_FIELD_NUMBER = 3;
        private static volatile Parser<OverflowMenuItem> PARSER;
        public static final int START_ICON_FIELD_NUMBER = 1;
        public static final int TEXT_FIELD_NUMBER = 2;
        /**
         * Listed first in the schema objects, ahead of the message fields, where the lite runtime
         * reads presence bits.
         */
        private int bitField0_;
        private boolean disabled_;
        private OnClick onClick_;
        private Icon startIcon_;
        /**
         * Defaults to an empty string rather than null, so an unset text field reads as "".
         */
        private String text_ = "";

        @Override // com.google.protobuf.GeneratedMessageLite
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new OverflowMenuItem();
                case NEW_BUILDER:
                    return new OverflowMenuItem.Builder();
                case BUILD_MESSAGE_INFO:
                    // Field names looked up by the runtime when building the message schema
                    Object[] objects = {"bitField0_", "startIcon_", "text_", "onClick_", "disabled_"};
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Same lazy, lock-guarded parser creation as the outer message, but with its
                    // own lock and field.
                    Parser<OverflowMenuItem> parser = PARSER;
                    if (parser == null) {
                        synchronized (OverflowMenuItem.class) {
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
                default:
                    throw null;
            }
        }

        public static OverflowMenuItem getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        static {
            GeneratedMessageLite.registerDefaultInstance(OverflowMenuItem.class, DEFAULT_INSTANCE);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<OverflowMenuItem, OverflowMenuItem.Builder> implements OverflowMenuItemOrBuilder {
            private Builder() {
                // The builder is seeded from the default item, so fields left unset keep their
                // default values.
                super(OverflowMenuItem.getDefaultInstance());
            }
        }
    }

    /**
     * Empty read-side interface that the item message and its builder both implement.
     */
    public interface OverflowMenuItemOrBuilder extends MessageLiteOrBuilder {
    }
}
