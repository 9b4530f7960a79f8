/*
 * A lite protobuf message that holds a repeated list of Button messages under field number 1. The
 * protobuf runtime drives it through dynamicMethod, which answers requests for message info, new
 * instances, builders, the default instance and the parser. A static block creates and registers
 * the single default instance. Builders start from that instance, and the parser is built on it.
 */
package com.google.apps.card.v1;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.Parser;

public final class ButtonList
  extends GeneratedMessageLite<ButtonList, ButtonList.Builder>
  implements ButtonListOrBuilder
{
  public static final int BUTTONS_FIELD_NUMBER = 1;
  /**
   * Set on the first GET_PARSER request. It is volatile so that the unlocked read in dynamicMethod
   * sees a fully built parser.
   */
  private static volatile Parser<ButtonList> PARSER;
  private static final ButtonList DEFAULT_INSTANCE;
  
  public static ButtonList getDefaultInstance()
  {
    return DEFAULT_INSTANCE;
  }
  
  @Override
  public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1)
  {
    switch (method)
    {
    default: 
      throw null;
    case GET_MEMOIZED_IS_INITIALIZED: 
      return Byte.valueOf((byte) 1);
    case BUILD_MESSAGE_INFO: 
      // Names the backing field and the element class of its repeated entries, so the runtime can
      // build the message schema.
      Object[] objects = new Object[] { "buttons_", Button.class };
      return GeneratedMessageLite.newMessageInfo(
      
        DEFAULT_INSTANCE, "", objects);
    case NEW_MUTABLE_INSTANCE: 
      return new ButtonList();
    case NEW_BUILDER: 
      return new ButtonList.Builder();
    case GET_DEFAULT_INSTANCE: 
      return DEFAULT_INSTANCE;
    case GET_PARSER: 
      Parser<ButtonList> parser = PARSER;
      if (parser == null) {
        // Lazily create the parser once, guarded by the class lock
        synchronized (ButtonList.class)
        {
          // Reads again under the lock, so a thread that waited there does not create a second
          // parser.
          parser = PARSER;
          if (parser == null)
          {
            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<ButtonList>(DEFAULT_INSTANCE);
            PARSER = parser;
          }
        }
      }
      return parser;
    }
  }
  
  static
  {
    ButtonList localButtonList = new ButtonList();
    DEFAULT_INSTANCE = localButtonList;
    GeneratedMessageLite.registerDefaultInstance(ButtonList.class, localButtonList);
  }
  
  public static final class Builder
    extends GeneratedMessageLite.Builder<ButtonList, Builder>
    implements ButtonListOrBuilder
  {
    private Builder()
    {
      super(ButtonList.getDefaultInstance());
    }
  }
  
  /**
   * Starts as the runtime's empty list rather than a freshly allocated one.
   */
  private Internal.ProtobufList<Button> buttons_ = GeneratedMessageLite.emptyProtobufList();
}
