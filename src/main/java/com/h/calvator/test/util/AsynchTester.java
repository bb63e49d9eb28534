/*
 * Final class with no members, so it holds no state and has no behavior.
 */
package com.h.calvator.test.util;

public final class AsynchTester
{
}
