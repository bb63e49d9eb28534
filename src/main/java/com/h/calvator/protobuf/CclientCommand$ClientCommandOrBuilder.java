package com.h.calvator.protobuf;

/**
 * Implemented by both CclientCommand$ClientCommand and its builder, as their common type. It declares no methods.
 */
public interface CclientCommand$ClientCommandOrBuilder {
}
