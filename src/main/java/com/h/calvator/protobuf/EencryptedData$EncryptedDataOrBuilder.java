package com.h.calvator.protobuf;

/**
 * Implemented by both EencryptedData$EncryptedData and its builder, as their common type. It declares no methods.
 */
public interface EencryptedData$EncryptedDataOrBuilder {
}
