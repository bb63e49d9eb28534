package com.h.calvator.protobuf;

/**
 * Implemented by both ClientCommand$ClientCommand and its builder, as their common type. It declares no methods.
 */
public interface ClientCommand$ClientCommandOrBuilder {
}
