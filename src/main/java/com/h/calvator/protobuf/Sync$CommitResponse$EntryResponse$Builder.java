/*
 * Holds the nine fields of one commit entry response, fills them from an input stream or copies
 * them out of a built message, and produces a Sync$CommitResponse$EntryResponse. Each field has
 * its own bit in bits, in declaration order from 1 for responseType up to 256 for mtime, and the
 * bit is set whenever that field is written. build passes every field value across unconditionally
 * but copies only the set bits into the message's bitField, so the message's has methods report
 * exactly the fields this builder wrote. Both overrides a and b_4 parse through mergeFromStream
 * and do not use the registry argument.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.h;
import com.google.protobuf.i;
import com.google.protobuf.j;
import com.google.protobuf.k;

public final class Sync$CommitResponse$EntryResponse$Builder extends i implements Sync$CommitResponse$EntryResponseOrBuilder {
   /**
    * Presence mask: 1 responseType, 2 idString, 4 parentIdString, 8 positionInParent, 16 version,
    * 32 name, 64 nonUniqueName, 128 errorMessage, 256 mtime.
    */
   private int bits;
   private Sync$CommitResponse$ResponseType responseType = Sync$CommitResponse$ResponseType.SUCCESS;
   /**
    * The string fields are typed Object because mergeFromStream stores whatever input.f() returns
    * while clone stores a String; the message's getters accept either a String or a p value.
    */
   private Object idString = "";
   private Object parentIdString = "";
   private long positionInParent;
   private long version;
   private Object name = "";
   private Object nonUniqueName = "";
   private Object errorMessage = "";
   private long mtime;

   @Override
   public final j a(h input, ExtensionRegistryLite registry) {
      return this.mergeFromStream(input);
   }

   @Override
   public final k b_4(h input, ExtensionRegistryLite registry) {
      return this.mergeFromStream(input);
   }

   @Override
   public final i clone() {
      Sync$CommitResponse$EntryResponse$Builder builder = new Sync$CommitResponse$EntryResponse$Builder();
      Sync$CommitResponse$EntryResponse response = this.build();
      // Each field present in the built copy is written together with its bit, so the clone ends
      // with the same bits as this builder; for example, bits 5 (responseType and parentIdString)
      // gives the clone bits 5 and only those two values.
      if(response != Sync$CommitResponse$EntryResponse.getDefaultInstance()) {
         if(response.hasResponseType()) {
            Sync$CommitResponse$ResponseType type = response.getResponseType();
            if(type == null) {
               throw new NullPointerException();
            }

            builder.bits |= 1;
            builder.responseType = type;
         }

         if(response.hasIdString()) {
            // getIdString always yields a String even when the field held another form, so the
            // clone's string fields are always Strings.
            String id = response.getIdString();
            if(id == null) {
               throw new NullPointerException();
            }

            builder.bits |= 2;
            builder.idString = id;
         }

         if(response.hasParentIdString()) {
            String parentId = response.getParentIdString();
            if(parentId == null) {
               throw new NullPointerException();
            }

            builder.bits |= 4;
            builder.parentIdString = parentId;
         }

         long number;
         if(response.hasPositionInParent()) {
            number = response.getPositionInParent();
            builder.bits |= 8;
            builder.positionInParent = number;
         }

         if(response.hasVersion()) {
            number = response.getVersion();
            builder.bits |= 16;
            builder.version = number;
         }

         if(response.hasName()) {
            String entryName = response.getName();
            if(entryName == null) {
               throw new NullPointerException();
            }

            builder.bits |= 32;
            builder.name = entryName;
         }

         if(response.hasNonUniqueName()) {
            String entryNonUniqueName = response.getNonUniqueName();
            if(entryNonUniqueName == null) {
               throw new NullPointerException();
            }

            builder.bits |= 64;
            builder.nonUniqueName = entryNonUniqueName;
         }

         if(response.hasErrorMessage()) {
            String message = response.getErrorMessage();
            if(message == null) {
               throw new NullPointerException();
            }

            builder.bits |= 128;
            builder.errorMessage = message;
         }

         if(response.hasMtime()) {
            number = response.getMtime();
            builder.bits |= 256;
            builder.mtime = number;
         }
      }

      return builder;
   }

   Sync$CommitResponse$EntryResponse$Builder() {}

   static Sync$CommitResponse$EntryResponse$Builder create() {
      return new Sync$CommitResponse$EntryResponse$Builder();
   }

   /**
    * No a() check runs here, unlike the DataTypeProgressMarker builder, so a response lacking
    * responseType still builds.
    */
   public final Sync$CommitResponse$EntryResponse build() {
      Sync$CommitResponse$EntryResponse response = new Sync$CommitResponse$EntryResponse();
      int flags = this.bits;
      // result ends equal to the nine flag bits of bits; for example, bits 259 (1 + 2 + 256) gives
      // bitField 259, making hasResponseType, hasIdString and hasMtime true.
      int result = 0;
      if((flags & 1) == 1) {
         result = 0 | 1;
      }

      // Values are copied even when their bit is clear, so an unset field still carries its
      // builder default, such as SUCCESS or an empty string.
      response.responseType = this.responseType;
      if((flags & 2) == 2) {
         result |= 2;
      }

      response.idString = this.idString;
      if((flags & 4) == 4) {
         result |= 4;
      }

      response.parentIdString = this.parentIdString;
      if((flags & 8) == 8) {
         result |= 8;
      }

      response.positionInParent = this.positionInParent;
      if((flags & 16) == 16) {
         result |= 16;
      }

      response.version = this.version;
      if((flags & 32) == 32) {
         result |= 32;
      }

      response.name = this.name;
      if((flags & 64) == 64) {
         result |= 64;
      }

      response.nonUniqueName = this.nonUniqueName;
      if((flags & 128) == 128) {
         result |= 128;
      }

      response.errorMessage = this.errorMessage;
      if((flags & 256) == 256) {
         result |= 256;
      }

      response.mtime = this.mtime;
      response.bitField = result;
      return response;
   }

   private Sync$CommitResponse$EntryResponse$Builder mergeFromStream(h input) {
      while(true) {
         int tag = input.a();
         switch(tag) {
         case 0:
            break;
         // Tag values use protobuf's layout of field number times eight plus wire type, so 16 is
         // field 2 and 26 is field 3; these match the numbers that EntryResponse's a(f) passes
         // beside each field.
         case 16:
            int number = input.g();
            // A number that forNumber does not know yields null, and that result is dropped
            // without setting bit 1, so the previous responseType and its presence stay as they
            // were.
            Sync$CommitResponse$ResponseType type = Sync$CommitResponse$ResponseType.forNumber(number);
            if(type != null) {
               this.bits |= 1;
               this.responseType = type;
            }
            continue;
         case 26:
            this.bits |= 2;
            this.idString = input.f();
            continue;
         case 34:
            this.bits |= 4;
            this.parentIdString = input.f();
            continue;
         case 40:
            this.bits |= 8;
            this.positionInParent = input.c();
            continue;
         case 48:
            this.bits |= 16;
            this.version = input.c();
            continue;
         case 58:
            this.bits |= 32;
            this.name = input.f();
            continue;
         case 66:
            this.bits |= 64;
            this.nonUniqueName = input.f();
            continue;
         case 74:
            this.bits |= 128;
            this.errorMessage = input.f();
            continue;
         case 80:
            this.bits |= 256;
            this.mtime = input.c();
            continue;
         default:
            // Any other tag continues the loop only while input.b(tag) returns true; otherwise
            // this builder is returned with what was read so far.
            if(input.b(tag)) {
               continue;
            }
         }

         return this;
      }
   }
}
