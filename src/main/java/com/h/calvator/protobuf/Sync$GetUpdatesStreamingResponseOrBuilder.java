package com.h.calvator.protobuf;

/**
 * Implemented by both Sync$GetUpdatesStreamingResponse and its builder, as their common type. It declares no methods.
 */
public interface Sync$GetUpdatesStreamingResponseOrBuilder {
}
