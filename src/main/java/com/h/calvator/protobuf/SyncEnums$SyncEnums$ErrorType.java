package com.h.calvator.protobuf;

import com.google.protobuf.v;

/**
 * The error a sync server reports in a response (ClientToServerResponse field 4, and the error_type
 * of its Error), by wire number.
 */
public enum SyncEnums$SyncEnums$ErrorType {
	SUCCESS(0),
	ACCESS_DENIED(1),
	NOT_MY_BIRTHDAY(2),
	THROTTLED(3),
	AUTH_EXPIRED(4),
	USER_NOT_ACTIVATED(5),
	AUTH_INVALID(6),
	CLEAR_PENDING(7),
	TRANSIENT_ERROR(8),
	MIGRATION_DONE(9),
	UNKNOWN(100);

	private final int value;
	private static v internalValueMap = new ProtoMarkerE();

	/**
	 * value is the wire number, independent of the ordinal.
	 */
	private SyncEnums$SyncEnums$ErrorType(int value) {
		this.value = value;
	}

	/**
	 * The wire number.
	 */
	public final int getNumber() {
		return this.value;
	}

	/**
	 * The constant with the given wire number, or null for a number this client does not know.
	 */
	public static SyncEnums$SyncEnums$ErrorType forNumber(int number) {
		for (SyncEnums$SyncEnums$ErrorType type : values()) {
			if (type.value == number) {
				return type;
			}
		}
		return null;
	}
}
