/*
 * Message holding a list of Sync$CommitResponse$EntryResponse values, with count and list getters
 * over that same list. a is true only when every entry's own a is true, and getSerializedSize sums
 * each entry's contribution; both results are cached in memo fields that start at -1.
 * Sync$CommitResponse$Builder builds it, and newBuilder returns such a builder either empty or
 * pre-filled from an existing response.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.f;
import com.google.protobuf.m;
import com.google.protobuf.w;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class Sync$CommitResponse extends w implements Sync$CommitResponseOrBuilder {
   private static final Sync$CommitResponse defaultInstance = new Sync$CommitResponse((char)0);
   /**
    * Assigned directly from the builder's list in build, without copying; the default instance
    * holds an empty list.
    */
   List entryResponses;
   private byte memoizedIsInitialized;
   private int memoizedSerializedSize;

   public final m getDefaultInstanceForType() {
      return this.defaultInstanceForType();
   }

   Sync$CommitResponse() {
      this((byte)0);
   }

   private Sync$CommitResponse(byte unused) {
      this.memoizedIsInitialized = -1;
      this.memoizedSerializedSize = -1;
   }

   private Sync$CommitResponse(char unused) {
      super((byte)0);
      this.memoizedIsInitialized = -1;
      this.memoizedSerializedSize = -1;
   }

   public static Sync$CommitResponse getDefaultInstance() {
      return defaultInstance;
   }

   public final Sync$CommitResponse defaultInstanceForType() {
      return defaultInstance;
   }

   public final List getEntryResponseList() {
      return this.entryResponses;
   }

   public final List getEntryResponseOrBuilderList() {
      return this.entryResponses;
   }

   public final int getEntryResponseCount() {
      return this.entryResponses.size();
   }

   public final boolean a() {
      byte initialized = this.memoizedIsInitialized;
      boolean result = false;
      // Example: with three entries where the second lacks responseType, index 0 passes and index
      // 1 breaks the loop, so 0 is cached and later calls return false without rechecking; an
      // empty list caches 1 and returns true.
      if(initialized == -1) {
         int index = 0;

         while(true) {
            int count = this.getEntryResponseCount();
            if(index >= count) {
               this.memoizedIsInitialized = 1;
               result = true;
               return result;
            }

            boolean entryInitialized = ((Sync$CommitResponse$EntryResponse)this.entryResponses.get(index)).a();
            if(!entryInitialized) {
               break;
            }

            ++index;
         }

         this.memoizedIsInitialized = 0;
      } else {
         if(initialized == 1) {
            result = true;
         }
      }

      return result;
   }

   @Override
   public final void a(f output) throws IOException {
      this.getSerializedSize();

      // Entries are written one after another under number 1, in list order.
      for(int index = 0; index < this.entryResponses.size(); ++index) {
         m entry = (m)this.entryResponses.get(index);
         output.a(1, entry);
      }

   }

   @Override
   public final int getSerializedSize() {
      int size = this.memoizedSerializedSize;
      if(size == -1) {
         size = 0;

         for(int index = 0; index < this.entryResponses.size(); ++index) {
            m entry = (m)this.entryResponses.get(index);
            size += f.c(1, entry);
         }

         this.memoizedSerializedSize = size;
      }

      return size;
   }

   public static Sync$CommitResponse$Builder newBuilder() {
      return Sync$CommitResponse$Builder.create();
   }

   public static Sync$CommitResponse$Builder newBuilder(Sync$CommitResponse response) {
      Sync$CommitResponse$Builder builder = Sync$CommitResponse$Builder.create();
      return builder.mergeFrom(response);
   }

   static {
      // With an empty list, getEntryResponseCount is 0 and a returns true on the default instance.
      defaultInstance.entryResponses = Collections.emptyList();
   }
}
