package com.google.protobuf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builder of the debug report {@link b}, under the shrunk name the request builder uses.
 */
public final class n extends i {
	private int bitField0_;
	private List<p> events = Collections.emptyList();
	private boolean cryptographerReady;
	private boolean cryptographerHasPendingKeys;
	private boolean eventsDropped;

	n() {
	}

	@Override
	public final n clone() {
		return new n().a(a());
	}

	/**
	 * buildPartial: the report with the fields set so far.
	 */
	public final b a() {
		b result = new b();
		result.events = events.isEmpty() ? Collections.<p>emptyList() : Collections.unmodifiableList(new ArrayList<p>(events));
		result.cryptographerReady = cryptographerReady;
		result.cryptographerHasPendingKeys = cryptographerHasPendingKeys;
		result.eventsDropped = eventsDropped;
		result.bitField0_ = bitField0_;
		return result;
	}

	/**
	 * The report with the fields set so far (none is required).
	 */
	public final b buildPartial() {
		return a();
	}

	/**
	 * mergeFrom: appends other's events and copies its present flags.
	 */
	public final n a(b other) {
		if (other == b.getDefaultInstance()) {
			return this;
		}
		for (p event : other.getEventsList()) {
			addEvents(event);
		}
		if (other.hasCryptographerReady()) {
			setCryptographerReady(other.getCryptographerReady());
		}
		if (other.hasCryptographerHasPendingKeys()) {
			setCryptographerHasPendingKeys(other.getCryptographerHasPendingKeys());
		}
		if (other.hasEventsDropped()) {
			setEventsDropped(other.getEventsDropped());
		}
		return this;
	}

	/**
	 * Reads fields until the end of the input; unknown ones are skipped.
	 */
	@Override
	public final j a(h input, ExtensionRegistryLite registry) {
		while (true) {
			int tag = input.a();
			switch (tag) {
			case 0:
				return this;
			case 10:
				addEvents(input.f());
				break;
			case 16:
				setCryptographerReady(input.e());
				break;
			case 24:
				setCryptographerHasPendingKeys(input.e());
				break;
			case 32:
				setEventsDropped(input.e());
				break;
			default:
				if (!input.b(tag)) {
					return this;
				}
			}
		}
	}

	/**
	 * Adds an event, a DebugEventInfo message in wire format.
	 */
	public final n addEvents(p event) {
		if (event == null) {
			throw new NullPointerException();
		}
		if (events.isEmpty()) {
			events = new ArrayList<p>();
		}
		events.add(event);
		return this;
	}

	/**
	 * Sets cryptographer_ready.
	 */
	public final n setCryptographerReady(boolean value) {
		bitField0_ |= 1;
		cryptographerReady = value;
		return this;
	}

	/**
	 * Sets cryptographer_has_pending_keys.
	 */
	public final n setCryptographerHasPendingKeys(boolean value) {
		bitField0_ |= 2;
		cryptographerHasPendingKeys = value;
		return this;
	}

	/**
	 * Sets events_dropped.
	 */
	public final n setEventsDropped(boolean value) {
		bitField0_ |= 4;
		eventsDropped = value;
		return this;
	}
}
