/*
 * Declares no accessors of its own and only inherits MessageLiteOrBuilder's methods.
 */
package com.google.api;

import com.google.protobuf.MessageLiteOrBuilder;

public abstract interface TypeReferenceOrBuilder
  extends MessageLiteOrBuilder {}
