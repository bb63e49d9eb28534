/*
 * Holds five optional integer sync settings, each with a has bit in bitField0, and writes the set
 * ones to an output. Getters return the stored value whether or not its bit is set, so has must be
 * checked to tell an unset field from a sent 0. The serialized size is memoized. The shared
 * default instance has every field at 0 and no bits set.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.f;
import com.google.protobuf.w;

import java.io.IOException;

/**
* Sync settings sent by the server: poll intervals, commit batch size and delays.
*/
public final class ClientCommand$ClientCommand
 extends w
 
 implements ClientCommand$ClientCommandOrBuilder {

/**
 * Created through the char constructor. The static block below, which runs after this initializer,
 * sets its fields to 0.
 */
private static final ClientCommand$ClientCommand defaultInstance =
    new ClientCommand$ClientCommand('\0');

int bitField0;

/**
 * Field 1.
 */
int setSyncPollInterval;

/**
 * Field 2.
 */
int setSyncLongPollInterval;

/**
 * Field 3.
 */
int maxCommitBatchSize;

/**
 * Field 4.
 */
int sessionsCommitDelaySeconds;

/**
 * Field 5.
 */
int throttleDelaySeconds;

private byte memoizedIsInitialized = -1;
/**
 * -1 means not computed yet. After the first getSerializedSize call, the stored size is returned
 * without reading the fields.
 */
private int memoizedSerializedSize = -1;

static {
 defaultInstance.setSyncPollInterval = 0;
 defaultInstance.setSyncLongPollInterval = 0;
 defaultInstance.maxCommitBatchSize = 0;
 defaultInstance.sessionsCommitDelaySeconds = 0;
 defaultInstance.throttleDelaySeconds = 0;
}

// Use newBuilder() to construct.
ClientCommand$ClientCommand() {
 this((byte)0);
}

private ClientCommand$ClientCommand(byte dummy) {
}

private  ClientCommand$ClientCommand(
   char dummy) {
 super((byte)0);
}

public static ClientCommand$ClientCommand getDefaultInstance() {
 return defaultInstance;
}

public final ClientCommand$ClientCommand getDefaultInstanceForType() {
 return defaultInstance;
}


public final boolean hasSetSyncPollInterval() {
 return (bitField0 & 0x00000001) == 0x00000001;
}
public final int getSetSyncPollInterval() {
 return setSyncPollInterval;
}

public final boolean hasSetSyncLongPollInterval() {
 return (bitField0 & 0x00000002) == 0x00000002;
}
public final int getSetSyncLongPollInterval() {
 return setSyncLongPollInterval;
}

public final boolean hasMaxCommitBatchSize() {
 return (bitField0 & 0x00000004) == 0x00000004;
}
public final int getMaxCommitBatchSize() {
 return maxCommitBatchSize;
}

public final boolean hasSessionsCommitDelaySeconds() {
 return (bitField0 & 0x00000008) == 0x00000008;
}
public final int getSessionsCommitDelaySeconds() {
 return sessionsCommitDelaySeconds;
}

public final boolean hasThrottleDelaySeconds() {
 return (bitField0 & 0x00000010) == 0x00000010;
}
public final int getThrottleDelaySeconds() {
 return throttleDelaySeconds;
}

@Override
public final void a(f output)
                   throws IOException {
 // Computes and memoizes the size before writing; the value is not used in this method.
 getSerializedSize();
 // Only fields whose bit is set are written, in field order 1 to 5, each passed to output.a with
 // its field number.
 if (((bitField0 & 0x00000001) == 0x00000001)) {
   output.a(1, setSyncPollInterval);
 }
 if (((bitField0 & 0x00000002) == 0x00000002)) {
   output.a(2, setSyncLongPollInterval);
 }
 if (((bitField0 & 0x00000004) == 0x00000004)) {
   output.a(3, maxCommitBatchSize);
 }
 if (((bitField0 & 0x00000008) == 0x00000008)) {
   output.a(4, sessionsCommitDelaySeconds);
 }
 if (((bitField0 & 0x00000010) == 0x00000010)) {
   output.a(5, throttleDelaySeconds);
 }
}

@Override
public final int getSerializedSize() {
 int size = memoizedSerializedSize;
 if (size != -1) {
   return size;
 }

 // Sums f.c(field number, value) over the set fields, matching the writes in a(f), so with no bits
 // set the size is 0.
 size = 0;
 if (((bitField0 & 0x00000001) == 0x00000001)) {
   size += f
     .c(1, setSyncPollInterval);
 }
 if (((bitField0 & 0x00000002) == 0x00000002)) {
   size += f
     .c(2, setSyncLongPollInterval);
 }
 if (((bitField0 & 0x00000004) == 0x00000004)) {
   size += f
     .c(3, maxCommitBatchSize);
 }
 if (((bitField0 & 0x00000008) == 0x00000008)) {
   size += f
     .c(4, sessionsCommitDelaySeconds);
 }
 if (((bitField0 & 0x00000010) == 0x00000010)) {
   size += f
     .c(5, throttleDelaySeconds);
 }
 memoizedSerializedSize = size;
 return size;
}


public static ClientCommand$ClientCommand$Builder newBuilder() {
 return ClientCommand$ClientCommand$Builder.create();
}
public static ClientCommand$ClientCommand$Builder newBuilder(ClientCommand$ClientCommand prototype) {
 // Copies only the prototype's set fields into a fresh builder.
 return newBuilder().mergeFrom(prototype);
}

}
