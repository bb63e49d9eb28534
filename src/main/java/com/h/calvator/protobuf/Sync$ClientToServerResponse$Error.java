/*
 * Holds the error block of a sync server response as an immutable message: an error type, a
 * description, a URL, an action and a list of integer data type ids. bitField0 records which of
 * the four singular fields are present, and the has/get pairs read it. a(f) writes the present
 * fields in field-number order 1 to 5, and getSerializedSize computes and caches the matching byte
 * count. Builders come from newBuilder, optionally seeded from an existing message through
 * mergeError.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.p;
import com.google.protobuf.q;
import com.google.protobuf.w;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class Sync$ClientToServerResponse$Error extends w implements Sync$ClientToServerResponse$ErrorOrBuilder {
   /**
    * Built through the char constructor, then filled by the static block below, so every getter on
    * the default returns an empty or UNKNOWN value rather than null, while its bitField0 of 0
    * makes all has methods return false.
    */
   private static final Sync$ClientToServerResponse$Error DEFAULT_INSTANCE = new Sync$ClientToServerResponse$Error('\0');
   /**
    * Bit 1 is errorType, 2 errorDescription, 4 url and 8 action; the id list has no bit and counts
    * as present when it is non-empty.
    */
   int bitField0;
   SyncEnums$SyncEnums$ErrorType errorType;
   /**
    * Holds either a String or a p; the getter and the private bytes accessor may each swap the
    * stored form, so code reading this field directly must handle both types.
    */
   Object errorDescription;
   Object url;
   Sync$ClientToServerResponse$Error$Action action;
   List errorDataTypeIds;
   private byte memoizedIsInitialized = -1;
   private int memoizedSerializedSize = -1;

   static {
      DEFAULT_INSTANCE.errorType = SyncEnums$SyncEnums$ErrorType.UNKNOWN;
      DEFAULT_INSTANCE.errorDescription = "";
      DEFAULT_INSTANCE.url = "";
      DEFAULT_INSTANCE.action = Sync$ClientToServerResponse$Error$Action.UNKNOWN_ACTION;
      DEFAULT_INSTANCE.errorDataTypeIds = Collections.emptyList();
   }

   Sync$ClientToServerResponse$Error() {
      this((byte) 0);
   }

   private Sync$ClientToServerResponse$Error(byte unused) { }

   private Sync$ClientToServerResponse$Error(char noInit) {
      super((byte) 0);
   }

   public static Sync$ClientToServerResponse$Error getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public final Sync$ClientToServerResponse$Error getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
   }

   public final boolean hasErrorType() {
      return (this.bitField0 & 1) == 1;
   }

   public final SyncEnums$SyncEnums$ErrorType getErrorType() {
      return this.errorType;
   }

   public final boolean hasErrorDescription() {
      return (this.bitField0 & 2) == 2;
   }

   public final String getErrorDescription() {
      Object ref = this.errorDescription;
      String s;
      // An already stored String is returned as is, with no conversion.
      if (ref instanceof String) {
         s = (String) ref;
      } else {
         p bytes = (p) ref;
         // The stored p is decoded with c(), and the String replaces it only when q.a(bytes) is
         // true; otherwise every call decodes again and the bytes stay stored.
         s = bytes.c();
         if (q.a(bytes)) {
            this.errorDescription = s;
         }
      }
      return s;
   }

   /**
    * Converts a stored String once with p.a and keeps the result, so repeated size and write
    * passes reuse the same p until getErrorDescription caches a String again.
    */
   private p getErrorDescriptionBytes() {
      Object ref = this.errorDescription;
      p bytes;
      if (ref instanceof String) {
         bytes = p.a((String) ref);
         this.errorDescription = bytes;
      } else {
         bytes = (p) ref;
      }
      return bytes;
   }

   public final boolean hasUrl() {
      return (this.bitField0 & 4) == 4;
   }

   public final String getUrl() {
      Object ref = this.url;
      String s;
      if (ref instanceof String) {
         s = (String) ref;
      } else {
         p bytes = (p) ref;
         s = bytes.c();
         if (q.a(bytes)) {
            this.url = s;
         }
      }
      return s;
   }

   /**
    * Same conversion and caching as getErrorDescriptionBytes, applied to url.
    */
   private p getUrlBytes() {
      Object ref = this.url;
      p bytes;
      if (ref instanceof String) {
         bytes = p.a((String) ref);
         this.url = bytes;
      } else {
         bytes = (p) ref;
      }
      return bytes;
   }

   public final boolean hasAction() {
      return (this.bitField0 & 8) == 8;
   }

   public final Sync$ClientToServerResponse$Error$Action getAction() {
      return this.action;
   }

   public final List getErrorDataTypeIdsList() {
      return this.errorDataTypeIds;
   }

   public final int getErrorDataTypeIdsCount() {
      return this.errorDataTypeIds.size();
   }

   @Override
   public final void a(com.google.protobuf.f output) throws IOException {
      // Fills memoizedSerializedSize before anything is written; the fields written below must be
      // exactly the ones counted there.
      getSerializedSize();
      if ((this.bitField0 & 1) == 1) {
         output.b(1, this.errorType.getNumber());
      }
      if ((this.bitField0 & 2) == 2) {
         output.a(2, getErrorDescriptionBytes());
      }
      if ((this.bitField0 & 4) == 4) {
         output.a(3, getUrlBytes());
      }
      if ((this.bitField0 & 8) == 8) {
         output.b(4, this.action.getNumber());
      }
      // One output.a call with field 5 per id, in list order; an empty list writes nothing for
      // this field.
      for (int index = 0; index < this.errorDataTypeIds.size(); index++) {
         output.a(5, ((Integer) this.errorDataTypeIds.get(index)).intValue());
      }
   }

   @Override
   public final int getSerializedSize() {
      int index = 0;
      // -1 means not yet computed; once set, later calls return the cached value without looking
      // at the fields.
      int size = this.memoizedSerializedSize;
      if (size == -1) {
         int total;
         if ((this.bitField0 & 1) == 1) {
            total = com.google.protobuf.f.d(1, this.errorType.getNumber()) + 0;
         } else {
            total = 0;
         }
         if ((this.bitField0 & 2) == 2) {
            total += com.google.protobuf.f.b(2, getErrorDescriptionBytes());
         }
         if ((this.bitField0 & 4) == 4) {
            total += com.google.protobuf.f.b(3, getUrlBytes());
         }
         int withAction = (this.bitField0 & 8) == 8 ? total + com.google.protobuf.f.d(4, this.action.getNumber()) : total;
         int listSize = 0;
         for (; index < this.errorDataTypeIds.size(); index++) {
            listSize = com.google.protobuf.f.e((Integer) this.errorDataTypeIds.get(index)) + listSize;
         }
         // Each id also costs one byte for its field-5 key, since field numbers up to 15 fit in a
         // one-byte key; for ids [3, 7] this adds f.e(3) + f.e(7) + 2.
         size = withAction + listSize + getErrorDataTypeIdsList().size() * 1;
         this.memoizedSerializedSize = size;
         return size;
      }
      return size;
   }

   public static Sync$ClientToServerResponse$Error$Builder newBuilder() {
      return Sync$ClientToServerResponse$Error$Builder.access$000();
   }

   public static Sync$ClientToServerResponse$Error$Builder newBuilder(Sync$ClientToServerResponse$Error prototype) {
      // Starts from a fresh builder and merges the prototype into it through mergeError.
      return Sync$ClientToServerResponse$Error$Builder.access$000().mergeError(prototype);
   }
}
