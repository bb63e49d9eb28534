/*
 * Stand-in for the shrunk protobuf-lite runtime class com.google.protobuf.h (CodedInputStream in
 * protobuf-java 2.4.1). It wraps a real com.google.protobuf.CodedInputStream and hands every call on
 * to it.
 */
package com.google.protobuf;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads fields in the protocol buffer wire format, under the shrunk names the generated builders
 * call. As in the shrunk runtime, the methods declare no exception: a read failure is rethrown
 * unchanged (a malformed or truncated input as {@link r}).
 */
public final class h {
	private final CodedInputStream in;

	private h(CodedInputStream in) {
		this.in = in;
	}

	/**
	 * A reader over the given real stream.
	 */
	public static h a(CodedInputStream in) {
		return new h(in);
	}

	/**
	 * newInstance: a reader over an input stream.
	 */
	public static h a(InputStream stream) {
		return new h(CodedInputStream.newInstance(stream));
	}

	/**
	 * newInstance: a reader over a byte array.
	 */
	public static h a(byte[] data) {
		return new h(CodedInputStream.newInstance(data));
	}

	/**
	 * The real CodedInputStream this wraps.
	 */
	public final CodedInputStream getCodedInputStream() {
		return in;
	}

	/** readTag: the next tag, or 0 at the end of the input. */
	public final int a() {
		try {
			return in.readTag();
		} catch (IOException e) {
			throw rethrow(e);
		}
	}

	/** checkLastTagWas: fails unless the last tag read was the given one (0: the input ended cleanly). */
	public final void a(int value) {
		try {
			in.checkLastTagWas(value);
		} catch (IOException e) {
			throw rethrow(e);
		}
	}

	/** readGroup. */
	public final void a(int fieldNumber, k builder, ExtensionRegistryLite registry) {
		try {
			in.readGroup(fieldNumber, builder, registry);
		} catch (IOException e) {
			throw rethrow(e);
		}
	}

	/** readMessage. */
	public final void a(k builder, ExtensionRegistryLite registry) {
		try {
			in.readMessage(builder, registry);
		} catch (IOException e) {
			throw rethrow(e);
		}
	}

	/** readDouble. */
	public final double b() {
		try {
			return in.readDouble();
		} catch (IOException e) {
			throw rethrow(e);
		}
	}

	/** skipField: skips the field of the given tag; false if it was an end-group tag. */
	public final boolean b(int tag) {
		try {
			return in.skipField(tag);
		} catch (IOException e) {
			throw rethrow(e);
		}
	}

	/** readInt64. */
	public final long c() {
		try {
			return in.readInt64();
		} catch (IOException e) {
			throw rethrow(e);
		}
	}

	/** pushLimit: returns the old limit. */
	public final int c(int byteLimit) {
		try {
			return in.pushLimit(byteLimit);
		} catch (IOException e) {
			throw rethrow(e);
		}
	}

	/** readInt32. */
	public final int d() {
		try {
			return in.readInt32();
		} catch (IOException e) {
			throw rethrow(e);
		}
	}

	/** popLimit: restores the limit pushLimit returned. */
	public final void d(int oldLimit) {
		in.popLimit(oldLimit);
	}

	/** readBool. */
	public final boolean e() {
		try {
			return in.readBool();
		} catch (IOException e) {
			throw rethrow(e);
		}
	}

	/** readBytes (string and bytes fields). */
	public final p f() {
		try {
			return p.a(in.readBytes());
		} catch (IOException e) {
			throw rethrow(e);
		}
	}

	/** readEnum: the raw number. */
	public final int g() {
		try {
			return in.readEnum();
		} catch (IOException e) {
			throw rethrow(e);
		}
	}

	/** readUInt32. */
	public final int h() {
		try {
			return in.readUInt32();
		} catch (IOException e) {
			throw rethrow(e);
		}
	}

	/** getBytesUntilLimit: -1 when no limit is set. */
	public final int i() {
		return in.getBytesUntilLimit();
	}

	/**
	 * Rethrows a read failure without declaring it: a parse error as {@link r}, any other
	 * IOException as it is.
	 */
	static RuntimeException rethrow(IOException e) {
		if (e instanceof InvalidProtocolBufferException) {
			e = r.a((InvalidProtocolBufferException) e);
		}
		return h.<RuntimeException>sneaky(e);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> T sneaky(Throwable e) throws T {
		throw (T) e;
	}
}
