/*
 * Stand-in for the shrunk protobuf-lite runtime class com.google.protobuf.f (CodedOutputStream in
 * protobuf-java 2.4.1). It wraps a real com.google.protobuf.CodedOutputStream and hands every call
 * on to it.
 */
package com.google.protobuf;

import java.io.IOException;

/**
 * Writes fields in the protocol buffer wire format, under the shrunk names the generated messages
 * call. The static methods compute the encoded size of a field, tag included.
 */
public final class f {
	/** Field number that the shrunk one-argument uint32 overloads fold in. */
	private static final int FOLDED_UINT32_FIELD = 2;

	private final CodedOutputStream out;

	/**
	 * A writer that hands on to the given stream.
	 */
	public f(CodedOutputStream out) {
		this.out = out;
	}

	/**
	 * The real CodedOutputStream this wraps.
	 */
	public final CodedOutputStream getCodedOutputStream() {
		return out;
	}

	/** writeInt32. */
	public final void a(int fieldNumber, int value) throws IOException {
		out.writeInt32(fieldNumber, value);
	}

	/** writeInt64. */
	public final void a(int fieldNumber, long value) throws IOException {
		out.writeInt64(fieldNumber, value);
	}

	/** writeBool. */
	public final void a(int fieldNumber, boolean value) throws IOException {
		out.writeBool(fieldNumber, value);
	}

	/** writeDouble. */
	public final void a(int fieldNumber, double value) throws IOException {
		out.writeDouble(fieldNumber, value);
	}

	/** writeBytes (string and bytes fields). */
	public final void a(int fieldNumber, p value) throws IOException {
		out.writeBytes(fieldNumber, value.getByteString());
	}

	/** writeGroup. */
	public final void a(int fieldNumber, m value) throws IOException {
		out.writeGroup(fieldNumber, value);
	}

	/** writeUInt32 of field 2 (the field number is folded into this overload). */
	public final void a(int value) throws IOException {
		out.writeUInt32(FOLDED_UINT32_FIELD, value);
	}

	/** writeMessage. */
	public final void b(int fieldNumber, m value) throws IOException {
		out.writeMessage(fieldNumber, value);
	}

	/** writeEnum. */
	public final void b(int fieldNumber, int value) throws IOException {
		out.writeEnum(fieldNumber, value);
	}

	/** computeInt64Size. */
	public static int b(int fieldNumber, long value) {
		return CodedOutputStream.computeInt64Size(fieldNumber, value);
	}

	/** computeBytesSize (string and bytes fields). */
	public static int b(int fieldNumber, p value) {
		return CodedOutputStream.computeBytesSize(fieldNumber, value.getByteString());
	}

	/** computeDoubleSize: the size does not depend on the value, so only the field number is passed. */
	public static int b(int fieldNumber) {
		return CodedOutputStream.computeDoubleSize(fieldNumber, 0d);
	}

	/** computeBoolSize: the size does not depend on the value, so only the field number is passed. */
	public static int c(int fieldNumber) {
		return CodedOutputStream.computeBoolSize(fieldNumber, false);
	}

	/** computeInt32Size. */
	public static int c(int fieldNumber, int value) {
		return CodedOutputStream.computeInt32Size(fieldNumber, value);
	}

	/** computeGroupSize. */
	public static int c(int fieldNumber, m value) {
		return CodedOutputStream.computeGroupSize(fieldNumber, value);
	}

	/** computeMessageSize. */
	public static int d(int fieldNumber, m value) {
		return CodedOutputStream.computeMessageSize(fieldNumber, value);
	}

	/** computeEnumSize. */
	public static int d(int fieldNumber, int value) {
		return CodedOutputStream.computeEnumSize(fieldNumber, value);
	}

	/** computeUInt32Size of field 2 (the field number is folded into this overload). */
	public static int d(int value) {
		return CodedOutputStream.computeUInt32Size(FOLDED_UINT32_FIELD, value);
	}

	/** computeInt32SizeNoTag: the size of a repeated element's value, without its tag. */
	public static int e(int value) {
		return CodedOutputStream.computeInt32SizeNoTag(value);
	}
}
