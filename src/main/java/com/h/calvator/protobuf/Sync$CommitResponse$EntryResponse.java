/*
 * Message carrying one entry's commit outcome: a response type, id and parent id strings, a
 * position, a version, two names, an error message and an mtime. bitField records which of the
 * nine fields were set, using the same bit values as the builder, and each has method tests one
 * bit. String fields hold either a String or a p value and are converted on demand in either
 * direction, with the converted form stored back into the field. a reports whether responseType is
 * present, while getSerializedSize and a(f) walk the set fields in bit order; a and
 * getSerializedSize cache their results in memo fields that start at -1. Instances come from the
 * builder's build, and a shared default instance carries the defaults with no bits set.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.f;
import com.google.protobuf.m;
import com.google.protobuf.p;
import com.google.protobuf.q;
import com.google.protobuf.w;

import java.io.IOException;

public final class Sync$CommitResponse$EntryResponse extends w implements Sync$CommitResponse$EntryResponseOrBuilder {
   /**
    * Created with the char constructor and filled in by the static block; its bitField stays 0, so
    * every has method returns false on it.
    */
   private static final Sync$CommitResponse$EntryResponse defaultInstance = new Sync$CommitResponse$EntryResponse((char)0);
   Sync$CommitResponse$ResponseType responseType;
   Object idString;
   Object parentIdString;
   long positionInParent;
   long version;
   Object name;
   Object nonUniqueName;
   Object errorMessage;
   long mtime;
   /**
    * Bits 1 through 256 mark responseType, idString, parentIdString, positionInParent, version,
    * name, nonUniqueName, errorMessage and mtime, in that order.
    */
   int bitField;
   /**
    * -1 means not yet computed, 0 means responseType was found missing, and 1 means it was
    * present.
    */
   private byte memoizedIsInitialized;
   /**
    * The cached total is never recomputed, so fields must hold their final values before
    * getSerializedSize first runs.
    */
   private int memoizedSerializedSize;

   public final m getDefaultInstanceForType() {
      return this.defaultInstanceForType();
   }

   /**
    * The builder uses this package-private constructor, which goes through the byte overload and
    * so the superclass's no-arg constructor; the default instance instead uses the char overload,
    * which calls super((byte)0).
    */
   Sync$CommitResponse$EntryResponse() {
      this((byte)0);
   }

   private Sync$CommitResponse$EntryResponse(byte unused) {
      this.memoizedIsInitialized = -1;
      this.memoizedSerializedSize = -1;
   }

   private Sync$CommitResponse$EntryResponse(char unused) {
      super((byte)0);
      this.memoizedIsInitialized = -1;
      this.memoizedSerializedSize = -1;
   }

   public static Sync$CommitResponse$EntryResponse getDefaultInstance() {
      return defaultInstance;
   }

   public final Sync$CommitResponse$EntryResponse defaultInstanceForType() {
      return defaultInstance;
   }

   public final boolean hasResponseType() {
      boolean result = true;
      if((this.bitField & 1) != 1) {
         result = false;
      }

      return result;
   }

   public final Sync$CommitResponse$ResponseType getResponseType() {
      return this.responseType;
   }

   public final boolean hasIdString() {
      boolean result = true;
      if((this.bitField & 2) != 2) {
         result = false;
      }

      return result;
   }

   /**
    * If idString holds a p, bytes.c() produces the String; it replaces the field only when
    * q.a(bytes) is true, and otherwise every call converts again.
    */
   public final String getIdString() {
      Object ref = this.idString;
      String string;
      if(ref instanceof String) {
         string = (String)ref;
      } else {
         p bytes = (p)ref;
         string = bytes.c();
         if(q.a(bytes)) {
            this.idString = string;
         }
      }

      return string;
   }

   /**
    * The reverse conversion: a String becomes a p through p.a and is stored back, so after
    * serialization the field holds the p form until a getter may switch it back.
    */
   private p getIdStringBytes() {
      Object ref = this.idString;
      p bytes;
      if(ref instanceof String) {
         bytes = p.a((String)ref);
         this.idString = bytes;
      } else {
         bytes = (p)ref;
      }

      return bytes;
   }

   public final boolean hasParentIdString() {
      boolean result = true;
      if((this.bitField & 4) != 4) {
         result = false;
      }

      return result;
   }

   /**
    * Same conversion and caching as getIdString, applied to parentIdString; getName,
    * getNonUniqueName and getErrorMessage follow the same pattern.
    */
   public final String getParentIdString() {
      Object ref = this.parentIdString;
      String string;
      if(ref instanceof String) {
         string = (String)ref;
      } else {
         p bytes = (p)ref;
         string = bytes.c();
         if(q.a(bytes)) {
            this.parentIdString = string;
         }
      }

      return string;
   }

   private p getParentIdStringBytes() {
      Object ref = this.parentIdString;
      p bytes;
      if(ref instanceof String) {
         bytes = p.a((String)ref);
         this.parentIdString = bytes;
      } else {
         bytes = (p)ref;
      }

      return bytes;
   }

   public final boolean hasPositionInParent() {
      boolean result = true;
      if((this.bitField & 8) != 8) {
         result = false;
      }

      return result;
   }

   public final long getPositionInParent() {
      return this.positionInParent;
   }

   public final boolean hasVersion() {
      boolean result = true;
      if((this.bitField & 16) != 16) {
         result = false;
      }

      return result;
   }

   public final long getVersion() {
      return this.version;
   }

   public final boolean hasName() {
      boolean result = true;
      if((this.bitField & 32) != 32) {
         result = false;
      }

      return result;
   }

   public final String getName() {
      Object ref = this.name;
      String string;
      if(ref instanceof String) {
         string = (String)ref;
      } else {
         p bytes = (p)ref;
         string = bytes.c();
         if(q.a(bytes)) {
            this.name = string;
         }
      }

      return string;
   }

   private p getNameBytes() {
      Object ref = this.name;
      p bytes;
      if(ref instanceof String) {
         bytes = p.a((String)ref);
         this.name = bytes;
      } else {
         bytes = (p)ref;
      }

      return bytes;
   }

   public final boolean hasNonUniqueName() {
      boolean result = true;
      if((this.bitField & 64) != 64) {
         result = false;
      }

      return result;
   }

   public final String getNonUniqueName() {
      Object ref = this.nonUniqueName;
      String string;
      if(ref instanceof String) {
         string = (String)ref;
      } else {
         p bytes = (p)ref;
         string = bytes.c();
         if(q.a(bytes)) {
            this.nonUniqueName = string;
         }
      }

      return string;
   }

   private p getNonUniqueNameBytes() {
      Object ref = this.nonUniqueName;
      p bytes;
      if(ref instanceof String) {
         bytes = p.a((String)ref);
         this.nonUniqueName = bytes;
      } else {
         bytes = (p)ref;
      }

      return bytes;
   }

   public final boolean hasErrorMessage() {
      boolean result = true;
      if((this.bitField & 128) != 128) {
         result = false;
      }

      return result;
   }

   public final String getErrorMessage() {
      Object ref = this.errorMessage;
      String string;
      if(ref instanceof String) {
         string = (String)ref;
      } else {
         p bytes = (p)ref;
         string = bytes.c();
         if(q.a(bytes)) {
            this.errorMessage = string;
         }
      }

      return string;
   }

   private p getErrorMessageBytes() {
      Object ref = this.errorMessage;
      p bytes;
      if(ref instanceof String) {
         bytes = p.a((String)ref);
         this.errorMessage = bytes;
      } else {
         bytes = (p)ref;
      }

      return bytes;
   }

   public final boolean hasMtime() {
      boolean result = true;
      if((this.bitField & 256) != 256) {
         result = false;
      }

      return result;
   }

   public final long getMtime() {
      return this.mtime;
   }

   /**
    * The first call checks hasResponseType and stores 1 or 0; later calls read the cache, so a
    * message with bitField 2 (only idString) returns false every time.
    */
   public final boolean a() {
      byte initialized = this.memoizedIsInitialized;
      boolean result = true;
      if(initialized != -1) {
         if(initialized != 1) {
            result = false;
         }

      } else if(!this.hasResponseType()) {
         this.memoizedIsInitialized = 0;
         result = false;
      } else {
         this.memoizedIsInitialized = 1;
      }

      return result;
   }

   @Override
   public final void a(f output) throws IOException {
      // Fills memoizedSerializedSize before any field is written; the returned size is discarded.
      this.getSerializedSize();
      // Fields go out in bit order under numbers 2 through 10, with the string fields passed in
      // their p form, so writing also switches those fields to that form.
      if((this.bitField & 1) == 1) {
         output.b(2, this.responseType.getNumber());
      }

      if((this.bitField & 2) == 2) {
         output.a(3, this.getIdStringBytes());
      }

      if((this.bitField & 4) == 4) {
         output.a(4, this.getParentIdStringBytes());
      }

      if((this.bitField & 8) == 8) {
         output.a(5, this.positionInParent);
      }

      if((this.bitField & 16) == 16) {
         output.a(6, this.version);
      }

      if((this.bitField & 32) == 32) {
         output.a(7, this.getNameBytes());
      }

      if((this.bitField & 64) == 64) {
         output.a(8, this.getNonUniqueNameBytes());
      }

      if((this.bitField & 128) == 128) {
         output.a(9, this.getErrorMessageBytes());
      }

      if((this.bitField & 256) == 256) {
         output.a(10, this.mtime);
      }

   }

   @Override
   public final int getSerializedSize() {
      int size = this.memoizedSerializedSize;
      if(size == -1) {
         int total = 0;
         if((this.bitField & 1) == 1) {
            // Each set field adds the size computed for its number and value; the first one can
            // assign rather than add because total is still 0.
            total = 0 + f.d(2, this.responseType.getNumber());
         }

         if((this.bitField & 2) == 2) {
            total += f.b(3, this.getIdStringBytes());
         }

         if((this.bitField & 4) == 4) {
            total += f.b(4, this.getParentIdStringBytes());
         }

         if((this.bitField & 8) == 8) {
            total += f.b(5, this.positionInParent);
         }

         if((this.bitField & 16) == 16) {
            total += f.b(6, this.version);
         }

         if((this.bitField & 32) == 32) {
            total += f.b(7, this.getNameBytes());
         }

         if((this.bitField & 64) == 64) {
            total += f.b(8, this.getNonUniqueNameBytes());
         }

         if((this.bitField & 128) == 128) {
            total += f.b(9, this.getErrorMessageBytes());
         }

         if((this.bitField & 256) == 256) {
            total += f.b(10, this.mtime);
         }

         // Example: with only responseType and mtime set, total is f.d(2, number) plus f.b(10,
         // mtime), computed once and then served from the cache.
         this.memoizedSerializedSize = total;
         size = total;
      }

      return size;
   }

   public static Sync$CommitResponse$EntryResponse$Builder newBuilder() {
      return Sync$CommitResponse$EntryResponse$Builder.create();
   }

   static {
      // Defaults are SUCCESS, empty strings for the five string fields and 0 for the three longs;
      // the local instance always refers to defaultInstance, so every assignment lands on the same
      // object.
      defaultInstance.responseType = Sync$CommitResponse$ResponseType.SUCCESS;
      Sync$CommitResponse$EntryResponse instance = defaultInstance;
      defaultInstance.idString = "";
      instance.parentIdString = "";
      instance = defaultInstance;
      defaultInstance.positionInParent = 0L;
      instance.version = 0L;
      instance = defaultInstance;
      defaultInstance.name = "";
      instance.nonUniqueName = "";
      instance = defaultInstance;
      defaultInstance.errorMessage = "";
      instance.mtime = 0L;
   }
}
