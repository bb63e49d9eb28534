/*
 * Stand-in for the AndroidPIT licensing library's response enum (shrunk name f), which is not
 * served here: the answers its checker can give.
 */
package de.androidpit.a;

/**
 * The AndroidPIT licensing responses.
 */
public enum f {
	LICENSED,
	NOT_LICENSED,
	ERROR
}
