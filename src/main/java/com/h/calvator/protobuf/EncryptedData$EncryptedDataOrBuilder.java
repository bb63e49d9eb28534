package com.h.calvator.protobuf;

/**
 * Implemented by both EncryptedData$EncryptedData and its builder, as their common type. It declares no methods.
 */
public interface EncryptedData$EncryptedDataOrBuilder {
}
