/*
 * Empty interface implemented by both the device-information message and its builder.
 */
package com.h.calvator.protobuf;

public interface Nigori$DeviceInformationOrBuilder
    {
  
}
