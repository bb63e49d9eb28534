/*
 * Builds a lookup table, filled once when the class is first initialized, that turns the ordinal
 * of an AbstractChromeSyncHelper$Message constant into a small fixed number from 1 to 77. The
 * field is sized from the enum's own values() at run time, and the static block then writes one
 * number per listed constant, in listing order. Code holding a Message can read the slot at its
 * ordinal and branch on the number, so the branch depends on the constant's name rather than on
 * where the constant sits in the enum. A slot that no line writes keeps Java's default of 0, which
 * no line ever assigns.
 */
package com.h.calvator.syncadapter;

import com.calvator.AbstractChromeSyncHelper$Message;

/**
 * Maps each {@link AbstractChromeSyncHelper$Message} ordinal to its case index for switch statements.
 */
final class MessageSwitchMap {
  /**
   * The length comes from values() when this class initializes, so every ordinal the running enum
   * can produce, from 0 to length minus 1, is a valid index and a lookup never runs off the end.
   * Constants present in the enum but not listed below keep 0, so a reader must treat 0 as
   * unmapped. The stored numbers are not indexes: they reach 77, while the array is only as long
   * as the enum, so 77 constants are not needed. This initializer runs before the static block
   * because Java runs static initializers in textual order, and the block writes into this array.
   */
  static final int[] $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message = new int[AbstractChromeSyncHelper$Message.values().length];

  static {
    // Each constant gets its own try: naming a constant that the loaded enum class lacks throws
    // NoSuchFieldError at run time. Catching it per line means only that one slot stays 0 while
    // every later assignment still runs; one shared try would stop at the first missing name and
    // leave all later slots unset. For example, if EXIT_FINISHED has ordinal 0, slot 0 becomes 1
    // here.
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.EXIT_FINISHED.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    // Distinct enum constants always have distinct ordinals, so no two assignments here can write
    // the same slot. Each of the 77 stored numbers therefore ends up in exactly one slot, and no
    // later line overwrites an earlier one. With EXIT_NO_ACCOUNT_CHOSEN_IN_APP at, say, ordinal 4,
    // slot 4 would hold 2.
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.EXIT_NO_ACCOUNT_CHOSEN_IN_APP.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.EXIT_NO_NETWORK_CONNECTION_FOUND.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.EXIT_NETWORK_ERROR_GETTING_OLD_AUTH_TOKEN.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.EXIT_NETWORK_ERROR_GETTING_NEW_AUTH_TOKEN.ordinal()] = 5;
    } catch (NoSuchFieldError e) {}
    // The numbers follow the order of these lines, not the order of the enum. If INFO_LOG_MESSAGE
    // had ordinal 20, slot 20 would hold 6, so a reader cannot recover an ordinal from a stored
    // number or the reverse without this table.
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_LOG_MESSAGE.ordinal()] = 6;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.ERROR_ACCOUNT_REVOKED.ordinal()] = 7;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.EXIT_ERROR_WHILE_INVALIDATING_OLD_AUTH_TOKEN.ordinal()] = 8;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.EXIT_SPECIFIED_ACCOUNT_NOT_FOUND_ON_DEVICE.ordinal()] = 9;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.EXIT_AUTHENTICATOR_EXCEPTION_GETTING_OLD_AUTH_TOKEN.ordinal()] = 10;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.EXIT_AUTHENTICATOR_CANCELLED_DURING_GET_OLD_AUTH_TOKEN.ordinal()] = 11;
    } catch (NoSuchFieldError e) {}
    // The catch blocks are empty on purpose for the table's contract: a missing name produces no
    // log and no rethrow, and its slot silently reads 0. A caller that must tell a missing
    // constant apart from a mapped one can only do so by checking for 0.
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.EXIT_AUTHENTICATOR_EXCEPTION_GETTING_NEW_AUTH_TOKEN.ordinal()] = 12;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.EXIT_AUTHENTICATOR_CANCELLED_DURING_GET_NEW_AUTH_TOKEN.ordinal()] = 13;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.EXIT_USER_NEEDS_TO_CONFIRM_ACCOUNT_ACCESS.ordinal()] = 14;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_ERROR_MESSAGE_BAD_RESPONSE_FROM_AUTHENTICATOR.ordinal()] = 15;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_ERROR_UNABLE_TO_CONTACT_SYNC_ENGINE.ordinal()] = 16;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_ERROR_WHILE_CREATING_OBJECT.ordinal()] = 17;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_SYNC_FROM_THE_APP.ordinal()] = 18;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_ERROR_DATABASE_ERROR.ordinal()] = 19;
    } catch (NoSuchFieldError e) {}
    // To move a number to another constant, both the name and the literal on the same line must
    // change together. Giving two lines the same number would make two different constants read
    // alike in any code that branches on this table.
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_ERROR_BROWSER_DATABASE_CORRUPT.ordinal()] = 20;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_ERROR_BROWSER_DATABASE_ERROR.ordinal()] = 21;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.IGNORE_ERROR_MESSAGE.ordinal()] = 22;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_LOST_NETWORK_CONNECTION.ordinal()] = 23;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_NOTHING_TO_SYNC.ordinal()] = 24;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_SYNC_ALREADY_IN_PROGRESS.ordinal()] = 25;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_RETRIEVING_BATCHES_CHECKING_FOR_BATCH.ordinal()] = 26;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_PROCESSING_BOOKMARKS_AUTHENTICATING_WITH_SYNC.ordinal()] = 27;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_PROCESSING_BOOKMARKS_READING_A_BATCH.ordinal()] = 28;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_PROCESSING_BOOKMARKS_PROCESSING_A_BATCH_TIDYING_UP.ordinal()] = 29;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_PROCESSING_BOOKMARKS_PROCESSING_A_BATCH_DONE.ordinal()] = 30;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_PROCESSING_BOOKMARKS_RETRIEVING_A_BATCH.ordinal()] = 31;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_PROCESSING_BOOKMARKS_CHECKING_FOR_ROOT.ordinal()] = 32;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_CHECKING_FOR_ROOT.ordinal()] = 33;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_ERROR_WHILE_PROCESSING_AMENDS.ordinal()] = 34;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_LOCAL_BOOKMARKS.ordinal()] = 35;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_SYNCING_LOCAL_BOOKMARKS.ordinal()] = 36;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_PROCESSING_LOCAL_BOOKMARKS_GENERATING_FOLDER.ordinal()] = 37;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_PROCESSING_LOCAL_BOOKMARKS_GENERATING_BOOKMARK.ordinal()] = 38;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_PROCESSING_LOCAL_BOOKMARKS_EXPORT_ALL.ordinal()] = 39;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_ERROR_PIT_SYNC_ENGINE_FAILED.ordinal()] = 40;
    } catch (NoSuchFieldError e) {}
    // START sits near the end of the listing and gets 41. This only reflects where its line is
    // placed here, and says nothing about its position in the enum, which may well be first.
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.START.ordinal()] = 41;
    } catch (NoSuchFieldError e) {}
    // This name, with its trailing underscore, is a separate constant from
    // INFO_PROCESSING_BOOKMARKS_CHECKING_FOR_ROOT, which got 32 above. Here it gets 42, so code
    // branching on the table can tell the two apart.
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_PROCESSING_BOOKMARKS_CHECKING_FOR_ROOT_.ordinal()] = 42;
    } catch (NoSuchFieldError e) {}
    // Compare INFO_LOST_NETWORK_CONNECTION, which maps to 23 above. Similar names map to unrelated
    // numbers, so code must never infer one constant's number from another's.
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.EXIT_LOST_NETWORK_CONNECTION.ordinal()] = 43;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_RETRIEVING_A_BATCH.ordinal()] = 44;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_AUTHENTICATING_WITH_SYNC.ordinal()] = 45;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_BAD_STATUS_CODE.ordinal()] = 46;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_EXCEPTION.ordinal()] = 47;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_IO_EXCEPTION.ordinal()] = 48;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_PARSE_ACCESS_DENIED.ordinal()] = 49;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_PARSE_AUTH_EXPIRED.ordinal()] = 50;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_PARSE_AUTH_INVALID.ordinal()] = 51;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_PARSE_CLEAR_PENDING.ordinal()] = 52;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_PARSE_NOT_MY_BIRTHDAY.ordinal()] = 53;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_TRANSIENT_ERROR.ordinal()] = 54;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_MIGRATION_DONE.ordinal()] = 55;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_UNKNOWN.ordinal()] = 56;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_PARSE_THROTTLED.ordinal()] = 57;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_PARSE_USER_NOT_ACTIVATED.ordinal()] = 58;
    } catch (NoSuchFieldError e) {}
    // Reading the table triggers this class's initialization, which calls values() and so
    // initializes the enum class first. If the enum's own initializer fails, that failure surfaces
    // as an error when the table is first read, and this catch does not handle it.
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_ERROR_MESSAGE_UNKNOWN_EXCEPTION.ordinal()] = 59;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_ERROR_MESSAGE_UNKNOWN_EXCEPTION_DURING_AUTH_TOKEN_PROCESSING.ordinal()] = 60;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_ERROR_MESSAGE_UNKNOWN_EXCEPTION_DURING_SYNC_PART_2.ordinal()] = 61;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_ERROR_MESSAGE_AUTHENTICATE_BAD_STATUS_CODE.ordinal()] = 62;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_ERROR_MESSAGE_AUTHENTICATE_IO_EXCEPTION.ordinal()] = 63;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_ERROR_MESSAGE_AUTHENTICATE_EXCEPTION.ordinal()] = 64;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_ERROR_MESSAGE_PROCESSING_A_BATCH.ordinal()] = 65;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_ERROR_MESSAGE_AMEND_BAD_STATUS_CODE.ordinal()] = 66;
    } catch (NoSuchFieldError e) {}
    // When a constant is added to the enum, it reads 0 until a line like this one gives it a fresh
    // number. Reusing any value from 1 to 77 would merge its branch with an existing constant's
    // branch.
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_IO_EXCEPTION_TRY_AGAIN.ordinal()] = 67;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_ERROR_MESSAGE_UNKNOWN_EXCEPTION_DURING_CONNECT_SYNC_ENGINE.ordinal()] = 68;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_PROCESSING_BOOKMARKS_AUTHENTICATING_WITH_SYNC_TRY_AGAIN.ordinal()] = 69;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_ERROR_MESSAGE_HTTP_CLIENT_ERROR.ordinal()] = 70;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_PROCESSING_BOOKMARKS_READING_A_BATCH_REMOVING_A_FOLDER.ordinal()] = 71;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_PROCESSING_BOOKMARKS_READING_A_BATCH_REMOVING_A_BOOKMARK.ordinal()] = 72;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_PROCESSING_BOOKMARKS_READING_A_BATCH_UPDATING_A_FOLDER.ordinal()] = 73;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_PROCESSING_BOOKMARKS_READING_A_BATCH_UPDATING_A_BOOKMARK.ordinal()] = 74;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_PROCESSING_BOOKMARKS_PROCESSING_A_BATCH_INSERTING_FOLDERS.ordinal()] = 75;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_PROCESSING_BOOKMARKS_PROCESSING_A_BATCH_INSERTING_BOOKMARKS.ordinal()] = 76;
    } catch (NoSuchFieldError e) {}
    // This is the last and highest number assigned. A new entry appended below would take 78,
    // keeping every number unique and 0 free to mean unmapped.
    try {
      $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_PROCESSING_BOOKMARKS_PROCESSING_A_BATCH_LINKING_FOLDERS.ordinal()] = 77;
    } catch (NoSuchFieldError e) {}
  }
}
