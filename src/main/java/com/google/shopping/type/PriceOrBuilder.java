/*
 * Shared read interface for Price and its Builder; it adds no methods.
 */
package com.google.shopping.type;

import com.google.protobuf.MessageLiteOrBuilder;

public interface PriceOrBuilder extends
    MessageLiteOrBuilder {
}
