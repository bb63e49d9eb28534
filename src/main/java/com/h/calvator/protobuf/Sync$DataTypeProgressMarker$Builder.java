/*
 * Builds a Sync$DataTypeProgressMarker from four optional fields: an int id, a p token, a long
 * timestamp and a notification hint. Values arrive through the setters, through mergeFrom from
 * another marker, or through mergeFromStream, which a and b_4 reach while ignoring the registry,
 * and each write sets one bit in bits. buildPartial copies all four values and turns those bits
 * into the marker's bitField0_. build additionally rejects a marker whose a() is false by throwing
 * what a(marker) returns.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.h;
import com.google.protobuf.i;
import com.google.protobuf.j;
import com.google.protobuf.k;
import com.google.protobuf.p;
import com.google.protobuf.r;

public final class Sync$DataTypeProgressMarker$Builder extends i implements Sync$DataTypeProgressMarkerOrBuilder {
   /**
    * 1 dataTypeId, 2 token, 4 timestampTokenForMigration, 8 notificationHint.
    */
   private int bits;
   private int dataTypeId;
   /**
    * Starts at p.a rather than null, and setToken refuses null.
    */
   private p token = p.a;
   private long timestampTokenForMigration;
   private Object notificationHint = "";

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
      Sync$DataTypeProgressMarker$Builder builder = new Sync$DataTypeProgressMarker$Builder();
      // Uses buildPartial so cloning still works when the marker would fail the a() check that
      // build applies.
      return builder.mergeFrom(this.buildPartial());
   }

   Sync$DataTypeProgressMarker$Builder() {}

   static Sync$DataTypeProgressMarker$Builder create() {
      return new Sync$DataTypeProgressMarker$Builder();
   }

   public final Sync$DataTypeProgressMarker build() {
      Sync$DataTypeProgressMarker marker = this.buildPartial();
      if(!marker.a()) {
         throw a(marker);
      } else {
         return marker;
      }
   }

   // Builds a parsed message and reports a missing required field as a parse error.
   static Sync$DataTypeProgressMarker buildParsed(Sync$DataTypeProgressMarker$Builder builder) throws r {
      Sync$DataTypeProgressMarker marker = builder.buildPartial();
      if(!marker.a()) {
         throw a(marker).b();
      }
      return marker;
   }

   public final Sync$DataTypeProgressMarker buildPartial() {
      Sync$DataTypeProgressMarker marker = new Sync$DataTypeProgressMarker();
      int flags = this.bits;
      int result = 0;
      if((flags & 1) == 1) {
         // Example: bits 5 (dataTypeId and timestampTokenForMigration) gives bitField0_ 5, so only
         // those two report as present, while token and notificationHint carry p.a and an empty
         // string without their flags.
         result = 0 | 1;
      }

      marker.dataTypeId_ = this.dataTypeId;
      if((flags & 2) == 2) {
         result |= 2;
      }

      marker.token_ = this.token;
      if((flags & 4) == 4) {
         result |= 4;
      }

      marker.timestampTokenForMigration_ = this.timestampTokenForMigration;
      if((flags & 8) == 8) {
         result |= 8;
      }

      marker.notificationHint_ = this.notificationHint;
      marker.bitField0_ = result;
      return marker;
   }

   public final Sync$DataTypeProgressMarker$Builder mergeFrom(Sync$DataTypeProgressMarker other) {
      // Merging the default instance changes nothing; otherwise only fields present in other
      // overwrite this builder, and absent ones leave the current values in place.
      if(other != Sync$DataTypeProgressMarker.getDefaultInstance()) {
         if(other.hasDataTypeId()) {
            this.setDataTypeId(other.getDataTypeId());
         }

         if(other.hasToken()) {
            this.setToken(other.getToken());
         }

         if(other.hasTimestampTokenForMigration()) {
            long timestamp = other.getTimestampTokenForMigration();
            this.bits |= 4;
            this.timestampTokenForMigration = timestamp;
         }

         if(other.hasNotificationHint()) {
            // The String from getNotificationHint is stored, so after a merge the hint field holds
            // a String even if other held another form.
            String hint = other.getNotificationHint();
            if(hint == null) {
               throw new NullPointerException();
            }

            this.bits |= 8;
            this.notificationHint = hint;
         }
      }

      return this;
   }

   private Sync$DataTypeProgressMarker$Builder mergeFromStream(h input) {
      while(true) {
         int tag = input.a();
         switch(tag) {
         case 0:
            break;
         case 8:
            this.bits |= 1;
            this.dataTypeId = input.d();
            continue;
         case 18:
            this.bits |= 2;
            this.token = input.f();
            continue;
         case 24:
            this.bits |= 4;
            this.timestampTokenForMigration = input.c();
            continue;
         case 34:
            this.bits |= 8;
            this.notificationHint = input.f();
            continue;
         default:
            // As in the other parsers, a tag outside these four continues the loop only while
            // input.b(tag) returns true.
            if(input.b(tag)) {
               continue;
            }
         }

         return this;
      }
   }

   /**
    * Zero is stored like any other value and still marks the field present through bit 1.
    */
   public final Sync$DataTypeProgressMarker$Builder setDataTypeId(int dataTypeId) {
      this.bits |= 1;
      this.dataTypeId = dataTypeId;
      return this;
   }

   public final Sync$DataTypeProgressMarker$Builder setToken(p token) {
      if(token == null) {
         throw new NullPointerException();
      } else {
         this.bits |= 2;
         this.token = token;
         return this;
      }
   }
}
