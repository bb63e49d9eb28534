/*
 * Accumulates the fields of a commit message, which are sync entities, a cache GUID and
 * extension-activity records, and turns them into a Sync$CommitMessage. Values arrive through
 * mergeFrom of another message, addAllEntries, setCacheGuid or parseFields reading wire tags.
 * buildPartial hands the lists over to the message, and build also throws when the result is not
 * initialized. bitField0 is shared by all of these: bits 1 and 4 mean the entries and
 * extensionsActivity lists are private mutable copies, and bit 2 means a GUID was set.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.h;
import com.google.protobuf.i;
import com.google.protobuf.j;
import com.google.protobuf.k;
import com.google.protobuf.m;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Sync$CommitMessage$Builder extends i implements Sync$CommitMessageOrBuilder {
   private int bitField0;
   /**
    * Starts as a shared empty list; ensureEntriesIsMutable copies it before the first add.
    */
   private List entries = Collections.emptyList();
   private Object cacheGuid = "";
   private List extensionsActivity = Collections.emptyList();

   /**
    * Both parsing entry points delegate to parseFields with the given registry.
    */
   @Override
   public final j a(h input, ExtensionRegistryLite registry) {
      return this.parseFields(input, registry);
   }

   @Override
   public final k b(h input, ExtensionRegistryLite registry) {
      return this.parseFields(input, registry);
   }

   @Override
   public final i clone() {
      // The new builder's lists are empty, so mergeFrom adopts the partial message's lists
      // directly and copies them only on its first write.
      return new Sync$CommitMessage$Builder().mergeFrom(this.buildPartial());
   }

   Sync$CommitMessage$Builder() { }

   static Sync$CommitMessage$Builder create() {
      return new Sync$CommitMessage$Builder();
   }

   public final Sync$CommitMessage build() {
      Sync$CommitMessage message = this.buildPartial();
      if (!message.isInitialized()) {
         throw a((m) message);
      }
      return message;
   }

   public final Sync$CommitMessage buildPartial() {
      // Example: with bitField0 = 7, both lists are wrapped and bits 1 and 4 cleared, leaving the
      // builder at 2, and the message gets bitField0 = 1.
      int toBitField = 1;
      Sync$CommitMessage message = new Sync$CommitMessage();
      int fromBitField = this.bitField0;
      if ((this.bitField0 & 1) == 1) {
         // Wrapping the list and clearing bit 1 lets the message keep this list, while any later
         // add on the builder copies it first, so the built message is never changed through the
         // builder.
         this.entries = Collections.unmodifiableList(this.entries);
         this.bitField0 &= ~1;
      }
      message.entries = this.entries;
      // Builder bit 2 (GUID set) becomes message bit 1; cacheGuid is copied either way, but
      // without the bit the message reports no GUID.
      if ((fromBitField & 2) != 2) {
         toBitField = 0;
      }
      message.cacheGuid = this.cacheGuid;
      if ((this.bitField0 & 4) == 4) {
         this.extensionsActivity = Collections.unmodifiableList(this.extensionsActivity);
         this.bitField0 &= ~4;
      }
      message.extensionsActivity = this.extensionsActivity;
      message.bitField0 = toBitField;
      return message;
   }

   public final Sync$CommitMessage$Builder mergeFrom(Sync$CommitMessage message) {
      // Merging the default instance changes nothing.
      if (message != Sync$CommitMessage.getDefaultInstance()) {
         if (!message.entries.isEmpty()) {
            if (this.entries.isEmpty()) {
               // An empty builder list simply adopts the message's list and clears bit 1, so a
               // later add copies instead of writing into the other message's list.
               this.entries = message.entries;
               this.bitField0 &= ~1;
            } else {
               this.ensureEntriesIsMutable();
               this.entries.addAll(message.entries);
            }
         }
         if (message.hasCacheGuid()) {
            this.setCacheGuid(message.getCacheGuid());
         }
         if (!message.extensionsActivity.isEmpty()) {
            if (this.extensionsActivity.isEmpty()) {
               this.extensionsActivity = message.extensionsActivity;
               this.bitField0 &= ~4;
            } else {
               this.ensureExtensionsActivityIsMutable();
               this.extensionsActivity.addAll(message.extensionsActivity);
            }
         }
      }
      return this;
   }

   private Sync$CommitMessage$Builder parseFields(h input, ExtensionRegistryLite registry) {
      while (true) {
         // Each tag is field number × 8 + wire type: 10, 18 and 26 are fields 1, 2 and 3 as
         // length-delimited values, and 0 ends the input and returns the builder.
         int tag = input.a();
         switch (tag) {
            case 0:
               break;
            case 10:
               {
                  Sync$SyncEntity$Builder builder = Sync$SyncEntity.newBuilder();
                  input.a(builder, registry);
                  // Entities go through buildPartial, so no initialization check happens here;
                  // CommitMessage.isInitialized checks entries later.
                  Sync$SyncEntity entity = builder.buildPartial();
                  if (entity == null) {
                     throw new NullPointerException();
                  }
                  this.ensureEntriesIsMutable();
                  this.entries.add(entity);
                  continue;
               }
            case 18:
               // Sets the GUID bit directly without the null check that setCacheGuid performs.
               this.bitField0 |= 2;
               this.cacheGuid = input.f();
               continue;
            case 26:
               {
                  Sync$ChromiumExtensionsActivity$Builder builder = Sync$ChromiumExtensionsActivity.newBuilder();
                  input.a(builder, registry);
                  Sync$ChromiumExtensionsActivity activity = builder.build();
                  if (activity == null) {
                     throw new NullPointerException();
                  }
                  this.ensureExtensionsActivityIsMutable();
                  this.extensionsActivity.add(activity);
                  continue;
               }
            default:
               // Any other tag is passed to input.b(tag); false stops the loop and returns the
               // builder, and true keeps reading.
               if (!input.b(tag)) {
                  break;
               }
               continue;
         }
         return this;
      }
   }

   private void ensureEntriesIsMutable() {
      if ((this.bitField0 & 1) != 1) {
         this.entries = new ArrayList<>(this.entries);
         this.bitField0 |= 1;
      }
   }

   public final Sync$CommitMessage$Builder addAllEntries(Iterable values) {
      this.ensureEntriesIsMutable();
      // The list is made a private copy first, so values are appended to the builder's own list
      // and not to one shared with a message.
      i.a(values, this.entries);
      return this;
   }

   public final Sync$CommitMessage$Builder setCacheGuid(String value) {
      // A null is rejected before bitField0 changes, so a failed call leaves the builder as it
      // was.
      if (value == null) {
         throw new NullPointerException();
      }
      this.bitField0 |= 2;
      this.cacheGuid = value;
      return this;
   }

   private void ensureExtensionsActivityIsMutable() {
      // Copies only once; while bit 4 stays set, later adds write into the same private list.
      if ((this.bitField0 & 4) != 4) {
         this.extensionsActivity = new ArrayList<>(this.extensionsActivity);
         this.bitField0 |= 4;
      }
   }
}
