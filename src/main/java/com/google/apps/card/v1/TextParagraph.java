/*
 * Defines a lite protobuf message for a paragraph: its text, a line cap, and a syntax choice
 * stored as an enum number. One default instance is built in the static block and registered.
 * dynamicMethod then gives the protobuf runtime everything else it asks for: the parser, the
 * default instance, the field layout, builders and fresh instances. The TextSyntax enum maps wire
 * numbers to constants, and its verifier lets the runtime accept only numbers 0 to 2.
 */
package com.google.apps.card.v1;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.Parser;

public final class TextParagraph extends GeneratedMessageLite<TextParagraph, TextParagraph.Builder> implements TextParagraphOrBuilder {
    public static final int MAX_LINES_FIELD_NUMBER = 2;
    public static final int TEXT_FIELD_NUMBER = 1;
    public static final int TEXT_SYNTAX_FIELD_NUMBER = 4;
    private static final TextParagraph DEFAULT_INSTANCE;
    private static volatile Parser<TextParagraph> PARSER;
    /**
     * Plain int line cap, left at the Java default of 0 until a value is set.
     */
    private int maxLines_;
    /**
     * Kept as the raw number, not a TextSyntax constant; the default 0 maps to
     * TEXT_SYNTAX_UNSPECIFIED.
     */
    private int textSyntax_;
    private String text_ = "";

    static {
        // Registration must follow construction so that a lookup by class finds a non-null
        // instance; the parser and Builder both start from this object.
        DEFAULT_INSTANCE = new TextParagraph();
        GeneratedMessageLite.registerDefaultInstance(TextParagraph.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            default:
                throw null;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Returns 1 on every call, so the runtime treats any instance as initialized
                // without checking fields.
                return Byte.valueOf(((byte) 1));
            case GET_PARSER: {
                Parser<TextParagraph> parser = TextParagraph.PARSER;
                if (parser == null) {
                    // Lazily create the parser once, guarded by the class lock.
                    synchronized (TextParagraph.class) {
                        // Re-read under the lock because another thread may have stored a parser
                        // after the first unlocked check; the volatile field makes that write
                        // visible.
                        parser = TextParagraph.PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<TextParagraph>(TextParagraph.DEFAULT_INSTANCE);
                            TextParagraph.PARSER = parser;
                        }
                    }
                }

                return parser;
            }
            case GET_DEFAULT_INSTANCE:
                return TextParagraph.DEFAULT_INSTANCE;
            case BUILD_MESSAGE_INFO:
                // The array names the backing fields as strings, and the runtime finds them by
                // reflection, so each string must match a field declared above.
                return GeneratedMessageLite.newMessageInfo(TextParagraph.DEFAULT_INSTANCE, "", new Object[]{"text_", "maxLines_", "textSyntax_"});
            case NEW_BUILDER:
                return new Builder();
            case NEW_MUTABLE_INSTANCE:
                return new TextParagraph();
        }
    }

    public static TextParagraph getDefaultInstance() {
        return TextParagraph.DEFAULT_INSTANCE;
    }

    public enum TextSyntax implements Internal.EnumLite {
        TEXT_SYNTAX_UNSPECIFIED(0),
        HTML(1),
        MARKDOWN(2),
        UNRECOGNIZED(-1);

        public static final int HTML_VALUE = 1;
        public static final int MARKDOWN_VALUE = 2;
        public static final int TEXT_SYNTAX_UNSPECIFIED_VALUE = 0;
        private static final Internal.EnumLiteMap<TextSyntax> internalValueMap = new Internal.EnumLiteMap<TextSyntax>() {
            @Override
            public TextSyntax findValueByNumber(int number) {
                return TextSyntax.forNumber(number);
            }
        };
        private final int value;

        TextSyntax(int value) {
            this.value = value;
        }

        /**
         * Checks the numbers in turn: 2 gives MARKDOWN, while 3 or -1 gives null, so UNRECOGNIZED
         * is never returned here.
         */
        public static TextSyntax forNumber(int number) {
            if (number != 0) {
                if (number != 1) {
                    if (number != 2) {
                        return null;
                    }
                    return MARKDOWN;
                }
                return HTML;
            }
            return TEXT_SYNTAX_UNSPECIFIED;
        }

        public static Internal.EnumLiteMap<TextSyntax> internalGetValueMap() {
            return internalValueMap;
        }

        public static Internal.EnumVerifier internalGetVerifier() {
            return TextSyntaxVerifier.INSTANCE;
        }

        @Override
        public final int getNumber() {
            // UNRECOGNIZED's stored -1 is never handed out; this branch takes the call below
            // instead.
            if (this == UNRECOGNIZED) {
                return Internal.j();
            }
            return value;
        }

        @Deprecated
        public static TextSyntax valueOf(int number) {
            return forNumber(number);
        }

        public static final class TextSyntaxVerifier implements Internal.EnumVerifier {
            public static final Internal.EnumVerifier INSTANCE = new TextSyntaxVerifier();

            @Override
            public boolean isInRange(int number) {
                // Accepts exactly 0, 1 and 2; for example, 4 fails because forNumber returns null
                // for it.
                return TextSyntax.forNumber(number) != null;
            }
        }
    }

    public static final class Builder extends GeneratedMessageLite.Builder<TextParagraph, TextParagraph.Builder>
            implements TextParagraphOrBuilder {
        /**
         * Being private, the constructor can only be called from inside TextParagraph, which does
         * so through NEW_BUILDER; each builder starts from the shared default instance.
         */
        private Builder() {
            super(TextParagraph.getDefaultInstance());
        }
    }
}
