/*
 * Marker interface for the field-less clear-user-data request and its builder.
 */
package com.h.calvator.protobuf;

public abstract interface Sync$ClearUserDataMessageOrBuilder
{}
