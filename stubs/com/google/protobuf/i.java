/*
 * Stand-in for the shrunk protobuf-lite runtime class com.google.protobuf.i
 * (GeneratedMessageLite.Builder in protobuf-java 2.4.1).
 */
package com.google.protobuf;

/**
 * Base of the generated builders.
 */
public abstract class i extends j {

	/**
	 * A builder with the same fields.
	 */
	@Override
	public abstract i clone();

	/**
	 * As in GeneratedMessageLite.Builder, the base keeps the fields: a builder that can be cleared
	 * defines its own clear().
	 */
	public i clear() {
		return this;
	}

	/**
	 * The message with the fields set so far, for the builders that define only buildPartial():
	 * fails with {@link d} when a required field is missing.
	 */
	public m build() {
		m result = buildPartial();
		if (!result.isInitialized()) {
			throw a(result);
		}
		return result;
	}

	/**
	 * The message with the fields set so far, for the builders that define only build() (their
	 * message has no required field, so the two are the same): hands on to {@link #build()}.
	 */
	public m buildPartial() {
		try {
			if (getClass().getMethod("build").getDeclaringClass() == i.class) {
				throw new UnsupportedOperationException(getClass().getName() + " defines neither build() nor buildPartial()");
			}
		} catch (NoSuchMethodException e) {
			throw new IllegalStateException(e);
		}
		return build();
	}

	/**
	 * The default instance of the message this builds.
	 */
	public m getDefaultInstanceForType() {
		return (m) buildPartial().getDefaultInstanceForType();
	}

	/**
	 * Whether the message built now would have every required field.
	 */
	public boolean isInitialized() {
		return buildPartial().isInitialized();
	}
}
