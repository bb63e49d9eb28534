/*
 * Immutable commit message carrying a list of sync entities, an optional cache GUID and a list of
 * extension-activity records. Sync$CommitMessage$Builder.buildPartial fills its package-private
 * fields directly; only cacheGuid has a presence bit, and the lists count as present when
 * non-empty. a(f) writes entries as field 1, the GUID as field 2 and activity records as field 3,
 * while getSerializedSize measures the same set and caches it. isInitialized checks each entry.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.m;
import com.google.protobuf.p;
import com.google.protobuf.q;
import com.google.protobuf.w;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class Sync$CommitMessage extends w implements Sync$CommitMessageOrBuilder {
   /**
    * Filled by the static block with empty lists and an empty GUID, and its bitField0 of 0 makes
    * hasCacheGuid false.
    */
   private static final Sync$CommitMessage DEFAULT_INSTANCE = new Sync$CommitMessage('\0');
   /**
    * Bit 1 is cacheGuid; the builder tracks the same field as bit 2, and buildPartial translates
    * between them.
    */
   int bitField0;
   List entries;
   /**
    * Holds either a String or a p; getCacheGuid and getCacheGuidBytes may each swap the stored
    * form.
    */
   Object cacheGuid;
   List extensionsActivity;
   private byte memoizedIsInitialized = -1;
   private int memoizedSerializedSize = -1;

   static {
      DEFAULT_INSTANCE.entries = Collections.emptyList();
      DEFAULT_INSTANCE.cacheGuid = "";
      DEFAULT_INSTANCE.extensionsActivity = Collections.emptyList();
   }

   Sync$CommitMessage() {
      this((byte) 0);
   }

   private Sync$CommitMessage(byte unused) { }

   private Sync$CommitMessage(char noInit) {
      super((byte) 0);
   }

   public static Sync$CommitMessage getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public final Sync$CommitMessage getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
   }

   public final List getEntriesList() {
      return this.entries;
   }

   /**
    * Returns the same list object as getEntriesList.
    */
   public final List getEntriesOrBuilderList() {
      return this.entries;
   }

   public final int getEntriesCount() {
      return this.entries.size();
   }

   public final boolean hasCacheGuid() {
      return (this.bitField0 & 1) == 1;
   }

   public final String getCacheGuid() {
      Object ref = this.cacheGuid;
      String s;
      if (ref instanceof String) {
         s = (String) ref;
      } else {
         p bytes = (p) ref;
         // A stored p is decoded with c(), and the String is cached back only when q.a(bytes) is
         // true.
         s = bytes.c();
         if (q.a(bytes)) {
            this.cacheGuid = s;
         }
      }
      return s;
   }

   /**
    * Converts a stored String once with p.a and keeps it, so the size and write passes reuse the
    * same p.
    */
   private p getCacheGuidBytes() {
      Object ref = this.cacheGuid;
      p bytes;
      if (ref instanceof String) {
         bytes = p.a((String) ref);
         this.cacheGuid = bytes;
      } else {
         bytes = (p) ref;
      }
      return bytes;
   }

   public final List getExtensionsActivityList() {
      return this.extensionsActivity;
   }

   public final List getExtensionsActivityOrBuilderList() {
      return this.extensionsActivity;
   }

   public final int getExtensionsActivityCount() {
      return this.extensionsActivity.size();
   }

   /**
    * Only entries are checked; the GUID and extension records do not affect the result. An empty
    * entry list caches 1 and returns true. With three entries whose second fails, this caches 0
    * and returns false, and later calls answer from the cache.
    */
   public final boolean isInitialized() {
      boolean initialized = false;
      byte state = this.memoizedIsInitialized;
      if (state == -1) {
         for (int index = 0; index < getEntriesCount(); index++) {
            if (!((Sync$SyncEntity) this.entries.get(index)).isInitialized()) {
               this.memoizedIsInitialized = 0;
               return initialized;
            }
         }
         this.memoizedIsInitialized = 1;
         return true;
      }
      if (state == 1) {
         initialized = true;
      }
      return initialized;
   }

   @Override
   public final void a(com.google.protobuf.f output) throws IOException {
      int activityIndex = 0;
      // Computes and caches the size before writing; a(f) and getSerializedSize must cover the
      // same fields.
      getSerializedSize();
      for (int entryIndex = 0; entryIndex < this.entries.size(); entryIndex++) {
         output.b(1, (m) this.entries.get(entryIndex));
      }
      if ((this.bitField0 & 1) == 1) {
         output.a(2, getCacheGuidBytes());
      }
      for (; activityIndex < this.extensionsActivity.size(); activityIndex++) {
         output.b(3, (m) this.extensionsActivity.get(activityIndex));
      }
   }

   @Override
   public final int getSerializedSize() {
      int activityIndex = 0;
      int size = this.memoizedSerializedSize;
      // -1 means not yet computed: entry sizes, the GUID when bit 1 is set, and activity sizes are
      // summed once and cached.
      if (size == -1) {
         size = 0;
         for (int entryIndex = 0; entryIndex < this.entries.size(); entryIndex++) {
            size += com.google.protobuf.f.d(1, (m) this.entries.get(entryIndex));
         }
         if ((this.bitField0 & 1) == 1) {
            size += com.google.protobuf.f.b(2, getCacheGuidBytes());
         }
         for (; activityIndex < this.extensionsActivity.size(); activityIndex++) {
            size += com.google.protobuf.f.d(3, (m) this.extensionsActivity.get(activityIndex));
         }
         this.memoizedSerializedSize = size;
         return size;
      }
      return size;
   }

   public static Sync$CommitMessage$Builder newBuilder() {
      return Sync$CommitMessage$Builder.create();
   }

   public static Sync$CommitMessage$Builder newBuilder(Sync$CommitMessage prototype) {
      return Sync$CommitMessage$Builder.create().mergeFrom(prototype);
   }
}
