package com.h.calvator.util;

/**
 * A test on one element, used by Utilities.filter.
 */
public interface Utilities$Predicate {
	/**
	 * @param o the element
	 * @return true when the element is kept
	 */
	boolean test(Object o);
}
