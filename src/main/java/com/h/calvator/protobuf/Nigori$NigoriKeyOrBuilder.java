package com.h.calvator.protobuf;

/**
 * Implemented by both Nigori$NigoriKey and its builder, as their common type. It declares no methods.
 */
public interface Nigori$NigoriKeyOrBuilder {
}
