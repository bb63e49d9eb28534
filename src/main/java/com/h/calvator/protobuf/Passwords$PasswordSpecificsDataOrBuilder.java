package com.h.calvator.protobuf;

/**
 * Implemented by both Passwords$PasswordSpecificsData and its builder, as their common type. It declares no methods.
 */
public interface Passwords$PasswordSpecificsDataOrBuilder {
}
