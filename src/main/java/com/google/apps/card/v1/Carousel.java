/*
 * Declares a lite protocol buffer message that holds a repeated list of CarouselCard entries. Each
 * CarouselCard holds two repeated lists of Card.NestedWidget: one for the body and one for the
 * footer. Both classes serve runtime requests through dynamicMethod, which creates instances and
 * builders, describes the field layout for parsing and serialization, and hands out one registered
 * default instance plus a parser built on first use. Builders start from that default instance,
 * and the class's static block creates it.
 */
package com.google.apps.card.v1;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class Carousel extends com.google.protobuf.GeneratedMessageLite<Carousel, Carousel.Builder> implements CarouselOrBuilder {
    /**
     * The list starts empty rather than null, so a new message reports zero cards before anything
     * is parsed or set.
     */
    public Carousel(){
      carouselCards_ = emptyProtobufList();
    }
    /**
     * A single carousel entry, whose lists start empty in the same way as the outer message's
     * list.
     */
    public static final class CarouselCard extends com.google.protobuf.GeneratedMessageLite<CarouselCard, CarouselCard.Builder> implements CarouselCardOrBuilder {
        public CarouselCard(){
          widgets_ = emptyProtobufList();
          footerWidgets_ = emptyProtobufList();
        }
        public static final int WIDGETS_FIELD_NUMBER = 1;
        private com.google.protobuf.Internal.ProtobufList<Card.NestedWidget> widgets_;
        public static final int FOOTER_WIDGETS_FIELD_NUMBER = 2;
        private com.google.protobuf.Internal.ProtobufList<Card.NestedWidget> footerWidgets_;
        /**
         * Shared immutable template that getDefaultInstance, the builder and the parser all start
         * from.
         */
        private static final CarouselCard DEFAULT_INSTANCE;
        static {
            CarouselCard defaultInstance = new CarouselCard();
            DEFAULT_INSTANCE = defaultInstance;
            // Registration lets the protobuf runtime find this default by class, before
            // dynamicMethod is ever called.
            GeneratedMessageLite.registerDefaultInstance(CarouselCard.class, defaultInstance);
        }
        private static volatile Parser<CarouselCard> PARSER;

        @Override
        public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new CarouselCard();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    // Each repeated field name is paired with its element class, so the runtime
                    // can build Card.NestedWidget elements while parsing fields 1 and 2.
                    Object [] objects = new Object[]{"widgets_", Card.NestedWidget.class, "footerWidgets_", Card.NestedWidget.class};
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Reads the volatile field once into a local, then re-reads it under the class
                    // lock, so racing threads end up sharing one parser.
                    Parser<CarouselCard> parser = PARSER;
                    if (parser == null) {
                        synchronized(CarouselCard.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }

                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    // Always answers 1, so isInitialized reports true without checking any field.
                    return (byte)1;
                default:
                    // Throwing null raises a NullPointerException for any request this switch does
                    // not handle.
                    throw null;
            }
        }

        public static CarouselCard getDefaultInstance(){
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<CarouselCard, Builder> implements CarouselCardOrBuilder {

            /**
             * Private, so builders are only reachable through NEW_BUILDER in dynamicMethod; each
             * one copies from the default instance.
             */
            private Builder(){
                super(CarouselCard.getDefaultInstance());
            }
}

    }

    /**
     * Declares no accessors of its own, only what MessageLiteOrBuilder requires.
     */
    public interface CarouselCardOrBuilder extends MessageLiteOrBuilder {
    }

    public static final class Builder extends GeneratedMessageLite.Builder<Carousel, Builder> implements CarouselOrBuilder {

        private Builder(){
            super(Carousel.getDefaultInstance());
        }
}
    /**
     * The only field in this message, carried on the wire under tag number 4.
     */
    public static final int CAROUSEL_CARDS_FIELD_NUMBER = 4;
    private com.google.protobuf.Internal.ProtobufList<CarouselCard> carouselCards_;
    private static final Carousel DEFAULT_INSTANCE;
    static {
        Carousel defaultInstance = new Carousel();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(Carousel.class, defaultInstance);
    }
    private static volatile Parser<Carousel> PARSER;

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Carousel();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                // The single entry tells the runtime to parse field 4 into CarouselCard elements.
                Object [] objects = new Object[]{"carouselCards_", CarouselCard.class};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Same lazy, lock-guarded parser creation as CarouselCard, but it locks on
                // Carousel.class.
                Parser<Carousel> parser = PARSER;
                if (parser == null) {
                    synchronized(Carousel.class) {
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

    public static Carousel getDefaultInstance(){
        return DEFAULT_INSTANCE;
    }
}
