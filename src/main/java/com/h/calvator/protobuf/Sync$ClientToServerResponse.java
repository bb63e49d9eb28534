/*
 * Represents the server's reply to a sync request as an immutable message with twelve optional
 * parts (commit, get-updates, authenticate, clear-user-data, stream metadata, stream data, an
 * error block, an error code, an error message, a store birthday, a client command and profiling
 * data) plus a repeated list of migrated data type ids. bitField0 records which singular parts are
 * present; the has methods test it and the get methods return the stored value. parseFrom turns
 * bytes or a stream into an instance through the Builder. a(f) and getSerializedSize write and
 * measure the present parts in field-number order, and isInitialized checks four of the nested
 * messages.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.h;
import com.google.protobuf.k;
import com.google.protobuf.p;
import com.google.protobuf.q;
import com.google.protobuf.r;
import com.google.protobuf.w;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public final class Sync$ClientToServerResponse extends w implements Sync$ClientToServerResponseOrBuilder {
   /**
    * Filled by the static block below, so each getter on the default returns a default
    * sub-message, UNKNOWN or an empty string, while has methods all return false.
    */
   private static final Sync$ClientToServerResponse DEFAULT_INSTANCE = new Sync$ClientToServerResponse('\0');
   /**
    * Bits follow declaration order, not field numbers: 1 commit (field 1), 2 getUpdates (2), 4
    * authenticate (3), 8 clearUserData (9), 0x10 streamMetadata (10), 0x20 streamData (11), 0x40
    * error (13), 0x80 errorCode (4), 0x100 errorMessage (5), 0x200 storeBirthday (6), 0x400
    * clientCommand (7), 0x800 profilingData (8).
    */
   int bitField0;
   Sync$CommitResponse commit;
   Sync$GetUpdatesResponse getUpdates;
   Sync$AuthenticateResponse authenticate;
   Sync$ClearUserDataResponse clearUserData;
   Sync$GetUpdatesMetadataResponse streamMetadata;
   Sync$GetUpdatesStreamingResponse streamData;
   Sync$ClientToServerResponse$Error error;
   SyncEnums$SyncEnums$ErrorType errorCode;
   /**
    * errorMessage and storeBirthday each hold either a String or a p, swapped by their getters and
    * private bytes accessors.
    */
   Object errorMessage;
   Object storeBirthday;
   ClientCommand$ClientCommand clientCommand;
   Sync$ProfilingData profilingData;
   /**
    * Has no presence bit; written as one field-12 entry per id.
    */
   List migratedDataTypeIds;
   /**
    * -1 means not yet checked, 0 cached false, 1 cached true; only isInitialized sets it.
    */
   private byte memoizedIsInitialized = -1;
   private int memoizedSerializedSize = -1;

   static {
      DEFAULT_INSTANCE.commit = Sync$CommitResponse.getDefaultInstance();
      DEFAULT_INSTANCE.getUpdates = Sync$GetUpdatesResponse.getDefaultInstance();
      DEFAULT_INSTANCE.authenticate = Sync$AuthenticateResponse.getDefaultInstance();
      DEFAULT_INSTANCE.clearUserData = Sync$ClearUserDataResponse.getDefaultInstance();
      DEFAULT_INSTANCE.streamMetadata = Sync$GetUpdatesMetadataResponse.getDefaultInstance();
      DEFAULT_INSTANCE.streamData = Sync$GetUpdatesStreamingResponse.getDefaultInstance();
      DEFAULT_INSTANCE.error = Sync$ClientToServerResponse$Error.getDefaultInstance();
      DEFAULT_INSTANCE.errorCode = SyncEnums$SyncEnums$ErrorType.UNKNOWN;
      DEFAULT_INSTANCE.errorMessage = "";
      DEFAULT_INSTANCE.storeBirthday = "";
      DEFAULT_INSTANCE.clientCommand = ClientCommand$ClientCommand.getDefaultInstance();
      DEFAULT_INSTANCE.profilingData = Sync$ProfilingData.getDefaultInstance();
      DEFAULT_INSTANCE.migratedDataTypeIds = Collections.emptyList();
   }

   Sync$ClientToServerResponse() {
      this((byte) 0);
   }

   private Sync$ClientToServerResponse(byte unused) { }

   private Sync$ClientToServerResponse(char noInit) {
      super((byte) 0);
   }

   public static Sync$ClientToServerResponse getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public final Sync$ClientToServerResponse getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
   }

   public final boolean hasCommit() {
      return (this.bitField0 & 1) == 1;
   }

   public final Sync$CommitResponse getCommit() {
      return this.commit;
   }

   public final boolean hasGetUpdates() {
      return (this.bitField0 & 2) == 2;
   }

   public final Sync$GetUpdatesResponse getGetUpdates() {
      return this.getUpdates;
   }

   public final boolean hasAuthenticate() {
      return (this.bitField0 & 4) == 4;
   }

   public final Sync$AuthenticateResponse getAuthenticate() {
      return this.authenticate;
   }

   public final boolean hasClearUserData() {
      return (this.bitField0 & 8) == 8;
   }

   public final Sync$ClearUserDataResponse getClearUserData() {
      return this.clearUserData;
   }

   public final boolean hasStreamMetadata() {
      return (this.bitField0 & 0x10) == 16;
   }

   public final Sync$GetUpdatesMetadataResponse getStreamMetadata() {
      return this.streamMetadata;
   }

   public final boolean hasStreamData() {
      return (this.bitField0 & 0x20) == 32;
   }

   public final Sync$GetUpdatesStreamingResponse getStreamData() {
      return this.streamData;
   }

   public final boolean hasError() {
      return (this.bitField0 & 0x40) == 64;
   }

   public final Sync$ClientToServerResponse$Error getError() {
      return this.error;
   }

   public final boolean hasErrorCode() {
      return (this.bitField0 & 0x80) == 128;
   }

   public final SyncEnums$SyncEnums$ErrorType getErrorCode() {
      return this.errorCode;
   }

   public final boolean hasErrorMessage() {
      return (this.bitField0 & 0x100) == 256;
   }

   /**
    * A stored p is decoded with c() on each call, and the String is cached back in place only when
    * q.a(bytes) is true.
    */
   public final String getErrorMessage() {
      Object ref = this.errorMessage;
      String s;
      if (ref instanceof String) {
         s = (String) ref;
      } else {
         p bytes = (p) ref;
         s = bytes.c();
         if (q.a(bytes)) {
            this.errorMessage = s;
         }
      }
      return s;
   }

   /**
    * Converts a stored String once with p.a and keeps the result, so the size and write passes
    * share it.
    */
   private p getErrorMessageBytes() {
      Object ref = this.errorMessage;
      p bytes;
      if (ref instanceof String) {
         bytes = p.a((String) ref);
         this.errorMessage = bytes;
      } else {
         bytes = (p) ref;
      }
      return bytes;
   }

   public final boolean hasStoreBirthday() {
      return (this.bitField0 & 0x200) == 512;
   }

   public final String getStoreBirthday() {
      Object ref = this.storeBirthday;
      String s;
      if (ref instanceof String) {
         s = (String) ref;
      } else {
         p bytes = (p) ref;
         s = bytes.c();
         if (q.a(bytes)) {
            this.storeBirthday = s;
         }
      }
      return s;
   }

   /**
    * Same conversion and caching as getErrorMessageBytes, applied to storeBirthday.
    */
   private p getStoreBirthdayBytes() {
      Object ref = this.storeBirthday;
      p bytes;
      if (ref instanceof String) {
         bytes = p.a((String) ref);
         this.storeBirthday = bytes;
      } else {
         bytes = (p) ref;
      }
      return bytes;
   }

   public final boolean hasClientCommand() {
      return (this.bitField0 & 0x400) == 1024;
   }

   public final ClientCommand$ClientCommand getClientCommand() {
      return this.clientCommand;
   }

   public final boolean hasProfilingData() {
      return (this.bitField0 & 0x800) == 2048;
   }

   public final Sync$ProfilingData getProfilingData() {
      return this.profilingData;
   }

   public final List getMigratedDataTypeIdList() {
      return this.migratedDataTypeIds;
   }

   public final int getMigratedDataTypeIdCount() {
      return this.migratedDataTypeIds.size();
   }

   /**
    * Only commit, getUpdates, authenticate and streamData are checked, each only when its has bit
    * is set; the first one that is not initialized stores 0 and ends the check. For example, a
    * present commit that fails makes this return false, and a later call returns false from the
    * cache without rechecking.
    */
   public final boolean isInitialized() {
      boolean initialized = true;
      byte state = this.memoizedIsInitialized;
      // A cached result of 1 returns true and a cached 0 returns false.
      if (state != -1) {
         if (state != 1) {
            initialized = false;
         }
      } else if (hasCommit() && !getCommit().isInitialized()) {
         this.memoizedIsInitialized = 0;
         initialized = false;
      } else if (hasGetUpdates() && !getGetUpdates().isInitialized()) {
         this.memoizedIsInitialized = 0;
         initialized = false;
      } else if (hasAuthenticate() && !getAuthenticate().isInitialized()) {
         this.memoizedIsInitialized = 0;
         initialized = false;
      } else if (hasStreamData() && !getStreamData().isInitialized()) {
         this.memoizedIsInitialized = 0;
         initialized = false;
      } else {
         this.memoizedIsInitialized = 1;
      }
      return initialized;
   }

   @Override
   public final void a(com.google.protobuf.f output) throws IOException {
      // Fills memoizedSerializedSize before any write; the set of fields written below must match
      // the set counted there.
      getSerializedSize();
      if ((this.bitField0 & 1) == 1) {
         output.b(1, this.commit);
      }
      if ((this.bitField0 & 2) == 2) {
         output.b(2, this.getUpdates);
      }
      if ((this.bitField0 & 4) == 4) {
         output.b(3, this.authenticate);
      }
      // errorCode is field 4 even though its bit is 0x80; writes go by field number, so the bit
      // tests here do not run in bit order.
      if ((this.bitField0 & 0x80) == 128) {
         output.b(4, this.errorCode.getNumber());
      }
      if ((this.bitField0 & 0x100) == 256) {
         output.a(5, getErrorMessageBytes());
      }
      if ((this.bitField0 & 0x200) == 512) {
         output.a(6, getStoreBirthdayBytes());
      }
      if ((this.bitField0 & 0x400) == 1024) {
         output.b(7, this.clientCommand);
      }
      if ((this.bitField0 & 0x800) == 2048) {
         output.b(8, this.profilingData);
      }
      // clearUserData, streamMetadata and streamData use bits 8, 0x10 and 0x20 but are fields 9,
      // 10 and 11, so they are written after profilingData.
      if ((this.bitField0 & 8) == 8) {
         output.b(9, this.clearUserData);
      }
      if ((this.bitField0 & 0x10) == 16) {
         output.b(10, this.streamMetadata);
      }
      if ((this.bitField0 & 0x20) == 32) {
         output.b(11, this.streamData);
      }
      // Migrated ids are written as separate field-12 entries, between streamData and the error
      // block.
      for (int index = 0; index < this.migratedDataTypeIds.size(); index++) {
         output.a(12, ((Integer) this.migratedDataTypeIds.get(index)).intValue());
      }
      // The error block is field 13, so it is written last even though its bit is 0x40.
      if ((this.bitField0 & 0x40) == 64) {
         output.b(13, this.error);
      }
   }

   @Override
   public final int getSerializedSize() {
      int index = 0;
      // -1 means not yet computed; a computed size is returned from the cache on later calls.
      int size = this.memoizedSerializedSize;
      if (size == -1) {
         int total;
         if ((this.bitField0 & 1) == 1) {
            total = com.google.protobuf.f.d(1, this.commit) + 0;
         } else {
            total = 0;
         }
         if ((this.bitField0 & 2) == 2) {
            total += com.google.protobuf.f.d(2, this.getUpdates);
         }
         if ((this.bitField0 & 4) == 4) {
            total += com.google.protobuf.f.d(3, this.authenticate);
         }
         if ((this.bitField0 & 0x80) == 128) {
            total += com.google.protobuf.f.d(4, this.errorCode.getNumber());
         }
         if ((this.bitField0 & 0x100) == 256) {
            total += com.google.protobuf.f.b(5, getErrorMessageBytes());
         }
         if ((this.bitField0 & 0x200) == 512) {
            total += com.google.protobuf.f.b(6, getStoreBirthdayBytes());
         }
         if ((this.bitField0 & 0x400) == 1024) {
            total += com.google.protobuf.f.d(7, this.clientCommand);
         }
         if ((this.bitField0 & 0x800) == 2048) {
            total += com.google.protobuf.f.d(8, this.profilingData);
         }
         if ((this.bitField0 & 8) == 8) {
            total += com.google.protobuf.f.d(9, this.clearUserData);
         }
         if ((this.bitField0 & 0x10) == 16) {
            total += com.google.protobuf.f.d(10, this.streamMetadata);
         }
         // streamData (field 11) is folded in separately before the id list is measured, matching
         // the write order.
         int withStreamData = (this.bitField0 & 0x20) == 32 ? total + com.google.protobuf.f.d(11, this.streamData) : total;
         int listSize = 0;
         for (; index < this.migratedDataTypeIds.size(); index++) {
            listSize = com.google.protobuf.f.e((Integer) this.migratedDataTypeIds.get(index)) + listSize;
         }
         // Each id also costs one byte for its field-12 key, since field numbers up to 15 fit in a
         // one-byte key; three ids add three bytes plus f.e of each value.
         size = withStreamData + listSize + getMigratedDataTypeIdList().size() * 1;
         // The error block is counted after the list, mirroring a(f); any change to the fields
         // a(f) writes must be repeated here, or the cached size will disagree with the bytes
         // written.
         if ((this.bitField0 & 0x40) == 64) {
            size += com.google.protobuf.f.d(13, this.error);
         }
         this.memoizedSerializedSize = size;
         return size;
      }
      return size;
   }

   /**
    * Parses a whole response in wire format. Truncated or malformed bytes, or a missing required
    * field, fail with r.
    */
   public static Sync$ClientToServerResponse parseFrom(byte[] data) throws r {
      // access$000 supplies a builder, a(data) parses into it, and the result is cast back to the
      // Builder type before access$100 turns it into the returned message.
      return Sync$ClientToServerResponse$Builder.access$100((Sync$ClientToServerResponse$Builder) Sync$ClientToServerResponse$Builder.access$000().a(data));
   }

   /**
    * Same as the variant above, with the given extension registry.
    */
   public static Sync$ClientToServerResponse parseFrom(byte[] data, ExtensionRegistryLite registry) throws r {
      // The same path as parseFrom(byte[]), with the registry passed to a.
      return Sync$ClientToServerResponse$Builder.access$100((Sync$ClientToServerResponse$Builder) Sync$ClientToServerResponse$Builder.access$000().a(data, registry));
   }

   public static Sync$ClientToServerResponse parseFrom(InputStream stream) {
      // The builder is held as a k, so it is cast back to the Builder type at the end.
      k builder = Sync$ClientToServerResponse$Builder.access$000();
      h input = h.a(stream);
      // Reads the whole stream into the builder, then calls a(0) on the wrapper before building.
      builder.a(input);
      input.a(0);
      return Sync$ClientToServerResponse$Builder.access$100((Sync$ClientToServerResponse$Builder) builder);
   }

   public static Sync$ClientToServerResponse parseFrom(InputStream stream, ExtensionRegistryLite registry) {
      k builder = Sync$ClientToServerResponse$Builder.access$000();
      h input = h.a(stream);
      // Uses b(input, registry) instead of a(input), so the registry takes part in parsing.
      builder.b(input, registry);
      input.a(0);
      return Sync$ClientToServerResponse$Builder.access$100((Sync$ClientToServerResponse$Builder) builder);
   }
}
