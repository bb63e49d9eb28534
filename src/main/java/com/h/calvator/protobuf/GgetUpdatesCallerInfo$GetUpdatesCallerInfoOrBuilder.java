package com.h.calvator.protobuf;

/**
 * Implemented by both GgetUpdatesCallerInfo$GetUpdatesCallerInfo and its builder, as their common type. It declares no methods.
 */
public interface GgetUpdatesCallerInfo$GetUpdatesCallerInfoOrBuilder {
}
