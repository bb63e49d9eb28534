/*
 * Marker interface, with no methods, shared by the bookmark message and its builder.
 */
package com.h.calvator.protobuf;

public interface BookmarkSpecifics$BookmarkSpecificsOrBuilder {
}
