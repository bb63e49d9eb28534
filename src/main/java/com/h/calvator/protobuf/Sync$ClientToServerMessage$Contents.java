/*
 * Lists the four kinds of request a ClientToServerMessage can carry, each tied to its wire number
 * from 1 to 4. forNumber maps numbers back, and the builder's field-3 reader drops any number for
 * which it returns null.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.v;

/**
 * Protobuf enum {@code ClientToServerMessage.Contents}
 */
public enum Sync$ClientToServerMessage$Contents {
  /**
   * <code>COMMIT = 1;</code>
   */
  COMMIT(1),
  /**
   * <code>GET_UPDATES = 2;</code>
   */
  GET_UPDATES(2),
  /**
   * <code>AUTHENTICATE = 3;</code>
   */
  AUTHENTICATE(3),
  /**
   * <code>CLEAR_DATA = 4;</code>
   */
  CLEAR_DATA(4),
  ;

  private final int number;
  private Sync$ClientToServerMessage$Contents(int value) {
    this.number = value;
  }


  private static v internalValueMap = new ContentsValueMap();
  public final int getNumber() { return number; }

  /**
   * Any number outside 1 to 4, e.g. 0 or 5, gives null rather than an exception.
   */
  public static Sync$ClientToServerMessage$Contents forNumber(int value) {
    switch (value) {
      case 1: return COMMIT;
      case 2: return GET_UPDATES;
      case 3: return AUTHENTICATE;
      case 4: return CLEAR_DATA;
      default: return null;
    }
  }
}
