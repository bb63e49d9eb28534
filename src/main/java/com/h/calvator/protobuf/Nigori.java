package com.h.calvator.protobuf;

/**
 * Protobuf messages for Nigori-encrypted data.
 */
public final class Nigori {
  /**
   * Holds no state; the private constructor keeps the class from being instantiated.
   */
  private Nigori() {}
}
