package com.calvator;

/**
 * Resource types looked up by name in DefaultCalvaTorApplication.findResourceId: the lower-cased
 * constant name is the resource type.
 */
public enum DefaultCalvaTorApplication$RESOURCE_ID {
	/** A string resource. */
	STRING,
	/** A style resource. */
	STYLE
}
