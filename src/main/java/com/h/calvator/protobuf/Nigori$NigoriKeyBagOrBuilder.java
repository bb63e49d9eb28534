package com.h.calvator.protobuf;

/**
 * Implemented by both Nigori$NigoriKeyBag and its builder, as their common type. It declares no methods.
 */
public interface Nigori$NigoriKeyBagOrBuilder {
}
