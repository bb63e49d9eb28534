/*
 * Collects the five integer sync settings of a ClientCommand$ClientCommand and builds messages
 * from them. Values arrive from mergeFrom, which copies only the fields the other message has set,
 * or from stream parsing in mergeFromStream. Each write also sets that field's bit. buildPartial
 * copies all five values and the bits into a new message, and clone makes a copy through
 * buildPartial and mergeFrom.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.h;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.i;
import com.google.protobuf.j;
import com.google.protobuf.k;

import java.io.IOException;

/**
 * Builder for {@link ClientCommand$ClientCommand}.
 */
public final class ClientCommand$ClientCommand$Builder extends
   i
   implements ClientCommand$ClientCommandOrBuilder {
  /**
   * Bits in field order: 0x1 poll interval, 0x2 long poll interval, 0x4 batch size, 0x8 sessions
   * delay and 0x10 throttle delay. Bits are only ever set, never cleared.
   */
  private int bitField0;
  
  /**
   * Field 1.
   */
  private int setSyncPollInterval ;
  
  /**
   * Field 2.
   */
  private int setSyncLongPollInterval ;
  
  /**
   * Field 3.
   */
  private int maxCommitBatchSize ;
  
  /**
   * Field 4.
   */
  private int sessionsCommitDelaySeconds ;
  
  /**
   * Field 5.
   */
  private int throttleDelaySeconds ;
  
  // Construct using ClientCommand$ClientCommand.newBuilder()
  ClientCommand$ClientCommand$Builder() {
  }
  
  static ClientCommand$ClientCommand$Builder create() {
    return new ClientCommand$ClientCommand$Builder();
  }
  
  @Override
  public final ClientCommand$ClientCommand$Builder clone() {
    return create().mergeFrom(buildPartial());
  }

  
  /**
   * The message with the fields set so far. No field is required, so this never throws.
   */
  public final ClientCommand$ClientCommand build() {
    ClientCommand$ClientCommand result = buildPartial();
    if (!result.isInitialized()) {
      throw a(result);
    }
    return result;
  }
  
  public final ClientCommand$ClientCommand buildPartial() {
    ClientCommand$ClientCommand result = new ClientCommand$ClientCommand();
    int from_bitField0 = bitField0;
    int to_bitField0 = 0;
    // Values are copied even when unset, in which case they are still 0; only the bits decide what
    // has reports. With bitField0 0x14 the result has only the batch size and the throttle delay.
    if (((from_bitField0 & 0x00000001) == 0x00000001)) {
      to_bitField0 |= 0x00000001;
    }
    result.setSyncPollInterval = setSyncPollInterval;
    if (((from_bitField0 & 0x00000002) == 0x00000002)) {
      to_bitField0 |= 0x00000002;
    }
    result.setSyncLongPollInterval = setSyncLongPollInterval;
    if (((from_bitField0 & 0x00000004) == 0x00000004)) {
      to_bitField0 |= 0x00000004;
    }
    result.maxCommitBatchSize = maxCommitBatchSize;
    if (((from_bitField0 & 0x00000008) == 0x00000008)) {
      to_bitField0 |= 0x00000008;
    }
    result.sessionsCommitDelaySeconds = sessionsCommitDelaySeconds;
    if (((from_bitField0 & 0x00000010) == 0x00000010)) {
      to_bitField0 |= 0x00000010;
    }
    result.throttleDelaySeconds = throttleDelaySeconds;
    result.bitField0 = to_bitField0;
    
    return result;
  }
  
  public final ClientCommand$ClientCommand$Builder mergeFrom(ClientCommand$ClientCommand other) {
    // An identity check against the default instance. Any other message with no bits set also
    // leaves the builder unchanged, because every has test below fails.
    if (other == ClientCommand$ClientCommand.getDefaultInstance()) {
      return this;
    }
    if (other.hasSetSyncPollInterval()) {
      bitField0 |= 0x00000001;
      setSyncPollInterval = other.getSetSyncPollInterval();
    }
    if (other.hasSetSyncLongPollInterval()) {
      bitField0 |= 0x00000002;
      setSyncLongPollInterval = other.getSetSyncLongPollInterval();
    }
    if (other.hasMaxCommitBatchSize()) {
      bitField0 |= 0x00000004;
      maxCommitBatchSize = other.getMaxCommitBatchSize();
    }
    if (other.hasSessionsCommitDelaySeconds()) {
      bitField0 |= 0x00000008;
      sessionsCommitDelaySeconds = other.getSessionsCommitDelaySeconds();
    }
    if (other.hasThrottleDelaySeconds()) {
      bitField0 |= 0x00000010;
      throttleDelaySeconds = other.getThrottleDelaySeconds();
    }
    
    return this;
  }
  
  @Override
  public final j a(
      h input,
      ExtensionRegistryLite registry)
          throws IOException {
    // Both parse entry points ignore the registry and pass the input straight to mergeFromStream.
    return mergeFromStream(input);
  }
  
  @Override
  public final k b_4(
      h input,
      ExtensionRegistryLite registry)
          throws IOException {
    return mergeFromStream(input);
  }
  
  /**
   * Reads fields until the end of the stream or a tag that cannot be skipped.
   */
  private ClientCommand$ClientCommand$Builder mergeFromStream(
      h input)
          throws IOException {
    while (true) {
      int tag = input.a();
      // Case values follow the protobuf tag rule field << 3 | wire type, so 8, 16, 24, 32 and 40
      // are fields 1 to 5 with wire type 0. Tag 0 ends parsing. Any other tag goes to input.b, and
      // a false result from it also ends parsing.
      switch (tag) {
        case 0:
          return this;
          
        default: {
          if (!input.b(tag)) {
            return this;
          }
          
          // break exits only the switch, so the while loop goes on to the next tag.
          break;
        }
        case 8: {
          bitField0 |= 0x00000001;
          // A repeated tag overwrites the earlier value, so the last one read wins.
          setSyncPollInterval = input.d();
          continue;
        }
        case 16: {
          bitField0 |= 0x00000002;
          setSyncLongPollInterval = input.d();
          continue;
        }
        case 24: {
          bitField0 |= 0x00000004;
          maxCommitBatchSize = input.d();
          continue;
        }
        case 32: {
          bitField0 |= 0x00000008;
          sessionsCommitDelaySeconds = input.d();
          continue;
        }
        case 40: {
          bitField0 |= 0x00000010;
          throttleDelaySeconds = input.d();
          continue;
        }
      }
    }
  }
}
