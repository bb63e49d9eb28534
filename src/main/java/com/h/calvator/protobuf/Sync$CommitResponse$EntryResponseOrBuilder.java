package com.h.calvator.protobuf;

/**
 * Implemented by both Sync$CommitResponse$EntryResponse and its builder, as their common type. It declares no methods.
 */
public interface Sync$CommitResponse$EntryResponseOrBuilder {
}
