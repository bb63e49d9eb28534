/*
 * Lists the possible outcomes for one committed entry, each tied to a fixed number from 1 to 6
 * that getNumber returns and forNumber maps back.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.v;

public enum Sync$CommitResponse$ResponseType {
   SUCCESS(1),
   CONFLICT(2),
   RETRY(3),
   INVALID_MESSAGE(4),
   OVER_QUOTA(5),
   TRANSIENT_ERROR(6);

   private final int value;
   private static v internalValueMap = new ResponseTypeMap();

   public final int getNumber() {
      return this.value;
   }

   /**
    * Any number outside 1 to 6, including 0 or a negative value, yields null, which callers have
    * to check.
    */
   public static Sync$CommitResponse$ResponseType forNumber(int number) {
      Sync$CommitResponse$ResponseType type;
      switch(number) {
      case 1:
         type = SUCCESS;
         break;
      case 2:
         type = CONFLICT;
         break;
      case 3:
         type = RETRY;
         break;
      case 4:
         type = INVALID_MESSAGE;
         break;
      case 5:
         type = OVER_QUOTA;
         break;
      case 6:
         type = TRANSIENT_ERROR;
         break;
      default:
         type = null;
      }

      return type;
   }

   private Sync$CommitResponse$ResponseType(int value) {
      this.value = value;
   }
}
