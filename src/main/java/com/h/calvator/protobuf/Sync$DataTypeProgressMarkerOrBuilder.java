package com.h.calvator.protobuf;

/**
 * Implemented by both Sync$DataTypeProgressMarker and its builder, as their common type. It declares no methods.
 */
public interface Sync$DataTypeProgressMarkerOrBuilder {
}
