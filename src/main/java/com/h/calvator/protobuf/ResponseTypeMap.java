/*
 * Implements the protobuf v interface, adding only a package-private constructor.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.v;

final class ResponseTypeMap implements v {
    ResponseTypeMap() {
    }
}
