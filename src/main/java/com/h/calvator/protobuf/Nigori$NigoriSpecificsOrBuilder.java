package com.h.calvator.protobuf;

/**
 * Implemented by both Nigori$NigoriSpecifics and its builder, as their common type. It declares no methods.
 */
public interface Nigori$NigoriSpecificsOrBuilder {
}
