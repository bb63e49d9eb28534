/*
 * Collects a list of entry responses and turns it into a Sync$CommitResponse. The list comes
 * either from another message through mergeFrom or from an input stream through mergeFromStream,
 * and both overrides a and b_4 delegate to mergeFromStream. The list field and bit 1 of bits work
 * as a copy-on-write pair: while the bit is clear, the list may be shared with a built message or
 * another response. While it is clear, ensureEntryResponsesIsMutable copies the list before any
 * append. build hands the current list to the message and clears the bit, so later appends on this
 * builder never reach a response already built.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.h;
import com.google.protobuf.i;
import com.google.protobuf.j;
import com.google.protobuf.k;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Sync$CommitResponse$Builder extends i implements Sync$CommitResponseOrBuilder {
   /**
    * Only bit 1 is used; when set, entryResponses is an ArrayList this builder created itself and
    * may change in place.
    */
   private int bits;
   /**
    * Starts as the shared empty list, which is never appended to, because the first append goes
    * through ensureEntryResponsesIsMutable and copies it first.
    */
   private List entryResponses = Collections.emptyList();

   @Override
   public final j a(h input, ExtensionRegistryLite registry) {
      return this.mergeFromStream(input, registry);
   }

   @Override
   public final k b_4(h input, ExtensionRegistryLite registry) {
      return this.mergeFromStream(input, registry);
   }

   @Override
   public final i clone() {
      Sync$CommitResponse$Builder builder = new Sync$CommitResponse$Builder();
      // build clears bit 1, so the clone adopts the same unmodifiable list by reference, and
      // whichever builder appends first makes its own copy.
      return builder.mergeFrom(this.build());
   }

   Sync$CommitResponse$Builder() {}

   static Sync$CommitResponse$Builder create() {
      return new Sync$CommitResponse$Builder();
   }

   /**
    * Example: after one parsed entry, bits is 1, so build wraps the ArrayList as unmodifiable and
    * clears the bit; a later append then copies it into a fresh ArrayList.
    */
   public final Sync$CommitResponse build() {
      Sync$CommitResponse response = new Sync$CommitResponse();
      if((this.bits & 1) == 1) {
         this.entryResponses = Collections.unmodifiableList(this.entryResponses);
         this.bits &= -2;
      }

      response.entryResponses = this.entryResponses;
      return response;
   }

   public final Sync$CommitResponse$Builder mergeFrom(Sync$CommitResponse other) {
      if(other != Sync$CommitResponse.getDefaultInstance()) {
         if(!other.entryResponses.isEmpty()) {
            // When this builder holds nothing yet, other's list is adopted by reference without
            // copying; clearing bit 1 makes the next append copy it first, so other's list is
            // never changed.
            if(this.entryResponses.isEmpty()) {
               this.entryResponses = other.entryResponses;
               this.bits &= -2;
            } else {
               this.ensureEntryResponsesIsMutable();
               this.entryResponses.addAll(other.entryResponses);
            }
         }
      }

      return this;
   }

   private Sync$CommitResponse$Builder mergeFromStream(h input, ExtensionRegistryLite registry) {
      while(true) {
         int tag = input.a();
         switch(tag) {
         case 0:
            break;
         case 11:
            Sync$CommitResponse$EntryResponse$Builder entryBuilder = Sync$CommitResponse$EntryResponse.newBuilder();
            input.a(1, entryBuilder, registry);
            Sync$CommitResponse$EntryResponse entry = entryBuilder.build();
            if(entry == null) {
               throw new NullPointerException();
            }

            this.ensureEntryResponsesIsMutable();
            this.entryResponses.add(entry);
            continue;
         default:
            // Tags other than 0 and 11 keep the loop going only while input.b(tag) returns true; a
            // false result ends parsing the same way tag 0 does.
            if(input.b(tag)) {
               continue;
            }
         }

         return this;
      }
   }

   private void ensureEntryResponsesIsMutable() {
      if((this.bits & 1) != 1) {
         this.entryResponses = new ArrayList(this.entryResponses);
         this.bits |= 1;
      }

   }

}
