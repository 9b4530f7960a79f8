/*
 * Declares a lite protocol buffer message for one chip: an optional Icon and OnClick, label and
 * alt-text strings, and enabled and disabled flags. dynamicMethod serves the runtime in the same
 * way as the other messages here, handing out one registered default instance and a parser created
 * once under a lock.
 */
package com.google.apps.card.v1;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class Chip extends com.google.protobuf.GeneratedMessageLite<Chip, Chip.Builder> implements ChipOrBuilder {
    /**
     * Both strings start empty rather than null, so a fresh or default chip reads back "" for
     * each.
     */
    public Chip(){
      label_ = "";
      altText_ = "";
    }
    /**
     * Named first in the BUILD_MESSAGE_INFO array, ahead of the data fields, so the runtime tracks
     * its bits alongside them.
     */
    private int bitField0_;
    public static final int ICON_FIELD_NUMBER = 1;
    private Icon icon_;
    public static final int LABEL_FIELD_NUMBER = 2;
    private String label_;
    public static final int ON_CLICK_FIELD_NUMBER = 3;
    private OnClick onClick_;
    public static final int ENABLED_FIELD_NUMBER = 4;
    /**
     * The enabled_ and disabled_ flags are separate booleans. Both start false, and no code shown
     * ties one to the other.
     */
    private boolean enabled_;
    public static final int ALT_TEXT_FIELD_NUMBER = 5;
    private String altText_;
    public static final int DISABLED_FIELD_NUMBER = 6;
    private boolean disabled_;
    private static final Chip DEFAULT_INSTANCE;
    static {
        Chip defaultInstance = new Chip();
        DEFAULT_INSTANCE = defaultInstance;
        // Must run before any Builder is created, since the Builder constructor starts from
        // getDefaultInstance.
        GeneratedMessageLite.registerDefaultInstance(Chip.class, defaultInstance);
    }
    private static volatile Parser<Chip> PARSER;

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Chip();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                Object [] objects = new Object[]{"bitField0_", "icon_", "label_", "onClick_", "enabled_", "", "disabled_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Chip> parser = PARSER;
                if (parser == null) {
                    synchronized(Chip.class) {
                        parser = PARSER;
                        if (parser == null) {
                            // The parser fills new instances using the default instance as its
                            // template.
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }

                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte)1;
            default:
                // Throws a NullPointerException for any MethodToInvoke not handled above.
                throw null;
        }
    }

    public static Chip getDefaultInstance(){
        return DEFAULT_INSTANCE;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<Chip, Builder> implements ChipOrBuilder {

        private Builder(){
            super(Chip.getDefaultInstance());
        }
}
}
