/*
 * Lookup table that turns the ordinals of four message constants into case numbers 1 to 4; every
 * other constant keeps 0.
 */
package com.calvator;

final class SyncMessageSwitchMap {
	static final int[] $SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message = new int[AbstractChromeSyncHelper$Message
			.values().length];

	static {
		// Each assignment has its own NoSuchFieldError catch, so a constant missing at run time
		// leaves its slot at 0 rather than failing class initialization.
		try {
			$SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.EXIT_FINISHED
					.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_AMENDING_BOOKMARKS
					.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_ERROR_MESSAGE_AMEND_IO_EXCEPTION_TRY_AGAIN
					.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$h$calvator$AbstractChromeSyncHelper$Message[AbstractChromeSyncHelper$Message.INFO_NOTHING_TO_SYNC
					.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
	}
}
