/*
 * Declares an empty read-side interface extending the protobuf-lite message-or-builder base.
 */
package com.google.apps.card.v1;

import com.google.protobuf.MessageLiteOrBuilder;

public interface SelectionInputOrBuilder extends MessageLiteOrBuilder {
}
