/*
 * Stand-in for the shrunk protobuf-lite runtime interface com.google.protobuf.v
 * (Internal.EnumLiteMap in protobuf-java 2.4.1).
 */
package com.google.protobuf;

/**
 * The type of the enums' internalValueMap fields. The app never looks a value up through it (each
 * enum has its own valueOf(int)), so it declares no method.
 */
public interface v {
}
