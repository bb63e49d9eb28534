/*
 * Marker interface for the field-less clear-user-data response and its builder.
 */
package com.h.calvator.protobuf;

public abstract interface Sync$ClearUserDataResponseOrBuilder
{}
