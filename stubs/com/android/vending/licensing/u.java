/*
 * Stand-in for the Play licensing library's response enum (shrunk name u), which is not served
 * here: the answers a licence check can give.
 */
package com.android.vending.licensing;

/**
 * The licensing responses.
 */
public enum u {
	LICENSED,
	NOT_LICENSED,
	RETRY
}
