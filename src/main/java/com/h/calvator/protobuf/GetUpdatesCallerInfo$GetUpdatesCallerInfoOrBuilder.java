package com.h.calvator.protobuf;

/**
 * Implemented by both GetUpdatesCallerInfo$GetUpdatesCallerInfo and its builder, as their common type. It declares no methods.
 */
public interface GetUpdatesCallerInfo$GetUpdatesCallerInfoOrBuilder {
}
