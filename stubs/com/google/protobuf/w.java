/*
 * Stand-in for the shrunk protobuf-lite runtime class com.google.protobuf.w (GeneratedMessageLite
 * in protobuf-java 2.4.1); it extends the real GeneratedMessageLite.
 */
package com.google.protobuf;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

/**
 * Base of the generated messages. Each method has two names, the shrunk one the generated code
 * defines or calls and the real one: a message defines one of each pair and the other hands on
 * to it.
 */
public abstract class w extends GeneratedMessageLite implements m {
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor of the messages built by a builder.
	 */
	protected w() {
	}

	/**
	 * Constructor of the shared default instances.
	 */
	protected w(byte unused) {
	}

	/**
	 * writeTo under its shrunk name: hands on to {@link #writeTo(CodedOutputStream)}.
	 */
	public void a(f output) throws IOException {
		writeTo(output.getCodedOutputStream());
	}

	/**
	 * Writes every present field: hands on to {@link #a(f)}.
	 */
	public void writeTo(CodedOutputStream output) throws IOException {
		a(new f(output));
	}

	/**
	 * isInitialized under its shrunk name: hands on to {@link #isInitialized()}.
	 */
	public boolean a() {
		return isInitialized();
	}

	/**
	 * Whether every required field is present: hands on to {@link #a()}. A message that defines
	 * neither has no required field (the shrunk runtime dropped the method that always said true).
	 */
	public boolean isInitialized() {
		return DEFINES_A.get(getClass()).booleanValue() ? a() : true;
	}

	/** Whether a message class defines isInitialized under its shrunk name a(). */
	private static final ClassValue<Boolean> DEFINES_A = new ClassValue<Boolean>() {
		@Override
		protected Boolean computeValue(Class<?> type) {
			try {
				return Boolean.valueOf(type.getMethod("a").getDeclaringClass() != w.class);
			} catch (NoSuchMethodException e) {
				return Boolean.FALSE;
			}
		}
	};

	/**
	 * toByteArray under its shrunk name.
	 */
	public final byte[] c() {
		return toByteArray();
	}

	/**
	 * A new builder of this message's type (the generated class's static newBuilder()).
	 */
	public MessageLite.Builder newBuilderForType() {
		try {
			return (MessageLite.Builder) getClass().getMethod("newBuilder").invoke(null);
		} catch (NoSuchMethodException | IllegalAccessException e) {
			throw new UnsupportedOperationException(e);
		} catch (InvocationTargetException e) {
			throw new IllegalStateException(e.getCause());
		}
	}

	/**
	 * A new builder holding this message's fields.
	 */
	public MessageLite.Builder toBuilder() {
		MessageLite.Builder builder = newBuilderForType();
		try {
			builder.getClass().getMethod("mergeFrom", getClass()).invoke(builder, this);
		} catch (NoSuchMethodException | IllegalAccessException e) {
			throw new UnsupportedOperationException(e);
		} catch (InvocationTargetException e) {
			throw new IllegalStateException(e.getCause());
		}
		return builder;
	}
}
