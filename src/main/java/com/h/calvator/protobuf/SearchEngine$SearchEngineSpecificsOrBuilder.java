package com.h.calvator.protobuf;

/**
 * Implemented by both SearchEngine$SearchEngineSpecifics and its builder, as their common type. It declares no methods.
 */
public interface SearchEngine$SearchEngineSpecificsOrBuilder {
}
