/*
 * Empty final class with no declared fields, methods or constructors.
 */
package com.google.shopping.type;

public final class TypesProto {
}
