package com.google.protobuf;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * The client's debug report that a sync request may carry (DebugInfo, ClientToServerMessage field
 * 10): the recorded events (field 1, each an embedded DebugEventInfo message kept as its bytes) and
 * the flags cryptographer_ready (2), cryptographer_has_pending_keys (3) and events_dropped (4).
 * It keeps the shrunk name the request messages use.
 */
public final class b extends w {
	private static final long serialVersionUID = 1L;
	private static final b defaultInstance = new b('\0');

	/** Presence bits: 1 cryptographerReady, 2 cryptographerHasPendingKeys, 4 eventsDropped. */
	int bitField0_;
	List<p> events = Collections.emptyList();
	boolean cryptographerReady;
	boolean cryptographerHasPendingKeys;
	boolean eventsDropped;
	private int memoizedSerializedSize = -1;

	b() {
	}

	private b(char noInit) {
		super((byte) 0);
	}

	/**
	 * The empty report.
	 */
	public static b getDefaultInstance() {
		return defaultInstance;
	}

	/**
	 * newBuilder: an empty builder.
	 */
	public static n b() {
		return new n();
	}

	/**
	 * newBuilder(prototype): a builder holding the prototype's fields.
	 */
	public static n a(b prototype) {
		return b().a(prototype);
	}

	/**
	 * The empty report.
	 */
	public final b getDefaultInstanceForType() {
		return defaultInstance;
	}

	/**
	 * No field is required.
	 */
	public final boolean isInitialized() {
		return true;
	}

	/**
	 * The recorded events, each a DebugEventInfo message in wire format.
	 */
	public final List<p> getEventsList() {
		return events;
	}

	/**
	 * Whether cryptographer_ready is present.
	 */
	public final boolean hasCryptographerReady() {
		return (bitField0_ & 1) == 1;
	}

	/**
	 * Whether the client's cryptographer was ready.
	 */
	public final boolean getCryptographerReady() {
		return cryptographerReady;
	}

	/**
	 * Whether cryptographer_has_pending_keys is present.
	 */
	public final boolean hasCryptographerHasPendingKeys() {
		return (bitField0_ & 2) == 2;
	}

	/**
	 * Whether the client's cryptographer had keys it could not decrypt yet.
	 */
	public final boolean getCryptographerHasPendingKeys() {
		return cryptographerHasPendingKeys;
	}

	/**
	 * Whether events_dropped is present.
	 */
	public final boolean hasEventsDropped() {
		return (bitField0_ & 4) == 4;
	}

	/**
	 * Whether the client dropped events it could not keep.
	 */
	public final boolean getEventsDropped() {
		return eventsDropped;
	}

	@Override
	public final void a(f output) throws IOException {
		getSerializedSize();
		for (p event : events) {
			output.a(1, event);
		}
		if ((bitField0_ & 1) == 1) {
			output.a(2, cryptographerReady);
		}
		if ((bitField0_ & 2) == 2) {
			output.a(3, cryptographerHasPendingKeys);
		}
		if ((bitField0_ & 4) == 4) {
			output.a(4, eventsDropped);
		}
	}

	@Override
	public final int getSerializedSize() {
		int size = memoizedSerializedSize;
		if (size != -1) {
			return size;
		}
		size = 0;
		for (p event : events) {
			size += f.b(1, event);
		}
		if ((bitField0_ & 1) == 1) {
			size += f.c(2);
		}
		if ((bitField0_ & 2) == 2) {
			size += f.c(3);
		}
		if ((bitField0_ & 4) == 4) {
			size += f.c(4);
		}
		memoizedSerializedSize = size;
		return size;
	}
}
