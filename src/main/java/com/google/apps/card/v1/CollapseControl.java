/*
 * Declares a lite protocol buffer message holding an int horizontal alignment and two optional
 * Button messages, one to expand and one to collapse. With no explicit constructor, a new instance
 * has alignment 0 and both buttons null. dynamicMethod gives the runtime instances, builders, the
 * field layout, the shared default and a lazily created parser.
 */
package com.google.apps.card.v1;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class CollapseControl extends com.google.protobuf.GeneratedMessageLite<CollapseControl, CollapseControl.Builder> implements CollapseControlOrBuilder {
    /**
     * Listed first in the field layout, so the runtime keeps its bits with the three fields after
     * it.
     */
    private int bitField0_;
    public static final int HORIZONTAL_ALIGNMENT_FIELD_NUMBER = 1;
    /**
     * Held as an int with no enum conversion in this class, so any number read from the wire is
     * kept as is.
     */
    private int horizontalAlignment_;
    public static final int EXPAND_BUTTON_FIELD_NUMBER = 2;
    private Button expandButton_;
    public static final int COLLAPSE_BUTTON_FIELD_NUMBER = 3;
    private Button collapseButton_;
    private static final CollapseControl DEFAULT_INSTANCE;
    static {
        CollapseControl defaultInstance = new CollapseControl();
        DEFAULT_INSTANCE = defaultInstance;
        // Registers the default instance, so the runtime and the Builder constructor can both
        // reach it by class.
        GeneratedMessageLite.registerDefaultInstance(CollapseControl.class, defaultInstance);
    }
    private static volatile Parser<CollapseControl> PARSER;

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new CollapseControl();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                // Only plain field names appear here. No class entries are needed, since none of
                // these fields is repeated.
                Object [] objects = new Object[]{"bitField0_", "horizontalAlignment_", "expandButton_", "collapseButton_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<CollapseControl> parser = PARSER;
                if (parser == null) {
                    // Locks on the class and checks again, so that only one parser is ever stored
                    // in PARSER.
                    synchronized(CollapseControl.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }

                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always reports the message as initialized, whether or not the buttons are set.
                return (byte)1;
            default:
                throw null;
        }
    }

    public static CollapseControl getDefaultInstance(){
        return DEFAULT_INSTANCE;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<CollapseControl, Builder> implements CollapseControlOrBuilder {

        private Builder(){
            // Builders begin from the default instance, so unset fields keep alignment 0 and null
            // buttons.
            super(CollapseControl.getDefaultInstance());
        }
}
}
